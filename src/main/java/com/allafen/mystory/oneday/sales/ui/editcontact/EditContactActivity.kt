/*
 * Lets the user edit an invitation contact's first name, last name and username (an email or phone
 * number), or remove the contact, and hands the outcome back to the calling screen as an activity
 * result. onCreate reads the contact and the list of existing usernames from the intent, makes an
 * editable copy, binds it with the view model to the layout, then sets up the toolbar, the
 * observers and the name text listeners, in that order. Save sends the old and new models to the
 * view model's updateContact, and Remove calls removeContact. The observers on contactUpdated and
 * contactRemoved hide the loading dialog and either return a result or show an error.
 * newInvitationModel is the shared editable state, and the invitationModel observer may replace
 * it.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityEditContactBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.controllers.phonenumbevalidator.PhoneNumberFactory
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class EditContactActivity : OneDayBaseActivity(), CustomClickListener, KodeinAware {
    override val kodein: Kodein by kodein()
    /**
     * Usernames already in the caller's list. The edit dialog uses them to reject a username that
     * would duplicate another contact.
     */
    private var existingContacts: ArrayList<String> = arrayListOf()
    private val factory: EditContactViewModelFactory by instance()
    private var layoutBinding: ActivityEditContactBinding? = null
    private var viewModel: EditContactViewModel? = null
    private var toolBar: Toolbar? = null
    /**
     * The contact as received, never edited here. It is the baseline passed to updateContact, and
     * its userUuid tells the caller which entry to replace.
     */
    private var oldInvitationModel: InvitationModel? = null
    /**
     * The editable copy that the layout, the dialogs and the view model all work on.
     */
    private var newInvitationModel: InvitationModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_contact)
        // Both casts are non-null `as`, so a missing extra throws here instead of leaving the
        // fields null.
        oldInvitationModel = intent.getSerializableExtra("INTENT_EXTRA_INVITATION") as InvitationModel
        existingContacts = intent.getStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT") as ArrayList<String>
        // The unsubscribed flag comes from its own extra, defaulting to false, and overrides
        // whatever the serialized model carried.
        oldInvitationModel?.hasUserUnsubscribed =
            intent.getBooleanExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", false)
        // Edits go to a copy so the original stays intact for the update call. The flag is then
        // set again so the copy carries it whether or not copy() includes that property.
        newInvitationModel = oldInvitationModel!!.copy()
        newInvitationModel?.hasUserUnsubscribed = oldInvitationModel!!.hasUserUnsubscribed
        viewModel =
            ViewModelProvider(this, factory).get(EditContactViewModel::class.java)
        // postValue delivers later on the main thread. The invitationModel observer will then
        // reassign newInvitationModel and rebind the layout.
        viewModel?.invitationModel?.postValue(newInvitationModel)
        layoutBinding?.setVariable(BR.clickListener, this)
        layoutBinding?.setVariable(BR.invitationModel, newInvitationModel)
        layoutBinding?.setVariable(BR.editContactViewModel, viewModel)
        // Forces the variables set above into the views now rather than on the next frame.
        layoutBinding?.executePendingBindings()
        OneDayLog.d(TAG, "invitationModel = $oldInvitationModel")
        layoutBinding?.etFirstNameEditContact?.setCustomFilters()
        layoutBinding?.etLastNameEditContact?.setCustomFilters()
        setupNavigationBar()
        initObservers()
        attachTextListeners()
    }

    /**
     * Cancel hides the keyboard and finishes with no result set. Save starts disabled and stays so
     * until isContactInfoUpdated emits while the first name is non-blank. On tap, Save shows the
     * loading dialog, which the contactUpdated observer hides.
     */
    public override fun setupNavigationBar() {
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)
            ?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = this.getString(R.string.edit_contact)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = this.getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            this.hideKeyBoard()
            finish()
        }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = this.getString(R.string.save_button)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        disableSave()
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            this.hideKeyBoard()
            showLoadingDialog(false)
            viewModel?.updateContact(oldInvitationModel!!, newInvitationModel!!)
        }
    }

    /**
     * Must run after setupNavigationBar, because the isContactInfoUpdated observer enables and
     * disables the toolbar's Save view found there.
     */
    override fun initObservers() {
        viewModel?.contactUpdated?.observe(this, Observer {
            hideLoadingDialog()
            // contactUpdated carries a status string. "SUCCESS" returns the edit,
            // "ADMIN_EXISTS_WITH_USERNAME" gets its own message, and any other value gets the
            // generic update-failed dialog.
            when (it) {
                "SUCCESS" -> {
                    sendActivityResult(false)
                }
                "ADMIN_EXISTS_WITH_USERNAME" -> {
                    showMaterialDialog(
                        "", getString(R.string.admin_cannot_add_as_contact), getString(
                            R.string.alertOk
                        )
                    )
                }
                else -> {
                    showMaterialDialog(
                        "", getString(R.string.contact_update_failed), getString(
                            R.string.alertOk
                        )
                    )
                }
            }
        })
        viewModel?.contactRemoved?.observe(this, Observer {
            hideLoadingDialog()
            // A true value returns a removal result. Otherwise the user stays on the screen with
            // an error dialog.
            if (it) {
                OneDayLog.d(TAG, "contact removed")
                sendActivityResult(true)
            } else {
                OneDayLog.d(TAG, "contact removal failed")
                showMaterialDialog(
                    "", getString(R.string.contact_delete_failed), getString(
                        R.string.alertOk
                    )
                )
            }
        })
        // The emitted value is ignored. Save is enabled only while the first name has a
        // non-whitespace character, so a name of "  " keeps it disabled.
        viewModel?.isContactInfoUpdated?.observe(this@EditContactActivity, Observer {
            if (newInvitationModel?.firstname?.isNotBlank() == true) {
                enableSave()
            } else {
                disableSave()
            }
        })
        viewModel?.invitationModel?.observe(this@EditContactActivity, Observer {
            newInvitationModel = it
            layoutBinding?.invitationModel = newInvitationModel
            layoutBinding?.executePendingBindings()
        })
    }

    companion object {
        val TAG: String = EditContactActivity::class.java.simpleName
    }

    /**
     * Matches the clicked view by identity against the views with these ids. Clicks from any other
     * view do nothing.
     */
    override fun onClick(view: View) {
        when {
            view == findViewById<ConstraintLayout>(R.id.cl_address_edit_contact) -> {
                OneDayLog.d(TAG, "clicked edit contact")
                showEditDialog()
            }
            view == findViewById<CesTextView>(R.id.tvRemoveContact) -> {
                OneDayLog.d(TAG, "clicked remove contact")
                showConfirmationDialog()
            }
        }
    }

    private fun showConfirmationDialog() {
        // Confirming dismisses the dialog and removes the edited copy, not oldInvitationModel. The
        // contactRemoved observer handles the outcome.
        val positiveClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            showLoadingDialog(false)
            newInvitationModel?.let { viewModel?.removeContact(it) }
        }
        val negativeClickListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

        showMaterialDialog(
            getString(R.string.remove_contact_confirmation),
            getString(R.string.alertRemove),
            getString(R.string.alertCancel),
            positiveClickListener,
            negativeClickListener,
            ContextCompat.getColor(this, R.color.sales_red),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    /**
     * Used for both a successful update and a removal, always with RESULT_OK. The remove flag is
     * what tells the caller which one happened.
     */
    private fun sendActivityResult(remove: Boolean) {
        // If the edited copy lost its username, the original one is restored before returning.
        newInvitationModel?.username = newInvitationModel?.username ?: oldInvitationModel?.username
        val returnIntent = Intent()
        returnIntent.putExtra("INTENT_EXTRA_INVITATION", newInvitationModel)
        returnIntent.putExtra("INTENT_EXTRA_REPLACE_INVITATION", oldInvitationModel?.userUuid)
        returnIntent.putExtra("INTENT_EXTRA_REMOVE_INVITATION", remove)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * updatedText starts empty and changes only when the dialog's listener reports typed text. The
     * positive listener reads it when the user confirms.
     */
    private fun showEditDialog() {
        val inputDialogTitle = this.getString(R.string.edit_email_or_mobile)
        val inputDialogHeader = this.getString(R.string.hint_edit_email_or_mobile)
        val inputDialogInitialText = newInvitationModel?.username ?: ""
        val inputDialogOptionPositiveText = this.getString(R.string.save_button)
        val inputDialogOptionNegativeText = this.getString(R.string.cancel)
        var updatedText = ""
        var customEventLister = object : CustomEventListener {
            override fun onTextChanged(text: String, binding: CustomInputDialogBinding) {
                OneDayLog.d(TAG, "text changed to $text")
                updatedText = text
                // The dialog's positive button is enabled only while the current text passes
                // isValidPhoneEmail.
                if (isValidPhoneEmail(text)) {
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                    binding.tvPositiveMd.isEnabled = true
                } else {
                    //if invalid, disable the apply button
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                    binding.tvPositiveMd.isEnabled = false
                }
            }
        }

        val positiveListener = DialogInterface.OnClickListener { dialog, which ->
            if (oldInvitationModel?.username != updatedText && existingContacts.contains(updatedText)) {
                showToast(R.string.contact_already_exists)
            } else {
                dialog.dismiss()
                OneDayLog.d(TAG, "Add clicked")
                // Applies the new username to the copy and republishes the copy. Marking the info
                // as updated makes the Save state be checked again.
                newInvitationModel?.username = updatedText
                viewModel?.invitationModel?.postValue(newInvitationModel)
                viewModel?.isContactInfoUpdated?.postValue(true)
            }
        }
        val negativeListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            OneDayLog.d(TAG, "Cancel clicked")
        }
        showInputDialog(
            inputDialogTitle,
            inputDialogHeader,
            inputDialogInitialText,
            inputDialogOptionPositiveText,
            inputDialogOptionNegativeText,
            positiveListener,
            negativeListener,
            customEventLister,
            Color.BLACK,
            false,
            InputType.TYPE_CLASS_TEXT
        )
    }

    /**
     * Any valid email passes at once. Other text is treated as a phone number: leading and
     * trailing '+' are trimmed, any remaining "+1" is removed, and special characters are
     * stripped. An 11-character result loses its first character, so "15551234567" becomes
     * "5551234567". The result fails if it is empty and otherwise passes or fails on the platform
     * phone validator.
     */
    fun isValidPhoneEmail(text: String): Boolean {
        if (!StringUtils.isEmailValid(text)) {
            //It is not email address, so it is phone number
            //let us remove + and country code.
            var actualNo =
                PhoneNumberFactory.removeSpecialChars(text.trim('+').replace("+1", ""))
            if (actualNo.length == 11) {
                actualNo = actualNo.substring(1)
            }
            var extractedPhoneNumber = PhoneNumberFactory.removeSpecialChars(actualNo)
            if (extractedPhoneNumber.isEmpty()) return false
            if (!PhoneNumberFactory.getValidator(this)
                    .isValidPhone(extractedPhoneNumber)
            ) return false
        }
        return true
    }

    /**
     * Each keystroke in either name field sends the field's full current text to the view model.
     */
    private fun attachTextListeners() {
        findViewById<CesEditText>(R.id.etFirstNameEditContact).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel?.updateFirstName(s)
            }

        })
        findViewById<CesEditText>(R.id.etLastNameEditContact).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel?.updateLastName(s)
            }

        })
    }

    /**
     * The enabled state and the text colour change together, so the grey or primary colour always
     * matches whether Save can be tapped.
     */
    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_primary
            )
        )
    }

    /**
     * Called once from setupNavigationBar and again whenever the first name becomes blank.
     */
    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_button_gray
            )
        )
    }
}
