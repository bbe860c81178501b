/*
 * Lets the current account change its password. The three fields are each checked when they lose
 * focus, and all of them are checked again when the change button is pressed. After that the old
 * and new passwords go to the server together with the account email. On success the fields are
 * cleared, and the session signs in again with the new password kept in confirmedPassword. A final
 * dialog then either signs out to the sign-in screen or steps back, depending on
 * isParentNavigationActivity. The change button's clickable flag stays off from a valid tap until
 * a pre-check fails or the request ends.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getAccount
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.SignInActivity
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import okhttp3.ResponseBody

class ChangePasswordActivity : OneDayBaseActivity(), View.OnFocusChangeListener,
    TextView.OnEditorActionListener, View.OnClickListener {
    private val TAG = ChangePasswordActivity::class.java.simpleName

    /**
     * Set in onCreate before setupToolBar reads it. It decides whether the toolbar gets a back
     * arrow, whether the forgot-password screen is told about it, and whether success ends in back
     * navigation instead of sign-out.
     */
    private var isParentNavigationActivity: Boolean = false
    /**
     * Holds the new password taken at submit time, so updateToken can still sign in with it after
     * onSuccess has emptied the fields.
     */
    private var confirmedPassword:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // This activity's onClick reacts only to this button.
        findViewById<CesButton>(R.id.forgotPassButton_change_pass).setOnClickListener(this@ChangePasswordActivity)

        // Only an exact match with the navigation screen's simple class name sets the flag; a
        // missing or different extra leaves it false.
        if (intent.hasExtra("PARENT_ACTIVITY") && intent.getStringExtra("PARENT_ACTIVITY").equals(
                NavigationOptionsActivity::class.java.simpleName)
        ) {
            isParentNavigationActivity = true
        }

        // Must run after the flag above is set, because setupToolBar reads it.
        setupToolBar()

        // Each field validates itself when it loses focus, through onFocusChange.
        findViewById<CesEditText>(R.id.oldPasswordEditText).onFocusChangeListener =
            this@ChangePasswordActivity
        findViewById<CesEditText>(R.id.newPasswordEditText).onFocusChangeListener =
            this@ChangePasswordActivity
        findViewById<CesEditText>(R.id.confirmPasswordEditText).onFocusChangeListener =
            this@ChangePasswordActivity
        // Pressing Done on the keyboard in the last field runs the confirmation check through
        // onEditorAction.
        findViewById<CesEditText>(R.id.confirmPasswordEditText).setOnEditorActionListener(this@ChangePasswordActivity)

        findViewById<CesButton>(R.id.changePasswordButton).setOnClickListener {
            if (validatePasswords()) {
                // Turned off so that repeated taps cannot send a second request. Each branch that
                // stops before the server turns it back on, and both of changePassword's callbacks
                // do too.
                findViewById<CesButton>(R.id.changePasswordButton).isClickable = false
                //Check internet connection
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // When the session manager reports the server as unhealthy, no request is sent
                    // and a dialog is shown instead.
                    if (OneDayAccountSessionManager.getInstance().isServerHealthy) {
                        changePassword()
                    } else {
                        val message = getString(R.string.server_unavailable_to_verify_email)
                        val buttonLabel = getString(R.string.alertOk)
                        showMaterialDialog("", message, buttonLabel)
                        findViewById<CesButton>(R.id.changePasswordButton).isClickable = true
                    }
                } else {
                    val message = getString(R.string.internet_unavailable_verify_email)
                    val buttonLabel = getString(R.string.alertOk)
                    showMaterialDialog("", message, buttonLabel)
                    findViewById<CesButton>(R.id.changePasswordButton).isClickable = true
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<CesButton>(R.id.forgotPassButton_change_pass)) {
            val intent = Intent(this, ForgotPasswordActivity::class.java)
            intent.putExtra(
                "PARENT_ACTIVITY",
                ChangePasswordActivity::class.java.simpleName
            )
            // The origin screen's name is passed along, plus the navigation flag only when it is
            // true, so ForgotPasswordActivity can tell how it was reached.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (this.isParentNavigationActivity) {
                intent.putExtra("PARENT_NAVIGATION_ACTIVITY", this.isParentNavigationActivity)
            }
            startActivity(intent)
        }
    }

    private fun setupToolBar() {
        findViewById<CesTextView>(R.id.titleView).text = this.resources.getString(R.string.change_password)
        // The back arrow and its handler are added only when the screen was opened from the
        // navigation options screen.
        if (isParentNavigationActivity) {
            findViewById<ImageView>(R.id.iv_toolbar)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
            findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { super@ChangePasswordActivity.onBackPressed() }
        }
    }

    /**
     * Returns true only for Done, which consumes that action; any other action returns false and
     * is left to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateConfirmPassword()
            return true
        }
        return false
    }

    /**
     * Views are compared by identity with the three fields. Only losing focus triggers a check;
     * gaining focus does nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == findViewById<CesEditText>(R.id.oldPasswordEditText)) {
            if (!hasFocus) {
                validateOldPassword()
            }
        } else if (v == findViewById<CesEditText>(R.id.newPasswordEditText)) {
            if (!hasFocus) {
                validateNewPassword()
            }
        } else if (v == findViewById<CesEditText>(R.id.confirmPasswordEditText)) {
            if (!hasFocus) {
                validateConfirmPassword()
            }
        }
    }

    /**
     * For the old password the only local rule is that it is not empty.
     */
    private fun validateOldPassword(): Boolean {
        val enteredOldPassword =
            findViewById<CesEditText>(R.id.oldPasswordEditText).text.toString()

        // Passing false to hideErrorLabel makes the label visible with the given message.
        return if (enteredOldPassword.isEmpty()) {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.oldPasswordErrorView) as TextView,
                false, this.resources.getString(R.string.old_pass_cannot_be_null)
            )
            false
        } else {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.oldPasswordErrorView) as TextView, true, ""
            )
            true
        }
    }

    /**
     * The empty check comes first, then the pattern. For example, "abc12345" fails because it has
     * no uppercase letter, while "Abc12345" passes.
     */
    private fun validateNewPassword(): Boolean {
        val enteredNewPassword =
            findViewById<CesEditText>(R.id.newPasswordEditText).text.toString()

        return if (enteredNewPassword.isEmpty()) {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.newPasswordErrorView) as TextView,
                false, this.resources.getString(R.string.new_pass_cannot_be_null)
            )

            false
        } else if (!validatePassRegex(enteredNewPassword)) {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.newPasswordErrorView) as TextView,
                false, this.resources.getString(R.string.password_must_be_characters_long)
            )

            false
        } else {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.newPasswordErrorView) as TextView, true, ""
            )
            true
        }
    }

    /**
     * The order is empty, then mismatch with the new field, then the pattern, so a mismatch
     * message wins over a pattern message.
     */
    private fun validateConfirmPassword(): Boolean {
        val enteredConfirmPassword =
            findViewById<CesEditText>(R.id.confirmPasswordEditText).text.toString()

        return if (enteredConfirmPassword.isEmpty()) {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.confirmPasswordErrorView) as TextView,
                false, this.resources.getString(R.string.confirm_pass_cannot_be_null)
            )

            false
        } else if (!isNewAndConfirmPasswordSame()) {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.confirmPasswordErrorView) as TextView,
                false, this.resources.getString(R.string.new_confirm_password_must_be_same)
            )

            false
        } else if (!validatePassRegex(enteredConfirmPassword)) {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.confirmPasswordErrorView) as TextView,
                false, this.resources.getString(R.string.password_must_be_characters_long)
            )

            false
        } else {
            hideErrorLabel(
                findViewById<CesTextView>(R.id.confirmPasswordErrorView) as TextView, true, ""
            )
            true
        }
    }

    /**
     * All three checks run before their results are combined, so every label is updated in one tap
     * instead of stopping at the first failure.
     */
    private fun validatePasswords(): Boolean {
        val oldPass: Boolean = validateOldPassword()
        val newPass: Boolean = validateNewPassword()
        val confirmPass: Boolean = validateConfirmPassword()

        return if (oldPass && newPass && confirmPass) {
            // Old "Abc12345" with new and confirm "Abc12345" passes every field check but is
            // rejected here, with the message under the new field.
            if (isOldAndNewPasswordSame()) {
                hideErrorLabel(
                    findViewById<CesTextView>(R.id.newPasswordErrorView) as TextView,
                    false, this.resources.getString(R.string.old_new_password_must_not_be_same)
                )
                false
            } else if (!isNewAndConfirmPasswordSame()) {
                hideErrorLabel(
                    findViewById<CesTextView>(R.id.confirmPasswordErrorView) as TextView,
                    false, this.resources.getString(R.string.new_confirm_password_must_be_same)
                )

                false
            } else {
                true
            }
        } else {
            false
        }
    }

    /**
     * The lookaheads require at least one ASCII uppercase letter, one lowercase letter and one
     * digit, and .{8,} needs eight or more characters. The anchors make this apply to the whole
     * string. "Password1" passes; "password1" and "Pass1" fail.
     */
    private fun validatePassRegex(password: String): Boolean {
        val regex = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$".toRegex()
        return regex.containsMatchIn(password)
    }

    /**
     * Exact, case-sensitive comparison of the raw field text, with no trimming.
     */
    private fun isOldAndNewPasswordSame(): Boolean {
        val oldPassword = findViewById<CesEditText>(R.id.oldPasswordEditText).text.toString()
        val newPassword = findViewById<CesEditText>(R.id.newPasswordEditText).text.toString()
        return oldPassword == (newPassword)
    }

    private fun isNewAndConfirmPasswordSame(): Boolean {
        val newPassword = findViewById<CesEditText>(R.id.newPasswordEditText).text.toString()
        val confirmPassword =
            findViewById<CesEditText>(R.id.confirmPasswordEditText).text.toString()
        return newPassword == (confirmPassword)
    }

    /**
     * Old and new passwords are sent in the body with the session's auth headers. The email falls
     * back to an empty string when the session has no account. The new password is copied into
     * confirmedPassword before any callback can clear the fields.
     */
    private fun changePassword() {
        Log.d(TAG, "changePassword Called")
        showLoadingDialog(false)
        val map = OneDayAccountSessionManager.getInstance().authHeader()
        val body = hashMapOf<String, String>()
        body["UserEmail"] = OneDayAccountSessionManager.getInstance().account?.emailAddress ?: ""
        body["Password"] = findViewById<CesEditText>(R.id.oldPasswordEditText).text.toString()
        body["NewPassword"] = findViewById<CesEditText>(R.id.newPasswordEditText).text.toString()
        confirmedPassword = findViewById<CesEditText>(R.id.newPasswordEditText).text.toString()


        val call = OneDayAccountSessionManager.getInstance().api.changePassword(map, body)
        OnedayApiManager.doCallChangePassword(call, object : RestCallback<ResponseBody> {
            // The loading dialog shown in changePassword stays up here; updateToken's callbacks
            // hide it.
            override fun onSuccess(response: ResponseBody?) {
                findViewById<CesButton>(R.id.changePasswordButton).isClickable = true
                OneDayLog.d(TAG, "changePassword api response = $response")

                // Clearing happens before updateToken, which is why the new password is read from
                // confirmedPassword.
                findViewById<CesEditText>(R.id.oldPasswordEditText).setText("")
                findViewById<CesEditText>(R.id.newPasswordEditText).setText("")
                findViewById<CesEditText>(R.id.confirmPasswordEditText).setText("")

                updateToken()
            }

            // Turns the button back on, hides the loading dialog and shows the server's message
            // with a try-again label; the fields keep their text for another attempt.
            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "changePassword api error = " + error.message)
                OneDayLog.d(TAG, "changePassword api error = $error")
                findViewById<CesButton>(R.id.changePasswordButton).isClickable = true
                hideLoadingDialog()
                showMaterialDialog(
                    "",
                    "" + error.message.toString(),
                    this@ChangePasswordActivity.resources.getString(R.string.alertTryAgain)
                )
            }
        })
    }

    /**
     * true sets INVISIBLE, which keeps the label's layout space so the fields do not shift. The
     * text is set either way, so callers pass "" when hiding.
     */
    private fun hideErrorLabel(label: TextView, toBeHidden: Boolean, msg: String?) {
        label.visibility = if (toBeHidden) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        label.text = msg
    }

    /**
     * The account comes from stored preferences, not from the session manager; account!! throws if
     * none is stored. The session signs in again with the email and the new password.
     */
    fun updateToken(){
        val accountController = getPreferences(this)
        var account = getAccount(accountController)
        val callback = object : RestCallback<OneDayAccount.AccountModel> {

            // Both outcomes hide the loading dialog and show the same success alert, because the
            // password change has already succeeded by this point.
            override fun onSuccess(response: OneDayAccount.AccountModel?) {
                Log.d(TAG, "updateTokenViaSignIn success")
               hideLoadingDialog()
                showAlert()
            }

            override fun onFailure(error: RestResponseError) {
                Log.d(TAG, "updateTokenViaSignIn success")

                hideLoadingDialog()
                showAlert()
            }
        }

        val session = OneDayAccountSessionManager.getInstance()
        session.updateTokenViaSignIn(account!!.emailAddress, confirmedPassword, callback)
    }

    /**
     * On OK, a screen not reached from navigation signs out and starts SignInActivity. NEW_TASK
     * with CLEAR_TASK leaves only that screen in a fresh task, and finish ends this one. When
     * reached from navigation, it goes back instead.
     */
    fun showAlert(){
        val listener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            if (!isParentNavigationActivity) {
                OneDayAccountSessionManager.getInstance().signOut()
                val intent = Intent(this@ChangePasswordActivity, SignInActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                onBackPressed()
            }
        }

        val message = this@ChangePasswordActivity.resources.getString(R.string.password_successfully_changed)
        val buttonText = this@ChangePasswordActivity.resources.getString(R.string.alertOk)
        // The success message goes in the first slot, and the dialog's button carries the listener
        // above, tinted with the company's secondary colour.
        showMaterialDialog(
            message, buttonText, listener,
            CompanyAttributes.secondaryColor
        )
    }
}
