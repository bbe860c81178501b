/*
 * Builds share posts for a person URN and sends them through the Retrofit Api, reporting outcomes
 * to a single listener through linkedinPostSuccess or linkedinPostFailed. Text and article posts
 * each make one asynchronous postMessage call. Image posts chain three calls: they register an
 * upload, send the file bytes to the returned URL, then post with the registered asset. Each step
 * is started only from the previous step's success callback. The registered asset is also written
 * to the companion's asset field, which every instance shares.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.network

import android.net.Uri
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.LinkedinPostResponseListner
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload.MainRequest
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload.RegisterUploadRequest
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload.ServiceRelationships
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.Media
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.PostRequest
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.ShareCommentary
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.ShareContent
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.SpecificContent
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts.Visibility
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.res.PostResponse
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.res.RegisterUploadResponse
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.file.Files
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the listener and token given at construction; one Api client is built per instance and
 * reused by every post method on it.
 */
class PostRestService(
    authToken: String,
    linkedinPostResponseListner: LinkedinPostResponseListner
) {
    /**
     * Receives the outcomes reported from the callbacks of all three post methods.
     */
    val linkedinPostResponseListner: LinkedinPostResponseListner = linkedinPostResponseListner
    private val authToken: String = authToken
    /**
     * Created eagerly at construction from the Retrofit instance that ApiClient returns for this
     * token.
     */
    val apiInterface: Api = ApiClient.getApiClient(authToken).create(Api::class.java)

    /**
     * Sends a text-only post with media category NONE. The author is PERSON_URN followed by
     * userid, so userid abc123 gives urn:li:person:abc123. The call is enqueued, so this returns
     * at once and the result arrives later through the listener.
     */
    fun postMessage(userid: String, publicVisibile: Boolean, msg: String) {
        val postRequest = PostRequest(PERSON_URN + userid)
        // true maps to PUBLIC visibility and false to CONNECTIONS; the other post methods use the
        // same mapping.
        if (publicVisibile) {
            postRequest.visibility = Visibility("PUBLIC")
        } else {
            postRequest.visibility = Visibility("CONNECTIONS")
        }
        postRequest.specificContent = SpecificContent(ShareContent(ShareCommentary(msg), "NONE"))
        apiInterface.postMessage(postRequest).enqueue(object : Callback<PostResponse> {
            override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                // t.message may be null, and toString then yields the text null instead of
                // throwing.
                linkedinPostResponseListner.linkedinPostFailed(t.message.toString())
            }

            override fun onResponse(
                call: Call<PostResponse>,
                response: Response<PostResponse>
            ) {
                // Any 2xx code counts as success here, whereas the image flow accepts only exactly
                // 201 for its final post.
                if (response.isSuccessful) {
                    linkedinPostResponseListner.linkedinPostSuccess()
                } else {
                    // response.message() is the HTTP status message, not the error body.
                    linkedinPostResponseListner.linkedinPostFailed(response.message())
                }
            }

        })
    }

    /**
     * Works like postMessage but uses category ARTICLE and one READY Media entry pointing at
     * articleUrl; msg is reused as the commentary, title and description.
     */
    fun postArticle(userid: String, publicVisibile: Boolean, msg: String, articleUrl: String) {
        val postRequest = PostRequest(PERSON_URN + userid)
        if (publicVisibile) {
            postRequest.visibility = Visibility("PUBLIC")
        } else {
            postRequest.visibility = Visibility("CONNECTIONS")
        }
        val shareContent = ShareContent(ShareCommentary(msg), "ARTICLE")
        shareContent.media = listOf(Media("READY").also {
            it.title = ShareCommentary(msg)
            it.description = ShareCommentary(msg)
            it.originalUrl = articleUrl
        })
        postRequest.specificContent = SpecificContent(shareContent)
        apiInterface.postMessage(postRequest).enqueue(object : Callback<PostResponse> {
            override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                linkedinPostResponseListner.linkedinPostFailed(t.message.toString())
            }

            override fun onResponse(
                call: Call<PostResponse>,
                response: Response<PostResponse>
            ) {
                if (response.isSuccessful) {
                    linkedinPostResponseListner.linkedinPostSuccess()
                } else {
                    linkedinPostResponseListner.linkedinPostFailed(response.message())
                }
            }

        })
    }

    /**
     * Posts an image in three chained asynchronous steps. Nothing reaches the post endpoint until
     * the upload has returned 201. Failures from the register, upload and post callbacks all go to
     * the same listener.
     */
    fun postImage(
        userid: String,
        publicVisibile: Boolean,
        msg: String,
        img: File
    ) {
        // Registers an upload for the author URN with the feed-share image recipe and one default
        // ServiceRelationships entry; the response supplies the asset URN and the upload URL.
        val registerUploadRequest = RegisterUploadRequest(
            PERSON_URN + userid,
            arrayOf(FEED_SHARE_IMAGE_RECIPE),
            listOf<ServiceRelationships>(ServiceRelationships())
        )
        apiInterface.registerUpload(MainRequest(registerUploadRequest))
            .enqueue(object : Callback<RegisterUploadResponse?> {
                override fun onResponse(
                    call: Call<RegisterUploadResponse?>,
                    response: Response<RegisterUploadResponse?>
                ) {
                    // Only exactly 200 proceeds; any other code, including other 2xx codes, is
                    // reported with response.message().
                    if (response.code() == 200) {
                        // Kept in a local so that the nested callbacks can attach this asset to
                        // the post after the upload finishes.
                        val registeredAsset = response.body()?.value?.asset
                        // Also stored in the shared companion field, overwriting any asset an
                        // earlier image post stored there.
                        response?.body()?.value?.asset?.let {
                            asset = it
                        }
                        // Stays null unless every link down to uploadUrl is present; in that case
                        // the enqueue below is skipped and no listener method is called.
                        var uploadFile: Call<Void?>? = null
                        with(response?.body()?.value?.uploadMechanism?.mediaUploadHttpRequest) {
                            // Each link of the chain is checked before uploadUrl is read.
                            if (
                                response != null &&
                                response?.body()?.value != null &&
                                response?.body()?.value?.uploadMechanism != null &&
                                response?.body()?.value?.uploadMechanism?.mediaUploadHttpRequest != null &&
                                response?.body()?.value?.uploadMechanism?.mediaUploadHttpRequest?.uploadUrl != null
                            ) {
                                // API 26 and above read the file with Files.readAllBytes, and
                                // older versions use getFileArray. Either way, the whole file is
                                // held in memory as one byte array.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    // The target passed to uploadMedia is uploadUrl with its first
                                    // 25 characters removed, parsed as a Uri. For example, a
                                    // 30-character URL leaves only its last 5 characters. A URL
                                    // shorter than 25 characters makes substring throw.
                                    uploadFile = apiInterface.uploadMedia(
                                        Uri.parse(
                                            response?.body()?.value?.uploadMechanism?.mediaUploadHttpRequest?.uploadUrl?.substring(
                                                25
                                            )
                                        ),
                                        RequestBody.create(
                                            "application/octet".toMediaTypeOrNull(),
                                            Files.readAllBytes(img.toPath())
                                        )
                                    )
                                } else {
                                    uploadFile = apiInterface.uploadMedia(
                                        Uri.parse(
                                            response?.body()?.value?.uploadMechanism?.mediaUploadHttpRequest?.uploadUrl?.substring(
                                                25
                                            )
                                        ),
                                        RequestBody.create(
                                            "application/octet".toMediaTypeOrNull(),
                                            getFileArray(img)
                                        )
                                    )
                                }
                            }
                        }

                        // With uploadFile still null, the ?. skips the enqueue entirely.
                        uploadFile?.enqueue(object : Callback<Void?> {
                            override fun onResponse(
                                call: Call<Void?>,
                                response: Response<Void?>
                            ) {
                                // Only 201 from the upload counts as success. Any other code
                                // reports the fixed text File Upload Failed instead of the
                                // server's message.
                                if (response.code() == 201) {
                                    // Builds the post as postArticle does, but with category IMAGE
                                    // and the registered asset as the media instead of a URL.
                                    val postRequest = PostRequest(PERSON_URN + userid)
                                    if (publicVisibile) {
                                        postRequest.visibility = Visibility("PUBLIC")
                                    } else {
                                        postRequest.visibility = Visibility("CONNECTIONS")
                                    }
                                    val shareContent = ShareContent(ShareCommentary(msg), "IMAGE")
                                    shareContent.media = listOf(Media("READY").also {
                                        it.title = ShareCommentary(msg)
                                        it.description = ShareCommentary(msg)
                                        // registeredAsset is null if the registration body lacked
                                        // it, and the post is still sent in that case.
                                        it.media = registeredAsset
                                    })
                                    postRequest.specificContent = SpecificContent(shareContent)
                                    apiInterface.postMessage(postRequest)
                                        .enqueue(object : Callback<PostResponse> {
                                            override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                                                linkedinPostResponseListner.linkedinPostFailed(
                                                    t.message.toString()
                                                )
                                            }

                                            override fun onResponse(
                                                call: Call<PostResponse>,
                                                response: Response<PostResponse>
                                            ) {
                                                // This final post must return exactly 201, whereas
                                                // postMessage and postArticle accept any 2xx code.
                                                if (response.code() == 201) {
                                                    linkedinPostResponseListner.linkedinPostSuccess()
                                                } else {
                                                    linkedinPostResponseListner.linkedinPostFailed(
                                                        response.message()
                                                    )
                                                }
                                            }

                                        })
                                } else {
                                    linkedinPostResponseListner.linkedinPostFailed("File Upload Failed")
                                }
                            }

                            // Reached when the upload gets no HTTP response at all; the post step
                            // is then never started.
                            override fun onFailure(call: Call<Void?>, t: Throwable) {
                                linkedinPostResponseListner.linkedinPostFailed(t.message.toString())
                            }

                        })
                    } else {
                        linkedinPostResponseListner.linkedinPostFailed(
                            response.message()
                        )
                    }
                }

                // Registration got no HTTP response, so neither the upload nor the post is
                // attempted.
                override fun onFailure(call: Call<RegisterUploadResponse?>, t: Throwable) {
                    linkedinPostResponseListner.linkedinPostFailed(
                        t.message.toString()
                    )
                }
            })
    }

    /**
     * Used by postImage below API 26. Sizes the array from f.length() converted to Int, then fills
     * it with one read from the start of the file, so an empty file yields an empty array. Throws
     * IOException if the file cannot be opened or read.
     */
    @Throws(IOException::class)
    fun getFileArray(f: File): ByteArray {
        val stream = FileInputStream(f)
        val length = f.length().toInt()
        val array = ByteArray(length)
        stream.read(array, 0, length)
        return array
    }

    companion object {
        /**
         * Prefixed to userid to form the author URN in every request this class builds.
         */
        private const val PERSON_URN = "urn:li:person:"
        /**
         * Recipe sent at registration to ask for an image upload for feed shares.
         */
        private const val FEED_SHARE_IMAGE_RECIPE = "urn:li:digitalmediaRecipe:feedshare-image"

        /**
         * Held in the companion object, so every PostRestService instance shares it. The image
         * post stores the asset it registered here, and the value stays set after the call ends.
         */
        var asset: String? = null
    }

}
