/*
 * Shows a notification settings screen whose switch and checkboxes are bound to a view model, and
 * saves the settings when the toolbar's right-side "done" text is tapped. onCreate inflates the
 * binding, gets the view model from a Kodein-injected factory, sets up the toolbar, starts
 * loadSettings, then registers observers and listeners. Each toggle goes straight to a matching
 * view model update method. isApiInProgress drives the loading dialog, and isSettingsUpdated
 * either closes the screen or shows an error.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityNotificationSettingsBinding
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class NotificationSettingsActivity : OneDayBaseActivity(), KodeinAware {

    override val kodein by kodein()
    private val factory: NotificationSettiingsViewModelFactory by instance()
    private var toolBar: androidx.appcompat.widget.Toolbar? = null
    private var layoutBinding: ActivityNotificationSettingsBinding? = null
    private var viewModel: NotificationSettingsViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before the view model is assigned to it and before the toolbar and
        // listeners look up its views.
        layoutBinding = DataBindingUtil.setContentView(this,
            R.layout.activity_notification_settings)
        viewModel = ViewModelProvider(this,
            factory).get(NotificationSettingsViewModel::class.java)
        layoutBinding?.notificationViewModel = viewModel
        setupNavigationBar()
        viewModel?.loadSettings()
        // Applies bound values right away, before the check listeners are attached below, so the
        // initial binding does not go through the update methods.
        layoutBinding?.executePendingBindings()
        initObservers()
        attachTextListeners()

    }
    override fun setupNavigationBar() {
        // The toolbar id comes from a different module's R class than the other view ids.
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setText(getString(R.string.str_notifications))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this,
            R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
        // Hides the left toolbar item, so "done" is the toolbar's only action.
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.GONE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.done)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this,
            R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            updateSettings()
        }
    }

    override fun initObservers() {
        // When a call ends, invalidateAll rebinds every view so values loaded by loadSettings
        // appear.
        viewModel?.isApiInProgress?.observe(this, { isProgress ->
            if (!isProgress) {
                hideLoadingDialog()
                layoutBinding?.invalidateAll()
            } else {
                showLoadingDialog(false)
            }

        })

        // Despite the name, the flag is the save result: true closes the screen and false shows a
        // generic error with an OK button.
        viewModel?.isSettingsUpdated?.observe(this, { isProgress ->
            hideLoadingDialog()
            if (isProgress) {
                finish()
            } else {
                showMaterialDialog("",
                    getString(R.string.signInErrorUnknownMessage),
                    getString(R.string.alertOk))
            }

        })
    }

    private fun attachTextListeners() {

        layoutBinding?.switchPauseAll?.setOnCheckedChangeListener { _, isChecked ->
            viewModel?.updatePauseAll(isChecked)
            // Pause-all changes invalidate the whole binding, since other bound views may depend
            // on it.
            layoutBinding?.invalidateAll()
        }

        layoutBinding?.checkboxEmail?.setOnCheckedChangeListener { compoundButton, b ->
            viewModel?.updateEmail(b)
        }

        layoutBinding?.checkboxVideo?.setOnCheckedChangeListener { compoundButton, b ->
            viewModel?.updatePlayVideo(b)
        }

        layoutBinding?.checkboxComment?.setOnCheckedChangeListener { compoundButton, b ->
            viewModel?.updateComment(b)
        }


    }

    /**
     * The dialog shown here is dismissed by the isSettingsUpdated observer once the save reports
     * back.
     */
    private fun updateSettings() {
        showLoadingDialog()
        viewModel?.updateNotificationSettings()
    }

}
