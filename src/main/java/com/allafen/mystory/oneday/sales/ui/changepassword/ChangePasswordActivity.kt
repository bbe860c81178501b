/*
 * Lets the user change their account password. Three text fields feed a length check that enables
 * the toolbar's Save button. Save runs local checks and then asks the view model to update the
 * password. The view model's LiveData result either closes the screen with a toast or shows an
 * error dialog. The toolbar must be set up before initUI attaches the text listeners, because each
 * text change toggles the Save button. The show/hide checkboxes switch masking on each field.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.showPasswordIcon
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ChangePasswordActivity: OneDayBaseActivity(), KodeinAware, TextWatcher, CompoundButton.OnCheckedChangeListener {

    private var viewModel: ChangePasswordViewModel? = null
    override val kodein by kodein()
    /**
     * Resolved through Kodein and used in onCreate to build the view model.
     */
    private val factory: ChangePasswordViewModelFactory by instance()
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password_sales)
        // The view model must exist before initObservers subscribes to it; while viewModel is
        // null, nothing is observed.
        viewModel = ViewModelProvider(this, factory).get(ChangePasswordViewModel::class.java)
        setupNavigationBar()
        initUI()
        initObservers()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.change_password)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.save)

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE

        // Save starts disabled until checkForValidPassword sees all three fields long enough.
        updateRightButton(false)

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            updatePassword()
        }
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            finish()
        }
    }

    /**
     * Enabling also swaps the text colour, so the button looks active only when tapping it does
     * something.
     */
    private fun updateRightButton(enable: Boolean) {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = enable
        val color = if(enable) R.color.sales_primary else R.color.sales_button_gray
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this,
            color))
    }

    override fun initUI() {
        super.initUI()
        findViewById<CesEditText>(R.id.et_current_password).addTextChangedListener(this)
        findViewById<CesEditText>(R.id.et_new_password).addTextChangedListener(this)
        findViewById<CesEditText>(R.id.et_verify_password).addTextChangedListener(this)
        findViewById<CheckBox>(R.id.cb_show_hide_current).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.cb_show_hide_new).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.cb_show_hide_verify).setOnCheckedChangeListener(this)
    }

    override fun initObservers() {
        super.initObservers()
        // A null value means success and any string means failure. The error text itself is not
        // shown; a fixed wrong-password message is used instead.
        viewModel?.passwordObserver?.observe(this, object : Observer<String> {
            override fun onChanged(errStr: String?) {
                hideLoadingDialog()
                if(errStr == null) {
                    // The screen finishes first. The toast and analytics event are posted 50 ms
                    // later on the main looper, and the toast uses the application context rather
                    // than the finishing activity.
                    this@ChangePasswordActivity.finish()
                    Handler(Looper.getMainLooper()).postDelayed({
                        Toast.makeText(
                            this@ChangePasswordActivity.applicationContext,
                            this@ChangePasswordActivity.getString(R.string.password_changed),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        PendoManager.sendAnalyticsPendo(
                            "Account Password Edited",
                            "Account",
                            "User changed password"
                        )
                    }, 50)
                } else {
                    this@ChangePasswordActivity.showMaterialDialog("", getString(R.string.password_wrong),
                        getString(R.string.alertOk))
                }
            }
        })
    }


    override fun afterTextChanged(s: Editable?) {
        // DO nothing
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    /**
     * Any edit in any of the three fields turns the criteria hint back to black, undoing the red
     * set by updatePassword, and rechecks whether Save can be enabled.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        findViewById<CesTextView>(R.id.tv_password_criteria)?.setTextColor(0xFF000000.toInt())
        checkForValidPassword()
    }

    private fun checkForValidPassword() {
        val currentPassword = findViewById<CesEditText>(R.id.et_current_password).text.toString().trim()
        val updatedPassword = findViewById<CesEditText>(R.id.et_new_password).text.toString().trim()
        val verifyPassword = findViewById<CesEditText>(R.id.et_verify_password).text.toString().trim()
        // Only trimmed length counts here: "abc12" (5 characters) in any field keeps Save
        // disabled, while "abc123" in all three enables it. The full rules are checked in
        // updatePassword.
        val isValid = currentPassword.length >= 6 && updatedPassword.length >= 6 && verifyPassword.length >= 6

        updateRightButton(isValid)
    }

    /**
     * Checks run in order: the new password meets the StringUtils rules, then it matches the
     * verify field, then it differs from the current one. The request is sent only when all three
     * pass. All values are trimmed, so spaces around them are dropped before sending.
     */
    private fun updatePassword() {
        val currentPassword = findViewById<CesEditText>(R.id.et_current_password).text.toString().trim()
        val updatedPassword = findViewById<CesEditText>(R.id.et_new_password).text.toString().trim()
        val verifyPassword = findViewById<CesEditText>(R.id.et_verify_password).text.toString().trim()

        if(!with(StringUtils) { updatedPassword.isValidPassword() }) {
            // This failure shows no dialog; the only feedback is the criteria text turning red.
            findViewById<CesTextView>(R.id.tv_password_criteria)?.setTextColor(0xFFFF0000.toInt())
            return
        }
        else if(updatedPassword != verifyPassword) {
            showMaterialDialog("", getString(R.string.password_mismatch),
                getString(R.string.cancel))
        } else if(currentPassword == updatedPassword){
            showMaterialDialog("", getString(R.string.same_password),
                getString(R.string.cancel))
        } else {
            // The observer hides this dialog when the view model posts a result, whether success
            // or failure.
            showLoadingDialog(false)
            viewModel?.updatePassword(currentPassword, updatedPassword)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checkbox ids come from com.allafen.business.R. Each one toggles masking on its
        // matching field.
        when(buttonView?.id) {
            com.allafen.business.R.id.cb_show_hide_new -> findViewById<CesEditText>(R.id.et_new_password).showPasswordIcon(isChecked)
            com.allafen.business.R.id.cb_show_hide_verify -> findViewById<CesEditText>(R.id.et_verify_password).showPasswordIcon(
                isChecked
            )
            com.allafen.business.R.id.cb_show_hide_current -> findViewById<CesEditText>(R.id.et_current_password).showPasswordIcon(
                isChecked
            )
        }
    }
}
