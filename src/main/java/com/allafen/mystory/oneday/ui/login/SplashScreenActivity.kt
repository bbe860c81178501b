/*
 * Decides where the app goes at launch and holds a splash screen for at least waitTime
 * milliseconds on the way. On each resume, a launch carrying extras skips straight to
 * startHomeActivity, a connected device first asks the force-update endpoint, and an offline
 * device just posts the delayed runnable. The update result either shows a blocking store dialog
 * or calls noAppUpdates, which waits only for whatever part of waitTime the request did not use.
 * The handler and runnable are shared by these paths, and onPause removes any pending post so
 * navigation never fires while the screen is paused.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.EnquireApi
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.response.ForceUpdateResponse
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.Version
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Every delayed navigation goes through this one handler and the runnable below, so a single
     * removeCallbacks in onPause cancels whichever path posted it.
     */
    private val handler = Handler()
    /**
     * Minimum splash duration in milliseconds, and also the budget that the update request's
     * duration is subtracted from in noAppUpdates.
     */
    private val waitTime = 1500L
    private val runnable = Runnable {
        // The runnable can fire after finish() has been requested, and this check keeps it from
        // starting a second destination activity.
        if (!isFinishing) {
            startHomeActivity()
        }
    }
    private var isIntentFromNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val intent = intent
        // Any extras at all count as a notification launch; their content is not inspected here.
        isIntentFromNotification = intent.extras != null
    }

    /**
     * This runs on every resume, not only the first, so coming back from the store page or from a
     * pause repeats the check or re-posts the delay.
     */
    override fun onResume() {
        super.onResume()
        // if intent is having notification, no need to show splash screen as well as update check
        if (isIntentFromNotification) {
            startHomeActivity()
        } else if (NetworkUtil.isConnected(this@SplashScreenActivity)) {
            checkForUpdates()
        } else {
            handler.postDelayed(runnable, waitTime)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)
    }

    private fun checkForUpdates() {
        val headers = HashMap<String, String>()
        headers["x-client-id"] = "app-android"

        // The time is taken before the request so noAppUpdates can subtract the full round trip
        // from the splash wait.
        val requestStartTime = System.currentTimeMillis()
        val call = EnquireApi.createV2().checkForceUpdate("android", headers)
        OnedayApiManager.doCallOperation(
                call,
                object : RestCallback<ForceUpdateResponse> {
                    override fun onSuccess(result: ForceUpdateResponse?) {
                        // isVersionOutdated is only evaluated when the server flags a forced
                        // update, and a null result falls through to the normal path.
                        if (result != null && result.isForceUpdate && isVersionOutdated(result.updateVersion)) {
                            showUpdateAlert()
                        } else {
                            noAppUpdates(requestStartTime)
                        }
                    }

                    // A failed update check never blocks the user; the app continues as if no
                    // update were required.
                    override fun onFailure(error: RestResponseError) {
                        OneDayLog.e(TAG, error.message ?: "Update API error")
                        noAppUpdates(requestStartTime)
                    }
                })
    }

    /**
     * The dialog has no negative button, cannot be cancelled, and the positive button opens the
     * store without dismissing it, so the user cannot go past the splash from here.
     */
    private fun showUpdateAlert() {
        val colorPrimary = ContextCompat.getColor(this@SplashScreenActivity, R.color.colorPrimary)
        val view = LayoutInflater.from(this@SplashScreenActivity).inflate(R.layout.custom_material_dialog, null, false)

        view.findViewById<CesTextView>(R.id.tv_title_md).visibility = View.GONE
        view.findViewById<CesTextView>(R.id.tv_content_md).text = getString(R.string.force_update_title)
        view.findViewById<CesTextView>(R.id.tv_content_md).typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_content_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        view.findViewById<CesTextView>(R.id.tv_positive_md).text = getString(R.string.update_now)
        view.findViewById<CesTextView>(R.id.tv_positive_md).setTextColor(colorPrimary)
        view.findViewById<CesTextView>(R.id.tv_positive_md).typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_positive_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        view.findViewById<CesTextView>(R.id.tv_negative_md).visibility = View.GONE
        AlertDialog.Builder(this@SplashScreenActivity, R.style.AlertDialogCustomTheme)
                .setView(view)
                .setCancelable(false)
                .show()
        view.findViewById<CesTextView>(R.id.tv_positive_md).setOnClickListener(
                object : View.OnClickListener {
                    override
                    fun onClick(view: View) {
                        val packageName = packageName
                        try {
                            // If no app handles the market scheme, ActivityNotFoundException is
                            // caught and the web store page is opened instead.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                        }
                    }
                })
    }

    private fun noAppUpdates(startTime: Long) {
        val endTime = System.currentTimeMillis()
        // For example, a 400 ms request leaves 1500 − 400 = 1100 ms to wait, while a 2000 ms
        // request gives −500, and navigation happens at once.
        val waitTimeMinusApiTime = waitTime - (endTime - startTime)
        OneDayLog.i(TAG, "wait time remaining after api :: $waitTimeMinusApiTime")
        if (waitTimeMinusApiTime > 0) {
            handler.postDelayed(runnable, waitTimeMinusApiTime)
        } else {
            startHomeActivity()
        }
    }

    /**
     * Returns false when either version string is null or empty, or when any exception is thrown,
     * so lookup problems never trigger the forced-update dialog.
     */
    private fun isVersionOutdated(updateVersion: String?): Boolean {
        try {
            val packageManager = this@SplashScreenActivity.packageManager
            val packageInfo = packageManager?.getPackageInfo(this@SplashScreenActivity.getPackageName(), 0)
            val installedVersion = packageInfo?.versionName
            // Only a compareTo result of exactly 1, with the server version as the receiver,
            // counts as outdated.
            return !updateVersion.isNullOrEmpty() && !installedVersion.isNullOrEmpty()
                    && Version(updateVersion).compareTo(Version(installedVersion)) == 1
        } catch (ex: Exception) {
            OneDayLog.e(TAG, ex.errorMessage())
        }

        return false
    }

    private fun startHomeActivity() {
        val userSession = OneDayAccountSessionManager.getInstance()
        // A regular logged-in user takes precedence over a sales user; with neither session, the
        // login screen is chosen.
        val startActivity = if (userSession.isUserLoggedIn) {
            Intent(this@SplashScreenActivity, UserLibraryActivity::class.java)
        } else if (userSession.isSalesUserLoggedIn) {
            Intent(this@SplashScreenActivity, HomeActivity::class.java)
        } else {
            Intent(this@SplashScreenActivity, LoginActivity::class.java)
        }
        var fromNotification = false
        // Notification extras are forwarded only to the sales destination; other users get a plain
        // intent.
        if (userSession.isSalesUserLoggedIn) {
            fromNotification = intent.extras != null
            if (fromNotification) {
                startActivity.putExtras(intent.extras!!)
            }
        }
        OneDayLog.i(TAG, "Notification: $fromNotification | AppStarted: " + userSession.isAppAliveAndLoggedIn)
        // A sales user launched from a notification while the app is already alive and logged in
        // only closes the splash, and no new activity is started.
        if (fromNotification && userSession.isAppAliveAndLoggedIn) {
            finish()
        } else {
            startActivity(startActivity)
            finish()
        }
    }

    companion object {
        private const val TAG = "SplashScreenActivity"
    }
}
