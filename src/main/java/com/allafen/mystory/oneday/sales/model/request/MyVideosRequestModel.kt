/*
 * Builds a three-entry query map for one user's videos in a community.
 */
package com.allafen.mystory.oneday.sales.model.request

data class MyVideosRequestModel(
    var communityUuid: String,
    var userUuid: String,
) {
    fun getQueryMap(): HashMap<String, Any> {
        val queryMap = HashMap<String, Any>()
        queryMap["createdByUser"] = userUuid
        queryMap["communityUuid"] = communityUuid
        // Stored as a boolean true on every call, not as a string.
        queryMap["includeEvents"] = true
        return queryMap
    }
}
