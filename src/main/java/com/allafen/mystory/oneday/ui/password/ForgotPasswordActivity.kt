/*
 * Runs the screen where a user asks for a password-reset email. onCreate fills in the email, reads
 * intent extras that set how the screen is left, and wires the buttons to onClick. The reset
 * button checks the email, network and server health before resetPassword sends the request. Any
 * API answer ends in the same dialog, whose button either signs out through backToLoginPage or
 * goes back. The isParentChangePasswordActivity flag set in onCreate makes that choice here and
 * for backToLoginButton.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getEmailId
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.SupportHandler
import com.allafen.mystory.oneday.util.NetworkUtil

import kotlinx.android.synthetic.main.activity_forgot_password.*
import kotlinx.android.synthetic.main.activity_forgot_password.view.*

class ForgotPasswordActivity : OneDayBaseActivity(), View.OnClickListener {
    val TAG = ForgotPasswordActivity::class.java.simpleName
    private val supportHandler = SupportHandler()
    // True only when the PARENT_ACTIVITY extra names ChangePasswordActivity; then leaving after a
    // reset, or through backToLoginButton, signs the user out instead of just going back.
    var isParentChangePasswordActivity = false
    // Set with the hiding of backToLoginButton when the PARENT_NAVIGATION_ACTIVITY extra is true.
    private var isParentNavigationActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        toolbar.titleView.setTextColor(ContextCompat.getColor(this,R.color.red))

        toolbar.titleView.text= resources.getString(R.string.forgot_password)
        // find user id
        val userId: String? = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) {
            OneDayApplication.getSharedInstance().getPreferences().getEmailId()
        } else {
            intent?.extras?.getString("userId")
        }
        useremailEditText?.setText(userId ?: "")
        // Puts the cursor after the prefilled text, or at 0 when the field is empty or missing.
        useremailEditText?.setSelection(useremailEditText?.length() ?: 0)

      // The name is compared with the simple class name, so the caller must pass exactly that
      // string for the back arrow and sign-out behaviour to apply.
      if (intent.hasExtra("PARENT_ACTIVITY") && intent.getStringExtra("PARENT_ACTIVITY")
                   == ChangePasswordActivity::class.java.simpleName
        ){
            isParentChangePasswordActivity = true
            iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_arrow_back_black))
            iv_toolbar.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Calls the base class's onBackPressed, so the arrow only closes this screen
                    // and never signs out, unlike backToLoginButton.
                    super@ForgotPasswordActivity.onBackPressed()
                }
            })

        }

        if(intent.hasExtra("PARENT_NAVIGATION_ACTIVITY") && intent.getBooleanExtra("PARENT_NAVIGATION_ACTIVITY",false))
        {
            isParentNavigationActivity =true
            // INVISIBLE keeps the button's space in the layout, so the other views do not shift.
            backToLoginButton.visibility  =View.INVISIBLE
        }

        resetPasswordButton.setOnClickListener(this)
        needHelpButton.setOnClickListener(this)
        backToLoginButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            resetPasswordButton -> {
                // Blocks repeat taps. Each branch that starts no request turns clicking back on at
                // once. After a request, it comes back only when the user presses the result
                // dialog's button.
                resetPasswordButton.isClickable = false

                // The email is checked first, so a bad address shows its error label even when
                // offline or when the server is down.
                if (validateEmail()) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        if (OneDayAccountSessionManager.getInstance().isServerHealthy) {
                            resetPassword()
                        } else {
                            val message = getString(R.string.server_unavailable_to_verify_email)
                            showMaterialDialog("", message, getString(R.string.alertOk))
                            resetPasswordButton.isClickable = true
                        }
                    } else {
                        val message = getString(R.string.internet_unavailable_verify_email)
                        showMaterialDialog("", message, getString(R.string.alertOk))
                        resetPasswordButton.isClickable = true
                    }
                } else {
                    resetPasswordButton.isClickable = true
                }
            }
            needHelpButton  -> {
                supportHandler.showSupportAdvice(this)
            }
            backToLoginButton  -> {
              // Opened from ChangePasswordActivity, this signs out; otherwise it simply returns to
              // the previous screen.
              if(isParentChangePasswordActivity){
                  backToLoginPage()
              }else {
                  onBackPressed()
              }
            }
        }
    }

    // Signs out first, then posts a Logout notification with INTENT_LOGOUT set to true. The
    // activity does not finish itself, so any navigation is left to whatever handles that
    // notification.
    fun backToLoginPage() {
        OneDayAccountSessionManager.getInstance().signOut()
        val bundle = HashMap<String,Value>()
        bundle["INTENT_LOGOUT"] = Value(true)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.Logout,bundle)
    }

    private fun validateEmail(): Boolean {
        val userEmail = useremailEditText?.editableText.toString()
        // Only the check sees the trimmed text; resetPassword reads the field again as typed.
        val isValid = OneDayAccount.validateEmail(userEmail.trim())
        hideErrorLabel(useremailErrorView, isValid, "Please enter valid email")
        return isValid
    }

    // hide true makes the label INVISIBLE, and false makes it VISIBLE; the text is set in both
    // cases.
    private fun hideErrorLabel(textView: TextView, hide: Boolean, error: String) {
        textView.visibility = if (hide) View.INVISIBLE else View.VISIBLE
        textView.text = error
    }

    private fun resetPassword() {
        // The request carries the session's auth header, and the body has one key, UserEmail.
        val headersRestAPI = OneDayAccountSessionManager.getInstance().authHeader()
        val requestMap = HashMap<String, String>()
        requestMap["UserEmail"] = useremailEditText?.text.toString()
        val call = OneDayAccountSessionManager.getInstance().api.resetPassword(headersRestAPI,requestMap)
        // Both callbacks show the same dialog and use the same exit logic; only the log line tells
        // them apart.
        OnedayApiManager.doCallOperation(call, object : RestCallback<String> {
            override fun onSuccess(result: String?) {
                OneDayLog.d(TAG, "resetPassword api response = " + result)
                val alertListener = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    resetPasswordButton.isClickable = true
                    if(isParentChangePasswordActivity){
                        backToLoginPage()
                    }else {
                        onBackPressed()
                    }

                }
                showMaterialDialog(resources.getString(R.string.forgot_password_success_message),"ok",alertListener,
                        CompanyAttributes.secondaryColor)
            }

            // A failed request shows the success message too, so the user cannot tell it from
            // success. The button is turned back on only when the dialog is confirmed.
            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "resetPassword api error = " + error.message)
                val alertListener = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    resetPasswordButton.isClickable = true
                    if(isParentChangePasswordActivity){
                        backToLoginPage()
                    }else {
                        onBackPressed()
                    }

                }
                showMaterialDialog(resources.getString(R.string.forgot_password_success_message),"ok",alertListener,
                        CompanyAttributes.secondaryColor)
            }

        })
    }
}
