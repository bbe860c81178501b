/*
 * Shows a support dialog that displays the support address and offers Email and Cancel buttons.
 * Email dismisses the dialog and fires a send intent addressed to that same constant; if starting
 * it throws, a second dialog built from the same layout reports the error with a single OK button.
 * The only state is the constant address, and the passed Context both inflates each dialog's view
 * and hosts the dialog, so every call builds its views fresh.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class SupportHandler {
    /**
     * Used in two places, as the visible dialog text and as the recipient in the send intent, so
     * changing it here changes both.
     */
    private val supportEmail: String = "support@help.example"

    fun showSupportAdvice(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.custom_material_dialog, null, false)
        view.findViewById<CesTextView>(R.id.tv_title_md).visibility = View.GONE
        // The localized title and the address are joined with a single space, with the address
        // appended last.
        view.findViewById<CesTextView>(R.id.tv_content_md).text = context.getString(R.string.supportContactTitle) + " " + supportEmail
        view.findViewById<CesTextView>(R.id.tv_content_md).typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_content_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        view.findViewById<CesTextView>(R.id.tv_positive_md).text = context.getString(R.string.email)
        view.findViewById<CesTextView>(R.id.tv_positive_md).typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_positive_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        // Button colors come from CompanyAttributes, not from a color resource.
        view.findViewById<CesTextView>(R.id.tv_positive_md).setTextColor(CompanyAttributes.getPrimaryColor())
        view.findViewById<CesTextView>(R.id.tv_negative_md).text = context.getString(R.string.cancel)
        view.findViewById<CesTextView>(R.id.tv_negative_md).typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_negative_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        view.findViewById<CesTextView>(R.id.tv_negative_md).setTextColor(CompanyAttributes.getPrimaryColor())

        // Cancelable is left at the builder default, so the back button also closes this dialog,
        // unlike the forced-update dialog.
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustomTheme)
                .setView(view)
                .show()
        // Dismissing before launching the mail app keeps this dialog from still showing when the
        // user returns.
        view.findViewById<CesTextView>(R.id.tv_positive_md).setOnClickListener {
            alertDialog.dismiss()
            showEmailFrom(context)
        }

        view.findViewById<CesTextView>(R.id.tv_negative_md).setOnClickListener {
            alertDialog.dismiss()
        }
    }

    /**
     * Any exception from building or starting the intent, such as no app accepting ACTION_SEND
     * with this type, is caught and shown as an error dialog, and the user flow continues.
     */
    private fun showEmailFrom(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // EXTRA_EMAIL takes a String array, even for a single recipient.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.supportEmailSubject))
            // The intent is started directly rather than through a chooser, so the platform's
            // default handling for this type decides which app opens.
            intent.type = "text/html"
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorMessage(context)
        }
    }

    /**
     * Unlike the support dialog, this one keeps the title visible and hides the negative button,
     * and OK only dismisses it.
     */
    private fun showErrorMessage(context: Context) {
        val inflater = LayoutInflater.from(context)
        val textEntryView = inflater.inflate(R.layout.custom_material_dialog, null, false)
        textEntryView.findViewById<CesTextView>(R.id.tv_title_md).text = context.getString(R.string.supportEmailErrorTitle)
        textEntryView.findViewById<CesTextView>(R.id.tv_title_md).typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        textEntryView.findViewById<CesTextView>(R.id.tv_title_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        textEntryView.findViewById<CesTextView>(R.id.tv_content_md).text = context.getString(R.string.supportEmailErrorMessage)
        textEntryView.findViewById<CesTextView>(R.id.tv_content_md).typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        textEntryView.findViewById<CesTextView>(R.id.tv_content_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        textEntryView.findViewById<CesTextView>(R.id.tv_positive_md).text = context.getString(R.string.alertOk)
        textEntryView.findViewById<CesTextView>(R.id.tv_positive_md).typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        textEntryView.findViewById<CesTextView>(R.id.tv_positive_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        textEntryView.findViewById<CesTextView>(R.id.tv_negative_md).visibility = View.GONE
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustomTheme)
                .setView(textEntryView)
                .show()
        textEntryView.findViewById<CesTextView>(R.id.tv_positive_md).setOnClickListener { alertDialog.dismiss() }
    }
}
