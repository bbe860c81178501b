/*
 * Shows a non-cancelable, full-width dialog that blocks the screen while the device is offline.
 * The data binding holds a loading flag and sends clicks back to this dialog. Pressing try-again
 * shows loading for one second, then checks the network and dismisses only if a connection is
 * found, so the dialog otherwise stays up. Callers pass the simple class name of the front
 * activity to showDialog, which shows the dialog only for a logged-in sales user who is not on a
 * media screen.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allafen.mystory.R
import com.allafen.mystory.databinding.OfflineDialogBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.NetworkUtil

import java.util.concurrent.TimeUnit

class OfflineDialog(context: Context) : Dialog(context), CustomClickListener {
    private val layoutBinding: OfflineDialogBinding

    /**
     * The layout is inflated with no parent, and executePendingBindings applies the loading flag
     * and listener at once, so the first frame already has a working button. Because the dialog is
     * not cancelable, back presses and outside touches never close it; only a successful retry or
     * an outside dismiss() does.
     */
    init {
        layoutBinding =
            OfflineDialogBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                null, false)
        layoutBinding.isLoading = false
        layoutBinding.clickListener = this
        layoutBinding.executePendingBindings()
        setContentView(layoutBinding.root)
        setCancelable(false)
        // The transparent InsetDrawable adds a 38-pixel inset on every side, which leaves a margin
        // around the content even though the width is MATCH_PARENT.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 38))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_try_again) {
            layoutBinding.isLoading = true;
            // The check runs on the view's handler after 1000 ms, and loading is always cleared
            // first; if still offline the dialog stays, and each extra tap schedules its own
            // check.
            view.postDelayed({
                layoutBinding.isLoading = false
                if (NetworkUtil.isConnected(context)) {
                    dismiss()
                }
            }, TimeUnit.SECONDS.toMillis(1))
        }
    }

    fun showDialog(currentActivity: String) {
        // The isShowing guard stops repeated offline events from calling show() on an already
        // visible dialog.
        if (!this.isShowing && canBlockUI(currentActivity)) {
            show()
        }
    }

    // The dialog is not shown while one of the media screens is in front
    private fun canBlockUI(currentActivity: String): Boolean {
        // The argument is compared against simpleName, so a fully qualified class name never
        // matches and would let the dialog block those screens.
        return OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn &&
                !(currentActivity == CameraActivity::class.java.simpleName
                        || currentActivity == SelectVideoActivity::class.java.simpleName
                        || currentActivity == EditVideoActivity::class.java.simpleName
                        || currentActivity == MediaPlayerActivity::class.java.simpleName
                        || currentActivity == SingleMediaPlayerActivity::class.java.simpleName
                        || currentActivity == RemotePlayerActivity::class.java.simpleName)
    }
}
