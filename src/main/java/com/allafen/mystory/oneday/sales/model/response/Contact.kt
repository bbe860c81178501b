/*
 * Contact details in a community record; phone is the only non-null field.
 */
package com.allafen.mystory.oneday.sales.model.response

data class Contact (
	var website: String?,
	var email: String?,
	var name: String?,
	var phone: String
)
