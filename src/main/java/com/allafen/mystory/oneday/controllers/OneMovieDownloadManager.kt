/*
 * Both entry points follow the same path. Each gets the session manager singleton and asks it to
 * refresh the member's S3 settings, passing a callback object that does the real work with those
 * settings. Every call makes a fresh callback, so calls share no state here.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.orhanobut.logger.Logger
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Download counterpart of [OneMovieUploadManager]: fetches temporary S3 settings for the member,
 * then checks for or downloads a key of the video bucket. An exception thrown while starting is
 * reported to awsCallback.onFailure instead of reaching the caller.
 */
object OneMovieDownloadManager {

    /**
     * Reports onSuccess when key exists in the video bucket, onFailure when it does not
     */
    fun checkFileExists(key: String, memberId: String, awsCallback: AWSCallback<String>) {
        try {
            val manager = OneDayAccountSessionManager.getInstance()
            // The result reaches the caller only through awsCallback, never as a return value.
            manager.refreshAmazonSettings(memberId, AwsFileExistsCallback(manager, BucketType.VIDEO, key, awsCallback))
        } catch (e: Exception) {
            // The exception's message, which may be null, is wrapped in an Error. The exception
            // itself is only logged.
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.toString())
        }
    }

    /**
     * Downloads key of the video bucket into file, reporting progress in percent
     */
    fun downloadVideoFromAws(file: File, key: String, memberId: String, awsCallback: AWSCallback<String>) {
        try {
            val manager = OneDayAccountSessionManager.getInstance()
            // The new BooleanRef starts false and is handed only to this download callback, along
            // with memberId.
            manager.refreshAmazonSettings(memberId,
                    AwsDownloadCallback(manager, key, BucketType.VIDEO, file, awsCallback, Ref.BooleanRef(), memberId))
        } catch (e: Exception) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.toString())
        }
    }
}
