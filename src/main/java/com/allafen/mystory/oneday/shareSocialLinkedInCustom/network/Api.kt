/*
 * Build it with ApiClient.getApiClient(token).create(Api::class.java), as requestMember in
 * Linkedin does; paths resolve against that client's base URL. The uploadUrl from a registerUpload
 * reply is the target of uploadMedia, and its asset URN fits Media.media in a postMessage body.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.network

import android.net.Uri
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload.MainRequest
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.PostRequest
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.res.PostResponse
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.res.RegisterUploadResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * LinkedIn REST calls, made as the member whose token ApiClient sends.
 */
interface Api {

    @POST("v2/ugcPosts")
    fun postMessage(@Body postRequest: PostRequest): Call<PostResponse>

    /**
     * The action query is part of the fixed path; a reply without a body gives null from body().
     */
    @POST("v2/assets?action=registerUpload")
    fun registerUpload(@Body mainRequest: MainRequest): Call<RegisterUploadResponse?>

    /**
     * uploadUrl is the upload URL of registerUpload, relative to the base URL.
     */
    @PUT
    fun uploadMedia(@Url uploadUrl: Uri, @Body file: RequestBody): Call<Void?>

    /**
     * The signed-in member; its id is the socialId.
     */
    @GET("v2/me")
    fun getProfile(): Call<SocialUser>
}
