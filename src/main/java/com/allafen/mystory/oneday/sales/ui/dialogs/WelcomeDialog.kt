/*
 * Shows a non-cancelable, full-screen welcome dialog whose only exit is its dismiss button.
 * Pressing it writes a preference turning off the welcome-on-notification flag and then closes the
 * dialog. showDialog guards against showing it twice.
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
import com.allafen.mystory.databinding.WelcomeDialogBinding
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setShouldShowWelcomeOnNotification
import com.allafen.mystory.oneday.util.CustomClickListener

class WelcomeDialog(context: Context) : Dialog(context), CustomClickListener {
    private val layoutBinding: WelcomeDialogBinding

    init {
        layoutBinding =
            WelcomeDialogBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                null, false)
        layoutBinding.clickListener = this
        layoutBinding.executePendingBindings()
        setContentView(layoutBinding.root)
        setCancelable(false)
        // The transparent inset background leaves a 38-pixel margin around content that otherwise
        // fills the whole window.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 38))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_dismiss) {
            // The flag is written before dismiss(), so it is already off even if the dialog is
            // torn down straight after; clicks from other views are ignored.
            getPreferences(context).setShouldShowWelcomeOnNotification(false)
            dismiss()
        }
    }

    fun showDialog() {
        if (!this.isShowing) {
            show()
        }
    }
}
