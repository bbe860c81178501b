/*
 * Checks whether a remote S3 object exists, using temporary credentials returned by a REST call.
 * onSuccess starts a new thread that builds an S3 client and requests the object's metadata. A
 * normal return reports "file_exist" to awsCallback; any exception is reported as a failure. Both
 * outcomes reach awsCallback on that background thread, not on the caller's thread.
 */
package com.allafen.mystory.oneday.controllers

import com.amazonaws.auth.BasicSessionCredentials
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWS3AccessInfo

class AwsFileExistsCallback(
    private val manager: OneDayAccountSessionManager,
    private val bucket: BucketType,
    private val remoteKey: String,
    private val awsCallback: AWSCallback<String>?
) : RestCallback<AWS3AccessInfo> {

    override fun onSuccess(t: AWS3AccessInfo?) {

        // The metadata request is blocking, so it runs off the calling thread
        Thread {

            val awsBucket = manager.awsBucket(bucket, t)
            val filePath = manager.awsPath(remoteKey, bucket, t)

            // This sits outside the try, so a null t throws in the worker thread and awsCallback
            // is not called.
            val s3AccessKeyID = t!!.accessKeyId
            val s3SecretAccessKey = t.secretAccessKey
            val token = t.sessionToken

            val mCredentials = BasicSessionCredentials(s3AccessKeyID, s3SecretAccessKey, token)

            val s3 = Constants.s3Client(manager.regionName, mCredentials)

            try {
                // getObjectMetadata throws when the object is missing or cannot be read, so
                // reaching the next line means the object exists.
                s3.getObjectMetadata(awsBucket, filePath)

                awsCallback?.onSuccess("file_exist")
                OneDayLog.d(OneDayAccountSessionManager.TAG, "File $remoteKey exist")
            } catch (e: Exception) {
                OneDayLog.d(OneDayAccountSessionManager.TAG, "File $remoteKey check failed")
                awsCallback?.onFailure(Error(e.message))
            }

        }.start()
    }

    /**
     * Credential failure is logged and reported to awsCallback.
     */
    override fun onFailure(error: RestResponseError) {
        OneDayLog.d(OneDayAccountSessionManager.TAG, "File $remoteKey check failed")
        awsCallback?.onFailure(Error(error.toString()))
    }
}
