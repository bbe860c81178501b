/*
 * Shows the user's account through data binding on AccountsViewModel and sends each row tap to an
 * editor screen or the gallery. Editor results come back under REQUEST_EDIT_USER, which rereads
 * the stored user and rebinds. A picked photo goes to a cache file and then to uploadProfilePic,
 * and profilePicStatusLiveData then refreshes the picture or shows a failure dialog. onCreate sets
 * layoutBinding and viewModel before initUI and initObservers, which read both through their
 * nullable fields.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityAccountsBinding
import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.io.File

/**
 * The sales user's account: name, mobile and email rows open their editors, and the profile
 * picture is picked from the gallery and uploaded.
 */
class AccountsActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener {

    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily from kodein on first read, which is the ViewModelProvider call in onCreate.
     */
    private val factory: AccountsModelFactory by instance()
    private var viewModel: AccountsViewModel? = null
    private var layoutBinding: ActivityAccountsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_accounts)
        // The provider is scoped to this activity, so the same AccountsViewModel survives
        // configuration changes and factory runs only when none is stored yet.
        viewModel = ViewModelProvider(this, factory).get(AccountsViewModel::class.java)
        layoutBinding?.accountViewModel = viewModel
        layoutBinding?.clickListener = this
        // Applies the bound values now instead of on the next frame, so initUI runs against filled
        // views.
        layoutBinding?.executePendingBindings()

        setupNavigationBar()
        initUI()
        initObservers()
    }

    override fun setupNavigationBar() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        toolBar?.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolBar?.setNavigationOnClickListener { finish() }
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.GONE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
    }

    override fun initUI() {
        // With no logo the initials set by the binding show instead.
        viewModel?.user?.logoUrl?.takeIf { it.isNotEmpty() }?.let {
            ImageHelper.loadRemoteImages(this, layoutBinding?.ivUserImage, it)
            layoutBinding?.tvInitialUser?.visibility = View.GONE
        }
    }

    override fun initObservers() {
        viewModel?.profilePicStatusLiveData?.observe(this, Observer {
            hideLoadingDialog()
            // A true value means the upload succeeded; the user is reread first so initUI loads
            // the new logoUrl.
            if (it) {
                viewModel?.getUserLocalData()
                initUI()
            } else {
                showMaterialDialog("", getString(R.string.user_info_update_failed), getString(R.string.alertOk))
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Name and contact editors share one request code because both results are handled
            // alike.
            R.id.cl_name -> startActivityForResult(Intent(this, UserActivity::class.java), REQUEST_EDIT_USER)
            R.id.cl_mobile -> editContact("mobile")
            R.id.cl_email -> editContact("email")
            R.id.tv_change_password -> startActivity(Intent(this, ChangePasswordActivity::class.java))
            R.id.tv_edit_profile_picture -> {
                // ACTION_PICK on the external images collection returns the chosen picture's
                // content URI in data.data.
                val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(Intent.createChooser(pickPhoto, "Choose Photo"), REQUEST_PICK_PHOTO)
            }
        }
    }

    private fun editContact(contactIdentifier: String) {
        val intent = Intent(this, UserContactActivity::class.java)
        // UserContactActivity reads this extra to know whether the mobile or the email field is
        // edited.
        intent.putExtra("INTENT_EXTRA_CONTACT_IDENTIFIER", contactIdentifier)
        startActivityForResult(intent, REQUEST_EDIT_USER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor or picker changes nothing.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // The editors save the user in the session; the rows are read again from there.
            REQUEST_EDIT_USER -> {
                viewModel?.getUserLocalData()
                // Setting the variable again marks the binding dirty even though the object is the
                // same, so every expression re-reads the reloaded user.
                layoutBinding?.accountViewModel = viewModel
                layoutBinding?.executePendingBindings()
            }
            REQUEST_PICK_PHOTO -> data?.data?.let { uri ->
                // The picked image is copied to a cache file, which the view model compresses and
                // uploads.
                val profilePic = File(cacheDir, "profile_pic.jpg")
                // If openInputStream gives null, the elvis returns before the loading dialog and
                // the upload; use closes both streams even when copying throws.
                contentResolver.openInputStream(uri)?.use { input ->
                    profilePic.outputStream().use { input.copyTo(it) }
                } ?: return
                // The dialog stays up until profilePicStatusLiveData reports, and its observer
                // hides it.
                showLoadingDialog(false)
                viewModel?.uploadProfilePic(profilePic)
            }
        }
    }

    companion object {
        /**
         * Distinct codes let onActivityResult tell editor results from a photo pick.
         */
        private const val REQUEST_EDIT_USER = 1001
        private const val REQUEST_PICK_PHOTO = 1002
    }
}
