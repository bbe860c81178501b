/*
 * Starts uploads and moves of member photos, thumbnails and videos in cloud storage by handing
 * each request to the session manager's task creators, along with the caller's callback. Each
 * method wraps that call in a try block. An exception thrown while the task is being created is
 * logged and sent to the callback's onFailure as an Error, so it does not reach the caller.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.MemberModel
import com.orhanobut.logger.Logger
import java.io.File
import java.io.IOException

object OneMovieUploadManager {

    /**
     * Uploads only when the member has a photo file that exists on disk. Because photoFile is
     * already known to be non-null here, the inner check passes only when exists() returns true.
     * With no file, or with a missing one, no task starts and the callback is not called.
     */
    fun saveMemberPhotoAws(member: MemberModel.Member, awsCallback: AWSCallback<String>) {
        try {
            if (member.photoFile != null) {
                if (member.photoFile?.exists() != false) {
                    OneDayAccountSessionManager.getInstance()
                        .createAWSUploadTask(
                            member.photoFile!!,
                            member.getPhotoFileName(),
                            BucketType.PHOTO,
                            member.userId,
                            awsCallback
                        )
                }
            }
        } catch (e: IOException) {
            Logger.e(e.message.toString())
            // The error message is built with errorMessage(e) here. The other methods pass
            // e.message as it is.
            awsCallback.onFailure(Error(errorMessage(e)))
        } catch (e: Exception) {
            Logger.e(e.message.toString())
            awsCallback.onFailure(Error(errorMessage(e)))
        }
    }

    /**
     * Has the same steps as saveMemberVideoAws, so thumbnails also go to the VIDEO bucket under
     * the caller's key.
     */
    fun saveMemberThumbnailAws(file: File, key: String, memberId: String, awsCallback: AWSCallback<String>) {
        try {
            OneDayAccountSessionManager.getInstance().createAWSUploadTask(
                file,
                key,
                BucketType.VIDEO,
                memberId,
                awsCallback
            )
        } catch (e: IOException) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.message.toString())
        } catch (e: Exception) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.message.toString())
        }
    }

    fun saveMemberVideoAws(file: File, key: String, memberId: String, awsCallback: AWSCallback<String>) {
        try {
            OneDayAccountSessionManager.getInstance().createAWSUploadTask(
                file,
                key,
                BucketType.VIDEO,
                memberId,
                awsCallback
            )
        } catch (e: IOException) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.message.toString())
        } catch (e: Exception) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.message.toString())
        }
    }

    /**
     * Moves an object within the VIDEO bucket from sourceKey to destinationKey. It passes the
     * access info t to the move task in place of a member id.
     */
    fun moveAwsFile(sourceKey: String, destinationKey: String, t: AWS3AccessInfo, awsCallback: AWSCallback<String>) {
        try {
            OneDayAccountSessionManager.getInstance().createAWSMoveTask(
                sourceKey,
                destinationKey,
                BucketType.VIDEO,
                t,
                awsCallback
            )
        } catch (e: IOException) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.message.toString())
        } catch (e: Exception) {
            awsCallback.onFailure(Error(e.message))
            Logger.e(e.message.toString())
        }
    }

}
