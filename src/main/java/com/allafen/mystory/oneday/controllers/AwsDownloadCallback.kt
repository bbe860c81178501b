/*
 * Once temporary S3 credentials arrive from a REST call, downloads one remote object into a local
 * file and forwards completion, progress and errors to awsCallback. onSuccess builds an S3 client
 * from the session credentials and starts a TransferUtility download. A listener is then attached
 * to that transfer. errorSent is a BooleanRef supplied by the creator, so any holder of the same
 * ref shares the single "failure already reported" flag across onError and onFailure.
 */
package com.allafen.mystory.oneday.controllers

import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import java.io.File
import kotlin.jvm.internal.Ref

class AwsDownloadCallback(
    private val manager: OneDayAccountSessionManager,
    private val remoteKey: String,
    private val bucket: BucketType,
    private val file: File,
    private val awsCallback: AWSCallback<String>?,
    private val errorSent: Ref.BooleanRef,
    private val memberId: String
) : RestCallback<AWS3AccessInfo> {
    override fun onSuccess(t: AWS3AccessInfo?) {

        // The manager derives the key and bucket from the bucket type and the access info, and
        // receives t before the non-null assertion below.
        val filePath = manager.awsPath(remoteKey, bucket, t)
        val awsBucket = manager.awsBucket(bucket, t)

        // From here t must be non-null; a null access info throws NullPointerException.
        val s3AccessKeyID = t!!.accessKeyId
        val s3SecretAccessKey = t.secretAccessKey
        val token = t.sessionToken

        // Session credentials pair the key with the token, so the client is only usable while that
        // token stays valid.
        val mCredentials = BasicSessionCredentials(s3AccessKeyID, s3SecretAccessKey, token)

        val s3 = Constants.s3Client(manager.regionName, mCredentials)

        val transferUtility = TransferUtility.builder()
            .s3Client(s3)
            .context(manager.mContext)
            .build()

        val observer = transferUtility.download(awsBucket, filePath, file)

        observer.setTransferListener(object : TransferListener {
            override fun onStateChanged(id: Int, state: TransferState) {

                // A FAILED state is only logged here; awsCallback hears of failures only through
                // onError or onFailure.
                if (state === TransferState.COMPLETED) {

                    awsCallback?.onSuccess("aws_completed")
                    OneDayLog.d(
                        OneDayAccountSessionManager.TAG,
                        "File $remoteKey download completed"
                    )


                } else if (state === TransferState.FAILED) {
                    OneDayLog.d(
                        OneDayAccountSessionManager.TAG,
                        "File $remoteKey download failed"
                    )

                }
            }

            override fun onError(id: Int, ex: Exception?) {

                // Only the first error is reported to the caller
                if (!errorSent.element) {
                    errorSent.element = true
                    awsCallback?.onFailure(Error(ex?.message))
                }
                OneDayLog.d(
                    OneDayAccountSessionManager.TAG,
                    "File $remoteKey download error :: " + ex?.message
                )

            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. With bytesTotal of 0 the float
                // division yields NaN (toInt gives 0) or Infinity (toInt gives Int.MAX_VALUE).
                val percentDown = (bytesCurrent.toFloat() / bytesTotal * 100).toInt()

                OneDayLog.d(
                    OneDayAccountSessionManager.TAG,
                    "Download file $remoteKey for $memberId ID:$id bytesCurrent: $bytesCurrent bytesTotal: $bytesTotal $percentDown%"
                )
                awsCallback?.onProgress(percentDown)
            }
        })

        // Checks the state right after the listener is attached; a completion seen here is only
        // logged and awsCallback is not notified from this branch.
        if (observer.state === TransferState.COMPLETED) {
            OneDayLog.d(
                OneDayAccountSessionManager.TAG,
                "File $remoteKey download completed"
            )
        }
    }

    /**
     * A failed credential request is logged and reported to awsCallback once.
     */
    override fun onFailure(error: RestResponseError) {
        // Uses the same flag as the transfer's onError, so a credential failure and a transfer
        // error together produce one onFailure.
        if (!errorSent.element) {
            errorSent.element = true
            awsCallback?.onFailure(Error(error.toString()))
        }
        OneDayLog.d(OneDayAccountSessionManager.TAG, "File ${remoteKey} download failed")
    }
}
