/*
 * Keeps the app's channel list in step with the sales backend. The list lives in memory in
 * ApiModelStore.channelList, and some paths also save it to shared preferences. Reads first use
 * the cached list, filtered to the selected community. When that comes back empty, the code
 * fetches from the backend, reformats phone-style usernames, saves the result and counts active
 * contacts per channel from the community access list. Create, update, archive and detail calls
 * merge the channel the server returns into the store, keeping the contact count already known
 * locally. Archive retries on conflict with a freshly fetched modifiedEp, and the media and
 * comment methods pass straight through.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.extensions.appliesPhoneFormat
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getDefaultCommunityUuid
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setChannelList
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.model.AccessList
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.HeaderUtils
import java.util.Locale

/**
 * Every backend call goes through the inherited apiRequest with the caller's header map, and all
 * methods share state through the ApiModelStore.channelList singleton.
 */
class ChannelRepository(private val salesApi: SalesApi) : SafeApiRequest() {

    /**
     * Works cache-first, so a non-empty filtered store skips the network entirely; contact counts
     * are only recomputed on the fetch path.
     */
    suspend fun getChannelList(headerMap: HashMap<String, String>): ArrayList<Channel> {
        val list = fetchLocalChannel()

        if (list.isNotEmpty()) {
            return list
        }
        // fetchChannel returns the very list object now held in ApiModelStore, so counts set on
        // its elements below show up in the final fetchLocalChannel call.
        val channelList = fetchChannel(headerMap)

        // Use the default community uuid from preferences, falling back to the stored community uuid
        var communityUuid = getDefaultCommunityUuid(getPreferences(OneDayApplication.sharedInstance))

        // getDefaultCommunityUuid can yield null, in which case the stored community uuid is used
        // instead.
        if (communityUuid == null) {
            communityUuid = getCommunityUuid(getPreferences(OneDayApplication.sharedInstance))
        }

        // ignore if communityUuid is All or Empty
        if (communityUuid.isEmpty() || communityUuid == "ALL") {
            // Channels are returned with whatever contactCount the backend list carried, because
            // no single community is selected to count against.
            return fetchLocalChannel()
        }

        // fetch access list of the community to count active contacts per channel
        val metaInfo = fetchMetaInfoOfChannel(headerMap, communityUuid)

        // calculate contact count per channel
        channelList.forEach {
            // Only channels of the chosen community are counted; the access-list map is keyed by
            // channel uuid.
            if (it.communityUuid == communityUuid) {
                val list = metaInfo[it.channelUuid]
                // only channels present in the access list get a count
                if (list != null) {
                    // isAccessActive == true treats null as inactive, so entries true, false and
                    // null give a count of 1.
                    val count = list.count {
                        it.isAccessActive == true
                    }
                    it.contactCount = count
                }
            }
        }
        return fetchLocalChannel()
    }

    /**
     * Returns a map from channel uuid to that channel's access entries for the given community.
     */
    private suspend fun fetchMetaInfoOfChannel(headerMap: HashMap<String, String>, communityUuid: String): Map<String, List<AccessList>> {
        return apiRequest(headerMap) {
            salesApi.getAccessList(
                    headerMap,
                    communityUuid)
        }
    }

    /**
     * The CRM vendor is read from preferences on each call, inside the request lambda.
     */
    suspend fun getSherpaContactList(headerMap: HashMap<String, String>, communityUuid: String, intgEntity: String): ArrayList<SherpaContact> {
        val crmContacts = apiRequest(headerMap) {
            val crmVendor = getCrmVendor(getPreferences(OneDayApplication.sharedInstance))
            salesApi.getCrmContacts(
                headerMap,
                crmVendor,
                communityUuid,
                intgEntity
            )
        }
        OneDayLog.d(TAG, "sherpa crm contacts = $crmContacts")
        return crmContacts
    }

    // create prospect in crm entity and return channel object
    suspend fun createCrmProspect(headerMap: HashMap<String, String>, body: Prospect): Channel {
        // Unlike createProspect, this leaves contactCount as the server returned it.
        val channel = apiRequest(headerMap) {
            salesApi.createCrmProspect(
                    headerMap,
                    body)
        }
        // handle mobile no and add it to local list
        channel.associatedUsername?.takeIf (String::appliesPhoneFormat)?.also{ channel.associatedUsername = it.formattedMobileNo()}

        // Appended without checking for an existing uuid; the position does not matter because
        // fetchLocalChannel re-sorts on every read.
        ApiModelStore.channelList.add(channel)
        return channel
    }

    suspend fun createProspect(headerMap: HashMap<String, String>, body: Prospect): Channel {
        val channel = apiRequest(headerMap) {
            salesApi.createProspect(
                headerMap,
                body)
        }

        // handle mobile no and add it to local list
        channel.associatedUsername?.takeIf (String::appliesPhoneFormat)?.also{ channel.associatedUsername = it.formattedMobileNo()}
        // A channel that has an associated username counts as one contact; without one, the
        // server's count stays.
        if(!channel.associatedUsername.isNullOrEmpty()){
            channel.contactCount = 1
        }
        ApiModelStore.channelList.add(channel)
        return channel
    }
    // create resident and return channel object
    suspend fun createResident(headerMap: HashMap<String, String>, body: Prospect): Channel {
        val channel = apiRequest(headerMap) {
            salesApi.createResident(
                headerMap,
                body
            )
        }

        channel.associatedUsername?.takeIf (String::appliesPhoneFormat)?.also{ channel.associatedUsername = it.formattedMobileNo()}
        if(!channel.associatedUsername.isNullOrEmpty()){
            channel.contactCount = 1
        }
        ApiModelStore.channelList.add(channel)
        return channel
    }

    // update user on channel & return channel
    suspend fun updateProspect(headerMap: HashMap<String, String>, body: InvitationModel) : Channel {
        // The server's contactCount is discarded and replaced by the locally known value, or 0 if
        // the channel is not in the store.
        val channel = apiRequest(headerMap) { salesApi.updateProspect(headerMap, body) }

        // fetch contact/user count from local and set it to channel
        val userCount = ApiModelStore.channelList.find { it.channelUuid == channel.channelUuid }?.contactCount
        channel.contactCount = userCount ?: 0

        channel.associatedUsername?.takeIf (String::appliesPhoneFormat)?.also{ channel.associatedUsername = it.formattedMobileNo()}
        val index = ApiModelStore.channelList.indexOfFirst { it.channelUuid == channel.channelUuid }
        // A channel missing from the store is returned but not added to it.
        if (index != -1) {
            ApiModelStore.channelList[index] = channel
        }
        return channel
    }

    /**
     * Recursive optimistic-concurrency retry: with retryLeft 3, the first conflict leaves 2 and
     * retries, the second leaves 1 and retries, the third leaves 0 and rethrows, so there are at
     * most three archive attempts. Exceptions other than ApiConflictException propagate at once.
     */
    private suspend fun archiveProspectWithRetry(headerMap: HashMap<String, String>, channel: Channel, body: ArchiveProspectModel, retryLeft: Int): Channel {
        try {
            return apiRequest(headerMap) { salesApi.archiveProspect(headerMap, channel.channelUuid, body) }
        } catch (conflictError: ApiConflictException) {
            val updatedRetryLeft = retryLeft - 1
            OneDayLog.e(TAG,"#channel update :: $updatedRetryLeft :: ${channel.modifiedEp}")

            if(updatedRetryLeft <= 0) throw conflictError

            // make the call again with the updated modified_ep to attempt archive one more time.
            val token = headerMap["Token"] as String
            val commonHeaders = HeaderUtils.getCommonHeaders(token, null)
            // The refetch sends headers without a modifiedEp; getChannel also updates the store
            // and preferences as a side effect.
            val tChannel = getChannel(commonHeaders, channel.channelUuid)

            // The refreshed modifiedEp goes into the headers of the next archive attempt, so the
            // server sees the current version.
            val tHeaders = HeaderUtils.getCommonHeaders(token, tChannel.modifiedEp)
            return archiveProspectWithRetry(tHeaders, tChannel, body, updatedRetryLeft)
        }
    }

    // archive channel or user from current channel
    suspend fun archiveProspect(headerMap: HashMap<String, String>, channel: Channel, body: ArchiveProspectModel): Channel {
        // The archived channel shadows the parameter from here on, so later lines use the server's
        // copy.
        val channel = archiveProspectWithRetry(headerMap, channel, body, 3)

        // fetch contact/user count from local and set it to channel
        val userCount = ApiModelStore.channelList.find { it.channelUuid == channel.channelUuid }?.contactCount
        channel.contactCount = userCount ?: 0

        val index = ApiModelStore.channelList.indexOfFirst { it.channelUuid == channel.channelUuid }
        if (index != -1) {
            ApiModelStore.channelList[index] = channel
        }
        return channel
    }

    // get channel object from backend and keep the locally known contact count
    suspend fun getChannel(headerMap: HashMap<String, String>, channelUuid: String): Channel {
        // fetch channel from backend
        val channel = apiRequest(headerMap) {
            // The server's contactCount is overwritten below with the store's value, which is 0
            // for an unknown uuid.
            salesApi.getChannelDetails(
                headerMap,
                channelUuid)
        }

        // fetch contact/user count from local and set it to channel
        val userCount = ApiModelStore.channelList.find { it.channelUuid == channel.channelUuid }?.contactCount
        channel.contactCount = userCount ?: 0

        // update local store
        val index = ApiModelStore.channelList.indexOfFirst { it.channelUuid == channel.channelUuid }
        // A channel not yet in the store is not inserted, but the preferences are rewritten
        // regardless.
        if (index != -1) {
            ApiModelStore.channelList[index] = channel
        }

        // update share prefs
        setChannelList(getPreferences(OneDayApplication.sharedInstance), ApiModelStore.channelList)
        return channel
    }

    suspend fun getMediaByChannel(headerMap: HashMap<String, String>, paramsMap: HashMap<String, Any>): ArrayList<VideoFeedModel> {
        return apiRequest(headerMap) {
            salesApi.getMediaByChannel(
                headerMap,
                paramsMap
            )
        }
    }

    suspend fun getMediaActions(headerMap: HashMap<String, String>, mediaUuid: String): Map<String, MediaActionsItem> {
        return apiRequest(headerMap) {
            salesApi.getMediaActions(
                headerMap,
                mediaUuid
            )
        }
    }

    suspend fun getMediaActionsByChannel(headerMap: HashMap<String, String>, channelUuid: String): Map<String, Map<String, MediaActionsItem>> {
        return apiRequest(headerMap) {
            salesApi.getMediaActionsByChannel(
                headerMap,
                channelUuid
            )
        }
    }

    suspend fun postCommentsOnMedia(headerMap: HashMap<String, String>, body: PostComment): Comment {
        return apiRequest(headerMap) {
            salesApi.postCommentOnMedia(
                headerMap,
                body
            )
        }
    }

    suspend fun resendInvites(headerMap: HashMap<String, String>, resendModel: ResendModel): Any? {
        // isRetryEnabled = false is passed to apiRequest for invite resends.
        return apiRequest(headerMap, isRetryEnabled = false) {
            salesApi.resendMediaInvites(headerMap, resendModel)
        }
    }

    /**
     * Filters the store to the selected community, or to every community when the selection is
     * empty, and drops channels with no first name. It then sorts by last name, or by first name
     * when the last name is empty, with first name as the tie-breaker. Example: Ann Zed, Bob and
     * Cy Adams give the keys zed, bob and adams, so the order is Cy Adams, Bob, Ann Zed.
     */
    private fun fetchLocalChannel() : ArrayList<Channel>{
        val activeCommunity = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        val filteredList = ApiModelStore.channelList
                .filter { channel ->
                    (activeCommunity.isEmpty() || channel.communityUuid == OneDayAccountSessionManager.getInstance().selectedCommunityUuid)
                            && channel.content?.firstName.isNullOrEmpty().not()
                }
                .sortedWith(compareBy<Channel>({
                    val lastName = it.content?.lastName
                    if (lastName != null && lastName.isNotEmpty()) {
                        it.content?.lastName?.lowercase(Locale.getDefault())
                    } else {
                        it.content?.firstName?.lowercase(Locale.getDefault())
                    }
                },
                        {
                            // The secondary key is null for channels without a last name, and
                            // compareBy orders nulls first among equal primary keys.
                            val lastName = it.content?.lastName
                            if (lastName != null && lastName.isNotEmpty()) {
                                it.content?.firstName?.lowercase(Locale.getDefault())
                            } else {
                                null
                            }
                        }))

        // A new list is returned, so callers can add or remove items without changing the store;
        // the Channel elements themselves are shared.
        return ArrayList<Channel>(filteredList)
    }

    private suspend fun fetchChannel(headerMap: HashMap<String, String>): ArrayList<Channel> {
        // Replaces the whole store with the server list, dropping any locally appended channels.
        ApiModelStore.channelList = apiRequest(headerMap) { salesApi.getChannelList(headerMap) }
        // Same phone normalisation as the create and update paths, so cached usernames share one
        // format.
        ApiModelStore.channelList.forEach { it.associatedUsername?.takeIf(String::appliesPhoneFormat)?.also { channelPhone -> it.associatedUsername = channelPhone.formattedMobileNo() } }

        // update share prefs
        setChannelList(getPreferences(OneDayApplication.sharedInstance), ApiModelStore.channelList)
        return ApiModelStore.channelList
    }

    companion object {
        /**
         * Log tag used by OneDayLog.
         */
        private const val TAG = "ChannelRepository"
    }
}
