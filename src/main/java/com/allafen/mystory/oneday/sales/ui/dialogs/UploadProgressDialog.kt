/*
 * Shows a titleless upload dialog with a progress bar and a cancel button. Tapping cancel only
 * calls the listener's cancelAlert; the owner pushes progress in through setProgressUpdate.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.custom_view.CesButton

class UploadProgressDialog(activity: AppCompatActivity, private val listener: ProgressDialogListener) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_progress)
        findViewById<CesButton>(R.id.cancel_button).setOnClickListener {
            listener.cancelAlert()
        }
    }

    /**
     * The bar is looked up on every call and exists only once onCreate has run, so calls must come
     * after show(); the value is applied as given against the layout's maximum.
     */
    fun setProgressUpdate(progress: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.uploadProgressBar)
        progressBar.progress = progress
    }

    interface ProgressDialogListener {
        fun minimizeProgress()
        fun cancelProgress()
        fun cancelAlert()
    }
}
