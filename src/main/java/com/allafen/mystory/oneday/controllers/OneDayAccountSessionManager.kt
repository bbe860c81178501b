/*
 * Keeps one shared session object for the app: the signed-in account and its request headers, the
 * three API clients, S3 transfers, community selection and a SignalR hub that turns server
 * messages into template reloads. Most S3 work first calls refreshAmazonSettings, which fetches
 * access info through api, stores it in preferences and hands it to a callback; that callback
 * builds a session-credential S3 client from it. signIn stores the account; initialize then builds
 * the clients and, for a logged-in user, loads marketing member ids and starts the hub, whose
 * register step subscribes to configuration changes. signOut wipes preferences and drops the
 * shared instance, so the next getInstance builds a fresh manager that reads its account back from
 * preferences.
 */
package com.allafen.mystory.oneday.controllers

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.Base64
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.results.Tokens
import com.amazonaws.services.s3.model.AmazonS3Exception
import com.amazonaws.services.s3.model.CopyObjectRequest
import com.amazonaws.services.s3.model.GetObjectRequest
import com.amplifyframework.core.Action
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.extensions.*
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import java.io.File
import java.net.URL
import java.util.ConcurrentModificationException
import java.util.Date
import kotlin.text.Charsets
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1

/**
 * The constructor is private, so callers reach the manager only through getInstance or instance.
 * Construction reads preferences and the selected region through the application object, so it
 * must run after the application is available.
 */
class OneDayAccountSessionManager private constructor() {

    companion object {

        /**
         * Created lazily by getInstance and set back to null by signOut; nothing here locks around
         * it.
         */
        private var ourInstance: OneDayAccountSessionManager? = null

        /**
         * Builds a manager on the first call, and again on the first call after signOut has
         * cleared the stored instance.
         */
        fun getInstance(): OneDayAccountSessionManager {
            if (ourInstance == null) {
                ourInstance = OneDayAccountSessionManager()
            }
            // ourInstance is a mutable property, so Kotlin will not smart-cast it here; the elvis
            // turns it into a non-null return.
            return ourInstance ?: throw NullPointerException()
        }

        /**
         * Java callers see this property's getter as sharedInstance().
         */
        @get:JvmName("sharedInstance")
        val instance: OneDayAccountSessionManager
            get() = getInstance()

        internal val TAG = OneDayAccountSessionManager::class.java.simpleName

    }

    /**
     * Assigned by initialize, onRegionChange, isApiInitialized or signIn; reading it before any of
     * these runs throws UninitializedPropertyAccessException.
     */
    lateinit var api: OneDayApi
    lateinit var sherpaApi: SherpaApi
    lateinit var enquireApi: EnquireApi

    /**
     * Cleared each time a hub connection is started.
     */
    private val mTemplateReloads = ArrayList<CMSTemplate>()

    /**
     * Resolved on first use. The property initializers for account, switchCommunityList and
     * mBaseURL read through it while the manager is being constructed.
     */
    internal val mContext by lazy {
        OneDayApplication.sharedInstance
    }

    /**
     * Creates api if it was never assigned and then returns true in every case, so reading it
     * mainly ensures api exists.
     */
    val isApiInitialized: Boolean
        get() {
            if (!::api.isInitialized) {
                api = OneDayApi.create()
            }
            return true
        }

    /**
     * Builds a fresh header map on every call from the current account. With no account, Token and
     * the refresh entry are empty strings, and TokenExpiry becomes the text "null", because
     * toString on a null value returns "null".
     */
    fun authHeader(): HashMap<String, String> {
        val header = HashMap<String, String>()

        header["Token"] = account?.authenticationToken ?: ""
        header["TokenExpiry"] = account?.tokenExpiry.toString()
        header["Access-Control-Expose-Headers"] = account?.refreshToken ?: ""

        OneDayLog.d(TAG, "TokenExpiry = ${header["TokenExpiry"]}")

        return header
    }

    /**
     * Read from preferences when the manager is constructed. A new manager after a restart picks
     * up the saved account, while one built after signOut gets null because signOut saved a null
     * account.
     */
    var account: OneDayAccount.AccountModel? = mContext.getPreferences().getAccount()


    /**
     * Cleared by clearVsSingleInstanceData; the other three flags below are not changed by any
     * code in this class.
     */
    var isAppAliveAndLoggedIn = false

    var isServerHealthy = true

    var connectingToServer = false

    var isUpdateDenied = false

    /**
     * Prefixes the key with the folder for the bucket type. For example, PHOTO with photoPath "p/"
     * and key "a.jpg" gives "p/a.jpg". ROOT, REPORTS or a null accessInfo return the key
     * unchanged. The when covers every BucketType, so adding a constant requires adding a branch
     * here.
     */
    fun awsPath(key: String, bucket: BucketType, accessInfo: AWS3AccessInfo?): String {
        val awsPath =
            when (bucket) {
                BucketType.PHOTO -> accessInfo?.photoPath ?: ""
                BucketType.VIDEO -> accessInfo?.videoRoot ?: ""
                BucketType.ROOT  -> ""
                BucketType.REPORTS  -> ""
            }
        return awsPath + key

    }

    /**
     * Read from preferences on every access with no in-memory copy. It is written by
     * saveAccessTokenValues and cleared by signOut.
     */
    val awsToken: AWSTokenInfo?
        get() {
            return OneDayApplication.sharedInstance.getPreferences().getSalesUserToken()
        }

    /**
     * An empty string when no token is stored.
     */
    val amplifyIdToken: String
        get() {
            return awsToken?.idToken ?: ""
        }

    /**
     * REPORTS always uses the fixed bucket name, whatever the access info holds; every other type
     * takes bucketName from the access info, or an empty string when that is null.
     */
    fun awsBucket(bucket: BucketType, accessInfo: AWS3AccessInfo?): String {
        return if(bucket == BucketType.REPORTS) {
            "ios-reports"
        } else
            accessInfo?.bucketName ?: ""
    }

    var salesUser : SalesUser? = null

    // Function forms of account, api and salesUser, for callers written with getter calls
    @JvmName("accountOf") fun getAccount() = account
    /**
     * Kotlin already compiles the property getters and setters to getAccount, getApi and so on, so
     * these functions need different JVM names to avoid a signature clash.
     */
    @JvmName("apiOf") fun getApi() = api
    @JvmName("salesUserOf") fun getSalesUser() = salesUser
    @JvmName("putSalesUser") fun setSalesUser(user: SalesUser?) { salesUser = user }
    @JvmName("amplifyIdTokenOf") fun getAmplifyIdToken() = amplifyIdToken

    /**
     * Does nothing unless isUserLoggedIn; otherwise tags crash reports with the user id, community
     * id and community name, using empty strings for missing values.
     */
    fun configureEnhancedCrashReport() {
        if (isUserLoggedIn) {
            // OneDay User Details
            val userId = getInstance().account?.userId ?: ""
            val communityId = getInstance().account?.communityId?.toString() ?: ""
            val communityName = mContext.getPreferences().getCommunityName() ?: ""

            val crashlytics = FirebaseCrashlytics.getInstance()

            // Set crash report custom keys
            crashlytics.setCustomKey("UserId", userId)
            crashlytics.setCustomKey("CommunityId", communityId)
            crashlytics.setCustomKey("CommunityName", communityName)
        }
    }

    /**
     * Unlike the method above, this has no login check and takes both values from preferences: the
     * user uuid and the selected community uuid.
     */
    fun configureEnhancedVSCrashReport() {
        // VS User Details
        val userId = mContext.getPreferences().getUserUuid()
        val communityId = selectedCommunityUuid

        val crashlytics = FirebaseCrashlytics.getInstance()

        // Set crash report custom keys
        crashlytics.setCustomKey("UserId", userId)
        crashlytics.setCustomKey("CommunityId", communityId)

    }

    /**
     * Fetches fresh access info first, then downloads the object into file through the blocking
     * getObject call, on whatever thread the REST callback runs. On failure it retries the fetch
     * once with the same callback object, so isRetried is shared across both attempts. A second
     * failure is only logged, and awsCallback is not called.
     */
    fun createAWSDownloadTask(
            file: File,
            remoteKey: String,
            bucket: BucketType,
            memberId: String,
            awsCallback: AWSCallback<String>?
    ) {
        var isRetried = false
        val callback = object : RestCallback<AWS3AccessInfo> {
            override fun onSuccess(t: AWS3AccessInfo?) {
                // With a null access info the method returns quietly and awsCallback is not
                // called.
                val accessInfo = t ?: return
                val credentials = BasicSessionCredentials(accessInfo.accessKeyId, accessInfo.secretAccessKey, accessInfo.sessionToken)
                val s3Client = Constants.s3Client(regionName, credentials)
                s3Client.getObject(GetObjectRequest(awsBucket(bucket, accessInfo), awsPath(remoteKey, bucket, accessInfo)), file)
                awsCallback?.onSuccess("aws_completed")
            }

            override fun onFailure(error: RestResponseError) {
                // Try once more with freshly fetched AWS settings
                if (!isRetried) {
                    isRetried = true
                    refreshAmazonSettings(memberId, this)
                } else {
                    OneDayLog.e(TAG, error.message ?: "Download failed")
                }
            }
        }
        refreshAmazonSettings(memberId, callback)
    }

    /**
     * Uses the access info the caller passes in rather than fetching new settings. It copies
     * sourceKey to destinationKey inside one bucket, using the keys exactly as given rather than
     * passing them through awsPath, and the source object is not removed here. A null t throws
     * right after the bucket name is computed.
     */
    fun createAWSMoveTask(
            sourceKey: String,
            destinationKey: String,
            bucket: BucketType,
            t: AWS3AccessInfo?,
            awsCallback: AWSCallback<String>?
    ) {
        val bucketName = awsBucket(bucket, t)
        val accessInfo = t ?: throw NullPointerException()
        val awsAccessKey = accessInfo.accessKeyId
        val awsSecretKey = accessInfo.secretAccessKey
        val awsToken = accessInfo.sessionToken
        val credentials =  BasicSessionCredentials(awsAccessKey, awsSecretKey, awsToken)

        val s3Client = Constants.s3Client(regionName, credentials)
        val copyRequest = CopyObjectRequest(bucketName, sourceKey, bucketName, destinationKey)
        s3Client.copyObject(copyRequest)

        awsCallback?.onSuccess("aws_completed")
    }


    /**
     * Same flow as the download, but with no retry. A failed settings fetch is only logged, and
     * awsCallback is not called.
     */
    fun createAWSUploadTask(file: File, remoteKey: String, bucket: BucketType, userId: String, awsCallback: AWSCallback<String>?) {
        val callback = object : RestCallback<AWS3AccessInfo> {
            override fun onSuccess(t: AWS3AccessInfo?) {
                val accessInfo = t ?: return
                val credentials = BasicSessionCredentials(accessInfo.accessKeyId, accessInfo.secretAccessKey, accessInfo.sessionToken)
                val s3Client = Constants.s3Client(regionName, credentials)
                s3Client.putObject(awsBucket(bucket, accessInfo), awsPath(remoteKey, bucket, accessInfo), file)
                awsCallback?.onSuccess("aws_completed")
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, "Upload for $userId failed: ${error.message}")
            }
        }
        refreshAmazonSettings(userId, callback)
    }

    /**
     * Loaded from preferences by initialize and replaced as a whole by saveMarketingMembers.
     */
    var marketingMembersId: Set<String> = HashSet()

    /**
     * Starts from the saved list, or an empty list when preferences have none; it is replaced only
     * through saveSwitchCommunityList and reset by signOut.
     */
    private var switchCommunityList : List<CommunityList.Community> =
        mContext.getPreferences().getSwitchCommunity() ?: mutableListOf()

    /**
     * Requires an account and throws a NullPointerException otherwise. With a null callback the
     * default fetchMemberCallback is used, and only that path saves the member ids; a
     * caller-supplied callback receives the list, and nothing here stores it.
     */
    fun fetchMarketingMembers(callback: RestCallback<List<MemberModel.Member>>?) {
        val account = account ?: throw NullPointerException()
        val communityId = account.communityId
        val call = api.fetchMarketingMembers(authHeader(), communityId)
        OnedayApiManager.doCallOperation(call, callback ?: fetchMemberCallback)
    }

    /**
     * getObjectMetadata throws AmazonS3Exception when the key cannot be read, for example when it
     * is missing. That case is only logged, so awsCallback hears about success only and gets no
     * call for a missing file.
     */
    fun filesExistsInBucket(
        remoteKey: String,
        bucket: BucketType,
        memberId: String,
        awsCallback: AWSCallback<String>?
    ) {
        val callback = object : RestCallback<AWS3AccessInfo> {
            override fun onSuccess(t: AWS3AccessInfo?) {
                val accessInfo = t ?: return
                val credentials = BasicSessionCredentials(accessInfo.accessKeyId, accessInfo.secretAccessKey, accessInfo.sessionToken)
                val s3Client = Constants.s3Client(regionName, credentials)
                try {
                    s3Client.getObjectMetadata(awsBucket(bucket, accessInfo), awsPath(remoteKey, bucket, accessInfo))
                    awsCallback?.onSuccess("aws_completed")
                } catch (e: AmazonS3Exception) {
                    OneDayLog.d(TAG, e.message ?: "File not found in bucket")
                }
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, error.message ?: "Checking file in bucket failed")
            }
        }
        refreshAmazonSettings(memberId, callback)
    }

    /**
     * Saves the name, country code and feature flags of the first community whose id matches the
     * account's community. A null list or no match leaves preferences unchanged.
     */
    fun findAndSaveCommunity(communityList: List<CommunityList.Community>?) {
        communityList?.let {
            for (community in it) {
                val communityId = community.communityId
                if (account?.communityId == communityId) {
                    mContext.getPreferences().setCommunityName(community.name)
                    mContext.getPreferences().setCountryCode(community.countryCode)
                    mContext.getPreferences().setEnquireCRMEnabled(community.isEnquireCRMEnabled)
                    mContext.getPreferences().setEnquireCRMMapped(community.isEnquireCRMMapped)
                    mContext.getPreferences().setSherpaEnabled(community.isSherpaEnabled)
                    mContext.getPreferences().setSherpaCommunityMapped(community.isSherpaCommunityMapped)
                    break
                }
            }
        }
    }

    /**
     * Keeps only lists with at least two entries. For example, a list holding one community leaves
     * the previous in-memory list in place.
     */
    fun saveSwitchCommunityList(switchCommunityList: List<CommunityList.Community>?) {
        switchCommunityList?.let {
            if (!it.isNullOrEmpty() && it.count() > 1) {
                this.switchCommunityList = switchCommunityList
            }
        }
    }

    /**
     * Always rebuilds all three clients. For a logged-in user it then restores cached member ids,
     * restarts the hub and fetches members when none are cached. fetchSwitchCommunityList clears
     * those ids before calling this, which forces a fresh fetch.
     */
    fun initialize() {
        api = OneDayApi.create()
        enquireApi = EnquireApi.create()
        sherpaApi = SherpaApi.create()

        if (isUserLoggedIn) {
            marketingMembersId = mContext.getPreferences().getMarketingMembersId()
            startMonitoringForCommunityUpdates()
            if (marketingMembersId.isEmpty())
                fetchMarketingMembers(null)
        }
    }

    /**
     * True only when the account exists and its authentication token is non-empty.
     */
    val isUserLoggedIn: Boolean
        get() {
            val token = account?.authenticationToken
            return !(token.isNullOrEmpty())
        }


    val isSalesUserLoggedIn: Boolean
        get() {
            return mContext.getPreferences().isSalesUserLoggedIn()
        }

    val selectedCommunityUuid : String
        get()  {
            return mContext.getPreferences().getCommunityUuid()
        }

    val salesUserUuid : String?
        get()  {
            return mContext.getPreferences().getUserUuid()
        }

    /**
     * Searches the in-memory community list for the selected uuid; it is null before that list is
     * loaded and after signOut empties it.
     */
    val selectedCommunity: CommunityResponseModel?
        get()  {
            return ApiModelStore.communityList.firstOrNull {
                it.communityUuid == selectedCommunityUuid
            }
        }

    /**
     * Returns the stored token through callback while its id-token expiry is still in the future.
     * Otherwise it asks AWSMobileClient for tokens, saves the new id token, its expiry and the
     * refresh token, and passes them on. An error invokes callback with null.
     */
    fun saveAccessTokenValues(callback : ((AWSTokenInfo?) -> Unit)) {
        val awsToken = this.awsToken
        val currentDate = Date()

        val tokenExpiry = awsToken?.idTokenExpireOn

        // Date.after is strict. An expiry of 10:05 checked at 10:00 reuses the stored token, while
        // an expiry equal to the current time triggers a refresh.
        if ( tokenExpiry != null && tokenExpiry.after(currentDate)) {
            callback.invoke(awsToken)
            return
        }

        val mobileClient = AWSMobileClient.getInstance()
        mobileClient.getTokens(object : Callback<Tokens?> {
            override fun onResult(result: Tokens?) {
                if ( result != null) {
                    val tokenInfo = AWSTokenInfo(
                        result.idToken.tokenString, result.idToken.expiration,
                        result.refreshToken.tokenString
                    )
                    mContext.getPreferences().setSalesUserToken(tokenInfo)
                    OneDayLog.i("Aws Auth", "New refreshed token expire on: " + tokenInfo.idTokenExpireOn)
                    callback.invoke(tokenInfo)
                }
            }
            override fun onError(e: Exception?) {
                OneDayLog.e("Aws Auth", "Auth session failed ${e?.localizedMessage?.toString()}")
                callback.invoke(null)
            }
        })
    }

    /**
     * Read from preferences on every access, so a region change is seen right away by the S3
     * clients built afterwards.
     */
    val regionName : String
        get() {
            return OneDayApplication.sharedInstance.getPreferences().getSelectedRegion()
        }

    /**
     * Recomputes the hub base URL and rebuilds the three clients. An already running hub
     * connection is left as it is; the new URL is used on the next
     * startMonitoringForCommunityUpdates.
     */
    fun onRegionChange() {
        mBaseURL = URL(Constants.getServerUrl(regionName))
        api = OneDayApi.create()
        enquireApi = EnquireApi.create()
        sherpaApi = SherpaApi.create()
    }

    /**
     * Wraps the settings call so that the returned access info is always saved to preferences
     * before it is forwarded. Failures are forwarded too. A null callback still saves the result.
     */
    fun refreshAmazonSettings(userId: String, callback: RestCallback<AWS3AccessInfo>?) {

        if (!isApiInitialized) return

        val call = api.refreshAmazonSettings(authHeader(), userId)

        OnedayApiManager.doCallOperation(call, object : RestCallback<AWS3AccessInfo> {
            override fun onSuccess(t: AWS3AccessInfo?) {
                OneDayLog.d(TAG, "refreshAmazonSettings success")
                mContext.getPreferences().setAwsAccessInfo(t)
                callback?.onSuccess(t)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "refreshAmazonSettings failure")
                callback?.onFailure(error)
            }
        })
    }

    /**
     * Collects user ids into a set, so duplicate members collapse into one id. A null list stores
     * an empty set, which makes the next initialize fetch the members again.
     */
    private fun saveMarketingMembers(memberList: List<MemberModel.Member>?) {
        val members = HashSet<String>()

        if (memberList != null) {
            for (member in memberList) {
                members.add(member.userId)
            }
        }

        marketingMembersId = members

        mContext.getPreferences().setMarketingMembersId(marketingMembersId)
    }

    /**
     * Fetches current settings to learn the photo folder, then posts a path built as "/" +
     * photoPath + file name. For example, photoPath "photos/" and file "42.jpg" give
     * "/photos/42.jpg". A failed settings fetch is only logged, and callback is not called.
     */
    fun saveProfilePhoto(member: MemberModel.Member, callback: RestCallback<Any>?) {
        val fetchCallback = object : RestCallback<AWS3AccessInfo> {
            override fun onSuccess(t: AWS3AccessInfo?) {
                val body = HashMap<String, Any>()
                val photoPath = "/${t?.photoPath}${member.getPhotoFileName()}"
                OneDayLog.d(TAG, "Resident ${member.name} photo saved to $photoPath")

                body["PhotoPath"] = photoPath

                val call = api.saveProfilePhoto(authHeader(), body, member.userId)
                OnedayApiManager.doCallOperation(call, callback)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, error.message ?: "Saving profile photo failed")
            }
        }
        refreshAmazonSettings(member.userId, fetchCallback)
    }

    /**
     * Builds an HTTP Basic header from "email:password", encoded as ASCII bytes and then Base64
     * with NO_WRAP so that no line break ends up in the header. On success it stores the account
     * in memory and in preferences, saves the email, and only then calls callback.
     */
    fun signIn(emailAddress: String, password: String, callback: RestCallback<OneDayAccount.AccountModel>) {
        val basicToken = "Basic ${Base64.encodeToString("$emailAddress:$password".toByteArray(charset = Charsets.US_ASCII),
                Base64.NO_WRAP).trim()}"

        if (!::api.isInitialized) api = OneDayApi.create()

        val call = api.signIn(basicToken)

        val signInCallback = object : RestCallback<OneDayAccount.AccountModel?> {

            override fun onSuccess(t: OneDayAccount.AccountModel?) {
                account = t
                mContext.getPreferences().setAccount(t)
                saveEmail(emailAddress)
                callback.onSuccess(t)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, error.message ?: "Sign in failed")
                callback.onFailure(error)
            }
        }

        OnedayApiManager.doSignIn(call, password, signInCallback)
    }

    /**
     * Sends the same request as signIn, but it does not create api when missing and does not save
     * the email, so api must already exist.
     */
    fun updateTokenViaSignIn(emailAddress: String, password: String, callback: RestCallback<OneDayAccount.AccountModel>) {
        val basicToken = "Basic ${Base64.encodeToString("$emailAddress:$password".toByteArray(charset = Charsets.US_ASCII),
                Base64.NO_WRAP).trim()}"

        val call = api.signIn(basicToken)

        val loginCallback = object : RestCallback<OneDayAccount.AccountModel?> {

            override fun onSuccess(account: OneDayAccount.AccountModel?) {
                this@OneDayAccountSessionManager.account = account
                mContext.getPreferences().setAccount(account)

                callback.onSuccess(account)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, error.message ?: "Sign in failed")
                callback.onFailure(error)
            }
        }

        OnedayApiManager.doSignIn(call, password, loginCallback)
    }

    /**
     * Fetches the communities for userId. Preferences store the list even when it has a single
     * entry, while saveSwitchCommunityList keeps it in memory only when it has two or more. The
     * account's community is rewritten from the match, or from the first entry when there is no
     * match. For example, with current id 7, the list [3,7] keeps community 7, sets mustReload and
     * only notifies receivers. The list [3,5] switches to community 3, clears the member ids and
     * re-runs initialize, reloads all stories and resets colors.
     */
    fun fetchSwitchCommunityList(userId: String) {
        val call = api.fetchCommunityList(authHeader(),userId)
        val callback = object : RestCallback<List<CommunityList.Community>> {
            override fun onSuccess(t: List<CommunityList.Community>?) {
                saveSwitchCommunityList(t)
                mContext.getPreferences().setSwitchCommunity(t)
                if (!t.isNullOrEmpty()) {
                    var mustReload = false
                    for (community in t) {
                        val communityId = community.communityId
                        if (account?.communityId == communityId) {
                            mustReload = true
                        }
                    }
                    val community = t.find { it.communityId == account?.communityId } ?: t.first()
                    getInstance().account?.communityId = community.communityId
                    getInstance().account?.companyId = community.companyId
                    // The community name is stored as the account's first name and the last name
                    // is emptied.
                    getInstance().account?.firstName = community.name
                    getInstance().account?.lastName = ""
                    // The account is saved before the reload branches below run, so initialize and
                    // the reloads see the new community id.
                    OneDayApplication.sharedInstance.getPreferences().setAccount(getInstance().account)
                    OneDayApplication.sharedInstance.getPreferences().setCommunityName(community.name)
                    OneDayApplication.sharedInstance.getPreferences().setEnquireCRMEnabled(community.isEnquireCRMEnabled)
                    OneDayApplication.sharedInstance.getPreferences().setEnquireCRMMapped(community.isEnquireCRMMapped)
                    OneDayApplication.sharedInstance.getPreferences().setSherpaEnabled(community.isSherpaEnabled)
                    OneDayApplication.sharedInstance.getPreferences().setSherpaCommunityMapped(community.isSherpaCommunityMapped)
                    if (!mustReload){
                        OneDayApplication.sharedInstance.getPreferences().setMarketingMembersId(HashSet<String>())
                        getInstance().marketingMembersId = HashSet()
                        getInstance().initialize()
                        OneStorySource.reloadAll(null)
                        CompanyAttributes.resetColor()
                    } else {
                        // A ConcurrentModificationException from the receivers is logged and
                        // dropped, so the switch itself still stands.
                        try{
                            CompanyAttributes.notifyReceivers()
                        } catch (e: ConcurrentModificationException) {
                            OneDayLog.d(TAG, e.errorMessage())
                        }

                    }
                }
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e("SwitchCommunity", error.message ?: "switch community call failed")
            }
        }
        OnedayApiManager.doCallOperation(call, callback)
    }

    /**
     * Resolved from the region at construction and on region change; startMonitoringForCommunityUpdates depends on it
     * being non-null.
     */
    private var mBaseURL : URL? = URL(Constants.getServerUrl(regionName))

    /**
     * At most one connection is kept. startMonitoringForCommunityUpdates replaces it, and signOut
     * stops it only when the network is available and the connection is marked connected.
     */
    private var mHubConnection: HubConnection? = null
    /**
     * Set true when start completes and false on a hub error or at sign-out.
     */
    private var isHubConnected = false

    /**
     * The default handler used by fetchMarketingMembers; it saves the returned ids and only logs
     * failures.
     */
    private val fetchMemberCallback = object : RestCallback<List<MemberModel.Member>> {

        override fun onSuccess(t: List<MemberModel.Member>?) {
            saveMarketingMembers(t)
        }

        override fun onFailure(error: RestResponseError) {
            OneDayLog.e(TAG, error.message ?: "Fetching marketing member failed")
        }
    }

    /**
     * Uses company id 0 when there is no account, and passes the resulting list to
     * findAndSaveCommunity.
     */
    fun updateMemberCommunity() {
        val companyId = account?.companyId ?: 0

        val call = api.memberCommunity(authHeader(),companyId)
        val communityCallback = object : RestCallback<List<CommunityList.Community>> {
            override fun onSuccess(t: List<CommunityList.Community>?) {
                getInstance().findAndSaveCommunity(t)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, error.message ?: "Member community call failed")
            }
        }
        OnedayApiManager.doCallOperation(call, communityCallback)
    }

    /**
     * Cancels notifications, stops the hub when possible and stops the share queue. It then wipes
     * account, community, contact and sales-user preferences, deletes the saved contact image and
     * resets the in-memory stores. Stop errors are logged, and the method continues.
     */
    fun signOut() {

        clearAllNotification()
        if (NetworkUtil.isNetworkAvailable(OneDayApplication.sharedInstance)) {
            if (mHubConnection != null && isHubConnected) {
                try {
                    mHubConnection?.stop()
                } catch (ex: Exception) {
                    OneDayLog.d(TAG, ex.message ?: "")
                }
            }
        }

        OneDayMovieShare.clearQueueAndStopService()
        mContext.getPreferences().setAccount(null)
        mContext.getPreferences().setMarketingMembersId(HashSet<String>())
        mContext.getPreferences().setEnquireCRMMapped(false)
        mContext.getPreferences().setEnquireCRMEnabled(false)
        mContext.getPreferences().setSherpaEnabled(false)
        mContext.getPreferences().setSherpaCommunityMapped(false)
        mContext.getPreferences().setSwitchCommunity(mutableListOf())
        mContext.getPreferences().setContactInfo(null)

        if (FileUtils.doesFileExist(AppConstants.CONTACT_INFO_IMAGE_PATH)) {
            val file = File(AppConstants.CONTACT_INFO_IMAGE_PATH)
            file.delete()
        }

        switchCommunityList = mutableListOf()
        isHubConnected = false
        // Later getInstance calls build a new manager. This object finishes the rest of the
        // method, and any code still holding a reference to it keeps working with it, though it is
        // no longer the shared instance.
        ourInstance = null

        mContext.getPreferences().setSalesUserLoggedIn(false)
        mContext.getPreferences().setSalesUserToken(null)
        mContext.getPreferences().setCommunityUuid("")
        mContext.getPreferences().setCommunityUuids(null)
        mContext.getPreferences().setCommunityList(null)
        mContext.getPreferences().setCommunityName(null)

        mContext.getPreferences().setRefreshMyVideo(true)
        mContext.getPreferences().setMyVideoList(null)
        ApiModelStore.communityList = ArrayList<CommunityResponseModel>()
        ApiModelStore.channelList.clear()
        clearVsSingleInstanceData()
    }

    /**
     * A "Feedback" message reloads only the company attributes template; any other name is mapped
     * to templates through CMSTemplate.getTemplate. This runs in the hub's subscription handler.
     */
    internal fun processConfigurationChange(config: String) {
        if (config == mFeedbackSignalR) {
            setNeedToReload(arrayOf(CMSTemplate.companyAttributes))
        } else {
            val template = CMSTemplate.getTemplate(config)
            setNeedToReload(template)
        }
    }

    fun saveEmail(emailAddress: String) {

        mContext.getPreferences().setEmailId(emailAddress)
    }

    /**
     * Kotlin runs property initializers in order during construction, so this is set before any
     * hub message can arrive, even though it is declared after the methods that read it.
     */
    private val mFeedbackSignalR = "Feedback"

    fun startMonitoringForCommunityUpdates() {
        mTemplateReloads.clear()

        val connectionUrl = "${mBaseURL!!.protocol}://${mBaseURL!!.host}/signalr/hubs"

        Platform.loadPlatformComponent(AndroidPlatformComponent())

        try { mHubConnection?.stop() } catch (ex: Exception) { OneDayLog.d(TAG, ex.message ?: "") }
        mHubConnection = HubConnection(connectionUrl)
        val hubProxy = mHubConnection?.createHubProxy("notificationsHub")
        mHubConnection?.error {
            isHubConnected = false
            OneDayLog.e(TAG, "Error detail: $it")
        }
        mHubConnection?.start()?.done {
            isHubConnected = true
            OneDayLog.d(TAG, "SignalR Connection started!!!")
            register(hubProxy)
        }
    }

    /**
     * Passes null as the first argument to the reload call, together with the chosen templates.
     */
    private fun setNeedToReload(templates: Array<CMSTemplate>) {
        OneStorySource.reloadTemplate(null, templates)
    }

    /**
     * Joins a group keyed by the account's company id. The configurationChanged handler is
     * attached only after the join succeeds, so nothing is handled before then. With no company id
     * the connection stays open but nothing is subscribed.
     */
    private fun register(proxy: HubProxy?) {
        if (account?.companyId != null) {
            val memberId = account?.companyId
            OneDayLog.d(TAG, "Invoking proxy")
            proxy?.invoke("JoinGroup", memberId)
                ?.done {
                    OneDayLog.d(TAG, "Joined notifications group")
                    proxy.on("configurationChanged",
                            SubscriptionHandler1<String> { config -> processConfigurationChange(config) },
                            String::class.java)
                }
                ?.onError { OneDayLog.e(TAG, "JoinGroup failed: $it") }
        }
    }

    /**
     * The user id is parsed as an integer, with 0 when there is no account; a non-numeric id makes
     * Integer.parseInt throw a NumberFormatException. New contact info is saved and rendered as a
     * 720 by 1280 image on black, unchanged info is skipped, a null body clears the saved info,
     * and a failure is only logged.
     */
    fun getContactInformation() {
        val headersHashMap = getInstance().authHeader()

        val account = getInstance().account
        val userId = account?.userId
        val id = if (account != null && userId != null) Integer.parseInt(userId) else 0

        if(getInstance().isApiInitialized) {
            val call =  getInstance().api.getContactInfo(headersHashMap, id)
            OnedayApiManager.doCallOperation(call,
                    object : RestCallback<ContactInfo> {
                        override fun onSuccess(t: ContactInfo?) {
                            if (t != null) {
                                // The != comparison uses ContactInfo's equals, so whether the
                                // image is rebuilt depends on how that class defines equality.
                                if (t != mContext.getPreferences().getContactInfo()) {
                                    OneDayLog.d(TAG, "Saving new contact information")
                                    mContext.getPreferences().setContactInfo(t)
                                    ImageHelper.createContactInfo(Color.BLACK, 720,
                                            1280, t)
                                } else {
                                    OneDayLog.d(TAG, "No change is required ")
                                }
                            } else {
                                mContext.getPreferences().setContactInfo(null)
                                OneDayLog.d(TAG, "contact information is null")
                            }
                        }

                        override fun onFailure(error: RestResponseError) {
                            OneDayLog.d(TAG, "Error - contact information API")
                        }
                     }
            )
        }
    }


    /**
     * Resets only in-memory state and the socket reconnect counter to zero; it is called at the
     * end of signOut.
     */
    fun clearVsSingleInstanceData() {
        OneDayLog.i(TAG, "clearVsSingleInstanceData")
        isAppAliveAndLoggedIn = false
        ApiModelStore.channelList.clear()
        ApiModelStore.communityList.clear()
        ApiModelStore.notificationSettings = NotificationSettingResponse()
        ApiModelStore.realtimeEventList.clear()
        ApiModelStore.realTimeCommunityResponseModel = null
        OneDayApplication.sharedInstance.applicationModel.isVsAppDataInitialized = false
        SocketMessageHelper.reconnectCount = 0
    }


    /**
     * Updates the notification token first, then 200 ms later runs the local signOut and the
     * Amplify sign-out, whose results are only logged. Handler() binds to the calling thread's
     * Looper, so this must be called from a thread that has one.
     */
    fun salesAppSignOut() {
        mContext.applicationModel.updateNotificationToken(true)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                signOut()
                Amplify.Auth.signOut(
                        Action {
                            OneDayLog.e("vsLogout", "Amplify -> signOut Success");
                        },
                        Consumer {
                            OneDayLog.e("vsLogout", "Amplify -> signOut Error : ${it.message}");
                        }
                )
            }
        }, 200)
    }

    /**
     * This and the three methods below are thin writes of one value each to preferences.
     */
    fun saveCreatedTime(createdVideoTime : Long) {
        mContext.getPreferences().setCreateVideoTime(createdVideoTime)
    }

    fun saveCreateProspectResidentCliclickTime(createTime : Long) {
        mContext.getPreferences().setCreateProspectResidentTime(createTime)
    }

    fun saveIsRefreshMyVideo(isRefresh : Boolean) {
        mContext.getPreferences().setRefreshMyVideo(isRefresh)
    }

    fun saveMyVideo(myVideoList : ArrayList<MyVideoResponseModelItem>) {
        mContext.getPreferences().setMyVideoList(myVideoList)
    }

    /**
     * The safe cast yields null when the service is not a NotificationManager, in which case
     * nothing is cancelled; otherwise cancelAll removes every notification this app has posted.
     */
    fun clearAllNotification() {
        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
    }

}
