/*
 * SherpaContactAddress is one serializable display entry, holding a contact's name, one address
 * value, a view type and a preferred flag.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class SherpaContactAddress(
    var type: String? = null,
    var intgUuid: String? = null,
    var name: String? = null,
    var address: String? = null,
    var viewType: ViewType,
    var isPreferred: Boolean = false) : Serializable {
}
