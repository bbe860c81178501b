/*
 * Turns event query filters into a query-parameter map.
 */
package com.allafen.mystory.oneday.sales.model.request

data class EventRequestModel(
    var communityUuid: String,
    var action: String,
    var begin: String?,
    var end: String?
) {
    fun getQueryMap(): HashMap<String, Any> {
        val queryMap = HashMap<String, Any>()
        queryMap["communityUuid"] = communityUuid
        // Null or blank bounds are omitted; with neither set, only communityUuid goes in the map.
        if (!begin.isNullOrBlank()) queryMap["begin"] = begin.toString()
        if (!end.isNullOrBlank()) queryMap["end"] = end.toString()
        return queryMap
    }
}
