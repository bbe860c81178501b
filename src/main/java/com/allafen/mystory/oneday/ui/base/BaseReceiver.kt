/*
 * Receives app broadcasts for an activity and acts on them by matching the intent action against
 * NotificationType names. Logout and an expired sales session send the user to the login screen,
 * and password expiry shows a dialog leading to the password change screen. The upload-related
 * actions pass the video id from the extra to the activity. Actions that match none of the names,
 * including those from a null intent, do nothing.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.password.ChangePasswordActivity

class BaseReceiver(private val activity: OneDayBaseActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        val action = intent?.action

        if (action == NotificationSystem.NotificationType.Logout.name) {
            activity.runOnUiThread {
                val i = Intent(activity, LoginActivity::class.java)
                // Together these flags start the login screen in a fresh task and clear the
                // existing back stack, so Back cannot return to earlier screens.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(i)
            }
        }
        else if (action == NotificationSystem.NotificationType.AllowCellDataUpload.name) {
            OneDayLog.d(OneDayBaseActivity.TAG, "AllowCellDataUpload broadcast received")
            // The cast throws if the extra is missing or is not a Value, so senders of this action
            // must put the id under this key.
            val video_id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
            activity.askDataToUpload(context!!,video_id)
        } else if (action == NotificationSystem.NotificationType.VideoComposed.name) {
            val video_id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
            OneDayLog.d(
                OneDayBaseActivity.TAG,
                "notification for video composed for video id = $video_id"
            )
            activity.removeFromPendingUploads(video_id)
        } else if (action == NotificationSystem.NotificationType.PasswordExpired.name) {
            activity.runOnUiThread {
                val onClickListener = DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()

                    // The upload queue is cleared and the upload service stopped before the app
                    // moves to the password screen.
                    OneDayMovieShare.clearQueueAndStopService()

                    val i = Intent(activity, ChangePasswordActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(i)
                }

                OneDayLog.d(OneDayBaseActivity.TAG, "current activity = " + activity.getCurrentActivity())
                // This compares against a fixed class name string, so no dialog appears while the
                // password change screen is already current.
                if (activity.getCurrentActivity() != "ChangePasswordActivity") {
                    activity.showMaterialDialog(
                        activity.getString(R.string.password_expired_dialog_message),
                        activity.getString(R.string.alertOk),
                        onClickListener,
                        CompanyAttributes.getSecondaryColor()
                    )
                }
            }
        } else if (action == NotificationSystem.NotificationType.SalesAppSessionExpired.name) {
            activity.runOnUiThread {
                if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn) {
                    OneDayAccountSessionManager.getInstance().salesAppSignOut()
                    // Sign-out always happens here, but the login screen is launched only if it is
                    // not already current; an expiry while on the login screen signs out without
                    // opening a second copy.
                    if (activity.getCurrentActivity() != LoginActivity::class.simpleName) {
                        val i = Intent(activity, LoginActivity::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(i)
                    }
                }
            }
        } else if (action == NotificationSystem.NotificationType.ThemeDownloadFailure.name) {

        }
    }

}
