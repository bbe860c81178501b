/*
 * Handles the result of a sign-in request. On success it stores the account, fetches the company's
 * communities and runs post-sign-in setup, and only then passes the account to the wrapped
 * callback. On failure it logs the error and forwards it. A failed community fetch still completes
 * sign-in, because the setup and the success notice run in both branches.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setAccount
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CommunityList

class OneDayAccountSignInCallback(
    private val manager: OneDayAccountSessionManager,
    private val emailAddress: String,
    private val callback: RestCallback<OneDayAccount.AccountModel>) : RestCallback<OneDayAccount.AccountModel> {

    override fun onSuccess(account: OneDayAccount.AccountModel?) {
        manager.account = account
        manager.mContext.getPreferences().setAccount(account)
        // Deferred so that the communities are saved before monitoring starts and before the
        // caller hears of success.
        val continuation = {
            manager.startMonitoringForCommunityUpdates()
            manager.saveEmail(emailAddress)
            manager.getContactInformation()
            callback.onSuccess(account)
        }

        // A null account throws a NullPointerException here, after the null has already been
        // stored on the manager and in preferences.
        val memberId = account!!.userId
        val companyId = account.companyId
        manager.refreshAmazonSettings(memberId, null)
        val call = manager.api.memberCommunity(manager.authHeader(), companyId)
        OnedayApiManager.doCallOperation(call, object : RestCallback<List<CommunityList.Community>> {
            override fun onSuccess(communityList: List<CommunityList.Community>?) {
                manager.findAndSaveCommunity(communityList)
                manager.fetchMarketingMembers(null)
                continuation()
                // Starts only after the caller has already been notified of success.
                manager.fetchSwitchCommunityList(memberId)
            }

            override fun onFailure(error: RestResponseError) {
                continuation()
                OneDayLog.e(OneDayAccountSessionManager.TAG, error.message ?: "Sign in failed")
            }
        })
    }

    override fun onFailure(error: RestResponseError) {
        OneDayLog.e(OneDayAccountSessionManager.TAG, error.message ?: "Sign in failed")
        callback.onFailure(error)
    }
}
