/*
 * Runs a form screen that adds a recipient to a resident, or edits one, from a single field that
 * takes either an email address or a phone number. onCreate reads the intent extras and prefills
 * the field in edit mode, and the activity itself acts as the field's TextWatcher, reformatting
 * phone input as it is typed. Tapping the button checks the text against the known recipients,
 * decides whether it is an email or a phone number, and sends the createRecipient API call for
 * both new and edited recipients. The server's reply either shows a dialog or ends the screen with
 * RESULT_OK and the resulting recipient.
 */
package com.allafen.mystory.oneday.ui.recipient

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.phonenumbevalidator.PhoneNumberFactory
import com.allafen.mystory.oneday.extensions.getCountryCode
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

import kotlinx.android.synthetic.main.activity_create_recipient.*

class CreateRecipientActivity : OneDayBaseActivity(), TextWatcher {
    private val TAG = CreateRecipientActivity::class.java.simpleName

    // Set only when the screen is opened to edit; being non-null switches the title, the loading
    // text and the request branch in createRecipientTapped.
    private var existingRecipient: RecipientModel.Recipient? = null

    // Used only for the duplicate check before any request; when null, that check is skipped.
    private var existingRecipients: ArrayList<RecipientModel.Recipient>? = null

    private var modifiedRecipient: RecipientModel.Recipient? = null
    private var residentId: String? = null

    private var residentName = ""
    private var isMarketing: Boolean = false

    // Compared for exact equality with the message field of the create response to choose the
    // unsubscribed dialog.
    public val USER_NOT_SUBSCRIBED: String = "User not subscribed"
    public val EMAIL_PHONE_ERROR: String = "Email or PhoneNumber should be specified."
    public val EXISTING_USER_ADDED: String = "Existng user activated again"
    // Compared with the response message; a matching reply takes the same path as a plain success.
    public val EXISTING_USER: String = "Existing user"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_recipient)

        if (intent.getSerializableExtra("INTENT_EXTRA_RECIPIENT") != null) {
            existingRecipient = intent.getSerializableExtra("INTENT_EXTRA_RECIPIENT") as RecipientModel.Recipient
        }
        existingRecipients = intent.getStringArrayListExtra("INTENT_EXTRA_RECIPIENTS") as? ArrayList<RecipientModel.Recipient>
        if (intent.hasExtra("INTENT_EXTRA_RESIDENT_NAME")) {
            residentName = intent.getStringExtra("INTENT_EXTRA_RESIDENT_NAME")
        }
        isMarketing = intent.getBooleanExtra("INTENT_EXTRA_IS_MARKETING", false)
        residentId = intent.getStringExtra("INTENT_EXTRA_RESIDENT_ID")

        // In edit mode the field is prefilled with the email when there is one, otherwise with the
        // phone number. A phone number has its special characters stripped so the watcher can
        // parse and reformat it. For example, a recipient that has no email but phone "(555)
        // 123-4567" is prefilled through removeSpecialChars instead of showing the stored form.
        existingRecipient?.let {
            modifiedRecipient = it

            var emailOrPhone: String = existingRecipient?.email
                ?: existingRecipient?.phoneNumber
                        ?: ""
            if (emailOrPhone.isNotEmpty() && emailOrPhone == existingRecipient?.phoneNumber) {
                emailOrPhone = PhoneNumberFactory.removeSpecialChars(emailOrPhone)
                restrictPhoneNumberLimit()
            }

            createRecipientNameEditText.setText(emailOrPhone)
        }

        // Asks to keep the keyboard open only when the synthetic view reference resolved.
        createRecipientNameEditText?.let {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        setupToolBar()
        createRecipientButton.setOnClickListener { createRecipientTapped() }
        restrictPhoneNumberLimit()
    }

    // Registers for company attribute updates only while the screen is in the foreground; onPause
    // removes the registration again.
    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    // The title starts with the app's titleColor and switches to the company's header color only
    // for a logged-in user. Both view updates are posted with runOnUiThread, so they run on the UI
    // thread whichever thread delivers the attributes.
    override fun applyCompanyAttributes(attributes: CompanyAttributes): Unit {
        super.applyCompanyAttributes(attributes)

        var tintColor = ContextCompat.getColor(this, R.color.titleColor)

        if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) {
            tintColor = attributes.pageHeaderColor
        }
        runOnUiThread {
            titleView.setTextColor(tintColor)
            createRecipientButton.setBackgroundColor(attributes.mainActionButtonColor)
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no op
    }

    // Called on each edit of the field. It hides any earlier error, may rewrite the starting
    // digits and, once the text is a valid phone number, replaces it with the validator's
    // formatted form and caps its length.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        validEmailPhoneErrorTV.visibility = View.INVISIBLE
        val numbStr = createRecipientNameEditText.getText().toString()
        // When the text starts with '+' and the change is not at position 0, or the changed text
        // is just "+", no rewriting or length filtering happens.
        if (start != 0 && (numbStr[0] == '+' || s == "+")) return
        val phoneNumberValidator = PhoneNumberFactory.getValidator(this@CreateRecipientActivity)

        if (s != null && s.length > 0) {
            // The parse only acts as a check that the whole text is an Int. Text with '+', spaces,
            // letters, or too many digits for an Int throws NumberFormatException, which is only
            // logged, so configureStartNumbers is skipped.
            try {
                Integer.parseInt(numbStr)
                val formatedNumber: String? = phoneNumberValidator.configureStartNumbers(numbStr)
                formatedNumber?.let {
                    createRecipientNameEditText.getText()?.clear()
                    createRecipientNameEditText.append(formatedNumber)
                }

            } catch (e: NumberFormatException) {
                OneDayLog.i(TAG, e.message ?: "Entered value is not phone number")
            }
        }
        // Texts of three characters or fewer are never reformatted. Above that, a valid number
        // gets a length filter of getPhoneDigits, and an invalid one has every filter removed so
        // the user can keep typing freely.
        if (numbStr.length > 3) {
            if (phoneNumberValidator.isValidPhone(PhoneNumberFactory.removeSpecialChars(numbStr))) {
                // Detach the watcher while rewriting the text so the edit does not retrigger it
                createRecipientNameEditText.removeTextChangedListener(this)
                val formatedNumber: String? = phoneNumberValidator.getFormatedPhoneNumber(numbStr)
                formatedNumber?.let {
                    createRecipientNameEditText.getText()?.clear()
                    createRecipientNameEditText.append(formatedNumber)
                }
                createRecipientNameEditText.addTextChangedListener(this)
                // The filter is applied after the reformatted text is appended, so it limits later
                // typing and does not cut the formatted value.
                createRecipientNameEditText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(phoneNumberValidator.getPhoneDigits())))
            } else createRecipientNameEditText.setFilters(arrayOf<InputFilter>())
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // no op
    }

    // Checks run in a fixed order: empty text, then an exact match against an existing recipient's
    // email or phoneNumber, then email or phone validation. Only text that passes all of them
    // reaches the network call.
    private fun createRecipientTapped() {
        val createRecipientText =
            createRecipientNameEditText.text.toString()

        if (createRecipientText.isEmpty()) {
            validEmailPhoneErrorTV.text =
                getString(R.string.validEmailPhoneError)
            validEmailPhoneErrorTV.visibility = View.VISIBLE
            return
        }

        // The comparison is exact, so the same number written with different spacing or
        // punctuation is not treated as a duplicate.
        if (existingRecipients?.any { it.email == createRecipientText || it.phoneNumber == createRecipientText } == true) {
            val errorString = getString(R.string.error_existing_recipient)
            showMaterialDialog("", errorString, "Ok")
            return
        }

        // The email test comes first, so text that would pass both tests is sent as an email.
        val isEmail = Patterns.EMAIL_ADDRESS.matcher(createRecipientText).matches()
        val isPhone = PhoneNumberFactory.getValidator(this@CreateRecipientActivity)
            .isValidPhone(createRecipientText)

        // A new recipient is created when no existing recipient was passed in; the else branch
        // sends the edited value for an existing one.
        if (existingRecipient == null) {
            var errorMessage: String
            var recipient = RecipientModel.Recipient(null, null, "", "")
            if (isEmail) {
                validEmailPhoneErrorTV.text =
                    getString(R.string.validEmailPhoneError)
                validEmailPhoneErrorTV.visibility = View.INVISIBLE
                recipient.email = createRecipientText
                recipient.phoneNumber = null
            } else {
                if (isPhone) {
                    validEmailPhoneErrorTV.visibility = View.INVISIBLE
                    // The phone is formatted for the country code stored in preferences, and "US"
                    // is used when none is stored.
                    recipient.phoneNumber = PhoneNumberUtils.formatNumber(
                        createRecipientText,
                        getPreferences().getCountryCode()
                            ?: "US"
                    )
                    recipient.email = null
                } else {
                    // Decides which error text to show for input that is neither an email nor a
                    // valid phone. An optional minus, digits and an optional decimal part get the
                    // phone error: "12345" and "-3.5" match. Anything else gets the email error:
                    // "abc" and "555-1234" do not match because of the letters or the inner
                    // hyphen.
                    if (createRecipientText.matches("-?\\d+(\\.\\d+)?".toRegex())) {
                        errorMessage = getString(R.string.validPhoneError)
                    } else {
                        errorMessage = getString(R.string.validEmailError)
                    }
                    validEmailPhoneErrorTV.text =
                        errorMessage
                    validEmailPhoneErrorTV.visibility = View.VISIBLE
                    return
                }
            }

            var loadingTitle = getString(R.string.creatingRecipient)
            showLoadingDialog(loadingTitle, false)

            val doCreateCall =
                OneDayAccountSessionManager.getInstance().api
                    .createRecipient(OneDayAccountSessionManager.getInstance().authHeader(),
                        residentId
                            ?: "0",
                        recipient
                    )
            OnedayApiManager.doCallOperation(call = doCreateCall,
                callback = object : RestCallback<RecipientModel.CreateRecipient> {
                    // Only a non-null response body is handled. The checks run in order: blacklist
                    // first, then the unsubscribed message, then everything else, which counts as
                    // success.
                    override fun onSuccess(t: RecipientModel.CreateRecipient?) {
                        val recipientResult = t
                        recipientResult?.let {
                            val useId = recipientResult.userId
                            val message = recipientResult.message
                            when {
                                recipientResult.isBlackList == true -> {
                                    // The OK button on this dialog closes the whole screen; it
                                    // does not return to the form.
                                    val listener = object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            dialog.dismiss()
                                            finish()
                                        }
                                    }
                                    val error = getString(R.string.individual_email_blacklisted)
                                    showMaterialDialog(
                                        error, getString(R.string.alertOk), listener,
                                        Color.BLACK
                                    )
                                }
                                // Shows the marketing text when the screen was opened for
                                // marketing, and otherwise the resident text with residentName
                                // filled in. The screen stays open so the user can enter someone
                                // else.
                                message == USER_NOT_SUBSCRIBED -> {
                                    val error: String
                                    if (isMarketing)
                                        error =
                                            getString(R.string.unsubscribed_sales_and_marketing)
                                    else
                                        error =
                                            getString(R.string.unsubscribed_resident, residentName)
                                    showMaterialDialog("", error, "Ok")
                                }
                                message == EXISTING_USER -> {
                                    // The server's userId is stored on the local recipient object
                                    // before it is returned to the caller.
                                    recipient.recipientUserId = useId
                                    sendRecipientResult(recipient)
                                }
                                else -> {
                                    recipient.recipientUserId = useId
                                    sendRecipientResult(recipient)
                                }
                            }
                            hideLoadingDialog()
                        }

                    }

                    // A failed request is logged and the loading dialog is hidden; the form stays
                    // as it was, with no error shown.
                    override fun onFailure(error: RestResponseError) {
                        OneDayLog.e(TAG, error.message ?: "Create Recipient failed")
                        hideLoadingDialog()
                    }
                })
        } else {
            var recipient = RecipientModel.Recipient(null, null, "", "")
            if (isEmail) {
                validEmailPhoneErrorTV.text =
                    getString(R.string.validEmailPhoneError)
                validEmailPhoneErrorTV.visibility = View.INVISIBLE
                recipient.email = createRecipientText
                recipient.phoneNumber = null
            } else {
                if (isPhone) {
                    validEmailPhoneErrorTV.visibility = View.INVISIBLE
                    recipient.phoneNumber = PhoneNumberUtils.formatNumber(
                        createRecipientText,
                        getPreferences().getCountryCode() ?: "US"
                    )
                    recipient.email = null
                } else {
                    val errorMessage: String
                    if (createRecipientText.matches("-?\\d+(\\.\\d+)?".toRegex())) {
                        errorMessage = getString(R.string.validPhoneError)
                    } else {
                        errorMessage = getString(R.string.validEmailError)
                    }
                    validEmailPhoneErrorTV.text =
                        errorMessage
                    validEmailPhoneErrorTV.visibility = View.VISIBLE
                    return
                }
            }
            val loadingTitle = getString(R.string.updatingRecipient)
            showLoadingDialog(loadingTitle, false)

            // The update request carries the edited recipient's recipientUserId in the recipientId
            // field.
            recipient.recipientId = existingRecipient?.recipientUserId
            val doCreateCall =
                OneDayAccountSessionManager.getInstance().api
                    .createRecipient(OneDayAccountSessionManager.getInstance().authHeader(),
                        residentId
                            ?: "0",
                        recipient
                    )
            OnedayApiManager.doCallOperation(doCreateCall,
                object : RestCallback<RecipientModel.CreateRecipient> {
                    override fun onSuccess(t: RecipientModel.CreateRecipient?) {
                        val recipientResult = t

                        recipientResult?.let {
                            val useId = recipientResult.userId
                            val message = recipientResult.message
                            when {
                                recipientResult.isBlackList == true -> {
                                    val listener = object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            dialog.dismiss()
                                            finish()
                                        }
                                    }
                                    val error = getString(R.string.individual_email_blacklisted)
                                    showMaterialDialog(
                                        error, getString(R.string.alertOk), listener,
                                        Color.BLACK
                                    )
                                }
                                message == USER_NOT_SUBSCRIBED -> {
                                    val error: String
                                    if (isMarketing)
                                        error =
                                            getString(R.string.unsubscribed_sales_and_marketing)
                                    else
                                        error =
                                            getString(R.string.unsubscribed_resident, residentName)
                                    showMaterialDialog("", error, "Ok")
                                }
                                message == EXISTING_USER -> {
                                    // recipientId is cleared before the result is returned, so the
                                    // caller gets only the new recipientUserId on the recipient.
                                    // The old id travels separately as the second argument.
                                    recipient.recipientId = null
                                    recipient.recipientUserId = useId
                                    sendRecipientResult(recipient, existingRecipient?.recipientUserId)
                                }
                                else -> {
                                    recipient.recipientId = null
                                    recipient.recipientUserId = useId
                                    sendRecipientResult(recipient, existingRecipient?.recipientUserId)
                                }
                            }
                            hideLoadingDialog()
                        }
                    }

                    override fun onFailure(error: RestResponseError) {
                        OneDayLog.e(TAG, error.message ?: "Create Recipient failed")
                        hideLoadingDialog()
                    }
                })
        }
    }


    // Returns the recipient to the activity that started this one and closes the screen. The old
    // recipient id is null after a create and is the edited recipient's recipientUserId after an
    // edit, so the caller can tell which entry to replace.
    fun sendRecipientResult(
        newRecipient: RecipientModel.Recipient,
        oldRecipientId: Int? = null
    ) {
        val intent = Intent()
        intent.putExtra("INTENT_EXTRA_OLD_RECIPIENT_ID", oldRecipientId)
        intent.putExtra("INTENT_EXTRA_RECIPIENT", newRecipient)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Each call adds this activity as a watcher of the field again; onCreate calls it once more in
    // edit mode when the prefilled value is a phone number.
    private fun restrictPhoneNumberLimit() {
        createRecipientNameEditText.addTextChangedListener(this)
    }

    // The title reads edit or create depending on whether a recipient was passed in. The back
    // arrow calls the superclass back handling, so the screen closes without setting a result.
    private fun setupToolBar() {
        titleView.text =
            if (existingRecipient != null) resources.getString(R.string.editRecipient)
            else
                resources.getString(R.string.createRecipient)
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this,
            R.drawable.ic_arrow_back_black))
        iv_toolbar.setOnClickListener {
            super.onBackPressed()
        }
    }
}
