/*
 * Shows the account screen hosted by NavigationOptionsActivity: the region flag, community name,
 * email, a password-change entry and the email-verification state with a send or resend action.
 * onCreateView binds the views and picks the verified or unverified layout. When unverified and
 * online it asks the server for the current status; otherwise it labels the action from the sent
 * flag cached in preferences. Company attributes arrive through the receiver registered in
 * onActivityCreated and removed in onDestroyView. Their secondary color tints the texts and is
 * stored in color for the click dialogs. Server replies write the verified and sent flags back to
 * preferences, so later offline visits show the last known state.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.JsonObject
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getSelectedRegion
import com.allafen.mystory.oneday.extensions.getVerifyEmailSent
import com.allafen.mystory.oneday.extensions.isVerified
import com.allafen.mystory.oneday.extensions.setVerified
import com.allafen.mystory.oneday.extensions.setVerifyEmailSent
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.contact.ContactInformationActivity
import com.allafen.mystory.oneday.ui.password.ChangePasswordActivity
import com.allafen.mystory.oneday.util.NetworkUtil

/**
 * Acts as its own click listener for every tappable row, so all navigation and dialogs go through
 * onClick, and as a CompanyListener so branding colors reach it after creation.
 */
class AccountFragment : Fragment(), CompanyListener, View.OnClickListener {

    /**
     * These views are assigned in onCreateView and stay null until then, so every later access
     * uses safe calls.
     */
    private var contactInformationLayout: LinearLayout? = null
    private var verifiedLayout: LinearLayout? = null
    private var verifyEmailLayout: LinearLayout? = null

    /**
     * Unlike most views here this one is public. Its text, Send or Resend, is reused as the
     * confirm button label of the verification dialog.
     */
    var verifyEmailText: TextView? = null
    private var verifiedText: TextView? = null
    private var lineBelowVerifyEmailLayout: View? = null
    private var communityName: TextView? = null
    private var passChangeText: TextView? = null
    private var emailId: TextView? = null
    private var regionFlagImage: ImageView? = null
    /**
     * Secondary brand color from the latest applyCompanyAttributes call. It stays 0 until
     * attributes arrive and is passed to each dialog opened from onClick.
     */
    private var color = 0
    var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        communityName = view.findViewById(R.id.tv_account_community)
        emailId = view.findViewById(R.id.tv_account_email)
        passChangeText = view.findViewById(R.id.tv_account_password)
        verifyEmailText = view.findViewById(R.id.tv_account_verify_email)
        regionFlagImage = view.findViewById(R.id.iv_account_region_flag)
        // The region is stored as an enum name string, so each branch compares against
        // OnedayRegion.X.name. A null preference object or an unknown value falls through to the
        // US flag.
        val region = activity?.getPreferences()?.getSelectedRegion()
        if (region == OnedayRegion.US.name) {
            regionFlagImage?.setImageResource(R.drawable.icon_united_states)
        } else if (region == OnedayRegion.EU.name) {
            regionFlagImage?.setImageResource(R.drawable.icon_european_nation)
        } else if (region == OnedayRegion.CA.name) {
            regionFlagImage?.setImageResource(R.drawable.icon_canada)
        } else {
            regionFlagImage?.setImageResource(R.drawable.icon_united_states) // Default is US
        }
        val communityNameLayout = view.findViewById<LinearLayout>(R.id.ll_account_community)
        val emailIdLayout = view.findViewById<LinearLayout>(R.id.ll_account_email)
        val passChangeLayout = view.findViewById<LinearLayout>(R.id.ll_account_password)
        verifiedLayout = view.findViewById(R.id.ll_verified)
        verifiedText = view.findViewById(R.id.tv_verified)
        verifyEmailLayout = view.findViewById(R.id.ll_acount_verify_email)
        contactInformationLayout = view.findViewById(R.id.ll_contact_information)
        lineBelowVerifyEmailLayout = view.findViewById(R.id.line_below_verifyLayout)
        progressBar = view.findViewById(R.id.progressbar_verify_email)

        // Only an explicit true counts as verified; a missing preferences object or false shows
        // the verify-email row and its divider instead.
        if (activity?.getPreferences()?.isVerified() == true) {
            verifiedLayout?.visibility = View.VISIBLE
            verifiedText?.visibility = View.VISIBLE
        } else {
            verifyEmailLayout?.visibility = View.VISIBLE
            lineBelowVerifyEmailLayout?.visibility = View.VISIBLE
            // Online, the server decides the label and visibility in checkEmailVerified's
            // callback. Offline, the progress bar is hidden at once and the label comes from the
            // cached sent flag: true gives Resend, anything else gives Send.
            if (activity != null && NetworkUtil.isConnected(activity as NavigationOptionsActivity)) {
                checkEmailVerified()
            }else{
                progressBar?.visibility = View.GONE
                verifyEmailText?.visibility = View.VISIBLE
                if(activity?.getPreferences()?.getVerifyEmailSent() == true){
                    verifyEmailText?.text = getString(R.string.resend)
                }else{
                    verifyEmailText?.text = getString(R.string.send)
                }
            }
        }

        communityNameLayout.setOnClickListener(this)
        emailIdLayout.setOnClickListener(this)
        passChangeLayout.setOnClickListener(this)
        verifyEmailLayout?.setOnClickListener(this)
        contactInformationLayout?.setOnClickListener(this)

        return view
    }

    /**
     * Texts are filled here rather than in onCreateView. Registering as a receiver after the views
     * exist lets applyCompanyAttributes color them immediately.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        communityName?.text = activity?.getPreferences()?.getCommunityName()
        emailId?.text = OneDayAccountSessionManager.getInstance().getAccount()?.emailAddress
        CompanyAttributes.addReceiver(this)
    }

    /**
     * Removing the receiver when the view is destroyed pairs with the addReceiver call, so color
     * callbacks stop once the views they touch are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * The color is stored synchronously so dialogs opened right after use it. The view updates are
     * posted to the UI thread so they apply whichever thread delivers the attributes; if the
     * fragment is detached, activity is null and only the stored color changes.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {

        OneDayLog.d("TAG", "attributes =" + attributes.tertiaryColor)
        color = attributes.secondaryColor
        activity?.runOnUiThread {
            communityName?.setTextColor(attributes.secondaryColor)
            emailId?.setTextColor(attributes.secondaryColor)
            passChangeText?.setTextColor(attributes.secondaryColor)
            verifiedText?.setTextColor(attributes.secondaryColor)
            verifyEmailText?.setTextColor(attributes.secondaryColor)
        }

    }

    override fun onClick(view: View?) {
        // A local copy of activity lets the casts in the when branches smart-cast it for the later
        // showMaterialDialog calls.
        val activity = activity
        when (view?.id) {
            // Community and email cannot be edited in the app. Both rows open a dialog whose email
            // button launches a chooser for a mailto intent prefilled with a support subject.
            R.id.ll_account_community, R.id.ll_account_email -> if (activity != null) {
                val navigationOptionsActivity = activity as? NavigationOptionsActivity
                val message = getString(R.string.email_for_update)
                val emailMessage = getString(R.string.email)
                val cancel = getString(R.string.cancel)
                val emailSupportClickListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "support@helpdesk.example", null))
                            intent.putExtra(Intent.EXTRA_SUBJECT, "OneDay Support")
                            startActivity(Intent.createChooser(intent, "Send email..."))
                        }

                val cancelClickListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        }

                navigationOptionsActivity?.showMaterialDialog(message, emailMessage, cancel,emailSupportClickListener,cancelClickListener, color, true, false)

            }
            // SINGLE_TOP avoids stacking a second password screen if one is already on top. The
            // extra names the parent activity for the password screen.
            R.id.ll_account_password -> {
                val intent = Intent(getActivity(), ChangePasswordActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("PARENT_ACTIVITY", NavigationOptionsActivity::class.java.simpleName)
                startActivity(intent)
            }
            // Three cases follow: online with a healthy server asks for confirmation before
            // sending; online with an unhealthy server and offline each show a one-button notice.
            // If activity is null, no branch runs and the tap does nothing.
            R.id.ll_acount_verify_email -> {
                if (activity != null && NetworkUtil.isConnected(activity as NavigationOptionsActivity) && OneDayAccountSessionManager.getInstance().isServerHealthy) {
                    val yesClickListener = DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        verifyEmail()
                    }
                    val noClickListener = DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    }
                    // The confirm button repeats the row's current label, so a user who was
                    // already sent a mail sees Resend here too.
                    val buttonText = verifyEmailText?.text.toString()
                    val navigationOptionsActivity = activity as? NavigationOptionsActivity
                    navigationOptionsActivity?.showMaterialDialog(getString(R.string.will_send_email_message), buttonText, getString(R.string.cancel), yesClickListener, noClickListener, color,true,false)
                } else if (activity != null && NetworkUtil.isConnected(activity as NavigationOptionsActivity) && !OneDayAccountSessionManager.getInstance().isServerHealthy) {
                    val buttonOkClickListener = DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    }
                    // This works because the cast in the condition succeeded, which smart-casts
                    // the local activity to NavigationOptionsActivity.
                    activity.showMaterialDialog(getString(R.string.server_unavailable_to_verify_email), getString(R.string.alertOk),buttonOkClickListener, color)
                } else if (activity != null && !NetworkUtil.isConnected(activity as NavigationOptionsActivity)) {
                    val buttonOkClickListener = DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    }
                    activity.showMaterialDialog(getString(R.string.internet_unavailable_verify_email), getString(R.string.alertOk),buttonOkClickListener, color)
                }
            }
            R.id.ll_contact_information -> {
                navigateToContactInfoActivity()
            }
        }
    }

    /**
     * The request is made only when an account with a non-null userId exists and the API is
     * initialized; otherwise nothing is sent and the views keep the state set in onCreateView. A
     * non-numeric userId makes parseInt throw NumberFormatException.
     */
    private fun checkEmailVerified() {
        Log.d(TAG, "changePassword Called")
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        val account = OneDayAccountSessionManager.getInstance().getAccount()
        if (account != null) {
            val rId = account.userId
            if (rId != null) {
                val i = Integer.parseInt(rId)
                if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
                    val call = OneDayAccountSessionManager.getInstance().getApi().checkEmailVerified(authHeader, i)
                    OnedayApiManager.doCallChangePassword(call, object : RestCallback<JsonObject> {
                        override fun onSuccess(jsonObject: JsonObject?) {

                            // Gson renders a JSON boolean true as the text true, so only that
                            // value passes. A missing field gives null, whose toString is "null",
                            // so it reads as false, and so does the string "true", which renders
                            // with quotes.
                            val verifed = if (jsonObject?.get("IsVerified").toString() == "true") true else false
                            val isVerificationMailSent = if (jsonObject?.get("IsVerificationMailSent").toString() == "true") true else false

                            OneDayLog.d(TAG, "checkEmailVerified api response: \n" + "verified = " + verifed +
                                    ", verificationMailSent =  " + isVerificationMailSent)
                            // The flag is written first and then read back. The visibility
                            // decision therefore follows the stored value, which also drives later
                            // offline visits.
                            this@AccountFragment.activity?.getPreferences()?.setVerified(verifed)
                            if (this@AccountFragment.activity?.getPreferences()?.isVerified() == true) {
                                verifiedLayout?.visibility = View.VISIBLE
                                verifiedText?.visibility = View.VISIBLE
                                // INVISIBLE rather than GONE keeps the hidden rows' space in the
                                // layout.
                                verifyEmailLayout?.visibility = View.INVISIBLE
                                lineBelowVerifyEmailLayout?.visibility = View.INVISIBLE
                            } else {
                                progressBar?.visibility = View.INVISIBLE
                                verifyEmailText?.visibility = View.VISIBLE
                                // The sent flag is cached alongside the label so the offline path
                                // in onCreateView can choose Send or Resend later.
                                if (isVerificationMailSent) {
                                    verifyEmailText?.text = this@AccountFragment.activity?.getString(R.string.resend)
                                    this@AccountFragment.activity?.getPreferences()?.setVerifyEmailSent(true)
                                }else{
                                    verifyEmailText?.text = this@AccountFragment.activity?.getString(R.string.send)
                                    this@AccountFragment.activity?.getPreferences()?.setVerifyEmailSent(false)
                                }
                            }
                        }

                        override fun onFailure(error: RestResponseError) {
                            OneDayLog.d(TAG, "checkEmailVerified api error = " + error.message)
                            OneDayLog.d(TAG, "checkEmailVerified api error = $error")

                            // The server message is preferred; a null or empty one falls back to a
                            // local error string, or to an empty string when the fragment has no
                            // activity.
                            val message = if (error.message != null && !error.message!!.isEmpty()) {
                                error.message.toString()
                            } else {
                                this@AccountFragment.activity?.getResources()?.getString(R.string.verify_email_error) ?: ""
                            }

                            val navigationOptionsActivity = activity as? NavigationOptionsActivity
                            if (navigationOptionsActivity != null) {
                                val buttonText = activity?.resources?.getString(R.string.alertTryAgain) ?: ""
                                navigationOptionsActivity.showMaterialDialog("", message, buttonText)
                            }

                            // The labels are restored only when the server is marked unhealthy. In
                            // that case the progress bar is hidden and the cached sent flag picks
                            // Resend or Send, just as in the offline path.
                            if (!OneDayAccountSessionManager.getInstance().isServerHealthy){
                                progressBar?.visibility = View.GONE
                                verifyEmailText?.visibility = View.VISIBLE
                                if( activity?.getPreferences()?.getVerifyEmailSent() == true){
                                    verifyEmailText?.text = activity?.getResources()?.getString(R.string.resend)
                                }else{
                                    verifyEmailText?.text = activity?.getResources()?.getString(R.string.send)
                                }
                            }

                        }
                    })
                }
            }
        }
    }

    /**
     * A loading dialog is shown first and hidden on every exit: success, failure, or an
     * uninitialized API. Without an account or userId, i stays 0 and the request is still sent
     * with that id.
     */
    private fun verifyEmail() {
        Log.d(TAG, "verifyEmail Called")
        (activity as? NavigationOptionsActivity)?.showLoadingDialog(false)
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        var i = 0
        val account = OneDayAccountSessionManager.getInstance().getAccount()
        if (account != null) {
            val rId = account.userId
            if (rId != null) {
                i = Integer.parseInt(rId)
            }
        }

        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            val call = OneDayAccountSessionManager.getInstance().getApi().verifyEmail(authHeader, i)
            OnedayApiManager.doCallChangePassword(call, object : RestCallback<String> {
                override fun onSuccess(s: String?) {
                    (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                    // The reply body may arrive as a quoted JSON string. trim('"') strips
                    // surrounding quote marks, so "\"Mail sent\"" becomes Mail sent; a null body
                    // becomes the text null.
                    val message = s.toString()
                            .trim('"')
                    OneDayLog.d(TAG, "verifyEmail api response: $message")
                    val buttonOkClickListener = DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // After the user acknowledges the sent mail, the host handles back,
                        // leaving this screen.
                        activity?.onBackPressed()
                    }
                    val navigationOptionsActivity = activity as? NavigationOptionsActivity
                    if (navigationOptionsActivity != null) {
                        val buttonText = this@AccountFragment.resources.getString(R.string.alertOk)
                        // This dialog reads the color from CompanyAttributes directly rather than
                        // from the stored color field.
                        navigationOptionsActivity.showMaterialDialog(message,buttonText, buttonOkClickListener, CompanyAttributes.secondaryColor)
                    }
                }

                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "verifyEmail api error = " + error.message)
                    OneDayLog.d(TAG, "verifyEmail api error = $error")
                    (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                    val navigationOptionsActivity = activity as? NavigationOptionsActivity
                    if (navigationOptionsActivity != null) {
                        val buttonText = this@AccountFragment.resources.getString(R.string.alertTryAgain)
                        // The server error text is shown as is; a null message appears as the text
                        // null.
                        navigationOptionsActivity.showMaterialDialog("",error.message.toString(),buttonText)
                    }
                }
            })
        } else {
            (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
        }
    }

    /**
     * Plain navigation with no extras; ContactInformationActivity needs nothing from this
     * fragment.
     */
    private fun navigateToContactInfoActivity() {
        startActivity(Intent(activity, ContactInformationActivity::class.java))
    }

    companion object {
        /**
         * Log tag for both Log and OneDayLog calls, taken from the class's simple name.
         */
        val TAG: String = AccountFragment::class.java.simpleName
    }
}
