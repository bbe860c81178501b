/*
 * Fetches community, theme, music and category lists through salesApi, each wrapped by the
 * inherited apiRequest with the caller's header map. Most fetches also cache a copy of the result
 * in the shared ApiModelStore, replacing what was there. getCommunityList also persists the
 * community uuids and the list to preferences. getTheme is the only fetch that caches nothing.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.setCommunityUuids
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.setCommunityUuid
import com.allafen.mystory.oneday.extensions.setCommunityList
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import java.util.Locale

class CommunityRepository(
    private val salesApi: SalesApi
) : SafeApiRequest() {

    suspend fun getCommunityList(headerMap: HashMap<String, String>): List<CommunityResponseModel> {
        // Sorting ignores case using the default locale; communities with a null name sort first,
        // because sortedBy puts null keys before any string.
        val list = apiRequest(headerMap) {
            salesApi.getCommunityList(
                headerMap
            )
        }.sortedBy { it.communityName?.toLowerCase(Locale.getDefault()) }
        ApiModelStore.communityList = ArrayList(list)

        val uuidList = list.map { it.communityUuid }
        // Uuids keep the sorted order, so the fallback below picks the alphabetically first
        // community.
        OneDayApplication.sharedInstance.preferences.setCommunityUuids(ArrayList(uuidList))
        // Update populated community list
        OneDayApplication.sharedInstance.preferences.setCommunityList(ApiModelStore.communityList)

        // A saved selection is never overwritten. The fallback applies only when nothing is
        // stored and the list is not empty.
        if (uuidList.isNotEmpty() && OneDayApplication.sharedInstance.preferences.getCommunityUuid().isNullOrEmpty()) {
            OneDayApplication.sharedInstance.preferences.setCommunityUuid(uuidList[0])
        }
        return list
    }

    suspend fun getTheme(headerMap: HashMap<String, String>, communityUuid: String): List<ThemeResponse> {
        // Unlike getThemeList, this result is not written to ApiModelStore.themeList.
        return apiRequest(headerMap) {
            salesApi.getThemeForCommunity(
                headerMap,
                communityUuid
            )
        }
    }

    suspend fun getThemeList(
        headerMap: HashMap<String, String>,
        communityUuid: String
    ): List<ThemeResponse> {
        val list = apiRequest(headerMap) {
            salesApi.getThemeListForCommunity(
                headerMap,
                communityUuid
            )
        }
        ApiModelStore.themeList = ArrayList(list)
        return list
    }

    suspend fun getMusicList(
        headerMap: HashMap<String, String>,
        accountUuid: String
    ): List<MusicResponse> {
        val list = apiRequest(headerMap) {
            // An account uuid is passed here, where the other fetches pass a community uuid.
            salesApi.getMusicListForCommunity(
                headerMap,
                accountUuid
            )
        }
        ApiModelStore.musicList = ArrayList(list)
        return list
    }

    suspend fun getCategoryList(
        headerMap: HashMap<String, String>,
        communityUuid: String
    ): List<StoryCategoryResponseModel.Category> {
        val list = apiRequest(headerMap) {
            salesApi.getCategoryListForCommunity(
                headerMap,
                communityUuid
            )
        }

        // Clearing the old list first also empties it for any code still holding that reference,
        // so it never shows stale categories after the swap.
        ApiModelStore.categoryList.clear()
        ApiModelStore.categoryList = ArrayList(list)

        return list
    }
}
