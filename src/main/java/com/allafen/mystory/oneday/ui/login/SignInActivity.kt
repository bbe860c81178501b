/*
 * Runs the sign-in screen: it checks the email and password when a field loses focus or on submit,
 * and lets the user pick a data region that is saved to preferences. A valid submit shows a
 * loading dialog and calls the session manager's signIn. On success the email is stored, media
 * files are migrated, the local database is updated and all stories are reloaded. Only when that
 * reload returns does processCallback close the dialog and open the user library, and
 * isSignInCompleted limits that hand-off to once per resume. A failure at either stage ends in a
 * dialog and leaves the user on this screen.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegion
import com.allafen.mystory.oneday.extensions.setSelectedRegion
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.adapter.RegionAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.password.ForgotPasswordActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity : OneDayBaseActivity(), View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private val TAG: String = SignInActivity::class.java.name
    private val supportHandler = SupportHandler()
    // This order must match imageArray and the position-to-region mapping in the spinner listener:
    // 0 is CA, 1 is EU and 2 is US.
    private val regionArray = arrayOf(
        OnedayRegion.CA.region,
        OnedayRegion.EU.region,
        OnedayRegion.US.region
    )
    // Set once the library screen has been launched, so a second successful reload cannot launch
    // it again; onResume resets it.
    private var isSignInCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        toolbar.findViewById<CesTextView>(R.id.titleView).setTextColor(ContextCompat.getColor(this,
                R.color.red))
        toolbar.findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.signIn)

        // Adds the underline to the existing paint flags instead of replacing them.
        forgotPasswordButton.paintFlags = forgotPasswordButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        signInButton.setOnClickListener(this)
        forgotPasswordButton.setOnClickListener(this)

        // Both error labels start hidden, and validation shows them later.
        hideErrorLabel(usernameErrorView, true)
        hideErrorLabel(passwordErrorView, true)
        usernameEditText.onFocusChangeListener = this
        passwordEditText.onFocusChangeListener = this
        passwordEditText.setOnEditorActionListener(this)

        val imageArray = arrayOf(
            R.drawable.icon_canada,
            R.drawable.icon_european_nation,
            R.drawable.icon_united_states
        )
        val regionAdapter = RegionAdapter(this, regionArray, imageArray)
        regionSpinner.adapter = regionAdapter
        regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 saves CA, 1 saves EU and any other position saves US; the name is
                // written before the session manager is told of the change.
                setSelectedRegion(getPreferences(this@SignInActivity), if (position == 0) OnedayRegion.CA.name else if (position == 1) OnedayRegion.EU.name else OnedayRegion.US.name)
                //Update OneDayAccountSessionManager
                val accountManager = OneDayAccountSessionManager.instance
                accountManager.onRegionChange()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val selectedRegion = getSelectedRegion(getPreferences(this))
        // Maps the saved region name back to a spinner position, and a missing or unknown value
        // falls to 2, which is US.
        regionSpinner.setSelection(if (selectedRegion == OnedayRegion.CA.name) 0 else if (selectedRegion == OnedayRegion.EU.name) 1 else if (selectedRegion == OnedayRegion.US.name) 2 else 2)

        //Sets saved Email Address
        val userId = getPreferences(this@SignInActivity).getString("userId", "")
        // Prefills the email that was saved after the last successful sign-in.
        if (!userId.isNullOrEmpty()) {
            usernameEditText.setText(userId)
        }
    }
    
    override fun onResume() {
        super.onResume()
        isSignInCompleted = false

        //Sets saved Email Address
        if (usernameEditText?.text?.length == 0) {
            val userId = getPreferences(this@SignInActivity).getString("userId", "")
            if (!userId.isNullOrEmpty()) {
                usernameEditText.setText(userId)
                usernameEditText.setSelection(usernameEditText?.text?.length ?: 0)
            }
        }
    }

    override fun onClick(view: View?) {
        if (view === signInButton) {
            signInTapped()
        } else if (view === forgotPasswordButton) {
            val intent = Intent(this, ForgotPasswordActivity::class.java)
            intent.putExtra("PARENT_ACTIVITY", SignInActivity::class.java.simpleName)
            // Passes on the typed email, which may be empty, so the reset screen can prefill it.
            intent.putExtra("userId", usernameEditText?.text.toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view === usernameEditText) {
            if (!hasFocus) {
                validateEmail()
            }
        } else if (view === passwordEditText) {
            if (!hasFocus) {
                validatePassword()
            }
        }
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (textView === passwordEditText) {
            // Either a hardware Enter key or the keyboard's Done action submits the form.
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                signInTapped()
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false
    }

    //Reload All Callback
    private val reloadCallback = object : RestCallback<String> {
        // Reached only after a successful sign-in; both outcomes go through processCallback, where
        // null means success.
        override fun onSuccess(result: String?) {
            Log.d("TAG", "reloadcallback success")
            processCallback(null)
        }

        override fun onFailure(error: RestResponseError) {
            Log.d("TAG", "reloadcallback failure")
            processCallback(error)
        }
    }

    private fun validateEmail(): Boolean {
        // Returns the validator's result and shows the error label when that result is false.
        var result = OneDayAccount.validateEmail(usernameEditText.editableText!!.toString().trim())
        hideErrorLabel(usernameErrorView, result)
        return result
    }

    private fun validatePassword(): Boolean {
        var result = OneDayAccount.validatePassword(passwordEditText.editableText!!.toString().trim())
        hideErrorLabel(passwordErrorView, result)
        return result
    }

    private fun signInTapped() {
        var success = true
        // Both validators always run instead of stopping at the first failure, so each field's
        // error label is updated on submit.
        if (!validateEmail()) {
            success = false
        }
        if (!validatePassword()) {
            success = false
        }

        if (success) {
            signIn()
        }
    }

    private fun signIn() {
        // The loading dialog stays up through sign-in and the reload that follows, and every end
        // path calls hideLoadingDialog.
        showLoadingDialog(resources.getString(R.string.signingIn), false)
        OneDayAccountSessionManager.instance.signIn(usernameEditText.editableText.toString(), passwordEditText.editableText.toString(), callback = signInCallback)
    }

    private val signInCallback = object : RestCallback<OneDayAccount.AccountModel> {
        override fun onSuccess(result: OneDayAccount.AccountModel?) {
            // A null result gives null here, not 0, so it takes the success branch. Only an
            // explicit communityId of 0 is rejected, after which the session is signed out and
            // initialized again.
            if (result?.communityId == 0) {
                showMaterialDialog("", resources.getString(R.string.community_empty), resources.getString(R.string.alertOk))
                isSignInCompleted = false
                hideLoadingDialog()
                OneDayAccountSessionManager.instance.signOut()
                OneDayAccountSessionManager.instance.initialize()
            } else {
                Log.d("TAG", "signInCallback success")
                // The saved email is what onCreate and onResume prefill the next time.
                getPreferences(this@SignInActivity).edit()?.let {
                    it.putString("userId", usernameEditText.editableText.toString())
                }?.apply()
                //Migrate media files
                with(FileUtils) {
                    migrateMediaFiles(this@SignInActivity)
                }
                //Update local DB
                val app = application as OneDayApplication
                app.updateDb()
                // Sign-in only finishes when this reload reports back through reloadCallback.
                OneStorySource.reloadAll(reloadCallback)
            }
        }

        override fun onFailure(error: RestResponseError) {
            Log.d("TAG", "signInCallback success")
            hideLoadingDialog()
            OneDayLog.d(TAG, error.message.toString())
            //Display custom error messages
            if (error.message == "No Internet Connection" || error.message?.contains("SSL handshake aborted") == true) {
                showMaterialDialog(resources.getString(R.string.no_internet_title), resources.getString(R.string.no_internet_content), resources.getString(R.string.cancel))
            } else {
                showMaterialDialog("", resources.getString(R.string.signIn_failed_content), resources.getString(R.string.alertTryAgain))
            }
        }
    }

    private fun processCallback(error: RestResponseError?) {
        hideLoadingDialog()
        //Display Error Callback
        if (error != null) {
            // A reload failure after a good sign-in shows an unknown-error message rather than the
            // sign-in failure text.
            showMaterialDialog("", resources.getString(R.string.signInErrorUnknownMessage), resources.getString(R.string.alertTryAgain))
        } else {
            signInCompleted()
        }
    }

    private fun signInCompleted() {
        if (!isSignInCompleted) {
            isSignInCompleted = true
            val intent = Intent(this, UserLibraryActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            EventLogging.signedIn()
            // Finishing removes the sign-in screen from the back stack once the library screen is
            // started.
            finish()
            hideLoadingDialog()
        }
    }

    private fun hideErrorLabel(view: TextView, hide: Boolean) {
        // INVISIBLE keeps the label's space, so the layout does not shift when errors appear.
        view.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without adding any menu items.
        return true
    }
}
