/*
 * Edits one of the user's contact values, chosen by an identifier passed in the intent, and saves
 * it through UserContactViewModel. onCreate binds the layout and sets the identifier, then sets up
 * the toolbar, the input field and the observers, and starts with Save disabled. Tapping Save
 * shows a loading dialog and asks the view model to update. The view model's
 * userContactUpdatedLiveData then closes the dialog and either logs an analytics event and returns
 * RESULT_OK, or shows a failure dialog. enableSaveLiveData switches the Save button on and off.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityUserContactBinding
import com.allafen.mystory.oneday.extensions.convertPascalCase
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class UserContactActivity : OneDayBaseActivity(), KodeinAware,
    View.OnFocusChangeListener {

    override val kodein by kodein()

    private lateinit var layoutBinding: ActivityUserContactBinding
    private val factory: UserContactViewModelFactory by instance()
    private lateinit var viewModel: UserContactViewModel
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_contact)
        viewModel = ViewModelProvider(this, factory)[UserContactViewModel::class.java]

        // Defaults to editing the mobile number when no identifier is passed
        viewModel?.let {
            // The identifier must be set before binding and before setupNavigationBar and initUI,
            // because the toolbar title, the input type and the analytics event all read it.
            it.contactIdentifier = intent?.getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER")
                ?: "mobile"
        }

        layoutBinding.viewModel = viewModel
        layoutBinding.executePendingBindings()

        setupNavigationBar()
        initUI()
        initObservers()
        // Save starts disabled until enableSaveLiveData emits true. disableSave looks the button
        // up through toolBar, so setupNavigationBar has to run first.
        disableSave()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        // The title comes from the identifier, so it names whichever contact field is being
        // edited.
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = viewModel?.contactIdentifier?.convertPascalCase()
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener { finish() }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.save_button)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // The loading dialog stays up until userContactUpdatedLiveData emits, and the observer
            // hides it on both success and failure.
            showLoadingDialog()
            viewModel?.updateUserContactInfo()
        }
    }

    override fun initUI() {
        // Only the "mobile" identifier changes the field's input type. Any other identifier keeps
        // the type set by the layout.
        if (viewModel?.contactIdentifier == "mobile") {
            layoutBinding.etContact.setCesInputType(0)
        }
        // The activity is its own focus listener, and onFocusChange below swaps the field's
        // background.
        layoutBinding.etContact.onFocusChangeListener = this
    }

    override fun initObservers() {
        viewModel?.userContactUpdatedLiveData?.observe(this, {
            hideLoadingDialog()
            if (it) {
                showToast(R.string.contact_info_updated)
                // The event depends only on the identifier: "mobile" sends the mobile event, and
                // any other value is reported as an email edit.
                if (viewModel?.contactIdentifier == "mobile") {
                    PendoManager.sendAnalyticsPendo(
                        "Account Mobile Edited",
                        "Account",
                        "User updated mobile number"
                    )
                } else {
                    PendoManager.sendAnalyticsPendo(
                        "Account Email Edited",
                        "Account",
                        "User updated email"
                    )
                }
                sendActivityResult()
            } else {
                // On failure the screen stays open with the entered value, so the user can tap
                // Save again.
                showMaterialDialog(
                    "",
                    getString(R.string.user_info_update_failed),
                    getString(R.string.alertOk)
                )
            }
        })

        viewModel?.enableSaveLiveData?.observe(this, {
            if (it) {
                enableSave()
            } else {
                disableSave()
            }
        })
    }

    /**
     * Only et_contact is handled. Gaining focus shows the highlighted background and losing it
     * restores the white one.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view?.id) {
            R.id.et_contact -> {
                if (hasFocus) {
                    layoutBinding.clEditContact.background =
                        ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
                } else {
                    layoutBinding.clEditContact.background =
                        ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
                }
            }
        }
    }

    /**
     * The enabled state and the text colour change together, so the colour tells the user whether
     * Save will respond.
     */
    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_primary))
    }

    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_button_gray))
    }

    /**
     * The intent is only attached as result data for the calling screen. finish then closes this
     * screen.
     */
    private fun sendActivityResult() {
        val data = Intent(this, AccountsActivity::class.java)
        setResult(RESULT_OK, data)
        finish()
    }
}
