/*
 * Serializable record of one phone number, with an extension of unconstrained type.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class PhoneNumber(
    val extension: Any? = null,
    val id: Long,
    val phoneNumber: String,
    val type: String
): Serializable
