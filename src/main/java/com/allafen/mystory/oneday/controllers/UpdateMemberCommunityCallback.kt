/*
 * Saves a fetched community list through the shared session manager, passing a null list on
 * unchanged. A failure is only logged, with a fixed message when the error has none.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CommunityList

class UpdateMemberCommunityCallback : RestCallback<List<CommunityList.Community>> {
    override fun onSuccess(t: List<CommunityList.Community>?) {
        OneDayAccountSessionManager.getInstance().findAndSaveCommunity(t)
    }

    override fun onFailure(error: RestResponseError) {
        OneDayLog.e(OneDayAccountSessionManager.TAG, error.message ?: "Fetch community details failed")
    }
}
