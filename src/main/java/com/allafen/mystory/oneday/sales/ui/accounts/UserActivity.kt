/*
 * Lets the user edit their first and last name and save them through a view model. onCreate binds
 * the layout to a UserViewModel, loads the locally stored user, then sets up the toolbar, focus
 * highlighting, observers and text watchers, and starts with Save disabled. Every edit is pushed
 * into the view model. When its isUserInfoUpdated emits true, Save is enabled only if both fields
 * hold text. Tapping Save shows a loading dialog and calls updateUser; the userModelUpdated result
 * hides it and either returns an OK result or shows a failure dialog.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityUserBinding
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class UserActivity : OneDayBaseActivity(), KodeinAware, View.OnFocusChangeListener {

    override val kodein: Kodein by kodein()
    private val factory: UserModelFactory by instance()
    /**
     * Null until onCreate, so every use goes through a safe call.
     */
    private var viewModel: UserViewModel? = null
    private var layoutBinding: ActivityUserBinding? = null
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The data-bound layout replaces the activity's content view.
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_user)

        // bind the view model
        viewModel = ViewModelProvider(this, factory).get(UserViewModel::class.java)
        layoutBinding?.userViewModel = viewModel
        viewModel?.getUserLocalData()
        // Makes pending binding updates run now instead of waiting for the next frame.
        layoutBinding?.executePendingBindings()

        setupNavigationBar()
        initUI()
        initObservers()
        attachTextListeners()
        // Save starts off. Only the isUserInfoUpdated observer can turn it on, and only when both
        // name fields are non-empty.
        disableSave()
    }

    /**
     * Each block looks up its toolbar view again. right_tv is hidden first and made visible again
     * further down, so Save ends up shown.
     */
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.let {
            it.text = this.getString(R.string.placeholder_name)
        }

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        }

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.let {
            it.isAllCaps = false
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.visibility = View.GONE
        }

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.let {
            it.visibility = View.VISIBLE
        }

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.let{
            it.text = this.getString(R.string.cancel)
        }

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.let{
            it.setOnClickListener {
                // Cancel finishes without calling setResult, so the caller gets the default
                // cancelled result.
                finish()
            }
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let{
            it.text = this.getString(R.string.save_button)
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.visibility = View.VISIBLE
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.setOnClickListener {
                // The dialog shown here is dismissed in the userModelUpdated observer, for both
                // success and failure.
                showLoadingDialog(false)
                viewModel?.updateUser()
            }
        }
    }

    override fun initUI() {
        // Both fields share this activity as their focus listener; onFocusChange tells them apart
        // by view id.
        findViewById<CesEditText>(R.id.etFirstNameEditContact).onFocusChangeListener = this
        findViewById<CesEditText>(R.id.etLastNameEditContact).onFocusChangeListener = this

        layoutBinding?.etFirstNameEditContact?.setCustomFilters()
        layoutBinding?.etLastNameEditContact?.setCustomFilters()
    }

    override fun initObservers() {
        // A value of true means the update succeeded. Any other value leaves the user on this
        // screen with an error dialog.
        viewModel?.userModelUpdated?.observe(this, Observer {
            hideLoadingDialog()
            if (it) {
                showToast("Name updated", Toast.LENGTH_SHORT)
                PendoManager.sendAnalyticsPendo(
                    "Account Name Edited", "Account",
                    "User updated name"
                )
                // Runs after the toast and analytics event, because it finishes the activity.
                sendActivityResult()
            } else {
                showMaterialDialog(
                    "",
                    getString(R.string.user_info_update_failed),
                    getString(R.string.alertOk)
                )
            }
        })
        // A value of false changes nothing, so Save keeps whatever state it already had.
        viewModel?.isUserInfoUpdated?.observe(this, Observer {
            if (it) {
                // A null text counts as empty because of the == true check. For example, "Ann" and
                // "" gives disableSave.
                if (findViewById<CesEditText>(R.id.etFirstNameEditContact).text?.isNotEmpty() == true && findViewById<CesEditText>(R.id.etLastNameEditContact).text?.isNotEmpty() == true) {
                    enableSave()
                } else {
                    disableSave()
                }
            }
        })
    }

    private fun attachTextListeners() {
        findViewById<CesEditText>(R.id.etFirstNameEditContact).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including text set from code, and passes the whole current
                // text to the view model.
                viewModel?.updateFirstName(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<CesEditText>(R.id.etLastNameEditContact).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel?.updateLastName(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Swaps the field's surrounding container background: the focus drawable while focused, the
     * white background otherwise.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(v?.id) {
            R.id.etFirstNameEditContact -> {
                if(hasFocus) {
                    findViewById<ConstraintLayout>(R.id.cl_firstname_edit_contact).background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_firstname_edit_contact).background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
                }
            }

            R.id.etLastNameEditContact -> {
                if(hasFocus) {
                    findViewById<ConstraintLayout>(R.id.cl_lastname_edit_contact).background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_lastname_edit_contact).background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)

                }
            }
        }
    }

    /**
     * The enabled flag and the colour change together, so a grey Save is always one that cannot be
     * tapped.
     */
    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.isEnabled = true
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.sales_primary))
        }
    }

    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.isEnabled = false
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.sales_button_gray))
        }
    }

    private fun sendActivityResult(){
        val returnIntent = Intent(this, AccountsActivity::class.java)
        // -1 is the value of Activity.RESULT_OK. The result goes to whichever activity started
        // this one for a result, whatever the intent's target class is.
        setResult(-1, returnIntent)
        finish()
    }

}
