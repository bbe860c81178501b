/*
 * Declares the Retrofit service for the sales backend, with each suspend method mapped to one HTTP
 * endpoint. Most methods take their auth headers as a map from the caller and return the Retrofit
 * Response, so callers check status codes and error bodies themselves. The companion invoke
 * operator builds the implementation, so callers write SalesApi(interceptor) to get one. Requests
 * pass through an OkHttp client with a three-minute timeout, a logging interceptor and the
 * supplied network interceptor. Replies are converted by the scalars converter first and by a
 * lenient Gson otherwise.
 */
package com.allafen.mystory.oneday.controllers

import com.google.gson.GsonBuilder
import com.allafen.mystory.BuildConfig
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.model.UserBasicInfoResponse
import com.allafen.mystory.oneday.sales.model.AccessList
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.sales.model.NotificationParameter
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.UpdateNotificationSettingRequest
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModel
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

interface SalesApi {

    companion object {

        /**
         * Each call builds a new OkHttpClient, Gson and Retrofit instance, and none of them are
         * shared between calls.
         */
        operator fun invoke(
            networkInterceptor: NetworkAvailableInterceptorv2
        ): SalesApi {
            val baseUrl = Constants.getSalesApiUrl()
            // BODY logs the headers and full bodies of every request and response, including
            // upload bodies; only debug builds log.
            val logLevel = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            // 60 * 3 gives 180 seconds, and this one value is used for the read, connect and write
            // timeouts alike.
            val timeLimit = (60 * 3).toLong()

            val logging = HttpLoggingInterceptor()
            logging.level = logLevel

            // Lenient Gson accepts JSON that strict parsing rejects, such as unquoted names or
            // single-quoted strings.
            val gson = GsonBuilder().setLenient().create()
            val httpLoggingInterceptor = logging
            // Interceptors run in the order they are added, so each request is logged before the
            // network interceptor handles it.
            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(timeLimit, TimeUnit.SECONDS)
                .connectTimeout(timeLimit, TimeUnit.SECONDS)
                .writeTimeout(timeLimit, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(networkInterceptor)
                .build()
            // Converter order matters here. The scalars converter is tried first and handles only
            // String and primitive types, and every other type falls through to Gson.
            return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .build()
                .create(SalesApi::class.java)
        }
    }

    @POST("product/sl/updateContact")
    suspend fun updateContact(
        @HeaderMap authHeader: Map<String, String>,
        @Body invitationModel: InvitationModel
    ): Response<UserModel>

    @POST("invitation/bulk")
    suspend fun sendBulkInvite(
        @HeaderMap authHeader: Map<String, String>,
        @Body bulkInviteModel: BulkInviteModel
    ): Response<BulkInviteResponse>

    @POST("invitation/invite")
    suspend fun sendCustomInvite()

    @GET("user")
    suspend fun getContact(
        @HeaderMap authHeader: Map<String, String>,
        @Query("channelUuid") channelUuid: String
    ): Response<List<InvitationModel>>

    @GET("access/listByParam")
    suspend fun getAccessByParam(
        @HeaderMap authHeader: Map<String, String>,
        @Query("channelUuid") channelUuid: String
    ): Response<List<InvitationModel>>

    @GET("integration/crm/contacts")
    suspend fun getCrmContacts(
        @HeaderMap authHeader: Map<String, String>,
        @Query("vendor") vendor: String,
        @Query("communityUuid") communityUuid: String,
        @Query("intgEntity") intgEntity: String
    ): Response<ArrayList<SherpaContact>>

    /**
     * QueryMap values are typed Any, and Retrofit turns each one into text with toString for the
     * query string. Response<Any> lets Gson parse whatever JSON comes back into generic maps,
     * lists, strings, numbers or booleans.
     */
    @DELETE("access")
    suspend fun deleteContact(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<Any>

    @POST("notification/media/send")
    suspend fun resendMediaInvites(
        @HeaderMap authHeader: Map<String, String>,
        @Body parameters: ResendModel
    ): Response<Any>

    @POST("product/sl/updateProspect")
    suspend fun updateProspect(
        @HeaderMap authHeader: Map<String, String>,
        @Body prospect: InvitationModel
    ): Response<Channel>

    @POST("user/ping")
    suspend fun pingUser(
        @HeaderMap authHeader: Map<String, String>,
    ): Response<Any>

    @GET
    suspend fun getModelJson(@Url url: String): Response<CompilationJsonModel>

    @GET("user/info")
    suspend fun getUserInfo(
        @HeaderMap authHeader: Map<String, String>,
        @Query("username") username: String
    ): Response<UserBasicInfoResponse>

    @GET("channel/list")
    suspend fun getChannelList(@HeaderMap authHeader: Map<String, String>): Response<ArrayList<Channel>>

    /**
     * communityUuid is put into the path and URL-encoded by Retrofit.
     */
    @GET("asset/category/fetch/community/{communityUuid}")
    suspend fun getCategoryListForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Path("communityUuid") communityUuid: String
    ): Response<List<StoryCategoryResponseModel.Category>>

    @GET("asset/theme/fetch/community/{communityUuid}")
    suspend fun getThemeListForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Path("communityUuid") communityUuid: String
    ): Response<List<ThemeResponse>>

    @GET("channel/{channelUuid}")
    suspend fun getChannelDetails(
        @HeaderMap authHeader: HashMap<String, String>,
        @Path("channelUuid") channelUuid: String
    ): Response<Channel>

    @GET("channel/search")
    suspend fun getChannelDetailsBySearch(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, String>
    ): Response<List<Channel>>

    @GET("user/self")
    suspend fun getUserDetail(
        @HeaderMap authHeader: Map<String, String>
    ): Response<User>

    @GET("event/self")
    suspend fun getEvents(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<EventResponseModel>

    /**
     * The body is parsed as a two-level map keyed by strings, ending in MediaActionsItem.
     * getMediaActions returns one level of the same shape for a single media.
     */
    @GET("event/channel/{channelUuid}")
    suspend fun getMediaActionsByChannel(
        @HeaderMap authHeader: Map<String, String>,
        @Path("channelUuid") channelUuid: String
    ): Response<Map<String, Map<String, MediaActionsItem>>>

    @GET("event/media/{mediaUuid}")
    suspend fun getMediaActions(
        @HeaderMap authHeader: Map<String, String>,
        @Path("mediaUuid") mediaUuid: String
    ): Response<Map<String, MediaActionsItem>>

    /**
     * Returns the same type as getThemeListForCommunity, but the community uuid goes in the
     * scopeId query parameter instead of the path.
     */
    @GET("asset/theme/list")
    suspend fun getThemeForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Query("scopeId") communityUuid: String
    ): Response<List<ThemeResponse>>

    @GET("media/list")
    suspend fun getMedia(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<MyVideoResponseModel>

    @GET("asset/music/list")
    suspend fun getMusicListForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Query("scopeId") scopeId: String
    ): Response<List<MusicResponse>>

    /**
     * Uses the same media path as getResidentMedia, but with caller-chosen query parameters, and
     * parses the body as a list of VideoFeedModel.
     */
    @GET("media")
    suspend fun getMediaByChannel(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<ArrayList<VideoFeedModel>>

    @GET("access/list")
    suspend fun getAccessList(
        @HeaderMap authHeader: Map<String, String>,
        @Query("communityUuid") communityUuid: String
    ): Response<Map<String, List<AccessList>>>

    /**
     * Each map entry becomes one query parameter. The body parses as a map from string to lists of
     * strings.
     */
    @GET("notification/blacklist")
    suspend fun getBlacklistedNotifications(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, String>
    ): Response<HashMap<String, ArrayList<String>>>

    @POST("notification/override")
    suspend fun notificationOverride(
        @HeaderMap authHeader: Map<String, String>,
        @Body notificationOverrideModel: NotificationOverrideModel
    ): Response<Any>

    /**
     * The query string is fixed in the path, so includeMetaData=true goes with every request.
     */
    @GET("community/list?includeMetaData=true")
    suspend fun getCommunityList(
        @HeaderMap authHeader: Map<String, String>
    ): Response<List<CommunityResponseModel>>

    @POST("product/story/resident")
    suspend fun createResident(
        @HeaderMap authHeader: Map<String, String>,
        @Body prospect: Prospect
    ): Response<Channel>

    @POST("product/sl/createProspect")
    suspend fun createProspect(
        @HeaderMap authHeader: Map<String, String>,
        @Body prospect: Prospect
    ): Response<Channel>

    /**
     * Archiving is a PUT of ArchiveProspectModel to the channel's own path, and the reply parses
     * as a Channel.
     */
    @PUT("channel/{channelUuid}")
    suspend fun archiveProspect(
        @HeaderMap authHeader: Map<String, String>,
        @Path("channelUuid") channelUuid: String,
        @Body prospect: ArchiveProspectModel
    ): Response<Channel>

    @POST("product/sl/createCrmProspect")
    suspend fun createCrmProspect(
        @HeaderMap authHeader: Map<String, String>,
        @Body prospect: Prospect
    ): Response<Channel>

    @PUT
    suspend fun uploadProfilePicture(
        @HeaderMap authHeader: HashMap<String, String>,
        @Url uploadUrl: String,
        @Body body: RequestBody
    ): Response<Void>

    /**
     * userUuid is nullable, but Retrofit rejects a null path value with an
     * IllegalArgumentException before any request is sent.
     */
    @PUT("user/{userUuid}")
    suspend fun updateUser(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userUuid") userUuid: String?,
        @Body userRequest: UpdateUserRequest
    ): Response<User>

    @PUT("user/device")
    suspend fun setUserDevice(
        @HeaderMap authHeader: Map<String, String>,
        @Body parameters: NotificationParameter
    ): Response<Any>

    /**
     * Settings are read by user uuid, created by POST, and changed by a PUT to the setting's own
     * uuid. All three calls return NotificationSettingResponse.
     */
    @GET("notification/setting")
    suspend fun getNotificationSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Query("userUuid") userUuid: String
    ): Response<NotificationSettingResponse>

    @POST("notification/setting")
    suspend fun postNotificationSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Body updateNotificationSettingRequest: UpdateNotificationSettingRequest
    ): Response<NotificationSettingResponse>

    @PUT("notification/setting/{settingUuid}")
    suspend fun updateNotificationSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Path("settingUuid") settingUuid: String,
        @Body updateNotificationSettingRequest: UpdateNotificationSettingRequest
    ): Response<NotificationSettingResponse>

    /**
     * includeEvents=true is fixed in the path, and channelUuid is added as a second query
     * parameter.
     */
    @GET("media?includeEvents=true")
    suspend fun getResidentMedia(
        @HeaderMap authHeader: Map<String, String>,
        @Query("channelUuid") channelUuid: String
    ): Response<MyVideoResponseModel>

    @POST("comment")
    suspend fun postCommentOnMedia(
        @HeaderMap authHeader: Map<String, String>,
        @Body postComment: PostComment
    ): Response<Comment>

}
