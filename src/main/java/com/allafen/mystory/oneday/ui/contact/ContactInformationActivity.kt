/*
 * Shows a form for the user's contact details, prefilled from stored preferences, and uploads them
 * on save. Every edit rechecks whether name, website, phone and email are all non-empty, and that
 * check enables or greys out the toolbar's save label. Saving builds a ContactInfo and sends it
 * through the session's API. On success it renders a contact image, stores the info and returns a
 * result that depends on the caller's "Request" extra. On failure it returns "Contact" false.
 * Company theme attributes are received only between onResume and onPause, and they recolour the
 * title.
 */
package com.allafen.mystory.oneday.ui.contact

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.contactInfo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.setContactInfo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.Serializable
import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Call

class ContactInformationActivity : OneDayBaseActivity(), TextWatcher {
    /**
     * Tag for the save success and failure log lines.
     */
    private val TAG = ContactInformationActivity::class.java.simpleName

    /*
     ****************************************************************************************************
     * ACTIVITY LIFECYCLE
     ****************************************************************************************************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_contact_info)

        // The toolbar goes first because populateUI ends with enableSaveButton, which styles the
        // right_tv save label that setupToolbar makes visible.
        setupToolbar()
        populateUI()

    }

    override fun onResume() {
        super.onResume()

        // Registration is paired with removal in onPause, so the activity only gets attribute
        // callbacks while it is in the foreground.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()

        CompanyAttributes.removeReceiver(this)
    }

    /*
     ****************************************************************************************************
     * THEME SUPPORT
     ****************************************************************************************************
     */

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)

        // View changes are posted to the UI thread because views may only be touched there; if the
        // caller is already on it, the runnable runs at once.
        runOnUiThread(object : Runnable {
            override fun run() {
                // Get the correct color from the company attributes and set it here.
                val headerColor = attributes.pageHeaderColor
                findViewById<CesTextView>(R.id.titleView).setTextColor(headerColor)
            }
        })
    }

    /*
     ****************************************************************************************************
     * PRIVATE FUNCTIONALITY
     ****************************************************************************************************
     */

    private fun populateUI() {
        // Build the form with pre-defined data from previous saves
        if (preferences.contactInfo != null) {
            // Each field falls back to empty text, and the checkbox to unchecked, when the stored
            // value is null.
            val contact = preferences.contactInfo
            findViewById<CesEditText>(R.id.et_contact_name)?.setText(contact?.contactName ?: "")
            findViewById<EditText>(R.id.et_contact_tag_line)?.setText(contact?.contactTagline ?: "")
            findViewById<EditText>(R.id.et_contact_website)?.setText(contact?.contactWebsite ?: "")
            findViewById<EditText>(R.id.et_contact_phone)?.setText(contact?.contactPhone ?: "")
            findViewById<EditText>(R.id.et_contact_email)?.setText(contact?.contactEmail ?: "")
            findViewById<EditText>(R.id.et_contact_additional_info)?.setText(contact?.contactAdditionalInfo ?: "")
            findViewById<AppCompatCheckBox>(R.id.checkbox_contact)?.setChecked(contact?.addToMovies ?: false)
        }

        // The checkbox tint is set whether or not stored data exists.
        val tintColor = ContextCompat.getColor(this, R.color.systemGreen)
        val checkBox: AppCompatCheckBox = findViewById(R.id.checkbox_contact)
        checkBox.setButtonTintList(ColorStateList.valueOf(tintColor))
        // Watchers are attached only after the prefill, so the setText calls above do not trigger
        // them. Tagline and additional info also trigger a recheck, even though the check ignores
        // them.
        findViewById<CesEditText>(R.id.et_contact_name)?.addTextChangedListener(this)
        findViewById<EditText>(R.id.et_contact_tag_line)?.addTextChangedListener(this)
        findViewById<EditText>(R.id.et_contact_website)?.addTextChangedListener(this)
        findViewById<EditText>(R.id.et_contact_phone)?.addTextChangedListener(this)
        findViewById<EditText>(R.id.et_contact_email)?.addTextChangedListener(this)
        findViewById<EditText>(R.id.et_contact_additional_info)?.addTextChangedListener(this)

        FileUtils.setEmptySpaceFilter(findViewById<EditText>(R.id.et_contact_website), true)
        FileUtils.setEmptySpaceFilter(findViewById<EditText>(R.id.et_contact_email), true)

        // Sets the save label's first state from the prefilled text, since no watcher fired for
        // it.
        enableSaveButton()

        findViewById<CesEditText>(R.id.et_contact_name)?.requestFocus()

        showKeyboard()
    }

    private fun setupToolbar() {
        // Setup label title
        findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.contact_info).uppercase(Locale.US)

        // Setup toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        // The right_tv text label is used as the save control instead of this icon.
        toolbar.findViewById<ImageView>(R.id.right_icon).visibility = View.GONE //hide button at right side

        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        // The back arrow closes the screen without saving.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            finish()
        }

        findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
        findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.right_tv).setText(getString(R.string.save_button))

        toolbar.findViewById<CesTextView>(R.id.left_tv).setOnClickListener{
            finish()
        }
        // This label is only clickable while enableSaveButton has enabled it.
        toolbar.findViewById<CesTextView>(R.id.right_tv).setOnClickListener{
            createContactInfoImage()
        }
    }

    private fun createContactInfoImage() {

        // A missing view or missing text gives an empty string, so ContactInfo never receives null
        // text.
        val et_contact_name = findViewById<CesEditText>(R.id.et_contact_name)?.text?.toString() ?: ""
        val et_contact_tag_line = findViewById<EditText>(R.id.et_contact_tag_line)?.text?.toString() ?: ""
        val et_contact_website = findViewById<EditText>(R.id.et_contact_website)?.text?.toString() ?: ""
        val et_contact_phone = findViewById<EditText>(R.id.et_contact_phone)?.text?.toString() ?: ""
        val et_contact_email = findViewById<EditText>(R.id.et_contact_email)?.text?.toString() ?: ""
        val et_contact_additional_info = findViewById<EditText>(R.id.et_contact_additional_info)?.text?.toString() ?: ""

        val token = OneDayAccountSessionManager.getInstance().authHeader()
        val account = preferences.account
        // With no stored account, userId is 0.
        val userId = account?.userId?.toInt() ?: 0
        val contactInfo = ContactInfo(userId, et_contact_name, et_contact_tag_line, et_contact_website, et_contact_phone, et_contact_email, et_contact_additional_info)
        // addToMovies is null if the checkbox view is not found.
        contactInfo.addToMovies = findViewById<AppCompatCheckBox>(R.id.checkbox_contact)?.isChecked

        // If the API is not initialized, nothing happens: no dialog is shown, no request is sent
        // and the screen stays open.
        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            showLoadingDialog(false)

            val call: Call<ResponseBody> = OneDayAccountSessionManager.getInstance().api.saveContactInfo(token, contactInfo)
            OnedayApiManager.doCallOperation(call, object : RestCallback<ResponseBody> {
                override fun onSuccess(result: ResponseBody?) {
                    OneDayLog.d(TAG, "Save contact successful")
                    // The image and the stored preferences are updated only after the server
                    // accepts the data, so a failed upload leaves the earlier stored contact in
                    // place.
                    ImageHelper.createContactInfo(Color.BLACK,720,1280,contactInfo)
                    preferences.setContactInfo(contactInfo)
                    hideLoadingDialog()

                    // With 10008 the caller gets "Contact" true. With 10009 it gets the checkbox
                    // state. Any other value, including 0 from a missing extra, finishes without
                    // setting a result, so the caller sees Activity.RESULT_CANCELED.
                    when (intent?.getIntExtra("Request", 0)) {
                        10008 -> {
                            intent.putExtra("Contact", true)
                            setResult(Activity.RESULT_OK, intent)
                        }
                        10009 -> {
                            // The cast to Serializable? selects putExtra's Serializable overload,
                            // because a nullable Boolean matches no primitive overload; a missing
                            // checkbox stores null.
                            intent.putExtra("Contact", findViewById<AppCompatCheckBox>(R.id.checkbox_contact)?.isChecked as Serializable?)
                            setResult(Activity.RESULT_OK, intent)
                        }
                    }

                    finish()
                }

                // Failure still sets RESULT_OK, so callers must read the "Contact" extra, not the
                // result code, to learn the outcome.
                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "Save contact unsuccessful ---> error = " + error.message)
                    hideLoadingDialog()
                    intent.putExtra("Contact", false)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
        }
    }

    /*-----------------------------------------------------------------*/
    // MARK: - TextWatcher functionalities
    /*-----------------------------------------------------------------*/
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(e: Editable?) {
        // Runs after every change to any watched field.
        enableSaveButton()
    }
    /*-----------------------------------------------------------------*/
    // MARK: - TextWatcher functionalities *END*
    /*-----------------------------------------------------------------*/

    private fun enableSaveButton() {
        // Example: name "Ann", website "a.com", phone "123" and an empty email disable the label
        // and grey it out; filling in the email enables it and turns it black.
        val et_contact_name = findViewById<CesEditText>(R.id.et_contact_name)?.text
        val et_contact_website = findViewById<EditText>(R.id.et_contact_website)?.text
        val et_contact_phone = findViewById<EditText>(R.id.et_contact_phone)?.text
        val et_contact_email = findViewById<EditText>(R.id.et_contact_email)?.text

        if (!et_contact_name.isNullOrEmpty() && !et_contact_website.isNullOrEmpty() && !et_contact_phone.isNullOrEmpty() && !et_contact_email.isNullOrEmpty()) {
            // The enabled state and the text colour change together, so the colour always shows
            // whether saving is possible.
            findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.right_tv)?.let {
                it.isEnabled = true
                findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.black))
            }
        } else {
            findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.right_tv)?.let {
                it.isEnabled = false
                findViewById<Toolbar>(R.id.toolbar).findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.gray))
            }
        }
    }
}
