/*
 * Declares the REST endpoints of the service as a Retrofit interface and builds a client for them.
 * Every call except signIn takes a header map, such as the manager's authHeader(), which Retrofit
 * adds as request headers. Path parameters fill the placeholders in each relative URL, and bodies
 * go out through the registered converters. create() wires an OkHttp client with logging, a
 * network-availability interceptor and long timeouts to a base URL chosen by the session manager's
 * region.
 */
package com.allafen.mystory.oneday.controllers

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptor
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.CRMRequestModel
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.VideoModel

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface OneDayApi {
    @POST("authenticate")
    fun signIn(@Header("Authorization") authData: String): Call<String>

    /**
     * ResponseBody is returned unconverted, so callers read the raw stream themselves and must
     * close it.
     */
    @GET("audio/get/{companyId}")
    fun downloadAudios(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int
    ): Call<ResponseBody>

    @GET("theme/list/{companyId}")
    fun downloadThemes(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int
    ): Call<ResponseBody>

    @GET("moment/list/{companyId}/{communityId}")
    fun downloadMoments(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int,
        @Path("communityId") communityId: Int
    ): Call<ResponseBody>

    @GET("Category/MasterList/{companyId}/{communityId}")
    fun downloadCategories(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int,
        @Path("communityId") communityId: Int
    ): Call<ResponseBody>

    @GET("Story/MasterList/{companyId}/{communityId}")
    fun downloadStories(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int,
        @Path("communityId") communityId: Int
    ): Call<ResponseBody>

    @GET("Theme/ImagesByCompany/{companyId}/true")
    fun downloadThemeImages(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int
    ): Call<ResponseBody>

    @GET("Company/Attribute/{companyId}")
    fun downloadCompanyAttributes(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int
    ): Call<ResponseBody>

    @POST("video")
    fun createVideo(
        @HeaderMap authHeader: Map<String, String>,
        @Body videoModel: VideoModel
    ): Call<String>

    @PUT("video/{videoId}")
    fun updateVideo(
        @HeaderMap authHeader: Map<String, String>,
        @Path("videoId") videoId: String,
        @Body videoModel: VideoModel
    ): Call<String>

    /**
     * Overloaded by parameter type with the ResidentVideos call below. A String id posts to
     * UserVideos and is parsed into VideoModel objects, while an Int id posts to ResidentVideos
     * and yields a raw Gson JsonArray.
     */
    @POST("video/UserVideos/{userId}")
    fun getRecordedVideos(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: String
    ): Call<List<VideoModel>>

    @POST("member/StorageAws/{memberId}")
    fun refreshAmazonSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String
    ): Call<AWS3AccessInfo>

    @POST("video/ResidentVideos/{userId}")
    fun getRecordedVideos(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: Int
    ): Call<JsonArray>

    /**
     * Gson writes the body map as a JSON object, using the runtime type of each value.
     */
    @POST("member/photoput/{memberId}")
    fun saveProfilePhoto(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: HashMap<String, Any>,
        @Path("memberId") memberId: String
    ): Call<Any>

    @GET("User/{memberId}")
    fun fetchOneMember(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String
    ): Call<MemberModel.Member>

    @GET("community/{communityId}/marketingResidents")
    fun fetchMarketingMembers(
        @HeaderMap authHeader: Map<String, String>,
        @Path("communityId") communityId: Int
    ): Call<List<MemberModel.Member>>

    @GET("community/{communityId}/residents")
    fun fetchMembers(
        @HeaderMap authHeader: Map<String, String>,
        @Path("communityId") communityId: Int
    ): Call<List<MemberModel.Member>>

    /**
     * Keyed by company, unlike fetchCommunityList, which lists the communities of one member; the
     * sign-in flow uses this one.
     */
    @POST("Community/List/{companyId}")
    fun memberCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int
    ): Call<List<CommunityList.Community>>

    @POST("Community/ListByUser/{memberId}")
    fun fetchCommunityList(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String
    ): Call<List<CommunityList.Community>>

    @POST("User/Put")
    fun createMember(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: HashMap<String, Any>
    ): Call<String>

    @GET("User/GetUserContactInfo/{userId}")
    fun getContactInfo(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: Int
    ): Call<ContactInfo>

    @POST("User/SaveUserContactInfo")
    fun saveContactInfo(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: ContactInfo
    ): Call<ResponseBody>

    @POST("User/VerifyEmailAddress/{userId}")
    fun verifyEmail(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") memberId: Int
    ): Call<String>

    /**
     * The result comes back as an untyped JsonObject, so callers must pick out its fields by name.
     */
    @GET("User/CheckEmailVerified/{userId}")
    fun checkEmailVerified(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: Int
    ): Call<JsonObject>

    /**
     * Posts to ResetPasswordByEmail and returns the raw body; resetPassword below is the
     * ForgotPassword call.
     */
    @POST("User/ResetPasswordByEmail")
    fun changePassword(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("User/ForgotPassword")
    fun resetPassword(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: HashMap<String, String>
    ): Call<String>

    @GET("User/{memberId}/Recipients")
    fun fetchRecipients(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String
    ): Call<List<RecipientModel.Recipient>>

    @GET("User/{memberId}/Video/{videoId}/Recipients")
    fun fetchRecipientsForVideo(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String,
        @Path("videoId") videoId: String
    ): Call<List<RecipientModel.Recipient>>

    /**
     * The trailing true is a fixed path segment, not a parameter.
     */
    @POST("User/{userId}/AddNewRecipient/true")
    fun createRecipient(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: String,
        @Body map: RecipientModel.Recipient
    ): Call<RecipientModel.CreateRecipient>

    @PUT("User/UpdateRecipient")
    fun updateRecipient(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: RecipientModel.Recipient
    ): Call<Any>

    @POST("User/{memberId}/Invitations")
    fun sendInvitations(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String,
        @Body map: HashMap<String, Any>
    ): Call<Any>

    /**
     * Boolean path values are written as true or false, so isShare = false requests
     * User/{userId}/InvitationWithoutRecipients/false.
     */
    @POST("User/{userId}/InvitationWithoutRecipients/{isShare}")
    fun invitationWithoutRecipients(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: String,
        @Path("isShare") isShare: Boolean
    ): Call<Any>

    /**
     * This call and insertBulkRecipientEnquire post to the same URL. Only the element type of the
     * JSON array body differs, and both return the resulting recipients.
     */
    @POST("User/BulkRecipients")
    fun insertBulkRecipientSherpa(
        @HeaderMap authHeader: Map<String, String>,
        @Body list: List<CRMRequestModel>
    ): Call<List<RecipientModel.Recipient>>

    @POST("User/BulkRecipients")
    fun insertBulkRecipientEnquire(
        @HeaderMap authHeader: Map<String, String>,
        @Body list: List<EnquireUserModel>
    ): Call<List<RecipientModel.Recipient>>

    @POST("User/{memberId}/ResendInvitations")
    fun resendInvitations(
        @HeaderMap authHeader: Map<String, String>,
        @Path("memberId") memberId: String,
        @Body emailAddresses: HashMap<String, Any>
    ): Call<Any>

    /**
     * Call<Void> discards any response body, so only the HTTP status tells the caller whether the
     * archive succeeded.
     */
    @DELETE("User/{userId}/ArchiveRecipient/{recipientId}")
    fun deleteRecipient(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userId") userId: String,
        @Path("recipientId") recipientId: String
    ): Call<Void>

    /**
     * Three path values are joined into the URL: feedbackId 5, userId "u1" and state true give
     * video/UpdateFeedBack/5/u1/true. The feedback object is also sent as the JSON body.
     */
    @POST("video/UpdateFeedBack/{feedbackId}/{userId}/{state}")
    fun updateFamilyFeedback(
        @HeaderMap authHeader: Map<String, String>,
        @Path("feedbackId") feedbackId: Int,
        @Path("userId") userId: String,
        @Path("state") state: Boolean,
        @Body familyFeedback: FeedbackFamily
    ): Call<String>

    /**
     * Each map entry becomes a query parameter written with toString, so {page=2} appends ?page=2.
     */
    @GET("video/GetFeedBack")
    fun getFamilyFeedback(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Call<JsonArray>

    companion object {
        // Each call builds a new OkHttp client and Retrofit instance, so the base URL reflects the
        // region at that moment. A later region change affects only instances built afterwards.
        fun create(): OneDayApi {
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BASIC
            // The interceptor gets the application-wide context rather than any caller's context.
            val context = OneDayApplication.getSharedInstance().applicationContext
            val networkAvailableInterceptor = NetworkAvailableInterceptor(context)
            // Lenient mode lets Gson accept JSON that strict mode rejects, such as unquoted names
            // or a bare top-level string.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            // Connect, read and write may each wait up to 180 seconds before OkHttp fails the call
            // with a timeout. Application interceptors run in the order they are added, so the
            // logger sees each request before the network-availability interceptor does.
            val httpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(logger)
                .addInterceptor(networkAvailableInterceptor)
                .build()
            // Retrofit tries converters in registration order, so scalars handles String and
            // primitive bodies as plain text and Gson handles every other type. Reversing them
            // would make Gson parse String responses as JSON. Retrofit also requires the base URL
            // to end with a slash.
            val retrofit = Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Constants.getServerUrl(OneDayAccountSessionManager.getInstance().regionName))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            return retrofit.create(OneDayApi::class.java)
        }
    }
}
