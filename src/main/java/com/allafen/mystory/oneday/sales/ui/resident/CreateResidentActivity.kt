/*
 * Drives a two-step flow over a single RecyclerView: first the resident or prospect is chosen or
 * created, then contacts are added to invite. The view model holds the state. channelData is the
 * created or chosen entry, and each new value makes initViewTypes rebuild the row list, which
 * viewTypes delivers back to setupRecyclerView and configureNext. Child screens return through
 * onActivityResult by request code. Failures arrive through contactFailed, residentFailed and
 * prospectFailed, and each ends in a dialog that can repeat the same call. Next opens the matching
 * profile screen and finishes this one.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityCreateResidentSalesBinding
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.CreateResidentAdapter
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Creates a resident ("SelectResident") or a prospect (any other intent_extra_screen_identifier)
 * from a new entry or from phone contacts, then its contacts. Next opens the new profile.
 */
class CreateResidentActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener, CreateResidentListener {

    override val kodein by kodein()
    /**
     * Resolved lazily from kodein when onCreate first reads it.
     */
    private val factory: CreateResidentViewModelFactory by instance()
    private var layoutBinding: ActivityCreateResidentSalesBinding? = null
    private var viewModel: CreateResidentViewModel? = null
    /**
     * Read once in onCreate; every mode-dependent choice below goes through isResident.
     */
    private var screenIdentifier: String? = null
    /**
     * The contacts the resident or prospect was created from, kept for a retry.
     */
    private var pickedContacts = ArrayList<Contact>()
    var toolBar: Toolbar? = null
    /**
     * Tag for the log line written when the profile screen is opened.
     */
    val TAG: String = CreateResidentActivity::class.java.simpleName

    /**
     * Only the exact "SelectResident" extra selects resident mode; a missing extra (null) or any
     * other value means prospect mode.
     */
    private val isResident: Boolean
        get() = screenIdentifier == "SelectResident"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_resident_sales)
        layoutBinding?.clickListener = this
        viewModel = ViewModelProvider(this, factory).get(CreateResidentViewModel::class.java)
        // Read before setupNavigationBar and initViewTypes, since the title and the row list both
        // depend on it.
        screenIdentifier = intent?.getStringExtra("intent_extra_screen_identifier")
        setupNavigationBar()
        initObservers()
        // Builds the row list for this mode; the list arrives back through the viewTypes observer.
        viewModel?.initViewTypes(screenIdentifier)
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.let {
            it.text = getString(if (isResident) R.string.create_resident else R.string.create_new_prospect)
            it.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
            // Turning off all caps shows the title exactly as the string resource spells it.
            it.isAllCaps = false
        }
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        // Close finishes with no result set.
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { finish() }
    }

    override fun initObservers() {
        // Every new row list refreshes the adapter, re-evaluates Next and closes any loading
        // dialog opened by a create, load or add.
        viewModel?.viewTypes?.observe(this, Observer {
            setupRecyclerView(it)
            configureNext()
            hideLoadingDialog()
        })
        viewModel?.channelData?.observe(this, Observer {
            // Any new channel, whether set by useChannel or by the view model, rebuilds the rows
            // from the view model's current state.
            viewModel?.initViewTypes(screenIdentifier)
        })
        viewModel?.isApiInProgress?.observe(this, Observer {
            // Follows the view model's own in-progress flag, alongside the dialogs this activity
            // opens around its calls.
            if (it) showLoadingDialog() else hideLoadingDialog()
        })
        viewModel?.contactFailed?.observe(this, Observer {
            // Two codes get fixed messages. Any other value lists failedContacts with a Retry, and
            // showContactsFailed shows nothing when that list is empty.
            hideLoadingDialog()
            when (it) {
                "ERROR_LOAD_CONTACTS" -> showMaterialDialog(
                    getString(R.string.error_contacts_failed_to_load), getString(R.string.alertOk),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                    ContextCompat.getColor(this, R.color.sales_black)
                )
                "ADMIN_EXISTS_WITH_USERNAME" -> showMaterialDialog(
                    getString(R.string.admin_cannot_add_as_contact), getString(R.string.alertOk),
                    IsAdminPositiveCallback, ContextCompat.getColor(this, R.color.sales_black)
                )
                else -> showContactsFailed()
            }
        })
        // Both streams carry a pair of error code and the Contact being created, so Retry can
        // resend that same contact.
        viewModel?.residentFailed?.observe(this, Observer { showCreationFailed(it.first, it.second) })
        viewModel?.prospectFailed?.observe(this, Observer { showCreationFailed(it.first, it.second) })
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Next does nothing until channelData holds the entry, even when the button is
            // enabled.
            R.id.rl_create_resident_next -> viewModel?.channelData?.value?.let { navigateToProfile(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens and results without an Intent are ignored.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            // A new or existing resident or prospect from AddProspectActivity
            REQUEST_ADD_ENTRY -> data.getStringExtra("INTENT_EXTRA_CHANNEL")?.takeIf { it.isNotEmpty() }?.let {
                useChannel(Gson().fromJson(it, Channel::class.java))
            }
            // The first contact becomes the resident or prospect; all of them are invited.
            REQUEST_PICK_ENTRY -> {
                // The element type is unchecked. as? yields null when the extra is absent or not
                // an ArrayList, and isNullOrEmpty then skips it.
                @Suppress("UNCHECKED_CAST")
                val contacts = data.getSerializableExtra("intent_extra_contact_multiple") as? ArrayList<Contact>
                if (!contacts.isNullOrEmpty()) {
                    // create reads pickedContacts, so the list is stored before the call.
                    pickedContacts = contacts
                    create(contacts[0])
                }
            }
            REQUEST_PICK_CONTACTS -> {
                @Suppress("UNCHECKED_CAST")
                val contacts = data.getSerializableExtra("intent_extra_contact_multiple") as? ArrayList<Contact>
                if (!contacts.isNullOrEmpty()) {
                    // Hidden again by the viewTypes or contactFailed observer.
                    showLoadingDialog()
                    viewModel?.addContactsToInvite(contacts)
                }
            }
            REQUEST_EDIT_CONTACT -> {
                // A result without an InvitationModel is dropped; missing replace and remove
                // extras fall back to defaults before updateInvitationList applies the edit.
                val invitationModel = data.getSerializableExtra("INTENT_EXTRA_INVITATION") as? InvitationModel ?: return
                viewModel?.updateInvitationList(
                    invitationModel,
                    data.getStringExtra("INTENT_EXTRA_REPLACE_INVITATION") ?: "",
                    data.getBooleanExtra("INTENT_EXTRA_REMOVE_INVITATION", false)
                )
            }
        }
    }

    /**
     * Resident and prospect modes share one sheet; isResident picks its label and the extra sent
     * to AddProspectActivity.
     */
    override fun tappedAddResident() = showAddEntryOptions()

    override fun tappedAddProspect() = showAddEntryOptions()

    /**
     * Contacts can be added only once the resident or prospect exists.
     */
    override fun tappedAddContacts() {
        if (viewModel?.channelData?.value == null) return
        val color = ContextCompat.getColor(this, R.color.black)
        val options = arrayListOf(
            BottomSheetOption(getString(R.string.add_new_contact_from_phone), color, { _ ->
                val intent = Intent(this, SelectMultipleContactActivity::class.java)
                // The same getExistingContacts list also goes to EditContactActivity and to the
                // contact dialog.
                intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.getExistingContacts())
                startActivityForResult(intent, REQUEST_PICK_CONTACTS)
            }),
            BottomSheetOption(getString(R.string.add_new_contact_email), color, { _ -> showContactDialog("email") }),
            BottomSheetOption(getString(R.string.add_new_contact_mobile), color, { _ -> showContactDialog("mobile") })
        )
        showBottomSheetFragment(options, NoOpOptionListener, Color.BLACK)
    }

    /**
     * The resident's or prospect's own contact cannot be edited here, nor can CRM contacts.
     */
    override fun tappedContactItem(model: InvitationModel) {
        // Reads channelData once so all three branches see the same channel.
        val channel = viewModel?.channelData?.value
        // When the channel's prospect flag is set, no contact can be edited. Otherwise any invitee
        // but the entry's own associatedUsername opens EditContactActivity.
        if (channel != null && channel.isSherpaProspect) {
            showToast(R.string.crm_contact_not_edit)
        } else if (model.username != channel?.associatedUsername) {
            val intent = Intent(this, EditContactActivity::class.java)
            // copy gives the editor its own InvitationModel stamped with the channel's uuid and
            // leaves the listed one untouched.
            intent.putExtra("INTENT_EXTRA_INVITATION", model.copy(channelUuid = channel?.channelUuid))
            intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.getExistingContacts())
            startActivityForResult(intent, REQUEST_EDIT_CONTACT)
        } else {
            showToast(if (isResident) R.string.resident_contact_not_edit else R.string.prospect_contact_not_edit)
        }
    }

    private fun showAddEntryOptions() {
        val color = ContextCompat.getColor(this, R.color.black)
        val options = arrayListOf(
            BottomSheetOption(getString(if (isResident) R.string.create_new_resident else R.string.create_new_prospect), color, { _ ->
                val intent = Intent(this, AddProspectActivity::class.java)
                // Only resident mode sends an identifier; prospect mode starts AddProspectActivity
                // with none.
                if (isResident) intent.putExtra("intent_extra_screen_identifier", "CreateResident")
                startActivityForResult(intent, REQUEST_ADD_ENTRY)
            }),
            BottomSheetOption(getString(R.string.add_from_contacts), color, { _ ->
                startActivityForResult(Intent(this, SelectMultipleContactActivity::class.java), REQUEST_PICK_ENTRY)
            })
        )
        showBottomSheetFragment(options, NoOpOptionListener, Color.BLACK)
    }

    private fun create(model: Contact) {
        // Hidden by the viewTypes observer or by showCreationFailed.
        showLoadingDialog()
        // model is the contact to create. On the pick path it is also pickedContacts[0], and Retry
        // passes the same model again.
        if (isResident) viewModel?.createNewResident(model, pickedContacts)
        else viewModel?.createNewProspect(model, pickedContacts)
    }

    private fun useChannel(channel: Channel?) {
        // A null channel, as when the conflict lookup finds no cached match, does nothing.
        channel ?: return
        // postValue delivers on the main thread later, so channelData.value still holds the old
        // channel while loadContacts starts; the observer rebuilds the rows afterwards.
        viewModel?.channelData?.postValue(channel)
        showLoadingDialog()
        viewModel?.loadContacts(channel)
    }

    /**
     * A contact by email or mobile number: Add is enabled once a first name and a valid address
     * are entered.
     */
    private fun showContactDialog(contactType: String) {
        // Captured by check and the callbacks; each text listener updates one of them and then
        // calls check.
        var name = ""
        var lastName = ""
        var address = ""
        // First name and address must be non-empty, and the address must pass isValidEmail in
        // email mode or isValidPhoneEmail otherwise. The last name never affects the button.
        val check = { dialogBinding: ContactInputDialogBinding ->
            val valid = name.isNotEmpty() && address.isNotEmpty() &&
                    if (contactType == "email") address.isValidEmail() else address.isValidPhoneEmail(this)
            dialogBinding.tvPositiveMd.isEnabled = valid
            dialogBinding.tvPositiveMd.setTextColor(
                if (valid) ContextCompat.getColor(this, R.color.sales_primary) else Color.GRAY
            )
        }
        // The new invitee is sent with accessType "creator"; lastname stays at the model default
        // unless one was typed.
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard()
            dialog.dismiss()
            val invitationModel = InvitationModel()
            invitationModel.username = address
            invitationModel.firstname = name
            if (lastName.isNotEmpty()) invitationModel.lastname = lastName
            invitationModel.accessType = "creator"
            showLoadingDialog()
            viewModel?.addContacts(arrayListOf(invitationModel))
        }
        // Email and mobile dialogs have separate cancel callbacks.
        val negativeCallback = if (contactType == "email") EmailCancelCallback(this) else MobileCancelCallback(this)
        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(if (contactType == "email") R.string.enter_email else R.string.enter_mobile),
            contactType,
            getString(R.string.add),
            getString(R.string.cancel),
            positiveCallback,
            negativeCallback,
            object : ContactTextChangeListener {
                override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                    // Trimmed, so a first name of only spaces keeps Add disabled.
                    name = text.trim()
                    check(dialogBinding)
                }
            },
            object : ContactTextChangeListener {
                override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                    lastName = text.trim()
                    check(dialogBinding)
                }
            },
            object : ContactTextChangeListener {
                override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                    // The address is stored untrimmed and validated exactly as typed.
                    address = text
                    check(dialogBinding)
                }
            },
            Color.BLACK,
            false,
            viewModel?.getExistingContacts() ?: ArrayList()
        )
    }

    /**
     * Lists the contacts that could not be added; Retry sends them again.
     */
    private fun showContactsFailed() {
        // Copied so Retry resends this snapshot even if viewModel.failedContacts changes before
        // the tap.
        val failedContacts = ArrayList(viewModel?.failedContacts ?: ArrayList<InvitationModel>())
        // With nothing failed no dialog is shown; the observer has already hidden the loading
        // dialog.
        if (failedContacts.isEmpty()) return
        // Failures are listed by getName, joined by ", ", so two of them end the message as "X,
        // Y".
        val message = getString(R.string.contact_creation_failed) + "\n\n" +
                getString(R.string.error_contacts_failed_to_add) + " " + failedContacts.joinToString(", ") { it.getName() }
        showMaterialDialog(
            message, getString(R.string.retryNow), getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                showLoadingDialog()
                viewModel?.addContacts(failedContacts)
            },
            ContactsFailedNegativeCallback,
            ContextCompat.getColor(this, R.color.sales_black), ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    /**
     * Codes fall into three groups. Retry codes resend model through create, already-exists codes
     * offer the cached existing entry through useChannel, and the admin code only explains. Any
     * other code just closes the loading dialog.
     */
    private fun showCreationFailed(error: String, model: Contact) {
        hideLoadingDialog()
        when (error) {
            "ERROR_RESIDENT_RETRY", "ERROR_PROSPECT_RETRY", "INTERNAL_ERROR" -> showMaterialDialog(
                getString(if (isResident) R.string.resident_creation_error else R.string.prospect_creation_error),
                getString(R.string.retry), getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    create(model)
                },
                if (isResident) ResidentCreationErrorNegativeCallback else ProspectCreationErrorNegativeCallback,
                CompanyAttributes.primaryColor, CompanyAttributes.primaryColor
            )
            "RESIDENT_ALREADY_EXISTS", "PROSPECT_ALREADY_EXISTS" -> {
                // The existing entry is looked up in the cached channels by its username.
                val existingChannel = ApiModelStore.channelList.firstOrNull { it.associatedUsername == model.contactAddress }
                // The conflict message is filled with the existing title. The title is empty when
                // no cached channel matched, and in that case Use existing does nothing.
                val message = String.format(
                    getString(if (isResident) R.string.resident_conflict else R.string.prospect_conflict),
                    existingChannel?.title.orEmpty()
                )
                showMaterialDialog(
                    message,
                    getString(if (isResident) R.string.use_existing_resident else R.string.use_existing_prospect),
                    getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        useChannel(existingChannel)
                    },
                    ProspectCreationErrorNegativeCallback,
                    ContextCompat.getColor(this, R.color.sales_primary), CompanyAttributes.primaryColor
                )
            }
            "ADMIN_EXISTS_WITH_USERNAME" -> showMaterialDialog(
                getString(if (isResident) R.string.admin_cannot_add_as_resident else R.string.admin_cannot_add_as_prospect),
                getString(R.string.alertOk), ProspectIsAdminPositiveCallback, CompanyAttributes.primaryColor
            )
        }
    }

    private fun setupRecyclerView(viewTypes: ArrayList<CreateResidentViewType>) {
        // With no view model there is nothing to bind, so the list is left as it is.
        val viewModel = viewModel ?: return
        val adapter = layoutBinding?.rvCreateResident?.adapter as? CreateResidentAdapter
        // The adapter is created once and then updated in place, with offsetContacts and
        // screenIdentifier passed on every update.
        if (adapter != null) {
            adapter.updateItemValues(viewTypes, viewModel, viewModel.offsetContacts, screenIdentifier)
        } else {
            layoutBinding?.rvCreateResident?.adapter =
                CreateResidentAdapter(this, viewTypes, viewModel, viewModel.offsetContacts, this, screenIdentifier)
        }
    }

    private fun configureNext() {
        // == true keeps Next disabled when the view model is null.
        layoutBinding?.rlCreateResidentNext?.isEnabled = viewModel?.isAllDetailsFilled() == true
    }

    private fun navigateToProfile(channel: Channel) {
        OneDayLog.d(TAG, "created ${channel.channelUuid}")
        // The profile screen matches the mode; only residents also get the title extra.
        val intent = Intent(this, if (isResident) ResidentProfileActivity::class.java else ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", channel.channelUuid)
        if (isResident) intent.putExtra("INTENT_EXTRA_RESIDENT_TITLE", channel.title)
        startActivity(intent)
        // finish removes this screen, so Back from the profile does not return to creation.
        finish()
    }

    /**
     * Each bottom sheet option handles its own click.
     */
    private object NoOpOptionListener : CustomClickListener {
        override fun onClick(view: View) {}
    }

    companion object {
        /**
         * Four distinct codes, one per child-screen flow, let onActivityResult route each result.
         */
        private const val REQUEST_ADD_ENTRY = 10014
        private const val REQUEST_PICK_ENTRY = 10020
        private const val REQUEST_PICK_CONTACTS = 10012
        private const val REQUEST_EDIT_CONTACT = 10013
    }
}
