/*
 * Runs the password-reset-by-email screen. It binds the layout to a ForgotPasswordViewModel built
 * by a Kodein-injected factory, then reacts to that view model's LiveData streams. Those streams
 * enable the button, show or hide a loading dialog, switch the hint between normal and error
 * styling, and show a success dialog that closes the screen. The activity is also its own
 * TextWatcher and strips spaces from the email field as the user types.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityPasswordForgotBinding
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.activity_password_forgot.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class PasswordForgotActivity : OneDayBaseActivity(), KodeinAware, TextWatcher {
    override val kodein by kodein()

    private val factory: ForgotPasswordModelFactory by instance()

    private var forgotPasswordViewModel: ForgotPasswordViewModel? = null
    private var activityForgotPassword2Binding: ActivityPasswordForgotBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityForgotPassword2Binding = DataBindingUtil.setContentView(this, R.layout.activity_password_forgot)
        // The provider is scoped to this activity, so the same view model instance is returned
        // after configuration changes.
        forgotPasswordViewModel = ViewModelProvider(this, factory)[ForgotPasswordViewModel::class.java]
        activityForgotPassword2Binding?.forgotPasswordViewModel = forgotPasswordViewModel
        // initObservers must run after the view model is assigned above; otherwise every ?. call
        // in it skips and nothing is ever observed.
        setupNavigationBar()
        initUI()
        initObservers()
    }

    override fun setupNavigationBar() {
        super.setupNavigationBar()
        super.setupNavigationBar()
        // The toolbar comes from the shared business module layout
        val toolBar = findViewById<Toolbar>(com.allafen.business.R.id.toolbar)
        // Inside run, findViewById searches within the toolbar view. The left text becomes a
        // Cancel action that finishes the activity, and the default left icon container is hidden.
        toolBar.run {
            findViewById<CesTextView>(R.id.titleView).setTextColor(Color.BLACK)
            findViewById<CesTextView>(R.id.titleView).text = getString(R.string.forgot_password)
            findViewById<CesTextView>(R.id.titleView).isAllCaps=false
            findViewById<CesTextView>(R.id.left_tv).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.left_tv).setText(R.string.cancel)
            findViewById<CesTextView>(R.id.left_tv).setOnClickListener { finish() }
            findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.GONE
        }
    }

    override fun initUI() {
        super.initUI()
        et_forgot_password.requestFocus()
        // Only afterTextChanged does work; the other two TextWatcher callbacks are empty.
        et_forgot_password.addTextChangedListener(this)
    }

    override fun initObservers() {
        super.initObservers()
        forgotPasswordViewModel?.isValidEmail()?.observe(this, Observer {
            enableForgotPasswordButton(it)
        })
        forgotPasswordViewModel?.showForgotPasswordAlert?.observe(this, Observer {
            showUserAlert(it)
        })
        forgotPasswordViewModel?.showLoading?.observe(this, Observer {
            if (it) showLoadingDialog(false) else hideLoadingDialog()
        })
        forgotPasswordViewModel?.showError?.observe(this, Observer {
            // When true, the description shows the failure message in red with a red border. When
            // false, the default prompt, grey text and focused border are restored.
            if (it) {
                tv_forgot_password_desc?.setText(R.string.forgot_password_failure_message)
                tv_forgot_password_desc?.setTextColor(ContextCompat.getColor(this,
                    R.color.red
                ))
                ll_password_forgot?.background = ContextCompat.getDrawable(this,
                    R.drawable.red_border_layout_bg
                )
            } else {
                tv_forgot_password_desc?.setText(R.string.enter_email_registered)
                tv_forgot_password_desc?.setTextColor(ContextCompat.getColor(this,
                    R.color.text_grey
                ))
                ll_password_forgot?.background = ContextCompat.getDrawable(this,
                    R.drawable.drawable_focus_edittext
                )
            }
        })
    }

    private fun showUserAlert(show: Boolean) {
        // A false value shows nothing.
        if (show) {
            // Pressing OK closes the dialog and then finishes this screen.
            val dialogClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            showMaterialDialog(
                getString(R.string.forgot_password_success_message),
                getString(R.string.alertOk),
                dialogClickListener,
                Color.BLACK
            )
        }
    }

    private fun enableForgotPasswordButton(enabled: Boolean) {
        forgotPasswordBtn?.isEnabled = enabled
    }

    override fun afterTextChanged(s: Editable?) {
        val trimmedStr = s.toString().replace(" ", "")
        if (s.toString() != trimmedStr) {
            et_forgot_password.setText(trimmedStr)
            et_forgot_password.setSelection(trimmedStr.length)
        }
        // Any edit resets the border to the focused style and clears a red error border, while the
        // description text stays as the error observer left it.
        ll_password_forgot?.background = ContextCompat.getDrawable(this,
            R.drawable.drawable_focus_edittext
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
}
