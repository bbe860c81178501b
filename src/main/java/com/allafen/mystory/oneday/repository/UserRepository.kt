/*
 * Wraps the sales API calls for the signed-in user: channel lookups, contact list edits, profile
 * and notification settings, device registration and profile picture upload. Most methods pass the
 * caller's header map into apiRequest from SafeApiRequest and then adjust shared state:
 * phone-style usernames are reformatted, cached channel contact counts and notification settings
 * in ApiModelStore are updated, or the session user, preferences and database row are refreshed.
 * getUserDetail does that last refresh and is reused by updateUserWithRetry to fetch a fresh
 * modifiedEp after a conflict. Retry limits differ: sendUserPing shares one flag across the
 * instance, while upload and update count down a parameter.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.extensions.appliesPhoneFormat
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setDefaultCommunityUuid
import com.allafen.mystory.oneday.extensions.setUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.NotificationParameter
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.UpdateNotificationSettingRequest
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.ignoreException
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class UserRepository(private val salesApi: SalesApi) : SafeApiRequest() {

    /**
     * Starts true and is cleared by the first failed ping; nothing shown sets it back, so after
     * that every failed ping returns null at once.
     */
    private var isRetry = true

    suspend fun getUserChannelDetails(headerMap: HashMap<String, String>, userId: String) : MutableList<Channel>{
        // The search is scoped to the community currently selected in the session, not to one
        // passed in by the caller.
        val communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
        val params = hashMapOf<String,String>(
            "type" to "marketing",
            "associatedEntity" to "user",
            "communityUuid" to communityUuid,
            "associatedEntityUuid" to userId
        )
        return apiRequest(headerMap) { salesApi.getChannelDetailsBySearch(headerMap , params) }.toMutableList()
    }

    suspend fun getUserChannelDetailsForCustomVideo(headerMap: HashMap<String, String>, userId: String) : MutableList<Channel>{
        val communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
        // Same search as getUserChannelDetails except that the channel type is sales instead of
        // marketing.
        val params = hashMapOf<String,String>(
            "type" to "sales",
            "associatedEntity" to "user",
            "communityUuid" to communityUuid,
            "associatedEntityUuid" to userId
        )
        return apiRequest(headerMap) { salesApi.getChannelDetailsBySearch(headerMap , params) }.toMutableList()
    }

    suspend fun getContacts(headerMap: HashMap<String, String>, channelUuid: String) : MutableList<InvitationModel>{
        val contactList = apiRequest(headerMap) { salesApi.getAccessByParam(headerMap , channelUuid) }


        // Items are changed in place: usernames that pass appliesPhoneFormat are replaced with
        // formattedMobileNo, while null or non-phone usernames stay as they are.
        contactList.forEach {
            if (it.username?.appliesPhoneFormat() == true) {
                it.username = it.username?.formattedMobileNo()
            }
        }
        return contactList.toMutableList()
    }

    suspend fun addNewContacts(headerMap: HashMap<String, String>, bulkInviteModel: BulkInviteModel) : BulkInviteResponse{
        val response =  apiRequest(headerMap) { salesApi.sendBulkInvite(headerMap , bulkInviteModel) }
        // The cached count is bumped locally by the number of invites sent rather than read from
        // the response. For example, a count of 5 plus 3 invites gives 8, and a null count is
        // treated as 0. If apiRequest throws, this line is not reached, and a channel missing from
        // the cache is left alone.
        val channel = ApiModelStore.channelList.find { it.channelUuid ==  bulkInviteModel.channelUuid}
        channel?.let {
            it.contactCount = (it.contactCount ?: 0) + bulkInviteModel.invites.size
        }
        return response
    }

    suspend fun updateContact(headerMap: HashMap<String, String>, invitationModel: InvitationModel) : UserModel {
        val user = apiRequest(headerMap) { salesApi.updateContact(headerMap , invitationModel) }
        // Applies the same phone formatting as getContacts to the single returned contact.
        if (user.username?.appliesPhoneFormat() == true) {
            user.username = user.username?.formattedMobileNo()
        }
        return user
    }

    suspend fun getUserDetail(headers: HashMap<String, String>): User {
        val user =  apiRequest(headers) { salesApi.getUserDetail(headers) }
        // The session user is set before the io block, so the block normally reads this same user
        // back; toSalesDbUser is only the fallback if the session returns null.
        OneDayAccountSessionManager.instance.setSalesUser(user.toSalesDbUser())
        // A missing user uuid is stored as an empty string.
        setUserUuid(getPreferences(OneDayApplication.sharedInstance), user.userUuid ?: "")
        // When the server gives no default community, the first community found in
        // accountCommunityUuids is stored instead, or an empty string if there is none.
        setDefaultCommunityUuid( getPreferences(OneDayApplication.sharedInstance) , user.defaultCommunityUuid  ?: getFirstCommunityUUid(user) )
        Coroutines.io {
            val salesUser = OneDayAccountSessionManager.instance.getSalesUser() ?: user.toSalesDbUser()
            SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance).getUserDao().insertUser(
                salesUser
            )
        }
        return user
    }

    suspend fun sendUserPing(headers: HashMap<String, String>): Any? {
        try {
            // Only ApiException is caught; any other exception from the ping propagates to the
            // caller.
            return apiRequest(headers) { salesApi.pingUser(headers)}
        }catch (e:ApiException){
            // Only a single retry is allowed for the lifetime of this repository
            if(isRetry) {
                // The flag is cleared before the recursive call, so the second attempt's failure
                // lands in the else path and returns null.
                isRetry = false
                return sendUserPing(headers)
            }
            return null
        }
    }

    /**
     * Takes the first key of accountCommunityUuids in the map's iteration order and returns the
     * first entry of its list. For example, {"a": ["c1", "c2"]} gives "c1". It returns "" when the
     * value is not a map, the map is empty, the first value is not an ArrayList, or that list is
     * empty.
     */
    private fun getFirstCommunityUUid(user: User): String {
        val accountCommunityUuids = user.accountCommunityUuids as? Map<String, Any?>
        if (accountCommunityUuids != null && accountCommunityUuids.isNotEmpty()) {
            val communityListObj = accountCommunityUuids.getValue(accountCommunityUuids.keys.toTypedArray()[0])
            val communityList = when (communityListObj) {
                is ArrayList<*> -> communityListObj
                else -> arrayListOf<String>()
            }
            return if (communityList.isNotEmpty()) {
                communityList[0] as String
            } else {
                ""
            }
        }
        return ""
    }

    suspend fun updateUser(headerMap: HashMap<String, String>, userUuid: String, updateUserRequest: UpdateUserRequest): User {
        // Allows up to three attempts when the server reports a conflict; see updateUserWithRetry.
        val updatedUser = updateUserWithRetry(headerMap, userUuid, updateUserRequest, 3)
        Coroutines.io {
            // The server's returned user, not the request, becomes both the session user and the
            // stored database row.
            OneDayAccountSessionManager.instance.setSalesUser(updatedUser.toSalesDbUser())
            SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance).getUserDao().updateUser(updatedUser.toSalesDbUser())
        }
        return updatedUser
    }


    suspend fun deleteContact(headerMap: HashMap<String, String>, params: HashMap<String,Any>) : Any{
        val deletionResponse = apiRequest(headerMap) { salesApi.deleteContact(headerMap , params) }
        // Matches the cached channel by the channelUuid entry in params. A null count is treated
        // as 1 and so drops to 0; a count of 4 becomes 3.
        val channel = ApiModelStore.channelList.find { it.channelUuid == params["channelUuid"]}
        channel?.let {
            it.contactCount = (it.contactCount ?: 1) - 1
        }
        return deletionResponse
    }

    suspend fun getBlacklistedContacts(headerMap: HashMap<String, String>, params: HashMap<String, String>) : ArrayList<String>{
        val blackListedMobileNumbers = apiRequest(headerMap) { salesApi.getBlacklistedNotifications(headerMap , params) }
        // Reads the list under unsubscribe from the response map; when that key is absent the cast
        // yields null and an empty list is used instead.
        val blackListedNumbers = blackListedMobileNumbers["unsubscribe"] as ArrayList<String>?: arrayListOf()

        // Phone-like numbers are reformatted the same way as contact usernames, so they can be
        // compared against the formatted contact list.
        return ArrayList(blackListedNumbers.map { if (it.appliesPhoneFormat()) it.formattedMobileNo() else it })
    }


    suspend fun getNotificationSettings(headerMap: HashMap<String, String>, userUuid: String): NotificationSettingResponse{
        val response =  apiRequest(headerMap) { salesApi.getNotificationSettings(headerMap , userUuid ) }
        // Caches the fetched settings in ApiModelStore. The update and post calls below write
        // their responses there too, so the store holds whichever response came last.
        ApiModelStore.setNotificationSettings(response)
        return response
    }

    suspend fun updateNotificationSettings(headerMap: HashMap<String, String>,
                                           settingsUuid:String,
                                           updateNotificationSettingRequest: UpdateNotificationSettingRequest)
    : Any?{
        val response =  apiRequest(headerMap) { salesApi.updateNotificationSettings(headerMap , settingsUuid , updateNotificationSettingRequest) }
        ApiModelStore.setNotificationSettings(response)
        return response
    }

    suspend fun postNotificationSettings(headerMap: HashMap<String, String>, updateNotificationSettingRequest: UpdateNotificationSettingRequest): Any {
        val response =  apiRequest(headerMap) { salesApi.postNotificationSettings(headerMap , updateNotificationSettingRequest) }
        ApiModelStore.setNotificationSettings(response)
        return response
    }

    suspend fun setDeviceToken(header: HashMap<String, String>,parameter : NotificationParameter){
        // The response is discarded; failures from apiRequest propagate to the caller.
        apiRequest(header) { salesApi.setUserDevice(header , parameter) }
    }

        suspend fun uploadProfilePic(
            headerMap: HashMap<String, String>,
            file: File,
            serverUrl: String,
            retryLeft: Int = 3
        ): Boolean {
            // Checked on every attempt, including retries. A failed refresh is swallowed by
            // ignoreException, and the one-second delay still runs before the upload goes ahead.
            if (OnedayApiManager.shouldTokenRefresh(headerMap)) {
                ignoreException {
                    OnedayApiManager.refreshAccessTokenValues(headerMap)
                }
                delay(TimeUnit.SECONDS.toMillis(1))
                OneDayLog.i("Aws Auth", "Api is calling with the recently updated token")
            }
            val imageBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)

            // This call bypasses apiRequest, so the status code is checked here rather than raised
            // as an ApiException.
            val response = salesApi.uploadProfilePicture(headerMap, serverUrl, imageBody)
            OneDayLog.i("uploadImage", response.code().toString())
            // Retries while retryLeft - 1 > 0. With the default 3, attempts run with 3, 2 and 1,
            // and a third non-200 response returns false. Only a 200 response returns true.
            return if (response.code() != 200 && retryLeft - 1 > 0)
                uploadProfilePic(headerMap, file, serverUrl, retryLeft - 1)
            else response.code() == 200
        }

        /**
         * Only ApiConflictException triggers a retry; other failures propagate straight away. On a
         * conflict, user details are fetched again with plain common headers, which also refreshes
         * the session, preferences and database. The headers are then rebuilt with that user's
         * modifiedEp and the update is retried. With retryLeft 3 there are at most three attempts,
         * and the last conflict is rethrown.
         */
        private suspend fun updateUserWithRetry(
            headers: HashMap<String, String>,
            userId: String,
            user: UpdateUserRequest,
            retryLeft: Int
        ): User {
            return try {
                apiRequest(headers) { salesApi.updateUser(headers, userId, user) }
            } catch (e: ApiConflictException) {
                if (retryLeft - 1 > 0) {
                    // The Token entry of the incoming headers is reused to build both the detail
                    // request headers and the retry headers.
                    val token = headers["Token"] as String
                    val updatedUserDetailHeader = HeaderUtils.getCommonHeaders(token, null)
                    val userDetail = getUserDetail(updatedUserDetailHeader)
                    val newHeaders = HeaderUtils.getCommonHeaders(token, userDetail.modifiedEp)
                    updateUserWithRetry(
                        newHeaders,
                        userId,
                        user,
                        retryLeft - 1
                    )
                } else {
                    throw e
                }
            }
        }
    }
