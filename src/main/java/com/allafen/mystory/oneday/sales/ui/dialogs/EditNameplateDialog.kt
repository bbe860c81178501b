/*
 * Edits the two nameplate text lines of a SalesClips in a plain Dialog, with each field limited to
 * 40 characters, emoji restricted and a remaining-count label. init inflates the binding, seeds
 * the state from the clip, wires the listeners and starts with Save disabled, then after 200 ms
 * focuses the primary field and shows the keyboard. Each edit goes through a text watcher into
 * processInputText, which keeps primaryText and secondaryText current and toggles Save and Clear
 * All. Save passes both strings to SaveListener and then dismisses.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.EditNamePlateDialogBinding
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.extensions.setRemainingText
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.UserNameModel

class EditNameplateDialog(
    context: Context,
    salesClip: SalesClips,
    private val saveListener: SaveListener
) : Dialog(context) {

    /**
     * Mirrors the current field contents; processInputText updates it on every change, and it is
     * what onSave receives.
     */
    private var primaryText: String = ""
    private var secondaryText: String = ""
    private val layoutBinding: EditNamePlateDialogBinding

    /**
     * Invoked only by the Save button, with the latest texts.
     */
    interface SaveListener {
        fun onSave(primaryText: String, secondaryText: String)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutBinding = EditNamePlateDialogBinding.inflate(inflater, null, false)

        primaryText = salesClip.namePlatePrimaryText
        secondaryText = salesClip.namePlateSecondaryText

        // The model and pending bindings are applied before attachTextListeners, so the clip's
        // initial text does not pass through processInputText.
        layoutBinding.nameplateModel = UserNameModel(primaryText, secondaryText)
        layoutBinding.tvPrimaryTextCharCount.setRemainingText(primaryText, 40)
        layoutBinding.tvSecondaryTextCharCount.setRemainingText(secondaryText, 40)

        layoutBinding.etPrimaryText.setEditTextMaxLength(40, restrictEmoji = true)
        layoutBinding.etSecondaryText.setEditTextMaxLength(40, restrictEmoji = true)
        layoutBinding.executePendingBindings()

        setContentView(layoutBinding.root)
        this.attachTextListeners()
        // Save starts disabled even when the clip already has primary text, and stays disabled
        // until the first edit.
        this.disableSave()
        this.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // The 200 ms delay runs after init; the cursor is placed at the end of the primary text.
        layoutBinding.etPrimaryText.postDelayed({
            layoutBinding.etPrimaryText.requestFocus()
            layoutBinding.etPrimaryText.setSelection(primaryText.length)
            context.showKeyboard()
        }, 200)
    }

    fun showDialog() {
        // Skips show when the dialog is already visible.
        if (!isShowing) this.show()
    }

    private fun attachTextListeners() {
        layoutBinding.etPrimaryText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher passes only its own field, so the other argument falls back to the
                // stored value.
                processInputText(primaryText = s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        layoutBinding.etSecondaryText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                processInputText(secondText = s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        layoutBinding.tvSave.setOnClickListener {
            saveListener.onSave(primaryText, secondaryText)
            this.dismiss()
        }

        layoutBinding.tvCancel.setOnClickListener {
            this.dismiss()
        }

        // setText("") fires both watchers, so clearing goes through processInputText and leaves
        // Save and Clear All disabled.
        layoutBinding.tvClearAll.setOnClickListener {
            layoutBinding.etPrimaryText.setText("")
            layoutBinding.etSecondaryText.setText("")
        }
    }

    /**
     * Save needs non-blank primary text, and Clear All needs either text to be non-blank. For
     * example, primary "  " with secondary "Sales" gives Save disabled and Clear All enabled.
     */
    private fun processInputText(
        primaryText: String = this.primaryText,
        secondText: String = this.secondaryText
    ) {
        this.primaryText = primaryText
        this.secondaryText = secondText
        layoutBinding.tvPrimaryTextCharCount.setRemainingText(primaryText, 40)
        layoutBinding.tvSecondaryTextCharCount.setRemainingText(secondText, 40)
        if (this.primaryText.isNotBlank()) {
            enableSave()
        } else {
            disableSave()
        }

        if (this.primaryText.isBlank() && this.secondaryText.isBlank()) {
            disableClearAll()
        } else {
            enableClearAll()
        }
    }

    /**
     * The colour reflects the enabled state: red when enabled, gray in disableClearAll.
     */
    private fun enableClearAll() {
        layoutBinding.tvClearAll.isEnabled = true
        layoutBinding.tvClearAll.setTextColor(ContextCompat.getColor(context, R.color.red))
    }

    private fun disableClearAll() {
        layoutBinding.tvClearAll.isEnabled = false
        layoutBinding.tvClearAll.setTextColor(ContextCompat.getColor(context, R.color.gray))
    }

    /**
     * sales_black marks Save as enabled, and sales_button_gray marks it disabled.
     */
    private fun enableSave() {
        layoutBinding.tvSave.isEnabled = true
        layoutBinding.tvSave.setTextColor(ContextCompat.getColor(context, R.color.sales_black))
    }

    private fun disableSave() {
        layoutBinding.tvSave.isEnabled = false
        layoutBinding.tvSave.setTextColor(ContextCompat.getColor(context, R.color.sales_button_gray))
    }

}
