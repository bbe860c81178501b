package com.allafen.mystory.oneday.controllers

import com.amazonaws.ClientConfiguration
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

/**
 * Uploads a local file to S3 once temporary credentials arrive from a REST call. It builds an S3
 * client with longer timeouts and retries, starts a TransferUtility upload and attaches a listener
 * that relays completion, progress and failures to awsCallback. Unlike the download path, there is
 * no shared flag: a FAILED state, each onError and a credential failure each call onFailure. A
 * caller may therefore see more than one failure for one upload.
 */
class AwsUploadCallback(
    private val manager: OneDayAccountSessionManager,
    private val remoteKey: String,
    private val bucket: BucketType,
    private val file: File,
    private val awsCallback: AWSCallback<String>?,
    private val userId: String

    ) : RestCallback<AWS3AccessInfo> {
    override fun onSuccess(t: AWS3AccessInfo?) {

        val filePath = manager.awsPath(remoteKey, bucket, t)
        val awsBucket = manager.awsBucket(bucket, t)

        // Allows up to 3 retries; 2 * 60000 = 120000 ms gives two-minute connection and socket
        // timeouts.
        val clientConfiguration: ClientConfiguration = ClientConfiguration()
            .withMaxErrorRetry(3)
            .withConnectionTimeout(2 * 60000)
            .withSocketTimeout(2 * 60000)

        // A null access info throws NullPointerException here, after awsPath and awsBucket have
        // already received it.
        val s3AccessKeyID = t!!.accessKeyId
        val s3SecretAccessKey = t.secretAccessKey
        val token = t.sessionToken

        val mCredentials = BasicSessionCredentials(s3AccessKeyID, s3SecretAccessKey, token)

        val s3 = Constants.s3Client(manager.regionName, mCredentials, clientConfiguration)

        val transferUtility = TransferUtility.builder()
            .s3Client(s3)
            .context(manager.mContext)
            .build()

        val observer = transferUtility.upload(awsBucket, filePath, file)

        observer.setTransferListener(object : TransferListener {
            // COMPLETED reports "aws_completed", and FAILED reports "aws_upload_failed" to the
            // caller.
            override fun onStateChanged(id: Int, state: TransferState) {
                if (state === TransferState.COMPLETED) {
                    awsCallback?.onSuccess("aws_completed")
                    OneDayLog.d(
                        OneDayAccountSessionManager.TAG,
                        "File $remoteKey upload completed"
                    )

                } else if (state === TransferState.FAILED) {
                    awsCallback?.onFailure(Error("aws_upload_failed"))
                    OneDayLog.d(
                        OneDayAccountSessionManager.TAG,
                        "File $remoteKey upload failed"
                    )

                }
            }

            override fun onError(id: Int, ex: Exception?) {

                // This is not guarded against a FAILED state callback, so both can reach
                // awsCallback for the same transfer.
                awsCallback?.onFailure(Error(ex?.message))

                OneDayLog.d(
                    OneDayAccountSessionManager.TAG,
                    "File $remoteKey upload error :: " + ex?.message
                )
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                // Handle progress
                val percentDown = (bytesCurrent.toFloat() / bytesTotal * 100).toInt()

                OneDayLog.d(
                    OneDayAccountSessionManager.TAG,
                    "UploadDownload Image for $userId ID:$id bytesCurrent: $bytesCurrent bytesTotal: $bytesTotal $percentDown%"
                )
                awsCallback?.onProgress(percentDown)
            }
        })

        // Checked once after attaching the listener; this branch only logs and does not call
        // awsCallback.
        if (observer.state === TransferState.COMPLETED) {
            OneDayLog.d(
                OneDayAccountSessionManager.TAG,
                "File $remoteKey upload completed"
            )
        }
    }

    override fun onFailure(error: RestResponseError) {
        OneDayLog.d(
            OneDayAccountSessionManager.TAG,
            "File $remoteKey upload failed"
        )

        // Passes the error's message, while the download callback passes the whole error's
        // toString.
        awsCallback?.onFailure(Error(error.message))
    }
}
