package com.allafen.mystory.oneday.ui.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomContactEmailListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.util.ArrayList

/**
 * OneDayBaseFragment all the fragments should extend this fragment which helps centralize all the common logic/functions
 * every fragment will have, this fragment can be only called from the OneDayBaseActivity or it's extending activities.
 */
open class OneDayBaseFragment : Fragment() {
    /**
     * Tag for the debug log written when this fragment's own dialog fails to show.
     */
    private val TAG = OneDayBaseFragment::class.java.simpleName

    /**
     * Throws IllegalArgumentException once the host activity exists if it is not a
     * OneDayBaseActivity or subclass, so a wrong host fails at startup rather than silently losing
     * every dialog and toast.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every helper below casts with `as?`, so after this check a null result only means the
        // fragment is not attached, and the call then does nothing.
        if (activity !is OneDayBaseActivity) {
            throw IllegalArgumentException(javaClass.simpleName + " must be called from OneDayBaseActivity or " +
                    "from it's child activity")
        }
    }

    /**
     * show toast
     * @param message strResourceId
     * @param duration toast length
     */
    fun showToast(message: Int, duration: Int = Toast.LENGTH_SHORT) {
        (activity as? OneDayBaseActivity)?.showToast(message, duration)
    }

    /**
     * show toast
     * @param message toast message string
     * @param duration toast length
     */
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        (activity as? OneDayBaseActivity)?.showToast(message, duration)
    }

    /**
     * Shows custom loading dialog with custom label
     * @param label loading label to be shown
     * @param cancellable enable/disable dialog cancel
     */
    fun showLoadingDialog(label: String, cancellable: Boolean = false) {
        (activity as? OneDayBaseActivity)?.showLoadingDialog(label, cancellable)
    }

    /**
     * Shows loading dialog with default label
     * @param cancellable enable/disable dialog cancel
     */
    fun showLoadingDialog(cancellable: Boolean = false) {
        (activity as? OneDayBaseActivity)?.showLoadingDialog(cancellable)
    }

    /**
     * Hides the loading dialog
     */
    fun hideLoadingDialog() {
        (activity as? OneDayBaseActivity)?.hideLoadingDialog()
    }

    /**
     * Show material dialog with positive callback only
     * @param title - title of the dialog
     * @param message - body of the dialog
     * @param positiveText - text of positive button
     */
    fun showMaterialDialog(title: String, message: String, positiveText: String) {
        (activity as? OneDayBaseActivity)?.showMaterialDialog(title, message, positiveText)
    }

    /**
     * Shows material dialog with only positive callback
     * @param message content of the dialog
     * @param positiveText positive button text
     * @param positiveCallBack positive callback
     * @param color content text color
     */
    fun showMaterialDialog(message: String, positiveText: String,
                           positiveCallBack: DialogInterface.OnClickListener, color: Int = Color.BLACK) {
        (activity as? OneDayBaseActivity)?.showMaterialDialog(message, positiveText, positiveCallBack,
                color)
    }

    /**
     * Shows material dialog with both positive & negative callbacks
     * @param message - content of the dialog
     * @param positiveText - positive button text
     * @param negativeText - negative button text
     * @param clickTextRange - textRange
     * @param positiveCallBack - positive button callback
     * @param negativeCallBack - negative button callback
     * @param color - content text color
     * @param cancellable - enable/disable dismiss
     * @param positiveBold - whether positive button has to be bold dialog shown
     */
    fun showMaterialDialog(message: String, positiveText: String, negativeText: String,
                           clickTextRange: ClickTextRange? = null, positiveCallBack: DialogInterface.OnClickListener,
                           negativeCallBack: DialogInterface.OnClickListener, color: Int, cancellable: Boolean,
                           positiveBold: Boolean): AlertDialog? {
        // Returns null when the fragment is not attached, so callers must handle a missing dialog.
        // clickTextRange is passed last here, unlike this method's own parameter order.
        return (activity as? OneDayBaseActivity)?.showMaterialDialog(message, positiveText, negativeText,
                positiveCallBack, negativeCallBack, color, cancellable, positiveBold, clickTextRange)
    }

    /**
     * Shows material dialog with both positive & negative callbacks and separate button colors
     * @param message
     * @param positiveText
     * @param negativeText
     * @param positiveCallBack
     * @param negativeCallBack
     * @param positiveColor
     * @param negativeColor
     * @param cancellable
     */
    fun showMaterialDialog(message: String, positiveText: String, negativeText: String,
                           positiveCallBack: DialogInterface.OnClickListener,
                           negativeCallBack: DialogInterface.OnClickListener, positiveColor: Int,
                           negativeColor: Int, cancellable: Boolean) {
        (activity as? OneDayBaseActivity)?.showMaterialDialog(message, positiveText, negativeText,
                positiveCallBack, negativeCallBack, positiveColor, negativeColor, cancellable)
    }

    /**
     * Shows the contact dialog
     * contains edittexts for entering first name, last name & address
     */
    fun showContactDialog(title: String, hintFirstName: String, hintLastName: String, hintAddress: String,
                          contactType: String, positiveText: String, negativeText: String,
                          positiveCallBack: DialogInterface.OnClickListener,
                          negativeCallBack: DialogInterface.OnClickListener,
                          firstNameListener: ContactTextChangeListener, lastNameListener: ContactTextChangeListener,
                          addressListener: ContactTextChangeListener, color: Int, cancellable: Boolean,
                          existingContacts: ArrayList<String>) {
        (activity as? OneDayBaseActivity)?.showContactDialog(title, hintFirstName, hintLastName, hintAddress,
                contactType, positiveText, negativeText, positiveCallBack, negativeCallBack, firstNameListener,
                lastNameListener, addressListener, color, cancellable, existingContacts)
    }

    /**
     * Shows the dialog for entering a contact email
     * @param context
     * @param title
     * @param preFilledEmail
     * @param positiveText
     * @param negativeText
     * @param positiveCallBack
     * @param negativeCallBack
     * @param emailListener
     * @param cancellable
     */
    fun showContactInputDialog(context: Context, title: String, preFilledEmail: String, positiveText: String,
                               negativeText: String, positiveCallBack: DialogInterface.OnClickListener,
                               negativeCallBack: DialogInterface.OnClickListener,
                               emailListener: CustomContactEmailListener, cancellable: Boolean) {
        (activity as? OneDayBaseActivity)?.showContactInputDialog(context, title, preFilledEmail, positiveText,
                negativeText, positiveCallBack, negativeCallBack, emailListener, cancellable)
    }

    /**
     * Shows material dialog with both positive & negative callbacks(with title)
     * @param title
     * @param message
     * @param positiveText
     * @param negativeText
     * @param positiveCallBack
     * @param negativeCallBack
     * @param positiveColor
     * @param negativeColor
     */
    fun showMaterialDialog(title: String, message: String, positiveText: String, negativeText: String,
                           positiveCallBack: DialogInterface.OnClickListener,
                           negativeCallBack: DialogInterface.OnClickListener, positiveColor: Int,
                           negativeColor: Int) {
        // Unlike the other overloads, this one builds the dialog in the fragment itself. With no
        // context (fragment detached) nothing is shown and no error is raised.
        context?.let {
            val assetManager = it.assets
            // Inflated with a null root because the view is handed to the dialog later. Layout
            // params on the XML root are therefore not applied.
            val alertLayout = LayoutInflater.from(it).inflate(R.layout.custom_material_dialog, null, false)
            //Title
            val txtTitle = alertLayout.findViewById<CesTextView>(R.id.tv_title_md)
            txtTitle.text = title
            // Each call loads the font file from assets again, once per text view, every time a
            // dialog is shown.
            txtTitle.typeface = Typeface.createFromAsset(assetManager, "fonts/Proxima-Nova-Bold.otf")
            // DIP units ignore the user's font scale, so these sizes stay fixed whatever the
            // system text size.
            alertLayout.findViewById<CesTextView>(R.id.tv_title_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)

            //content
            val txtContent = alertLayout.findViewById<CesTextView>(R.id.tv_content_md)
            txtContent.text = message
            txtContent.typeface = Typeface.createFromAsset(assetManager, "fonts/Proxima-Nova-Reg.otf")
            alertLayout.findViewById<CesTextView>(R.id.tv_content_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            //positive
            val txtPositveButton = alertLayout.findViewById<CesTextView>(R.id.tv_positive_md)
            txtPositveButton.text = positiveText
            txtPositveButton.typeface = Typeface.createFromAsset(assetManager,
                    "fonts/Proxima-Nova-Reg.otf")
            alertLayout.findViewById<CesTextView>(R.id.tv_positive_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // Colours apply to the custom text views, not to AlertDialog's built-in buttons. This
            // layout supplies its own buttons and sets none on the builder.
            alertLayout.findViewById<CesTextView>(R.id.tv_positive_md).setTextColor(positiveColor)

             //negative
            val txtNegativeButton = alertLayout.findViewById<CesTextView>(R.id.tv_negative_md)
            txtNegativeButton.text = negativeText
            txtNegativeButton.typeface = Typeface.createFromAsset(assetManager,
                    "fonts/Proxima-Nova-Reg.otf")
            alertLayout.findViewById<CesTextView>(R.id.tv_negative_md).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            alertLayout.findViewById<CesTextView>(R.id.tv_negative_md).setTextColor(negativeColor)

            try {
                val alert = AlertDialog.Builder(it, R.style.AlertDialogCustomTheme)
                alert.setView(alertLayout)
                val dialog = alert.show()
                // Listeners are attached after show() because they need the shown dialog instance.
                // Neither button dismisses the dialog; each callback receives the dialog and must
                // dismiss it itself.
                txtPositveButton.setOnClickListener(View.OnClickListener {
                    // `which` is the layout root's id, not DialogInterface.BUTTON_POSITIVE, so a
                    // callback shared by both buttons cannot tell them apart by that argument.
                    positiveCallBack.onClick(dialog, alertLayout.id)
                })

                txtNegativeButton.setOnClickListener(View.OnClickListener {
                    negativeCallBack.onClick(dialog, alertLayout.id)
                })
            } catch (ex: Exception) {
                // A failure while building or showing the dialog, such as a window token that is
                // no longer valid, is only logged at debug level. Nothing is shown and neither
                // callback ever fires.
                OneDayLog.d(TAG, ex.message ?: "Dialog exception")
            }
        }
    }

    /**
     * Shows the bottom sheet with bottom sheet options & handles their selection
     */
    fun showBottomSheet(bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener,
                        color: Int) {
        (activity as? OneDayBaseActivity)?.showBottomSheet(bottomSheetOptions, listener, color)
    }

    /**
     * Shows the bottom sheet fragment with bottom sheet options & handles their selection
     */
    fun showBottomSheetFragment(bottomSheetOptions: ArrayList<BottomSheetOption>,
                                listener: CustomClickListener, color: Int) {
        (activity as? OneDayBaseActivity)?.showBottomSheetFragment(bottomSheetOptions, listener,
                color)
    }

    /**
     *  Shows the bottomsheet for social media sharing
     */
    fun showBottomSheetSocial(bottomSheetOptions: ArrayList<BottomSheetOption>,
                              listener: CustomClickListener, color: Int) {
        (activity as? OneDayBaseActivity)?.showBottomSheetSocial(bottomSheetOptions, listener,
                color)
    }

    /**
     * Hides the bottom sheet, if any showing
     */
    fun hideBottomSheet() {
        (activity as? OneDayBaseActivity)?.hideBottomSheet()
    }
}
