/*
 * A screen that collects a name, and optionally an email or phone, for a new prospect, or for a
 * new resident when it is started with the screen identifier "CreateResident", and hands the
 * creation to AddProspectViewModel. onCreate binds the layout, reads that identifier, builds the
 * toolbar and subscribes to the view model's LiveData; onResume then sets up focus handling, input
 * filters and the keyboard. The view model reports back through showLoading, showError and
 * showConflict. When loading turns false, or when the user picks an existing channel after a
 * conflict, the channel is serialized with Gson into the result intent and the activity finishes
 * with RESULT_OK.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityAddProspectBinding
import com.allafen.mystory.databinding.CustomInputContactDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomContactEmailListener
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Implements OnFocusChangeListener itself so that both name fields share one onFocusChange, which
 * routes by view id.
 */
class AddProspectActivity : OneDayBaseActivity(), KodeinAware, View.OnFocusChangeListener {

    override val kodein by kodein()
    /**
     * Resolved lazily from the Kodein container on first access, which happens in onCreate when
     * the view model is built.
     */
    private val factory: AddProspectViewModelFactory by instance()

    private var layoutBinding: ActivityAddProspectBinding? = null
    private var addProspectViewModel: AddProspectViewModel? = null

    /**
     * Stays null unless the launching intent carries the extra; the value "CreateResident"
     * switches the title, the create call, the error and conflict texts and the channel type
     * searched on conflict.
     */
    private var screenIdentifier: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_prospect)
        // Scoped to this activity, so the same view model instance, and state such as firstName,
        // is returned again after a configuration change.
        addProspectViewModel = ViewModelProvider(this, factory).get(AddProspectViewModel::class.java)
        layoutBinding?.addProspectViewModel = addProspectViewModel

        if(intent != null && intent.hasExtra("intent_extra_screen_identifier")){
            screenIdentifier = intent?.getStringExtra("intent_extra_screen_identifier")
            if(screenIdentifier == "CreateResident") {
                // Set before the observers attach, so the view model knows the mode before any
                // input arrives.
                addProspectViewModel?.setResident(true)
            }
        }

        // Must follow the identifier read above, because the toolbar title is chosen from
        // screenIdentifier when the toolbar is built.
        setupNavigationBar()
        initObservers()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus, listeners, filters and the keyboard are set up again
        // after returning from another screen or dialog.
        initUI()
    }

    override fun initUI() {
        super.initUI()

        layoutBinding?.etProspectFirst?.requestFocus()
        layoutBinding?.etProspectFirst?.onFocusChangeListener = this
        layoutBinding?.etProspectLast?.onFocusChangeListener = this
        layoutBinding?.etProspectFirst?.setCustomFilters()
        layoutBinding?.etProspectLast?.setCustomFilters()
        showKeyboard()
    }


    override fun initObservers() {
        super.initObservers()

        // Each first name change recolours the Done button, which signals whether the toolbar's
        // create action will do anything.
        addProspectViewModel?.firstName?.observe(this, {
            handleFirstNameChange(it)
        })
        // Only a true value opens the contact dialog; false is ignored by showUserContactInput.
        addProspectViewModel?.openUserInput?.observe(this, {
            showUserContactInput(it)
        })

        // Any false emission ends the screen: handleLoading calls setProspect, which sets the
        // result and finishes.
        addProspectViewModel?.showLoading?.observe(this, {
            handleLoading(it)
        })

        // The emitted value is not used; every emission shows the retry dialog.
        addProspectViewModel?.showError?.observe(this, {
            showProspectCreationError()
        })

        addProspectViewModel?.showConflict?.observe(this, {
            // Only this exact code gets the admin message; any other conflict value is treated as
            // an existing prospect or resident.
            if(it == "ADMIN_EXISTS_WITH_USERNAME"){
                showProspectIsAdmin()
            }else{
                showConflictInProspect()
            }
        })
    }

    override fun setupNavigationBar() {
        super.setupNavigationBar()

        val toolbar: Toolbar? = findViewById<View>(com.allafen.business.R.id.toolbar) as Toolbar
        toolbar?.apply {

            findViewById<CesTextView>(R.id.titleView).setTextColor(ContextCompat.getColor(this@AddProspectActivity, R.color.sales_text_gray))
            if(screenIdentifier != null && screenIdentifier == "CreateResident") {
                findViewById<CesTextView>(R.id.titleView).text = getString(R.string.create_resident)
            }else{
                findViewById<CesTextView>(R.id.titleView).text = getString(R.string.create_prospect)
            }
            findViewById<CesTextView>(R.id.titleView).isAllCaps = false

            findViewById<CesTextView>(R.id.left_tv).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.left_tv).text = getString(R.string.cancel)

            findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.doneButtonText)
            // Starts in halfWhite; handleFirstNameChange replaces this colour once the firstName
            // LiveData emits.
            findViewById<CesTextView>(R.id.right_tv).setTextColor(ContextCompat.getColor(this@AddProspectActivity, R.color.halfWhite))
            findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
                // Done does nothing while the first name is null or empty, so no create call is
                // made without a name.
                if (addProspectViewModel?.firstName?.value?.isNotEmpty() == true) {
                    if(screenIdentifier != null && screenIdentifier == "CreateResident"){
                        addProspectViewModel?.createResident()
                    }else{
                        addProspectViewModel?.createProspect()
                    }
                }
            }
            findViewById<CesTextView>(R.id.left_tv).setOnClickListener {
                finish()
            }
            val rlLeft = findViewById<RelativeLayout>(R.id.iv_rl_left)
            // Hides the left icon container so only the Cancel text remains on the left.
            rlLeft.visibility = View.GONE
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(v?.id){
            R.id.et_prospect_first -> {
                handleFirstNameFocus(hasFocus)
            }
            R.id.et_prospect_last -> {
                handleLastNameFocus(hasFocus)
            }
        }
    }

    /**
     * For example "Ann" gives the sales_primary colour, while "" gives sales_button_gray.
     */
    private fun handleFirstNameChange(firstName: String){
        val toolbar: Toolbar? = findViewById<View>(com.allafen.business.R.id.toolbar) as Toolbar
        if (firstName.isNotEmpty()) {
            toolbar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_primary))
        } else {
            toolbar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_button_gray))
        }
    }

    private fun handleFirstNameFocus(hasFocus: Boolean){
        // The other field is reset first so that at most one field carries the focus highlight.
        findViewById<LinearLayout>(R.id.ll_prospect_last_name)?.background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        if (hasFocus) {
            findViewById<LinearLayout>(R.id.ll_prospect_first_name)?.background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
        } else {
            findViewById<LinearLayout>(R.id.ll_prospect_first_name)?.background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        }
    }

    private fun handleLastNameFocus(hasFocus: Boolean){
        // Same rule as handleFirstNameFocus with the roles swapped.
        findViewById<LinearLayout>(R.id.ll_prospect_first_name)?.background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        if (hasFocus) {
            findViewById<LinearLayout>(R.id.ll_prospect_last_name)?.background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
        } else {
            findViewById<LinearLayout>(R.id.ll_prospect_last_name)?.background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        }
    }

    /**
     * Showing or hiding the overlay happens for both values; only the hide case also completes the
     * screen.
     */
    private fun handleLoading(showLoading: Boolean){
        showOrHideLoading(showLoading)
        if(!showLoading){
            setProspect()
        }
    }

    /**
     * isExistingProspect is false for a newly created channel and true when the conflict dialog
     * reuses one, so the caller can tell the two apart.
     */
    private fun setProspect(isExistingProspect: Boolean = false){
        val gson = Gson()
        // Serialized with the declared Channel type, because an Intent extra cannot carry the
        // object directly.
        val channelJson = gson.toJson(addProspectViewModel?.channel, Channel::class.java)
        val returnIntent = Intent()
        returnIntent.putExtra("INTENT_EXTRA_CHANNEL", channelJson )
        returnIntent.putExtra("INTENT_EXTRA_IS_EXISTING_CHANNEL", isExistingProspect)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun showUserContactInput(showAlert: Boolean){
        if(showAlert) {

            // store this temporary email string
            // so that we can keep its in case user does not add email or phone
            // to be set back in view model
            val originalEmailStr: String? = addProspectViewModel?.emailPhoneStr?.value
            // Prefilled with the current value; the first callback restores the saved value, the
            // second shows a non-empty value in the label, and the listener posts every edit to
            // emailPhoneStr as it is typed.
            showContactInputDialog(this, getString(R.string.add_email_phone), addProspectViewModel?.emailPhoneStr?.value ?: "",
                    getString(R.string.add),
                    getString(R.string.cancel),
                     { dialog, _ ->
                dialog?.dismiss()
                // set back original string in case user does not add email or phone
                addProspectViewModel?.emailPhoneStr?.postValue(originalEmailStr)
            }, { dialog, _ ->
                dialog?.dismiss()
                // An empty value leaves the label's previous text unchanged.
                if (addProspectViewModel?.emailPhoneStr?.value?.isNotEmpty() == true) {
                    val phoneEmail = findViewById<CesTextView>(R.id.tv_prospect_phone_email)
                    phoneEmail?.let {
                        phoneEmail.text = addProspectViewModel?.emailPhoneStr?.value
                    }
                }
            }, object : CustomContactEmailListener {
                override fun onTextChanged(text: String, binding: CustomInputContactDialogBinding) {
                    // postValue applies the change on the main thread later, not at the moment of
                    // the call.
                    addProspectViewModel?.emailPhoneStr?.postValue(text)
                }

            }, false)
        }
    }

    /**
     * Retry reruns the same create call that the toolbar uses, chosen again from screenIdentifier.
     */
    private fun showProspectCreationError(){
        hideLoadingDialog()
        // The loading overlay is hidden first so it does not stay visible behind the dialog.
        val positiveCallback = { dialog: DialogInterface, _: Int ->
            if (screenIdentifier == "CreateResident") addProspectViewModel?.createResident() else addProspectViewModel?.createProspect()
            dialog.dismiss()
        }
        val negativeCallback = { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        val message = if(screenIdentifier != "CreateResident") {
            getString(R.string.prospect_creation_error)
        } else{
            getString(R.string.resident_creation_error)
        }
        showMaterialDialog(message,
                getString(R.string.retry),
                getString(R.string.cancel),
                positiveCallback,
                negativeCallback,
                CompanyAttributes.primaryColor,
                CompanyAttributes.primaryColor
        )
    }

    private fun showConflictInProspect(){
        hideLoadingDialog()
        val existingChannel = if(screenIdentifier != "CreateResident"){
            // Finds the first stored channel whose associatedUsername equals the entered email or
            // phone and whose type is "sales"; for the resident screen the type must be "story",
            // so a "sales" channel with the same username is not matched there.
            ApiModelStore.channelList.firstOrNull {
                    channel -> channel.associatedUsername == addProspectViewModel?.emailPhoneStr?.value
                        && channel.type == "Sales".toLowerCase() }
        }else{
            ApiModelStore.channelList.firstOrNull {
                    channel -> channel.associatedUsername == addProspectViewModel?.emailPhoneStr?.value
                        && channel.type == "Story".toLowerCase() }
        }
        // Stays empty when no channel matches, so the message's placeholder is filled with an
        // empty title.
        var s = ""
        if(existingChannel != null) {
            s = existingChannel.title.orEmpty()
        }
        val message = if(screenIdentifier != "CreateResident") {
            String.format(getString(R.string.prospect_conflict), s)
        } else {
            String.format(getString(R.string.resident_conflict), s)
        }
        // The positive button reuses the matched channel when there is one, and otherwise only
        // closes the screen, as Cancel does.
        val positiveCallback = { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            if (existingChannel != null) {
                // Replaces the view model's channel so that setProspect serializes the existing
                // channel instead of a new one.
                addProspectViewModel?.channel = existingChannel
                setProspect(true)
            } else {
                finish()
            }
        }
        val negativeCallback = { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            finish()
        }
        val positiveButtonText = if (screenIdentifier != "CreateResident") {
            getString(R.string.use_existing_prospect)
        } else {
            getString(R.string.use_existing_resident)
        }
        showMaterialDialog(message, positiveButtonText,
                getString(R.string.cancel),
                positiveCallback,
                negativeCallback,
                ContextCompat.getColor(this, R.color.sales_primary),
                CompanyAttributes.primaryColor
        )
    }

    /**
     * OK only dismisses the dialog, leaving the user on the screen to enter other details; Cancel
     * also closes the screen.
     */
    private fun showProspectIsAdmin() {
        hideLoadingDialog()
        showMaterialDialog(getString(R.string.admin_cannot_add_as_prospect),
            getString(R.string.alertOk), getString(R.string.cancel),
            { dialog, which ->
                dialog.dismiss()
            },
            { dialog, which ->
                dialog.dismiss()
                finish()
            }, CompanyAttributes.primaryColor, CompanyAttributes.primaryColor)
    }

}
