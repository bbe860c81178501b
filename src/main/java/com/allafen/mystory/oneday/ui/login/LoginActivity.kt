/*
 * Runs the sign-in screen: the user types an email and password, may pick a region, and the screen
 * reacts to LiveData exposed by a LoginViewModel built from an injected factory. onCreate binds
 * the layout and registers every observer once, while onResume reapplies focus, field listeners
 * and the region spinner. An account arriving in mAccount goes through checkForCommunity, which
 * stores the user id, migrates files, updates the database and reloads stories before
 * reloadCallback and processCallback open the user library. A sales authentication instead sets
 * the sales flag, forwards this intent's extras to HomeActivity and switches the analytics user.
 * The activity itself is the focus, text and checkbox listener, and those callbacks switch field
 * borders and validation messages.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setSalesUserLoggedIn
import com.allafen.mystory.oneday.extensions.setSelectedRegion
import com.allafen.mystory.oneday.extensions.showPasswordIcon
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.ui.adapter.RegionAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.password.PasswordForgotActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.StringUtils

import java.util.Locale

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_login.view.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Login with OneDay Account
 *
 */

class LoginActivity : OneDayBaseActivity(), KodeinAware, View.OnFocusChangeListener,
    TextWatcher,
    CompoundButton.OnCheckedChangeListener {

  /**
   * Kodein container for this activity; the factory below is resolved from it lazily, on first
   * access in onCreate.
   */
  override val kodein by kodein()
  private val factory : LoginViewModelFactory by instance()

  // Log tag
  private val TAG = this::class.java.simpleName
  /**
   * Both stay null until onCreate assigns them; every later access uses safe calls, so a call made
   * before onCreate does nothing.
   */
  private var activityLoginBinding : ActivityLoginBinding? = null
  private var loginViewModel : LoginViewModel? = null

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)

    // DataBindingUtil inflates the layout and returns the binding, whose loginViewModel variable
    // is set next so layout expressions can read and write its LiveData.
    activityLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
    // ViewModelProvider keeps one LoginViewModel per activity scope, so an activity recreated
    // after a configuration change gets the same instance with its current values.
    loginViewModel = ViewModelProvider(this, factory).get(LoginViewModel::class.java)
    activityLoginBinding?.loginViewModel = loginViewModel
    setupNavigationBar()
    // Observers are attached here once, not in onResume, so each emission reaches a single
    // observer.
    initObservers()
  }

  override fun onResume() {
    super.onResume()
    // initUI runs on every resume, so focus returns to the email field and the listeners are set
    // again each time the screen comes back.
    initUI()
  }

  override fun setupNavigationBar() {
    super.setupNavigationBar()
    toolbar.titleView.isAllCaps = false
    toolbar.titleView.setTextColor(Color.BLACK)
    toolbar.titleView.text = getString(R.string.signIn)
    toolbar.left_tv.visibility = View.GONE
    toolbar.iv_rl_left.visibility = View.GONE
  }

  override fun initUI() {
    // When AppUtil.isConveyApp() is true the region spinner is hidden; otherwise it is shown and
    // filled.
    if (AppUtil.isConveyApp()) {
      activityLoginBinding?.spinnerContainer?.visibility = View.GONE
    } else {
      activityLoginBinding?.spinnerContainer?.visibility = View.VISIBLE
      initRegionSelector()
    }
    et_login_email.requestFocus()
    et_email_container.background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)

    et_login_email.onFocusChangeListener = this
    et_login_password.onFocusChangeListener = this
    et_login_email.addTextChangedListener(this)
    et_login_password.addTextChangedListener(this)
    cb_show_hide?.setOnCheckedChangeListener(this)
  }

  override fun initObservers() {
    super.initObservers()
    // Sign-in is enabled only when the lowercased, trimmed email is valid and the password field
    // holds at least 6 characters; e.g. a valid email with "12345" keeps it disabled, "123456"
    // enables it.
    loginViewModel?.mUserName?.observe(this, Observer {
      signInButton?.apply {
        isEnabled = StringUtils.isEmailValid(it.toLowerCase().trim()) && (this@LoginActivity.et_login_password.text?.length ?: 0) >= 6
      }
    })

    loginViewModel?.mPassword?.observe(this, Observer {
      signInButton?.apply {
        // Same check for password changes, but the username is read from the view model rather
        // than the field, and it is lowercased without trimming.
        isEnabled = (it?.length ?: 0) >= 6 && StringUtils.isEmailValid(loginViewModel?.mUserName?.value?.toLowerCase() ?: "")
      }
    })

    // A null account is ignored; a non-null one continues the regular sign-in path.
    loginViewModel?.mAccount?.observe(this, Observer {
      it?.let { account ->
        checkForCommunity(account)
      }
    })

    loginViewModel?.showLoading?.observe(this, Observer {
      if (it) {
        showLoadingDialog(false)
      } else {
        hideLoadingDialog()
      }
    })

    loginViewModel?.serverFailed?.observe(this, Observer {
      showMaterialDialog(
          "", resources.getString(R.string.internal_server_issue),
          resources.getString(R.string.alertOk)
      )
    })

    loginViewModel?.authenticationFailed?.observe(this, Observer {
      showMaterialDialog(
          "", resources.getString(R.string.signIn_failed_content),
          resources.getString(R.string.alertTryAgain)
      )
    })

    loginViewModel?.dataMoved?.observe(this, Observer {
      showMaterialDialog(
          "", resources.getString(R.string.imp_data_moved),
          resources.getString(R.string.alertOk)
      )
    })

    loginViewModel?.differentConfiguration?.observe(this, Observer {
      showMaterialDialog(
          "", resources.getString(R.string.different_region_content),
          resources.getString(R.string.alertOk)
      )
    })

    // Only a true value shows this dialog; the error observers above show theirs on any emission.
    loginViewModel?.showNoInternetAlert?.observe(this, Observer {
      if (it) {
        showMaterialDialog(
            resources.getString(R.string.no_internet_title),
            resources.getString(R.string.no_internet_content),
            resources.getString(R.string.cancel)
        )
      }
    })

    loginViewModel?.salesAuthenticated?.observe(this, Observer {
      hideLoadingDialog()
      // On true, the sales flag is stored, the extras of the intent that opened this screen are
      // copied to HomeActivity, this screen finishes and the analytics user is switched; false
      // only hides the loading dialog.
      if (it) {
        getPreferences(this).setSalesUserLoggedIn(true)
        val intent = Intent(this, HomeActivity::class.java)
        this.intent.extras?.let {
          intent.putExtras(it)
        }
        startActivity(intent)
        finish()
        pendoSwitchData()
      }
    })

    loginViewModel?.openForgotPassword?.observe(this, Observer {
      if (it) {
        navigateToForgotPassword()
      }
    })

    loginViewModel?.supportEmail?.observe(this, Observer {
      if (it) {
        navigateToSupportEmail()
      }
    })
  }

  /**
   * Builds two metadata maps from the session's sales user and selected community and passes them
   * to PendoManager.switchPendoUser; without a sales user nothing happens.
   */
  fun pendoSwitchData() {
    val salesUser = OneDayAccountSessionManager.getInstance().salesUser
    salesUser?.let {
      val selectedCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
      // toString on a nullable value yields the text "null" when no community is selected, so
      // accountName is never null.
      val accountName = selectedCommunity?.accountName.toString()
      val pendoAccountMetaData: java.util.HashMap<String, Any> = java.util.HashMap<String, Any>()
      pendoAccountMetaData.put("role", it.role.toString())
      pendoAccountMetaData.put("State/Environment", Constants.type.name)
      val pendoMetaData: java.util.HashMap<String, Any> = java.util.HashMap<String, Any>()
      pendoMetaData.put("AccountName", accountName)
      pendoMetaData.put("CommunityName",
          OneDayAccountSessionManager.getInstance().selectedCommunity?.communityName.toString()
      )
      PendoManager.switchPendoUser(
          accountName, it.userEmailAddress, pendoAccountMetaData, pendoMetaData
      )
    }
  }

  private fun initRegionSelector() {
    // Returns early once an adapter exists, so repeated onResume calls keep the user's current
    // selection instead of rebuilding the list.
    if (salesRegionSpinner.adapter != null) return
    // regions and flags are parallel arrays, index 0 CA, 1 EU, 2 US; the position mapping in
    // onItemSelected depends on this order.
    var regions = arrayOf(OnedayRegion.CA.region, OnedayRegion.EU.region, OnedayRegion.US.region)
    var flags = arrayOf(R.drawable.icon_canada, R.drawable.icon_european_nation, R.drawable.icon_united_states)
    var customAdapter : RegionAdapter =
      RegionAdapter(this, regions, flags)
    salesRegionSpinner.adapter = customAdapter
    // Position 2 makes US the default choice.
    salesRegionSpinner.setSelection(2)
    salesRegionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent : AdapterView<*>?, view : View?, position : Int, id : Long) {
        // Persists the chosen region's enum name, e.g. position 1 stores EU's name and any
        // position above 1 maps to US, then tells the session manager the region changed.
        getPreferences(this@LoginActivity).setSelectedRegion(
            when (position) {
              0 -> OnedayRegion.CA.name
              1 -> OnedayRegion.EU.name
              else -> OnedayRegion.US.name
            }
        )
        OneDayAccountSessionManager.getInstance().onRegionChange()
      }

      override fun onNothingSelected(parent : AdapterView<*>?) {
      }
    }
  }

  private fun checkForCommunity(t : OneDayAccount.AccountModel) {
    // A community id of 0 rejects the sign-in: a dialog is shown, loading stops, and the session
    // manager is signed out and then initialized again.
    if (t.communityId == 0) {
      showMaterialDialog(
          "", resources.getString(R.string.community_empty),
          resources.getString(R.string.alertOk)
      )
      loginViewModel?.showLoading?.postValue(false)
      OneDayAccountSessionManager.getInstance().signOut()
      OneDayAccountSessionManager.getInstance().initialize()
    } else {
      OneDayLog.d(TAG, "signInCallback success")
      val editor = getPreferences(this).edit()
      // Stores the email as held by the view model, not lowercased, under the userId preference
      // key.
      editor.putString("userId", loginViewModel?.mUserName?.value)
      editor.apply()
      FileUtils.migrateMediaFiles(this)
      (application as OneDayApplication).updateDb()

      // The reload finishes asynchronously through reloadCallback; the loading state is cleared in
      // processCallback.
      OneStorySource.reloadAll(reloadCallback)
    }
  }

  /**
   * Both outcomes funnel into processCallback, success passing a null error.
   */
  private val reloadCallback = object : RestCallback<String> {
    override fun onSuccess(t : String?) {
      Log.d("TAG", "reloadcallback success")
      processCallback(null)
    }

    override fun onFailure(error : RestResponseError) {
      Log.d("TAG", "reloadcallback failure")
      processCallback(error)
    }
  }

  /**
   * Handle any potential callback result for sign-in flow
   *
   * @param error Customizable error message
   */
  private fun processCallback(error : RestResponseError?) {
    // postValue lets this run from whatever thread the callback uses; observers get the change on
    // the main thread.
    loginViewModel?.showLoading?.postValue(false)
    if (error != null) {
      showMaterialDialog(
          "", resources.getString(R.string.signInErrorUnknownMessage),
          resources.getString(R.string.alertTryAgain)
      )
    } else {
      signInCompleted()
    }
  }

  /**
   * Guards signInCompleted so the library screen is started and signedIn is logged at most once
   * per activity instance.
   */
  private var isSignInCompleted = false

  /**
   * Goes to main screen when sign-in is complete
   */
  private fun signInCompleted() {
    if (!isSignInCompleted) {
      isSignInCompleted = true
      // Start the main activity
      val intent = Intent(this, UserLibraryActivity::class.java)
      // Both flags are set before startActivity; finish then removes this screen from the back
      // stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
      startActivity(intent)
      EventLogging.signedIn()
      finish()
      loginViewModel?.showLoading?.postValue(false)
    }
  }

  private fun navigateToForgotPassword() {
    PendoManager.sendAnalyticsPendo(
        "Forgot password selected", "Login",
        "Forgot password on login selected"
    )
    startActivity(Intent(this, PasswordForgotActivity::class.java))
  }

  private fun navigateToSupportEmail() {
    PendoManager.sendAnalyticsPendo(
        "Contact us selected", "Login",
        "Contact us on login selected"
    )
    // ACTION_SENDTO with a bare mailto: URI matches email apps; the recipient goes in EXTRA_EMAIL.
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:")
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("sales@vendor.example"))
    try {
      startActivity(intent)
    } catch (ex : ActivityNotFoundException) {
      startActivity(Intent.createChooser(intent, getString(R.string.contact_us)))
    }
  }

  override fun onFocusChange(v : View?, hasFocus : Boolean) {
    when (v?.id) {
      // A focused field gets the focus border; leaving it swaps in the plain background and turns
      // its error flag on for good, so its message can appear from then on.
      R.id.et_login_email -> if (hasFocus) {
        et_email_container.background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
      } else {
        et_email_container.background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        showUserNameError = true
        showError()
      }
      R.id.et_login_password -> if (hasFocus) {
        et_password_container.background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
      } else {
        et_password_container.background = ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        showPasswordError = true
        showError()
      }

    }
  }

  override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {
  }

  override fun afterTextChanged(s : Editable?) {
    // Text changes in either field land here; non-empty text gives the password container the
    // focus border, empty text gives it the red border.
    if (s.toString().length > 0) { //check & apply default state border
      et_password_container.background = ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
    } else {
      et_password_container.background = ContextCompat.getDrawable(this, R.drawable.red_border_layout_bg)
    }

  }

  override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
    // Revalidates on every keystroke, but messages only appear for fields whose error flag was set
    // by losing focus.
    showError()
  }

  /**
   * Both start false, so nothing is flagged before the user has left a field.
   */
  private var showPasswordError = false
  private var showUserNameError = false

  private fun showError() {
    val username = et_login_email.text?.trim().toString().toLowerCase(Locale.getDefault())
    val password = et_login_password.text?.trim().toString()

    // Password length is checked after trimming, so " 12345 " counts as 5 and shows the error; the
    // hidden state is INVISIBLE, keeping its space, whereas the username message uses GONE.
    if (showPasswordError && password.length < 6) {
      passwordErrorView?.visibility = View.VISIBLE
    } else {
      passwordErrorView?.visibility = View.INVISIBLE
    }

    if (showUserNameError && !StringUtils.isEmailValid(username)) {
      usernameErrorView?.visibility = View.VISIBLE
    } else {
      usernameErrorView?.visibility = View.GONE
    }
  }

  override fun onCheckedChanged(buttonView : CompoundButton?, isChecked : Boolean) {
    when (buttonView?.id) {
      // Checking the box passes true to showPasswordIcon on the password field, unchecking passes
      // false.
      R.id.cb_show_hide -> et_login_password.showPasswordIcon(isChecked)
    }
  }

}
