/*
 * Base activity that screens in this app extend to share network, session and dialog handling. On
 * create it registers the network status monitor and observes its connection state. It also runs a
 * server health check when online and registers itself as a socket receiver. On resume it may show
 * the offline dialog, asks for storage permission, starts a five-second ping loop while the server
 * is marked unhealthy, and subscribes to session and upload notifications; onPause undoes the
 * subscription and interrupts the ping loop. The rest is shared UI plumbing: loading dialogs,
 * several material dialog builders, input and contact dialogs, bottom sheets and runtime
 * permission prompts. It also runs a background job that drops a video from the pending-upload
 * list kept in preferences.
 */
package com.allafen.mystory.oneday.ui.base

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.agrawalsuneet.dotsloader.loaders.TrailingCircularDotsLoader
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.CustomInputContactDialogBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NetworkStatusMonitor
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomContactEmailListener
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.extensions.getSelectedRegion
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.extensions.setStyledText
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.fragments.BottomSheetFragment
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.Theme
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.dialogs.OfflineDialog
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.BottomSheetDialogAdapter
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Open so feature screens inherit the lifecycle wiring and helpers below. It implements
 * CompanyListener through the apply* overrides at the end of the class and WebSocketListener so it
 * can pass itself to SocketMessageHelper in onCreate.
 */
open class OneDayBaseActivity : OneDayAbstractActivity(),
    CompanyListener, WebSocketListener {

    companion object {
        /**
         * Shared log tag; the OneDayLog calls in this class pass it as their tag.
         */
        internal val TAG = OneDayBaseActivity::class.java.simpleName
    }

    /**
     * One receiver instance kept for the activity's lifetime, so the
     * NotificationSystem.addObserver in onResume and the removeObserver in onPause refer to the
     * same object.
     */
    private val baseReceiver = BaseReceiver(this)
    /**
     * Background loop started in onResume only while the session manager reports the server
     * unhealthy. It is interrupted in onPause, and by checkForServerHealth once a healthy response
     * follows an unhealthy state.
     */
    private var pingThread: Thread? = null
    /**
     * Loading dialog most recently created by either showLoadingDialog overload; hideLoadingDialog
     * dismisses whatever this points at. The cancellable-only overload reads it to avoid showing a
     * second spinner while one is up.
     */
    var dialog: Dialog? = null
    /**
     * Used only by the four-argument showMaterialDialog, which keeps a reference so it can tell
     * whether a previous dialog of that kind is still on screen.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Inflated bottom sheet layout, kept so the confirm button's click handler can look the button
     * up again when it calls the listener.
     */
    private var bottomSheetView: View? = null
    /**
     * Dialog created by showBottomSheet; hideBottomSheet dismisses it if it is showing.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Fragment-based sheet from showBottomSheetFragment or showBottomSheetSocial. A new one
     * replaces the old after the old is dismissed.
     */
    private var bottomSheetFragment: BottomSheetFragment? = null
    /**
     * Public so subclasses can reach the list inside the sheet after showBottomSheet has set its
     * layout manager and adapter.
     */
    var bottomRecyclerView: RecyclerView? = null
    /**
     * Shared monitor; onCreate registers it as a lifecycle observer and onDestroy removes it, and
     * initObserver watches its networkStatus.
     */
    var networkStatusMonitor: NetworkStatusMonitor? = null
    /**
     * Offline notice built in onCreate. It is shown when the connection drops or when onResume
     * finds no network, and dismissed when networkStatus reports connected again.
     */
    private var offlineDialog: OfflineDialog? = null


    /**
     * Order matters: the monitor is added as a lifecycle observer before initObserver subscribes
     * to its networkStatus. The offline dialog is built before either path can try to show it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        networkStatusMonitor = NetworkStatusMonitor.instance
        // The non-null assertion requires NetworkStatusMonitor.instance to be set here; a null
        // instance would throw before the rest of setup runs.
        lifecycle.addObserver(networkStatusMonitor!!)
        offlineDialog = OfflineDialog(this)

        // checkForServerHealth repeats the connectivity test on its worker thread; this outer test
        // avoids starting the thread at all when offline.
        if (NetworkUtil.isConnected(this)) {
            checkForServerHealth()
        }

        initObserver()

        // Registers this activity, as a WebSocketListener, with the socket message helper.
        SocketMessageHelper.addReceiver(this)
    }

    /**
     * Runs on every return to the foreground, so each step here repeats after dialogs, other
     * activities or the permission screen close.
     */
    override fun onResume() {
        super.onResume()

        // Keeps the display awake while a share is active. The flag is added here but is not
        // cleared anywhere in this class.
        if (OneDayMovieShare.isShareActive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        if (!NetworkUtil.isConnected(this)) {
            // Handler() binds to the calling thread's looper, the main thread here, and runs the
            // body 100 ms later. getCurrentActivity is evaluated inside the runnable, so the
            // dialog gets the top activity name as it is at that moment.
            Handler().postDelayed({
                offlineDialog?.showDialog(getCurrentActivity())
            }, 100)
        }

        (application as OneDayApplication).activityResumed()

        //################## Check For write permission ######################
        requestWritePermissions()

        // When the last health check marked the server unhealthy, start a loop that checks again
        // every 5 s until the app reports no visible activity or the thread is interrupted.
        val accountSessionManager = OneDayAccountSessionManager.instance
        if (!accountSessionManager.isServerHealthy) {
            // The loop condition reads isActivityVisible from the application, whose state
            // onResume and onPause feed through activityResumed and activityPaused.
            pingThread = Thread {
                while ((application as OneDayApplication).isActivityVisible) {
                    try {
                        // An interrupt from onPause or from a recovered health check wakes this
                        // sleep with InterruptedException. An interrupt that arrives while
                        // checkForServerHealth is starting its own thread leaves the interrupt
                        // flag set, so the next sleep throws at once.
                        Thread.sleep(5000)
                        OneDayLog.d(TAG, "Pinging from onResume")
                        checkForServerHealth()
                    } catch (e: InterruptedException) {
                        // Leaving the loop ends the thread; a later onResume starts a new one if
                        // the server is still marked unhealthy.
                        break
                    }
                }
            }
            pingThread!!.start()
        }
        // Subscribes the shared receiver to five notification types while the activity is in the
        // foreground; onPause removes it again.
        NotificationSystem.addObserver(
            this, baseReceiver, NotificationSystem.NotificationType.SalesAppSessionExpired,
            NotificationSystem.NotificationType.Logout,
            NotificationSystem.NotificationType.AllowCellDataUpload,
            NotificationSystem.NotificationType.PasswordExpired,
            NotificationSystem.NotificationType.ThemeDownloadFailure
        )
    }

    /**
     * Before Android M, storage permission is granted at install time, so only M and later consult
     * the runtime permission state.
     */
    private fun isWritePermissionGiven(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * The application is marked paused first, so a ping loop that is between sleeps sees the
     * visibility flag drop. The loading dialog is hidden so it is not left attached to a window
     * that is leaving, and the interrupt wakes a sleeping ping thread so it exits now rather than
     * after up to 5 s.
     */
    override fun onPause() {
        super.onPause()
        (application as OneDayApplication).activityPaused()
        hideLoadingDialog()
        NotificationSystem.removeObserver(this, baseReceiver)
        pingThread?.interrupt()
    }

    /**
     * Pairs with addObserver in onCreate so the shared monitor stops receiving this activity's
     * lifecycle events once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        networkStatusMonitor?.let { lifecycle.removeObserver(it) }
    }


    /**
     * The LiveData is observed with this activity as lifecycle owner, so values arrive only while
     * it is started and the observer is dropped on destroy. On connect it dismisses the offline
     * notice and, on the home screen only, starts sales initialisation when a sales user is logged
     * in but the data is not yet loaded. On disconnect it shows the notice.
     */
    private fun initObserver() {
        networkStatusMonitor?.networkStatus?.observe(this, Observer { isConnected ->
            if (isConnected) {
                offlineDialog?.dismiss()
                // Compares the simple class name string produced by getCurrentActivity, so this
                // branch runs only when HomeActivity is the top of the app's task, not merely when
                // this activity is a HomeActivity.
                if (getCurrentActivity() == HomeActivity::class.java.simpleName) {
                    val appModel = (application as OneDayApplication)
                    if (OneDayAccountSessionManager.instance.isSalesUserLoggedIn &&
                        !appModel.applicationModel.isVsAppDataInitialized
                    ) {
                        appModel.applicationModel.initializeSales()
                    }
                }
            } else {
                offlineDialog?.showDialog(getCurrentActivity())
            }
        })
    }

    /**
     * Dismisses only a dialog that is showing. IllegalArgumentException is caught because
     * dismissing a dialog whose window is no longer attached to the window manager throws it.
     */
    override fun hideLoadingDialog() {
        if (dialog != null && dialog!!.isShowing) {
            try {
                dialog!!.dismiss()
            } catch (ex: IllegalArgumentException) {
                OneDayLog.e(TAG, "exception in dismissing dialog ---->>> " + ex.message)
            }
        }
    }

    /**
     * Empty hook that subclasses may override; this class does not call it itself.
     */
    open fun initUI() {
    }

    /**
     * Maps a boolean onto the loading dialog: true shows the non-cancellable spinner, false hides
     * it.
     */
    fun showOrHideLoading(isVisible: Boolean) {
        if (isVisible) showLoadingDialog(false) else hideLoadingDialog()
    }

    /**
     * Empty hook for subclasses to set up their own observers; unlike the private initObserver,
     * nothing here calls it.
     */
    open fun initObservers() {
    }

    /**
     * Empty hook for subclass navigation bar setup.
     */
    open fun setupNavigationBar() {
    }

    /**
     * Takes a string resource id; the String overload below takes literal text. Both default to a
     * short toast.
     */
    fun showToast(message: Int, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this@OneDayBaseActivity, message, duration).show()
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this@OneDayBaseActivity, message, duration).show()
    }

    /**
     * Runs on a new thread because it reads the Room database and preferences. The video row is
     * loaded by id, then the pending-upload list is searched for an entry whose videoId matches
     * that row. If one matches, it is removed and the list is written back. If the database has no
     * row, or no entry matches, nothing changes. Example: pending [a, b], removing b leaves [a],
     * and since one entry remains both services keep running.
     */
    internal fun removeFromPendingUploads(videoId: String?) {
        Thread(Runnable {
            // getAppDataBase and videoDao are reached with safe calls; a null anywhere makes temp
            // null, and the method then removes nothing.
            var dataBase = OneDayDataBase.getAppDataBase(this)
            var uploadData: Video? = null
            val temp = dataBase?.videoDao?.getVideo(videoId)
            val uploadDataList = getPendingUploads(getPreferences(this))
            for (tempUploadData in uploadDataList) {
                // Matching uses the videoId of the database row, not the videoId argument
                // directly.
                if (temp != null && tempUploadData.videoId == temp.videoId) {
                    uploadData = tempUploadData
                    break
                }
            }
            if (uploadData != null) {
                // The list is read from preferences again and the same match is repeated to find
                // the index to remove. The modified copy is what setPendingUploads stores.
                val uploadDataList = getPendingUploads(getPreferences(this))
                var index = -1
                for (tempUploadData in uploadDataList) {
                    if (temp != null && tempUploadData.videoId == temp.videoId) {
                        index = uploadDataList.indexOf(tempUploadData)
                        break
                    }
                }
                uploadDataList.removeAt(index)
                setPendingUploads(getPreferences(this), uploadDataList)
                OneDayLog.d(TAG, "pending uploads for video id = $videoId has been removed")
                OneDayLog.d(TAG, "pending uploads in preference  = ${getPendingUploads(getPreferences(this)).size}")

                // Once no pending uploads remain, both the transfer service and the video upload
                // service are stopped; with entries left they keep running.
                if (getPendingUploads(getPreferences(this)).size == 0){
                    val transferIntent = Intent(applicationContext , TransferService::class.java)
                    val uploadIntent = Intent(applicationContext , VideoUploadService::class.java)
                    stopService(transferIntent)
                    stopService(uploadIntent)
                }
            }
        }).start()


    }

    /**
     * Returns the simple class name of the top activity in the app's task, which callers compare
     * with names such as HomeActivity. Any exception, for example an empty task list, gives an
     * empty string.
     */
    fun getCurrentActivity(): String {
        return try {
            val activityManager: ActivityManager = applicationContext!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var componentInfo: ComponentName? =  null;
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and later the first entry of the app's own tasks supplies the top
                // activity. Earlier versions use getRunningTasks(1), which is limited to the
                // caller's own tasks from API 21 on.
                componentInfo = activityManager.appTasks[0].taskInfo.topActivity
            } else {
                componentInfo = activityManager.getRunningTasks(1)[0].topActivity
            }
            // ComponentName.toString() has the form "ComponentInfo{pkg/pkg.ClassName}". Cutting
            // after the last "." and trimming "}" leaves the simple class name, e.g.
            // ".../com.allafen.mystory.oneday.sales.ui.notification.HomeActivity}" gives
            // "HomeActivity". A null top activity gives the string "null".
            componentInfo.toString().substringAfterLast(".").trim('}')
        } catch (e: Exception) {
            OneDayLog.d(TAG, "exception = ${e.printStackTrace()}")
            ""
        }
    }

    /**
     * Hands the work to AskDataToUploadTask on a new background thread and returns at once.
     */
    fun askDataToUpload(context: Context, videoId: String) {
        Thread(AskDataToUploadTask(this, videoId, context)).start()
    }


    /**
     * CLEAR_TOP brings an existing UserLibraryActivity to the front and finishes the activities
     * above it in that task. NEW_TASK lets the start run from this context with the task rules of
     * that flag.
     */
    fun navigateToUserLibrary() {
        var intent = Intent(this, UserLibraryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Three outcomes. If the permission is already granted, nothing happens. If the system says a
     * rationale should be shown, which happens after an earlier denial, a dialog offers the app's
     * settings page. Otherwise the in-app consent alert appears before the system request.
     * shouldShowRequestPermissionRationale also returns false after "don't ask again", so that
     * case goes through the consent alert too.
     */
    private fun requestWritePermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                //allow user to go to application settings and provide permission
                val listener = DialogInterface.OnClickListener { di, which ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The settings page is opened by a package URI built from packageName, which
                    // lands on this app's details screen where the permission can be switched on.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    di.dismiss()
                }

                val message = getString(R.string.permission_storage_message)
                val text = getString(R.string.settings)
                // This four-argument overload builds a non-cancellable dialog with no title. Its
                // callback must dismiss the dialog itself, which the listener above does with
                // di.dismiss().
                showMaterialDialog(
                    message,
                    text,
                    listener,
                    CompanyAttributes.secondaryColor
                )
            } else {
                //show explanation for permission and request again.
                showConsentAlert()
            }
        }
    }

    /**
     * Explains the storage permission before the system prompt. Allow dismisses and then requests
     * the permission with request code 1003, which comes back in onRequestPermissionsResult. Don't
     * allow dismisses and finishes this activity.
     */
    private fun showConsentAlert() {
        val allowClickListener = DialogInterface.OnClickListener { di, which ->
            di?.dismiss()
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1003
            )
        }

        val dontAllowClickListener = DialogInterface.OnClickListener { di, which ->
            di?.dismiss()
            finish()
        }


        // The label in the manifest is used as the app name when a package manager is available;
        // the string resource is the fallback only when packageManager is null.
        var applicationName: String? = null
        if (packageManager != null) {
            val appInfo: ApplicationInfo? = applicationInfo
            // With a package manager but no applicationInfo, the name stays null and String.format
            // receives null as its argument.
            applicationName = if (appInfo != null) {
                appInfo.loadLabel(packageManager)?.toString()
            } else {
                null
            }
        } else {
            applicationName = getString(R.string.app_name)
        }

        val title = String.format(getString(R.string.storage_title), applicationName)
        val message = getString(R.string.storage_msg)
        val okText = getString(R.string.ok)
        val dontAllowText = getString(R.string.donot_allow)

        // Resolves to the nine-argument overload that takes a title and two colours and ends with
        // cancellable. Passing false means the user has to pick one of the two buttons.
        showMaterialDialog(title, message, okText, dontAllowText, allowClickListener, dontAllowClickListener, CompanyAttributes.secondaryColor, CompanyAttributes.secondaryColor, false)
    }

    /**
     * Same flow as requestWritePermissions except that no consent alert is shown first. Without a
     * rationale the system prompt is requested directly with request code 1005.
     */
    fun requestMicrophonePermissions() {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // True only after an earlier denial, so this branch sends the user to the app's
            // settings page rather than asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                //allow user to go to application settings and provide permission
                val listener = DialogInterface.OnClickListener { di, which ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    di.dismiss()
                }

                // Uses the four-argument, non-cancellable dialog, so the user can only leave it
                // through the settings button.
                val message = getString(R.string.permission_microphone_message)
                val text = getString(R.string.settings)
                showMaterialDialog(
                    message,
                    text,
                    listener,
                    CompanyAttributes.secondaryColor
                )
            } else {
                // Request code 1005 identifies this request when the result is delivered back to
                // the activity.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    1005
                )
            }
        }
    }

    /**
     * Camera counterpart of requestMicrophonePermissions. The flow is the same and request code
     * 1004 is used for the direct prompt.
     */
    fun requestCameraPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Rationale is true after a previous denial, which leads to the settings dialog
            // instead of the system prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                //allow user to go to application settings and provide permission
                val listener = DialogInterface.OnClickListener { di, which ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    di.dismiss()
                }

                val message = getString(R.string.permission_camera_message)
                val text = getString(R.string.settings)
                showMaterialDialog(
                    message,
                    text,
                    listener,
                    CompanyAttributes.secondaryColor
                )
            } else {
                // Result arrives in onRequestPermissionsResult tagged with request code 1004.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    1004
                )
            }
        }
    }


    /**
     * Labelled variant. Unlike the overload below it does not check for a dialog already showing.
     * It overwrites the dialog field, so hideLoadingDialog dismisses only the newest instance.
     */
    override fun showLoadingDialog(label: String, cancellable: Boolean) {
        Dialog(this).apply {

            // set spinner properties
            val spinner = TrailingCircularDotsLoader(
                this@OneDayBaseActivity,
                6,
                Color.WHITE, 50, 8
            ).also {
                it.animDuration = 400
                it.animDelay = 10
            }

            // Stored before show() so that hideLoadingDialog can reach this dialog even if show
            // fails.
            this@OneDayBaseActivity.dialog = this
            // requestWindowFeature has to be called before setContentView; Android rejects feature
            // requests after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            setContentView(R.layout.custom_dialog)
            val tvCustomDialog = findViewById<TextView>(R.id.tv_custom_dialog)
            // The label text goes into the layout's TextView; the spinner is added to the
            // ll_loader frame below it.
            tvCustomDialog?.text = label
            // set background colors
            window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
            findViewById<FrameLayout>(R.id.ll_loader)?.addView(spinner)

            setCancelable(cancellable)
            try {
                // show() throws, for example a BadTokenException, when the activity's window is
                // gone. It is caught and logged so a late call does not crash the screen.
                show()
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message ?: "Dialog exception")
            }
        }
    }

    /**
     * Unlabelled spinner. It returns at once if the dialog in the field is showing, so repeated
     * calls during one load do not stack spinners.
     */
    override fun showLoadingDialog(cancellable: Boolean) {
        if (dialog?.isShowing == true) {
            return
        }

        // set spinner properties
        val spinner = TrailingCircularDotsLoader(this, 6, Color.WHITE, 50, 8).also {
            it.setAnimDuration(400)
            it.setAnimDelay(10)
        }

        Dialog(this).apply {
            dialog = this
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.custom_dialog)
            val tvCustomDialog = findViewById<TextView>(R.id.tv_custom_dialog)
            // The shared custom_dialog layout has a label view; this variant hides it so only the
            // spinner shows.
            tvCustomDialog?.visibility = View.GONE
            // set background colors
            window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
            findViewById<FrameLayout>(R.id.ll_loader)?.addView(spinner)
            setCancelable(cancellable)
            try {
                show()
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message ?: "Dialog exception")
            }
        }
    }

    /**
     * Single-button dialog used by showLowMemoryAlert. An empty title hides the title view and the
     * negative button is hidden. The dialog keeps the builder's default cancelable setting, so
     * back or an outside tap can close it.
     */
    override fun showMaterialDialog(title: String, message: String, positiveText: String) {
        val alertLayout = LayoutInflater.from(this).inflate(R.layout.custom_material_dialog, null, false)
        if(title.isNotEmpty()){
            val tvTitle = alertLayout.findViewById(R.id.tv_title_md) as CesTextView
            tvTitle.text = title
        }else{
            (alertLayout.findViewById(R.id.tv_title_md) as CesTextView).visibility = View.GONE
        }

        // Title font and size are applied even when the title was hidden above; styling a GONE
        // view has no visible effect.
        with((alertLayout.findViewById(R.id.tv_title_md) as CesTextView)) {
            // createFromAsset loads the font file from assets on every call; these dialogs do not
            // cache typefaces.
            typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Bold.otf")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        }

        val tvContentMd = (alertLayout.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        with(tvContentMd) {
            typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        val tvPositive = (alertLayout.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        with(tvPositive) {
            typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        val tvNegative = (alertLayout.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.visibility = View.GONE

        try {
            // The click listener is attached after show() because it needs the shown dialog
            // instance. If show throws, no listener is set and the exception is only logged.
            val dialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme)
                .setView(alertLayout).show()
            tvPositive.setOnClickListener(MaterialDismissClickListener(dialog))
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * Single-button, title-less, non-cancellable dialog whose content and button use the app font
     * from FontHelper. A new dialog is created when none exists yet or the previous one is no
     * longer showing. While an earlier one is still showing, no second dialog appears.
     */
    override fun showMaterialDialog(
        message: String, positiveText: String,
        positiveCallBack: DialogInterface.OnClickListener, @ColorInt color: Int
    ) {
        val alertLayout = LayoutInflater.from(this).inflate(R.layout.custom_material_dialog, null, false)
        val tvTitle = (alertLayout.findViewById(R.id.tv_title_md) as CesTextView)
        tvTitle.visibility = View.GONE

        val tvContentMd = (alertLayout.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        // The font path is fonts/ followed by FontHelper.getAppFont, so the returned name must
        // match a file under assets/fonts.
        tvContentMd.typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/${FontHelper.getAppFont(this)}")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        val tvPositive = (alertLayout.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        tvPositive.setTextColor(color)
        with(tvPositive) {
            typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/${FontHelper.getAppFont(this@OneDayBaseActivity)}")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        val tvNegative = (alertLayout.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.visibility = View.GONE

        try {
            if (alertDialog == null) {
                alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme).setView(alertLayout).setCancelable(false).show()
            } else {
                if(alertDialog?.isShowing == false){
                    alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme).setView(alertLayout).setCancelable(false).show()
                }
            }
            tvPositive.setOnClickListener {
                // The callback receives the stored alertDialog and the layout's id; this listener
                // does not dismiss, so the callback is responsible for closing the dialog.
                positiveCallBack.onClick(alertDialog, alertLayout.id)
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * Two-button dialog without a title that returns the shown dialog, or null when show fails.
     * positiveBold picks which button gets bold text. A clickTextRange switches the message to
     * setStyledText and aligns it to the start.
     */
    override fun showMaterialDialog(
        message: String, positiveText: String, negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener, negativeCallBack: DialogInterface.OnClickListener,
        @ColorInt color: Int, cancellable: Boolean, positiveBold: Boolean,clickTextRange: ClickTextRange?
    ): AlertDialog? {

        val ss: SpannableStringBuilder
        // The bold span covers the whole chosen text. An empty text gives a zero-length
        // SPAN_EXCLUSIVE_EXCLUSIVE span, which SpannableStringBuilder rejects. The catch then logs
        // it and the button shows plain text.
        if (positiveBold) {
            ss = SpannableStringBuilder(positiveText)
            try {
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, positiveText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IndexOutOfBoundsException) {
                OneDayLog.d(TAG, e.message.toString())
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message.toString())
            }
        } else {
            //bold negative text
            ss = SpannableStringBuilder(negativeText)
            try {
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IndexOutOfBoundsException) {
                OneDayLog.d(TAG, e.message.toString())
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message.toString())
            }
        }

        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.custom_material_dialog, null, false)
        val tvTitle = (dialogView.findViewById(R.id.tv_title_md) as CesTextView)
        tvTitle.visibility = View.GONE
        val tvContentMd =
            (dialogView.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        // Without a range the message is plain text and keeps the layout's gravity. With a range,
        // setStyledText builds the spanned message and START gravity is applied so multi-line
        // styled text lines up on the left.
        if (clickTextRange == null) {
            tvContentMd.text = message
        } else {
            tvContentMd.setStyledText(
                message,clickTextRange = clickTextRange
            )
            tvContentMd.gravity = Gravity.START
        }

        val tvPositive =
            (dialogView.findViewById(R.id.tv_positive_md) as CesTextView)
        // Exactly one button receives ss: the positive when positiveBold is true, the negative
        // otherwise. The other button gets its plain string.
        if (positiveBold) {
            tvPositive.text = ss
        } else {
            tvPositive.text = positiveText
        }
        tvPositive.typeface = Typeface.createFromAsset(
            this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf"
        )
        with(tvPositive) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        val tvNegative =
            (dialogView.findViewById(R.id.tv_negative_md) as CesTextView)

        if (positiveBold) {
            tvNegative.text = negativeText
        } else {
            tvNegative.text = ss
        }
        tvNegative.typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvNegative) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        tvPositive.setTextColor(color)
        tvNegative.setTextColor(color)
        // The returned dialog lets callers dismiss it or keep a reference. A null return tells
        // them the dialog never appeared.
        return try {
            val alertdialog = AlertDialog.Builder(
                this, R.style.AlertDialogCustomTheme
            ).setView(dialogView).setCancelable(cancellable).show()
            // Each button's listener wraps its callback together with the shown dialog and the
            // inflated view.
            tvPositive.setOnClickListener(MaterialPositiveClickListener(positiveCallBack, alertdialog, dialogView))
            tvNegative.setOnClickListener(MaterialNegativeClickListener(negativeCallBack, alertdialog, dialogView))
            alertdialog
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
            null
        }
    }

    /**
     * Titled two-button dialog with separate colours for each button. The builder is not given
     * setCancelable, so the dialog stays cancelable by default.
     */
    override fun showMaterialDialog(
        title: String, message: String,
        positiveText: String, negativeText: String, positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener, @ColorInt positiveColor: Int, @ColorInt negativeColor: Int
    ) {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_material_dialog, null, false)
        val tvTitle = (dialogView.findViewById(R.id.tv_title_md) as CesTextView)
        tvTitle.text = title
        // Titles in these builders use the bold font at 20 dip, while body and buttons use the
        // regular font at 16 dip.
        tvTitle.typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Bold.otf")
        with(tvTitle) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        }
        val tvContentMd: CesTextView = (dialogView.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        tvContentMd.typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvPositive: CesTextView = (dialogView.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        tvPositive.typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvPositive) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvNegative: CesTextView = (dialogView.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.text = negativeText
        tvNegative.typeface = Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvNegative) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        tvPositive.setTextColor(positiveColor)
        tvNegative.setTextColor(negativeColor)
        try {
            // Click listeners are set only after show() returns, so a failed show leaves the
            // buttons without handlers and only logs.
            val materialDialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme).setView(
                dialogView
            ).show()
            tvPositive.setOnClickListener(MaterialPositiveClickListener(positiveCallBack, materialDialog, dialogView))
            tvNegative.setOnClickListener(MaterialNegativeClickListener(negativeCallBack, materialDialog, dialogView))
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * Same as the overload above but the caller controls cancelable, which showConsentAlert sets
     * to false.
     */
    override fun showMaterialDialog(
        title: String, message: String,
        positiveText: String, negativeText: String, positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener, @ColorInt positiveColor: Int, @ColorInt negativeColor: Int,
        cancellable: Boolean
    ) {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.custom_material_dialog, null, false)
        val tvTitle = (dialogView.findViewById(R.id.tv_title_md) as CesTextView)
        tvTitle.text = title
        tvTitle.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Bold.otf")
        with(tvTitle) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        }
        val tvContentMd =
            (dialogView.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        tvContentMd.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvPositive =
            (dialogView.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        tvPositive.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvPositive) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvNegative =
            (dialogView.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.text = negativeText
        tvNegative.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvNegative) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        tvPositive.setTextColor(positiveColor)
        tvNegative.setTextColor(negativeColor)
        try {
            // setCancelable(cancellable) decides whether back or an outside tap can close the
            // dialog without either callback running.
            val materialDialog = AlertDialog.Builder(
                this, R.style.AlertDialogCustomTheme
            ).setView(dialogView).setCancelable(cancellable).show()
            tvPositive.setOnClickListener(MaterialPositiveClickListener(positiveCallBack, materialDialog, dialogView))
            tvNegative.setOnClickListener(MaterialNegativeClickListener(negativeCallBack, materialDialog, dialogView))
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * Title-less two-button dialog with separate button colours and caller-controlled cancelable;
     * the title view is hidden straight after inflation.
     */
    override fun showMaterialDialog(
        message: String, positiveText: String, negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener, negativeCallBack: DialogInterface.OnClickListener,
        @ColorInt positiveColor: Int, @ColorInt negativeColor: Int, cancellable: Boolean
    ) {

        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.custom_material_dialog, null, false)
        (dialogView.findViewById(R.id.tv_title_md) as CesTextView).visibility = View.GONE
        val tvContentMd =
            (dialogView.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        tvContentMd.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvPositive =
            (dialogView.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        tvPositive.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvPositive) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvNegative =
            (dialogView.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.text = negativeText
        tvNegative.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvNegative) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        tvPositive.setTextColor(positiveColor)
        tvNegative.setTextColor(negativeColor)

        // The dialog is shown before the listeners are wired, because both listener objects take
        // the shown instance.
        try {
            val alertdialog = AlertDialog.Builder(
                this, R.style.AlertDialogCustomTheme
            ).setView(dialogView).setCancelable(cancellable).show()
            tvPositive.setOnClickListener(
                MaterialPositiveClickListener(
                    positiveCallBack,
                    alertdialog,
                    dialogView
                )
            )
            tvNegative.setOnClickListener(
                MaterialNegativeClickListener(
                    negativeCallBack,
                    alertdialog,
                    dialogView
                )
            )
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * Titled two-button dialog with one colour for both buttons and the negative text in bold. It
     * is non-cancellable, so one of the buttons has to be tapped.
     */
    override fun showMaterialDialog(
        title: String, message: String,
        positiveText: String, negativeText: String, positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener, @ColorInt color: Int
    ) {
        // An empty negativeText makes setSpan throw; the catch leaves ss as the unstyled empty
        // text.
        val ss = SpannableStringBuilder(negativeText)
        try {
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, e.message.toString())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }

        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.custom_material_dialog, null, false)
        val tvTitle = (dialogView.findViewById(R.id.tv_title_md) as CesTextView)
        tvTitle.text = title
        tvTitle.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Bold.otf")
        with(tvTitle) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        }
        val tvContentMd =
            (dialogView.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        tvContentMd.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvPositive =
            (dialogView.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        tvPositive.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")

        with(tvPositive) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        val tvNegative =
            (dialogView.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.text = ss
        tvNegative.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvNegative) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        tvPositive.setTextColor(color)
        tvNegative.setTextColor(color)
        // setCancelable(false) here is fixed, unlike the overload below which takes it as a
        // parameter.
        try {
            val materialDialog = AlertDialog.Builder(
                this, R.style.AlertDialogCustomTheme
            ).setView(dialogView).setCancelable(false).show()
            tvPositive.setOnClickListener(MaterialPositiveClickListener(positiveCallBack, materialDialog, dialogView))
            tvNegative.setOnClickListener(MaterialNegativeClickListener(negativeCallBack, materialDialog, dialogView))
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * Same as the overload above, except that cancelable comes from the caller.
     */
    override fun showMaterialDialog(
        title: String, message: String,
        positiveText: String, negativeText: String, positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener, @ColorInt color: Int, cancellable: Boolean
    ) {
        val ss = SpannableStringBuilder(negativeText)
        try {
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, e.message.toString())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }

        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.custom_material_dialog, null, false)
        val tvTitle = (dialogView.findViewById(R.id.tv_title_md) as CesTextView)
        tvTitle.text = title
        tvTitle.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Bold.otf")
        with(tvTitle) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        }
        val tvContentMd =
            (dialogView.findViewById(R.id.tv_content_md) as CesTextView)
        tvContentMd.text = message
        tvContentMd.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvContentMd) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvPositive =
            (dialogView.findViewById(R.id.tv_positive_md) as CesTextView)
        tvPositive.text = positiveText
        tvPositive.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvPositive) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val tvNegative =
            (dialogView.findViewById(R.id.tv_negative_md) as CesTextView)
        tvNegative.text = ss
        tvNegative.typeface =
            Typeface.createFromAsset(this@OneDayBaseActivity.assets, "fonts/Proxima-Nova-Reg.otf")
        with(tvNegative) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        tvPositive.setTextColor(color)
        tvNegative.setTextColor(color)
        // With cancellable true the dialog can close without either callback running, so callers
        // cannot count on a button tap.
        try {
            val materialDialog = AlertDialog.Builder(
                this, R.style.AlertDialogCustomTheme
            ).setView(dialogView).setCancelable(cancellable).show()
            tvPositive.setOnClickListener(MaterialPositiveClickListener(positiveCallBack, materialDialog, dialogView))
            tvNegative.setOnClickListener(MaterialNegativeClickListener(negativeCallBack, materialDialog, dialogView))
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * The request runs on a new thread because Android forbids network calls on the main thread.
     * It checks connectivity again on that thread, then requests the region's health URL and
     * updates the shared session flags from the response code.
     */
    private fun checkForServerHealth() {
        Thread(Runnable {
            if (NetworkUtil.isConnected(this@OneDayBaseActivity)) {
                try {
                    val application = OneDayApplication.getSharedInstance()
                    // The region comes from the saved preferences, so the health URL follows
                    // whatever region the user last picked.
                    val region =
                        getSelectedRegion(
                            getPreferences(
                                application.applicationContext
                            )
                        )
                    val url = Constants.getCMSHealthUrl(region)
                    // The Firebase Performance wrapper records timing for this request; the cast
                    // to HttpURLConnection is needed to read responseCode.
                    val huc = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                    huc.connect()
                    // Any status other than 200 counts as unhealthy and sets connectingToServer,
                    // which onResume's ping loop relies on through isServerHealthy.
                    if (huc.responseCode != 200) {
                        OneDayAccountSessionManager.instance.isServerHealthy = false
                        OneDayAccountSessionManager.instance.connectingToServer = true
                        OneDayLog.d(TAG, "Server is NOT healthy")
                    } else {
                        OneDayLog.d(TAG, "Server is healthy")
                        // The old flag is read before being set to true, so the recovery
                        // notification is posted only on a change from unhealthy to healthy.
                        // Example: flag false and a 200 reply post ServerHealthCheckUp, interrupt
                        // the ping thread, then set the flag true; a later 200 posts nothing.
                        if (!OneDayAccountSessionManager.instance.isServerHealthy) {
                            // The notification carries an empty map; observers get only the event
                            // type.
                            val map = HashMap<String, Value>()
                            NotificationSystem.postNotification(
                                NotificationSystem.NotificationType.ServerHealthCheckUp,
                                map
                            )
                            // Stops the five-second ping loop once the server answers again; the
                            // interrupt wakes its sleep and it breaks out.
                            if (pingThread != null && pingThread!!.isAlive) {
                                OneDayLog.d(TAG, "Server is back online. Stop checking")
                                pingThread?.interrupt()
                            }
                        }
                        OneDayAccountSessionManager.instance.isServerHealthy = true
                        OneDayAccountSessionManager.instance.connectingToServer = false
                    }
                } catch (ex: Exception) {
                    OneDayAccountSessionManager.instance.isServerHealthy = true
                    OneDayAccountSessionManager.instance.connectingToServer = false
                }
            }
        }).start()
    }

    /**
     * The title is the low_memory_title format with the manufacturer and model joined with no
     * separator, for example "Maker" and "M1" become "MakerM1". It is shown through the
     * single-button dialog.
     */
    fun showLowMemoryAlert(strMessage: String) {
            val title = String.format(getString(R.string.low_memory_title), Build.MANUFACTURER + Build.MODEL)
            val okText = getString(R.string.alertOk)
            showMaterialDialog(title, strMessage, okText)
    }

    /**
     * Single-field text dialog. Its positive button starts disabled and gray and this method
     * itself never re-enables it; InputTextWatcher is the only handler attached to the field. The
     * keyboard is opened 300 ms after showing.
     */
    fun showInputDialog(
        title: String,
        hint: String,
        preFilledText: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        listener: CustomEventListener,
        @ColorInt color: Int,
        cancellable: Boolean,
        editTextInputType: Int = -1
    ) {
        val ss = SpannableStringBuilder(negativeText)
        try {
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, e.message.toString())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }

        val emailBinding =
            DataBindingUtil.inflate<CustomInputDialogBinding>(LayoutInflater.from(this@OneDayBaseActivity), R.layout.custom_input_dialog, null, false)
        // The data binding variables fill the title, hint and button strings declared in
        // custom_input_dialog.
        emailBinding.title = title
        emailBinding.hint = hint
        (emailBinding.root.findViewById(R.id.et_content_md) as CesEditText).setText(preFilledText)
        emailBinding.positiveString = positiveText
        (emailBinding.root.findViewById(R.id.tv_positive_md) as CesTextView).isEnabled = false
        (emailBinding.root.findViewById(R.id.tv_positive_md) as CesTextView).setTextColor(Color.GRAY)
        // The binding receives ss.toString(), plain text, so the button text comes from the string
        // rather than the spanned builder.
        emailBinding.negativeString = ss.toString()
        (emailBinding.root.findViewById(R.id.tv_negative_md) as CesTextView).setTextColor(color)
        // set the editTextView input type as indicated in the method parameter is <> -1
        if (editTextInputType != -1) {
            emailBinding.etContentMd.setCesInputType(editTextInputType)
        }
        (emailBinding.root.findViewById(R.id.et_content_md) as CesEditText?)?.requestFocus()
        (emailBinding.root.findViewById(R.id.et_content_md) as CesEditText?)?.setSelection((emailBinding.root.findViewById(R.id.et_content_md) as CesEditText?)?.text?.length
            ?: 0)
        // The length cap of 125 is applied to the same field the watcher is attached to on the
        // next line.
        setEditTextMaxLength((emailBinding.root.findViewById(R.id.et_content_md) as CesEditText?)!!, 125, true)
        (emailBinding.root.findViewById(R.id.et_content_md) as CesEditText?)?.addTextChangedListener(InputTextWatcher(listener, emailBinding))
        // Unlike the material dialogs this uses the default AlertDialog theme; the buttons are
        // wired after show so their listeners can hold the shown instance.
        val alertDialog = AlertDialog.Builder(this).setView(emailBinding.root).setCancelable(cancellable).show()
        (emailBinding.root.findViewById(R.id.tv_positive_md) as CesTextView).setOnClickListener(InputPositiveClickListener(positiveCallBack, alertDialog, emailBinding))
        (emailBinding.root.findViewById(R.id.tv_negative_md) as CesTextView).setOnClickListener(InputNegativeClickListener(negativeCallBack, alertDialog, emailBinding))
        // The keyboard is requested after a 300 ms delay so the dialog and its focused field are
        // on screen first.
        Handler().postDelayed({
            showKeyboard()
        }, 300)
    }

    /**
     * Single-field dialog for an email or phone value. The positive button's colour starts from
     * whether a value was prefilled. A watcher then recolours and enables or disables it on every
     * edit depending on isValidPhoneEmail, and forwards each value to emailListener.
     */
    fun showContactInputDialog(
        context: Context,
        title: String,
        preFilledEmail: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        emailListener: CustomContactEmailListener,
        cancellable: Boolean
    ) {
        val ss = SpannableStringBuilder(negativeText)
        try {
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, e.message.toString())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }

        val emailBinding = DataBindingUtil.inflate<CustomInputContactDialogBinding>(
            LayoutInflater.from(
                this@OneDayBaseActivity
            ), R.layout.custom_input_contact_dialog, null, false
        )
        emailBinding.contactTitle = title
        emailBinding.contactPositiveString = positiveText
        (emailBinding.root.findViewById(R.id.tv_contact_negative_md) as CesTextView).setTextColor(-0x1000000)

        emailBinding.contactNegativeString = ss.toString()
        (emailBinding.root.findViewById(R.id.et_alert_email) as CesEditText?)?.requestFocus()

        // The 125-character limit is applied before any prefilled text is set, so a longer prefill
        // would be cut by the length filter.
        setEditTextMaxLength(
            (emailBinding.root.findViewById(R.id.et_alert_email) as CesEditText?)!!,
            125, true)
        if (preFilledEmail.isNotEmpty()) {
            (emailBinding.root.findViewById(R.id.et_alert_email) as CesEditText?)?.requestFocus()
            (emailBinding.root.findViewById(R.id.et_alert_email) as CesEditText?)?.setText(preFilledEmail)
            (emailBinding.root.findViewById(R.id.et_alert_email) as CesEditText?)?.setSelection(preFilledEmail.trim().length)
            (emailBinding.root.findViewById(R.id.tv_contact_positive_md) as CesTextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.sales_primary
                )
            )
        } else {
            (emailBinding.root.findViewById(R.id.tv_contact_positive_md) as CesTextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.sales_button_gray
                )
            )
        }
        (emailBinding.root.findViewById(R.id.et_alert_email) as CesEditText?)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // onTextChanged receives the whole current text, not just the change, so the validity
            // check and the listener call see the complete value on every keystroke.
            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val value = char?.toString() ?: ""
                // An empty value is rejected before isValidPhoneEmail is called, leaving the
                // positive button gray and disabled.
                if(value.isNotEmpty() && value.isValidPhoneEmail(this@OneDayBaseActivity)){
                    emailBinding.root.findViewById<CesTextView>(R.id.tv_contact_positive_md).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.sales_primary
                        )
                    )
                    emailBinding.root.findViewById<CesTextView>(R.id.tv_contact_positive_md).isEnabled = true
                }else{
                    emailBinding.root.findViewById<CesTextView>(R.id.tv_contact_positive_md).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.gray
                        )
                    )
                    emailBinding.root.findViewById<CesTextView>(R.id.tv_contact_positive_md).isEnabled = false
                }
                // The listener is called after the button state is updated, whether or not the
                // value is valid, and gets the binding so it can inspect or change the dialog.
                emailListener.onTextChanged(value, emailBinding)
            }

            override fun afterTextChanged(char: Editable?) {

            }

        })
        // The dialog is shown before the button listeners are built because both take the shown
        // AlertDialog.
        val alertDialog = AlertDialog.Builder(this).setView(emailBinding.root).setCancelable(cancellable).show()
        (emailBinding.root.findViewById(R.id.tv_contact_negative_md) as CesTextView).setOnClickListener(
            ContactInputNegativeListener(
                positiveCallBack,
                alertDialog,
                emailBinding
            )
        )
        (emailBinding.root.findViewById(R.id.tv_contact_positive_md) as CesTextView).setOnClickListener(
            ContactInputPositiveListener(
                negativeCallBack,
                alertDialog,
                emailBinding
            )
        )
        // Delayed keyboard request, as in showInputDialog, so the focused email field is attached
        // before the soft input opens.
        Handler().postDelayed({
            showKeyboard()
        }, 300)

    }

    /**
     * Three-field contact dialog for first name, last name and an address that is a phone number
     * when contactType is "mobile" and an email otherwise. Each field reports changes to its own
     * listener. The positive button starts disabled and gray. A tap on it is refused with a toast
     * when the address already exists.
     */
    fun showContactDialog(
        title: String,
        hintFirstName: String,
        hintLastName: String,
        hintAddress: String,
        contactType: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        firstNameListener: ContactTextChangeListener,
        lastNameListener: ContactTextChangeListener,
        addressListener: ContactTextChangeListener,
        @ColorInt color: Int,
        cancellable: Boolean,
        existingContacts: ArrayList<String>
    ) {
        val ss = SpannableStringBuilder(negativeText)
        try {
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, e.message.toString())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }

        val contactBinding =
            DataBindingUtil.inflate<ContactInputDialogBinding>(LayoutInflater.from(this@OneDayBaseActivity), R.layout.contact_input_dialog, null, false)
        contactBinding.titleContact = title
        contactBinding.hintFirstName = hintFirstName
        contactBinding.hintLastName = hintLastName
        contactBinding.hintAddress = hintAddress
        contactBinding.positiveString = positiveText
        (contactBinding.root.findViewById(R.id.tv_positive_md) as CesTextView).isEnabled = false
        (contactBinding.root.findViewById(R.id.tv_positive_md) as CesTextView).setTextColor(Color.GRAY)
        contactBinding.negativeString = ss.toString()
        (contactBinding.root.findViewById(R.id.tv_negative_md) as CesTextView).setTextColor(color)
        (contactBinding.root.findViewById(R.id.et_firstname_contact_dialog) as CesEditText?)?.requestFocus()
        (contactBinding.root.findViewById(R.id.et_firstname_contact_dialog) as CesEditText?)?.setSelection(contactBinding.root.findViewById<CesEditText?>(R.id.et_firstname_contact_dialog)?.text?.length
            ?: 0)
        // Each name field gets the 125-character limit and setCustomFilters. The address field
        // gets only the length limit.
        setEditTextMaxLength(
            (contactBinding.root.findViewById(R.id.et_firstname_contact_dialog) as CesEditText?)!!,
            125, true
        )
        setCustomFilters(
            (contactBinding.root.findViewById(R.id.et_firstname_contact_dialog) as CesEditText?)!!
        )
        setEditTextMaxLength(
            (contactBinding.root.findViewById(R.id.et_lastname_contact_dialog) as CesEditText?)!!,
            125, true
        )
        setCustomFilters(
            (contactBinding.root.findViewById(R.id.et_lastname_contact_dialog) as CesEditText?)!!
        )
        setEditTextMaxLength(
            (contactBinding.root.findViewById(R.id.et_address_contact_dialog) as CesEditText?)!!,
            125, true
        )
        (contactBinding.root.findViewById(R.id.et_address_contact_dialog) as CesEditText?)?.inputType =
            if (contactType == "mobile") InputType.TYPE_CLASS_PHONE else InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        (contactBinding.root.findViewById(R.id.et_firstname_contact_dialog) as CesEditText?)
            ?.addTextChangedListener(ContactFirstNameWatcher(firstNameListener, contactBinding))
        (contactBinding.root.findViewById(R.id.et_lastname_contact_dialog) as CesEditText?)
            ?.addTextChangedListener(ContactLastNameWatcher(lastNameListener, contactBinding))
        (contactBinding.root.findViewById(R.id.et_address_contact_dialog) as CesEditText?)
            ?.addTextChangedListener(ContactAddressWatcher(addressListener, contactBinding))
        // For "mobile" the field first gets the phone input type and then
        // setCesInputType(InputType.TYPE_NULL) on top of it.
        if (contactType == "mobile") {
            (contactBinding.root.findViewById(R.id.et_address_contact_dialog) as CesEditText?)
                ?.setCesInputType(InputType.TYPE_NULL)
        }

        // The positive handler is an inline lambda rather than a listener class, because it needs
        // existingContacts for the duplicate check before the callback runs.
        val alertDialog = AlertDialog.Builder(this).setView(contactBinding.root).setCancelable(cancellable).show()
        (contactBinding.root.findViewById(R.id.tv_positive_md) as CesTextView).setOnClickListener {
            if (existingContacts.contains(contactBinding.etAddressContactDialog.text.toString().toLowerCase(Locale.getDefault()))) {
                showToast(R.string.contact_already_exists)
            } else {
                // The callback receives the dialog and the root view's id and is left to dismiss
                // the dialog itself.
                positiveCallBack.onClick(alertDialog, contactBinding.root.id)
            }
        }
        (contactBinding.root.findViewById(R.id.tv_negative_md) as CesTextView).setOnClickListener(
            ContactDialogNegativeListener(negativeCallBack, alertDialog, contactBinding)
        )
        // As with the other input dialogs, the keyboard is requested 300 ms after the dialog is
        // shown.
        Handler().postDelayed({
            showKeyboard()
        }, 300)
    }

    /**
     * toggleSoftInput flips the soft keyboard's state, so calling it while the keyboard is already
     * open can close it instead of showing it.
     */
    fun showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    /**
     * Builds a non-cancellable bottom sheet listing the options through BottomSheetDialogAdapter.
     * The confirm button takes the given colour. Tapping it hides the sheet first and then passes
     * the confirm view to the listener, so the listener runs with the sheet already dismissed.
     */
    override fun showBottomSheet(
        bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener,
        @ColorInt color: Int
    ) {
        bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        bottomRecyclerView = bottomSheetView?.findViewById(R.id.rv_bottom_sheet) as RecyclerView?
        bottomRecyclerView?.layoutManager = LinearLayoutManager(this)
        val adapter = BottomSheetDialogAdapter(this, bottomSheetOptions)
        bottomRecyclerView?.adapter = adapter
        bottomSheetView?.findViewById<CesTextView>(R.id.btn_confirm)?.setTextColor(color)
        bottomSheetView?.findViewById<CesTextView>(R.id.btn_confirm)?.setOnClickListener {
            hideBottomSheet()
            listener.onClick(bottomSheetView!!.findViewById(R.id.btn_confirm))
        }
        // A new dialog replaces the reference each time without dismissing an earlier one;
        // hideBottomSheet reaches only the latest.
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog!!.setContentView(bottomSheetView!!)
        // Non-cancellable, so back and outside taps do nothing and the confirm button is the only
        // way out.
        bottomSheetDialog!!.setCancelable(false)
        bottomSheetDialog!!.show()
    }

    /**
     * Covers both sheet styles: the dialog from showBottomSheet and the fragment from the two
     * fragment variants. Each is dismissed only if it is currently showing or visible.
     */
    override fun hideBottomSheet() {
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.dismiss()
        }

        if (bottomSheetFragment != null) {
            if (bottomSheetFragment!!.isVisible) {
                bottomSheetFragment!!.dismiss()
            }
        }
    }

    /**
     * Replaces any earlier fragment sheet with a new non-cancellable one carrying the options, the
     * listener and the cancel-button and checkbox flags. The fragment's tag is read before show
     * and is still null for a new instance, so it is shown without a tag.
     */
    override fun showBottomSheetFragment(
        bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener,
        @ColorInt color: Int, shouldShowCancelButton: Boolean, shouldShowCheckBox: Boolean
    ) {
        // The previous fragment is dismissed before the reference is overwritten, so only one
        // fragment sheet is kept at a time.
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = BottomSheetFragment(
            this,
            bottomSheetOptions,
            listener,
            shouldShowCancelButton,
            shouldShowCheckBox
        )
        bottomSheetFragment!!.isCancelable = false
        if (bottomSheetFragment != null) {
            bottomSheetFragment!!.show(supportFragmentManager, bottomSheetFragment?.tag)
        }
    }

    /**
     * Share variant of showBottomSheetFragment: the fragment is built with isShareSocial = true
     * and without the checkbox argument. It replaces the earlier fragment the same way.
     */
    override fun showBottomSheetSocial(
        bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener,
        @ColorInt color: Int, shouldShowCancelButton: Boolean
    ) {
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = BottomSheetFragment(
            this,
            bottomSheetOptions,
            listener,
            shouldShowCancelButton,
            isShareSocial = true
        )
        bottomSheetFragment!!.isCancelable = false
        if (bottomSheetFragment != null) {
            bottomSheetFragment!!.show(supportFragmentManager, bottomSheetFragment?.tag)
        }
    }
    /**
     * Empty CompanyListener callback; subclasses that react to company attributes override it.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {

    }

    /**
     * The apply* overrides from here to the end only delegate to the superclass, so they change
     * nothing for this class. Subclasses override them to react to theme, asset, media, channel,
     * event, user, video and community updates.
     */
    override fun applyThemeUpdates(model: Theme?) {
        super.applyThemeUpdates(model)
    }

    override fun applyAssetUpdates(event: String, model: Any?) {
        super.applyAssetUpdates(event, model)
    }

    override fun applyMediaUpdates(data: MediaModel?) {
        super.applyMediaUpdates(data)
    }

    override fun applyChannelUpdates(data: Channel?) {
        super.applyChannelUpdates(data)
    }

    override fun applyEventUpdates(data: ArrayList<Event>?) {
        super.applyEventUpdates(data)
    }

    override fun applyUserUpdates(data: User?) {
        super.applyUserUpdates(data)
    }

    override fun applyMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
        super.applyMyVideoMediaUpdates(listEvent)
    }

    override fun applyCommunityUpdates(data: CommunityResponseModel?, isAddMedia: Boolean) {
        super.applyCommunityUpdates(data, isAddMedia)
    }


}
