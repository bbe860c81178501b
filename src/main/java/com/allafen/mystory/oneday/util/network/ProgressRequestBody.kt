/*
 * Streams a content Uri into an OkHttp request through the ContentResolver of a weakly held
 * Context. It calls ProgressCallback after each chunk with the running total and the length
 * declared in UploadInfo.
 */
package com.allafen.mystory.oneday.util.network

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Request body that streams the content at a Uri and reports the bytes written so far. A body
 * written again (a retry) reports from zero again.
 */
class ProgressRequestBody(
    private val context: WeakReference<Context>,
    private val uploadInfo: UploadInfo,
    private val callback: ProgressCallback
) : RequestBody() {

    /**
     * The content to upload and its length in bytes
     */
    class UploadInfo {
        internal var contentUri: Uri? = null
        internal var contentLength = 0L

        fun setContentUri(uri: Uri) {
            contentUri = uri
        }

        fun setContentLength(length: Long) {
            contentLength = length
        }
    }

    interface ProgressCallback {
        fun onProgress(uploadedBytes: Long, totalBytes: Long)
    }

    // No type is sent, so a presigned upload URL is matched by the bytes alone
    override fun contentType(): MediaType? = null

    /**
     * The declared length is whatever UploadInfo holds, 0 until it is set, and it is not checked
     * against the bytes actually read.
     */
    override fun contentLength() = uploadInfo.contentLength

    override fun writeTo(sink: BufferedSink) {
        // Each missing piece ends the write with an IOException, which OkHttp reports as a failed
        // call.
        val uri = uploadInfo.contentUri ?: throw IOException("No content to upload")
        val resolver = context.get()?.contentResolver ?: throw IOException("Upload context is gone")
        val input = resolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        input.use {
            // DEFAULT_BUFFER_SIZE is 8192 bytes. When every read fills the buffer, a 20000-byte
            // file reports 8192, 16384 and then 20000, each against the same total.
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var uploaded = 0L
            var read = it.read(buffer)
            while (read != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // The callback runs on the thread writing the body, before the next read.
                callback.onProgress(uploaded, uploadInfo.contentLength)
                read = it.read(buffer)
            }
        }
    }
}
