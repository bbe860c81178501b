/*
 * Shows the sales menu screen, binding a MenuViewModel and this activity as click listener into
 * the layout and sending each tapped view to another screen, an external web page, or a sign-out
 * flow. onCreate builds the binding and view model, asks the view model to load channel, user and
 * version data, then draws the avatar and starts observing. Whenever the channel LiveData emits or
 * a user update arrives, the whole binding is invalidated so the layout re-reads the view model. A
 * flag set in onPause makes later resumes reload user and channel data.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityMenuBinding
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsActivity
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class MenuActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener, WebSocketListener {

    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily from the Kodein container on first access, which happens in onCreate when
     * the view model is created.
     */
    private val factory: MenuViewModelFactory by instance()

    private var layoutBinding: ActivityMenuBinding? = null
    /**
     * Starts false so the first onResume right after onCreate does not reload; it is never reset,
     * so every resume after the first pause reloads.
     */
    private var shouldDataUpdate = false
    private var viewModel: MenuViewModel? = null
    private val TAG: String = MenuActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_menu)

        // The binding variables are assigned before executePendingBindings so the first layout
        // pass already sees the view model and the click listener.
        viewModel = ViewModelProvider(this, factory).get(MenuViewModel::class.java)
        layoutBinding?.menuViewModel = viewModel
        layoutBinding?.clickListener = this
        viewModel?.loadChannel()
        viewModel?.getUserLocalData()
        viewModel?.setupVersionCode()
        layoutBinding?.executePendingBindings()
        // Reads the user held by the view model once the loads above have been requested; it is
        // called only here, so later user refreshes do not redraw the avatar.
        loadUserImage()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Reload data when returning to this screen after it was paused
        if (shouldDataUpdate) {
            viewModel?.getUserLocalData()
            viewModel?.loadChannel()
        }
    }

    override fun onPause() {
        super.onPause()
        shouldDataUpdate = true
    }

    override fun initObservers() {
        // Each emission redraws every bound expression rather than one field, so any view-model
        // value the layout reads is refreshed along with the channel.
        viewModel?.channelLiveData?.observe(this, Observer {
            layoutBinding?.invalidateAll()
        })
    }

    override fun onClick(view: View) {
        // Ids without a branch are ignored; the three account ids share one branch so tapping the
        // row or either text opens the same screen.
        when (view.id) {
            R.id.tv_residents -> {
                navigateToResidents()
            }
            R.id.tv_privacy -> {
                navigateToUrl("https://company.example/privacy-policy")
            }
            R.id.tv_prospect -> {
                navigateToSelectProspect()
            }
            R.id.iv_close -> {
                finish()
            }
            R.id.cl_account,
            R.id.tvAccountName,
            R.id.tvAccountUsername -> {
                navigateToAccountSettings()
            }
            R.id.tv_sign_out -> {
                signOutSales()
            }
            R.id.tv_notification_settings -> {
                navigateToNotificationSettings()
            }
            R.id.tv_support -> {
                // The support page depends on which app flavour AppUtil reports.
                navigateToUrl(if (AppUtil.isConveyApp()) "https://knowledgebase.company.example/convey" else "https://knowledgebase.company.example/senior-living-4-0")
            }
            R.id.tv_terms -> {
                navigateToUrl("https://www.company.example/terms-and-conditions")
            }
        }
    }

    private fun navigateToUrl(url: String) {
        try {
            val uri: Uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (activityFoundException: ActivityNotFoundException) {
            OneDayLog.e(TAG, activityFoundException.errorMessage())
        }
    }

    private fun navigateToSelectProspect() {
        val account: CommunityResponseModel? = OneDayAccountSessionManager.getInstance().selectedCommunity
        val intent = Intent(this, SelectProspectActivity::class.java)
        // Both CRM ids must be present for the CRM list; for example a community with crmCompanyId
        // set but crmCommunityId null, or no selected community at all, opens the
        // "ShowSalesProspect" list.
        if (account?.crmCompanyId == null || account?.crmCommunityId == null) {
                intent.putExtra("intent_extra_screen_identifier", "ShowSalesProspect")
        } else {
            OneDayLog.d(TAG, "crm enabled for crmCompanyId = ${account?.crmCompanyId}")
            intent.putExtra("intent_extra_screen_identifier", "ShowSherpaProspect")
        }
        startActivity(intent)
    }

    private fun navigateToResidents() {
        val intent = Intent(this, SelectProspectActivity::class.java)
        // Reuses SelectProspectActivity in resident mode, with an extra marking that it was opened
        // from this menu.
        intent.putExtra("intent_extra_screen_identifier", "SelectResident")
        intent.putExtra("intent_extra_from_menu", true)
        startActivity(intent)
    }

    private fun navigateToAccountSettings() {
        startActivity(Intent(this, AccountsActivity::class.java))
    }

    private fun navigateToNotificationSettings() {
        startActivity(Intent(this, NotificationSettingsActivity::class.java))
    }

    private fun loadUserImage() {
        // A null or empty logoUrl falls to the else branch, which clears the image and shows the
        // initials view instead.
        if (viewModel?.user?.logoUrl != null && viewModel!!.user?.logoUrl!!.isNotEmpty()) {
            ImageHelper.loadRemoteImages(this, layoutBinding?.ivUserImage, viewModel!!.user?.logoUrl!!, R.drawable.placeholder)
            layoutBinding?.tvInitialUser?.visibility = View.GONE
        } else {
            layoutBinding?.ivUserImage?.setImageBitmap(null)
            layoutBinding?.tvInitialUser?.visibility = View.VISIBLE
        }
    }

    private fun signOutSales() {
        // The content is hidden while the confirmation dialog is up; only the cancel listener
        // shows it again, because confirming leaves this screen.
        layoutBinding?.clContent?.visibility = View.GONE
        // Confirming ends the session, posts a Logout notification carrying INTENT_LOGOUT = true,
        // stops the theme download service, detaches this socket receiver, and then opens login.
        val okListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            OneDayAccountSessionManager.getInstance()!!.salesAppSignOut()
            val map = HashMap<String, Value>()
            map["INTENT_LOGOUT"] = Value(true)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.Logout, map)
            val serviceIntent = Intent(this, DownloadThemeService::class.java)
            stopService(serviceIntent)
            SocketMessageHelper.removeReceiver(this)
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK together with CLEAR_TASK starts login in a fresh task and drops this
            // activity and everything under it from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        val noListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            layoutBinding?.clContent?.visibility = View.VISIBLE
        }

        val message = getString(R.string.signOutPrompt)
        val positiveLable: String = getString(R.string.sign_out)
        val negativeLabel: String = getString(R.string.cancel)

        this.showMaterialDialog(message, positiveLable, negativeLabel, okListener, noListener,
            ContextCompat.getColor(this, R.color.sales_black), ContextCompat.getColor(this, R.color.sales_black), false)

    }

    override fun applyUserUpdates(user: User?) {
        // The body runs through Coroutines.main; a null user is ignored.
        Coroutines.main {
            if (user != null) {
                // isDeleted is compared with true so a null flag takes the refresh branch, like
                // false.
                if (user.isDeleted == true) {
                    // This path signs out and opens login with the back stack cleared, but unlike
                    // signOutSales it posts no logout notification, leaves the theme service
                    // running and keeps the socket receiver.
                    OneDayAccountSessionManager.getInstance()!!.salesAppSignOut()
                    val intent: Intent = Intent(this, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                } else {
                    viewModel?.getUserLocalData()
                    // Invalidation redraws the name fields from the reloaded user but does not
                    // call loadUserImage, so the avatar keeps its earlier state.
                    layoutBinding?.invalidateAll()
                }
            }
        }
    }


}
