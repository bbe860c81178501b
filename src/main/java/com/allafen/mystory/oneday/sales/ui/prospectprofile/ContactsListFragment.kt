/*
 * Shows a prospect's contacts (invitations) in a list and lets the user add, edit and retry
 * contacts, handing all loading and saving to the shared ProspectProfileViewModel. The view
 * model's contactListLiveData fills the adapter, and its contactFailed stream decides which error
 * dialog appears. Both observers are registered once the view exists. Adding starts from a bottom
 * sheet with three routes: pick several phone contacts in another activity, or type one email or
 * mobile contact into a dialog whose Add button is enabled only while the input passes validation.
 * Editing opens EditContactActivity, and both activity results come back through onActivityResult,
 * keyed by the request codes used to start them.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.FragmentContactsListBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils

/**
 * Acts as the click listener both for the layout's buttons, through onClick(v), and for adapter
 * rows, through onClick(v, item), so the adapter receives this instance twice.
 */
class ContactsListFragment: OneDayBaseFragment(), CustomClickListener, CustomItemClickListener{

    /**
     * Nullable binding with null-safe access everywhere, so calls made before onCreateView or
     * after the view is gone do nothing.
     */
    var layoutBinding: FragmentContactsListBinding? = null
    private var viewModel: ProspectProfileViewModel? = null
    private var contactsListAdapter: ContactsListAdapter? = null
    /**
     * Set to true only in onCreateView, when the channel has a non-empty intgUuid. Nothing in this
     * class sets it back to false.
     */
    var isCrmVendor: Boolean = false

    companion object {
        /**
         * Builds the fragment around an existing view model so the list shares state with the host
         * screen.
         */
        fun newInstance(viewModel: ProspectProfileViewModel): ContactsListFragment {
            val fragment = ContactsListFragment()
            // viewModel is set here (or taken from the activity in onCreateView when the fragment
            // is re-created) and is not written to the fragment arguments.
            fragment.viewModel = viewModel
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        layoutBinding = FragmentContactsListBinding.inflate(inflater, container, false)
        // A fragment the system recreated takes the activity's view model.
        viewModel = viewModel ?: (activity as? ProspectProfileActivity)?.viewModel

        // A null channel or a null intgUuid is treated like an empty one: the comparison with true
        // fails and isCrmVendor keeps its previous value.
        if (viewModel?.channel?.intgUuid?.isNotEmpty() == true){
            isCrmVendor = true
        }

        // The adapter starts empty; rows arrive only through the contactListLiveData observer set
        // up in onViewCreated.
        val invitations: ArrayList<InvitationModel> = arrayListOf()
        contactsListAdapter = ContactsListAdapter(requireContext(), invitations, this, this, isCrmVendor)
        layoutBinding?.contactListAdapter = contactsListAdapter

        return layoutBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, so they must be attached after the view exists,
        // which is why this runs here and not in onCreateView.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Passes the flag to the adapter again on every resume, on top of the value it was built
        // with.
        contactsListAdapter?.isCrmVendor(isCrmVendor)
    }

    override fun onStart() {
        super.onStart()
        viewModel?.apply {
            // The flag is cleared before reloading, so one navigation triggers exactly one reload.
            // While it stays false, returning to the screen keeps the list as last observed.
            if (hasNavigatedToNextScreen){
                hasNavigatedToNextScreen = false
                this@ContactsListFragment.loadContacts()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_add_contact) {
            viewModel?.apply {
                // When contactDetailsUpdated is false, the tap does nothing and shows no message.
                if (contactDetailsUpdated) {
                    // Sherpa prospects only get a toast; their contacts must be added through the
                    // CRM.
                    if (channel?.isSherpaProspect == true) {
                        showToast(R.string.contact_must_be_added_through_crm)
                    } else {
                        showAddContactOptions()
                    }
                }
            }
        }
    }

    override fun <T : Any?> onClick(v: View, item: T) {
        when (v.id){
            // Tapping a row opens the editor. If the channel is a Sherpa prospect, or the row is
            // the prospect's own username, a toast is shown instead.
            R.id.cl_invitation_item -> {
                (item as InvitationModel).apply {
                    if (viewModel?.channel?.isSherpaProspect == true) {
                        showToast(R.string.crm_contact_not_edit)
                        return
                    }

                    // A detached fragment, where context is null, falls to the else branch.
                    if (context != null && username != viewModel?.prospectUserName) {
                        // The copy carries the view model's channelUuid. hasUserUnsubscribed is
                        // set on it explicitly from the tapped item on the next line.
                        val invitation = copy(channelUuid = viewModel?.channelUuid)
                        invitation.hasUserUnsubscribed = item.hasUserUnsubscribed

                        // Collects every non-null username in the adapter for the editor. If the
                        // adapter or its list is null, the extra is an empty list.
                        val userNameList = ArrayList(contactsListAdapter?.let{ adapter ->
                            adapter.contactsList?.mapNotNull { it.username }
                        } ?: listOf())

                        val intent = Intent(requireContext(), EditContactActivity::class.java)
                        intent.putExtra("INTENT_EXTRA_INVITATION", invitation)
                        intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", userNameList)
                        intent.putExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", invitation.hasUserUnsubscribed)
                        // Request code 10013 is matched in onActivityResult, which applies the
                        // edit to the view model.
                        startActivityForResult(intent, 10013)
                    } else {
                        showToast(R.string.prospect_contact_not_edit)
                    }

                }
            }
            com.allafen.business.R.id.checkbox_contact -> {
                val checkBox = v as CheckBox
                (item as InvitationModel).apply {
                    // An unsubscribed contact cannot be selected: its checkbox is forced back to
                    // unchecked and a dialog names the contact by first name. Subscribed contacts
                    // are left as they are.
                    if (hasUserUnsubscribed) {
                        checkBox.isChecked = false
                        val message = String.format(getString(R.string.unsubscribed_contact), firstname)
                        showMaterialDialog(message, positiveText = "OK", positiveCallBack = DismissOnClickListener)
                    }
                }
            }
        }
    }

    /**
     * Stateless singleton used as the OK action; it only closes the dialog.
     */
    private object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, p1: Int) {
            dialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not read. A result is applied whenever its Intent carries extras, so an
        // activity that returns no data changes nothing.
        when (requestCode) {

            10012 -> {
                data?.extras?.let { bundle ->
                    @Suppress("UNCHECKED_CAST")
                    val contactDetailsList = bundle.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>

                    // An empty selection adds nothing and shows no loading dialog. Otherwise the
                    // loading dialog stays up until one of the observers hides it.
                    if (contactDetailsList.isNotEmpty()) {
                        showLoadingDialog()
                        viewModel?.addBulkContacts(contactDetailsList)
                    }
                }
            }

            10013 -> {
                data?.extras?.let { bundle ->
                    val invitation = bundle.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
                    // If the extras are missing, the old username defaults to an empty string and
                    // removal defaults to false, which is Bundle.getBoolean's default.
                    val oldUserName = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION") ?: ""
                    val willRemoveContact = bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION")

                    // The view model receives the edited invitation, the username it replaces and
                    // whether the contact should be removed.
                    viewModel?.updateInvitationList(invitation, oldUserName, willRemoveContact)
                }
            }

        }
    }

    private fun initObservers() {
        // Each emission replaces the whole adapter contents rather than merging, and clears both
        // the inline progress bar and the loading dialog.
        viewModel?.contactListLiveData?.observe(viewLifecycleOwner, {
            showLoader(false)
            hideLoadingDialog()
            contactsListAdapter?.removeAllItems()
            contactsListAdapter?.addItems(it)
        })
        // ADMIN_EXISTS_WITH_USERNAME and VALIDATION_ERROR each get their own dialog; any other
        // value goes to the retry dialog for failed contacts.
        viewModel?.contactFailed?.observe(viewLifecycleOwner, {
            when (it) {
                "ADMIN_EXISTS_WITH_USERNAME" -> {
                    showContactIsAdmin()
                }

                "VALIDATION_ERROR" -> {
                    showMaterialDialog(
                        "",
                        getString(R.string.valid_num),
                        getString(R.string.alertOk)
                    )
                }
                else -> showContactsFailed()
            }
        })
    }

    /**
     * Shows the inline progress bar first; it is hidden later by the list observer or by
     * showContactsFailed.
     */
    fun loadContacts() {
        showLoader(true)
        viewModel?.loadContacts()
    }

    /**
     * Each option carries its own action lambda, so the listener passed to the bottom sheet does
     * nothing.
     */
    private fun showAddContactOptions() {
        val bottomSheetOptions = arrayListOf<BottomSheetOption>()

        val textColor = ContextCompat.getColor(requireContext(), R.color.black)

        val addContactFromPhoneOption = BottomSheetOption(getString(R.string.add_new_contact_from_phone), textColor) { pickFromContacts() }
        bottomSheetOptions.add(addContactFromPhoneOption)

        val addContactFromEmailOption = BottomSheetOption(getString(R.string.add_new_contact_email), textColor) { showEmailDialog() }
        bottomSheetOptions.add(addContactFromEmailOption)

        val addContactFromMobileOption = BottomSheetOption(getString(R.string.add_new_contact_mobile), textColor) { showMobileDialog() }
        bottomSheetOptions.add(addContactFromMobileOption)

        showBottomSheetFragment(bottomSheetOptions, listener = object: CustomClickListener {
            override fun onClick(v: View) {}
        }, color = Color.BLACK)
    }

    /**
     * firstName, lastName and mobileNumber are captured by the listeners below: the text listeners
     * write them and the Add listener reads them when the user confirms.
     */
    private fun showMobileDialog() {
        var firstName = ""
        var lastName = ""
        var mobileNumber = ""

        val positiveDialogListener = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard(this)
            dialog.dismiss()

            // Builds a one-item list because addContacts takes a list. An empty last name is sent
            // as null, and the access type is always "creator".
            val contactsList = arrayListOf<InvitationModel>()
            val invitation = InvitationModel(
                    username = mobileNumber,
                    firstname = firstName,
                    lastname = lastName.takeIf { it.isNotEmpty() }
            ).apply {
                accessType = "creator"
            }
            contactsList.add(invitation)

            // The loading dialog is hidden by the list or failure observer once the view model
            // responds.
            showLoadingDialog()
            viewModel?.addContacts(contactsList)
        }

        val negativeDialogListener = DialogInterface.OnClickListener { dialog, _ ->
            layoutBinding?.rvContactsList?.postDelayed({
                hideKeyBoard(this)
            }, 100)
            dialog.dismiss()
        }

        val firstNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(s: String, dialogBinding: ContactInputDialogBinding) {
                // requireContext below throws when the fragment is detached, so the listener
                // returns early in that case.
                context ?: return

                firstName = s.trim()
                // Add is enabled only when the first name is non-empty and the mobile text passes
                // isValidPhoneEmail. For example, first name "Ann" with an empty number keeps the
                // button disabled and grey.
                if (firstName.isNotEmpty() && mobileNumber.isNotEmpty() && mobileNumber.isValidPhoneEmail(requireContext())) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(s: String, dialogBinding: ContactInputDialogBinding) {
                context ?: return

                // Changing the last name re-runs the same check; the last name itself never
                // affects whether Add is enabled.
                lastName = s.trim()
                if (firstName.isNotEmpty() && mobileNumber.isNotEmpty() && mobileNumber.isValidPhoneEmail(requireContext())) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val emailOrPhoneChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(s: String, dialogBinding: ContactInputDialogBinding) {
                context ?: return
                // Unlike the names, the number is stored as typed, without trimming.
                mobileNumber = s

                if (firstName.isNotEmpty() && mobileNumber.isNotEmpty() && mobileNumber.isValidPhoneEmail(requireContext())) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        // Passed to the dialog together with contactType "mobile"; the !! throws if the view model
        // was never set.
        val existingContacts = viewModel!!.existingContacts

        // cancellable = false means only the two buttons close the dialog, so the cancel
        // listener's keyboard handling runs on every cancel.
        showContactDialog(
                title = getString(R.string.add_contact_plain),
                hintFirstName = getString(R.string.enter_first_name),
                hintLastName = getString(R.string.enter_last_name),
                hintAddress = getString(R.string.enter_mobile),
                contactType = "mobile",
                positiveText = getString(R.string.add),
                negativeText = getString(R.string.cancel),
                positiveCallBack = positiveDialogListener,
                negativeCallBack = negativeDialogListener,
                firstNameListener = firstNameChangeListener,
                lastNameListener = lastNameChangeListener,
                addressListener = emailOrPhoneChangeListener,
                color = Color.BLACK,
                cancellable = false,
                existingContacts = existingContacts
        )
    }

    /**
     * Same structure as showMobileDialog, but the address is an email: it is lowercased, and no
     * context check runs before validation.
     */
    private fun showEmailDialog() {
        var firstName = ""
        var lastName = ""
        var email = ""

        val positiveDialogListener = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard(this)
            dialog.dismiss()

            val contactsList = arrayListOf<InvitationModel>()
            val invitation = InvitationModel(
                    username = email,
                    firstname = firstName,
                    lastname = lastName.takeIf { it.isNotEmpty() }
            ).apply { accessType = "creator" }
            contactsList.add(invitation)

            showLoadingDialog()
            viewModel?.addContacts(contactsList)
        }

        val negativeDialogListener = DialogInterface.OnClickListener { dialog, _ ->
            layoutBinding?.rvContactsList?.postDelayed({
                hideKeyBoard(this)
            }, 100)
            dialog.dismiss()
        }

        val firstNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(s: String, dialogBinding: ContactInputDialogBinding) {
                firstName = s.trim()
                // The name listeners check the stored email with isValidEmail, while the address
                // listener below uses StringUtils.isEmailValid. The button state reflects
                // whichever listener ran last.
                if (firstName.isNotEmpty() && email.isNotEmpty() && email.isValidEmail()) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(s: String, dialogBinding: ContactInputDialogBinding) {
                lastName = s.trim()
                if (firstName.isNotEmpty() && email.isNotEmpty() && email.isValidEmail()) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val emailOrPhoneChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(s: String, dialogBinding: ContactInputDialogBinding) {
                email = s.toLowerCase()
                if (firstName.isNotEmpty() && email.isNotEmpty() && StringUtils.isEmailValid(email)) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        // The existing contacts are passed to the dialog together with contactType "email".
        val existingContacts = viewModel!!.existingContacts

        showContactDialog(
                title = getString(R.string.add_contact_plain),
                hintFirstName = getString(R.string.enter_first_name),
                hintLastName = getString(R.string.enter_last_name),
                hintAddress = getString(R.string.enter_email),
                contactType = "email",
                positiveText = getString(R.string.add),
                negativeText = getString(R.string.cancel),
                positiveCallBack = positiveDialogListener,
                negativeCallBack = negativeDialogListener,
                firstNameListener = firstNameChangeListener,
                lastNameListener = lastNameChangeListener,
                addressListener = emailOrPhoneChangeListener,
                color = Color.BLACK,
                cancellable = false,
                existingContacts = existingContacts
        )
    }


    /**
     * The picker receives the current contacts and returns its selection under request code 10012,
     * which onActivityResult handles.
     */
    private fun pickFromContacts() {
        val intent = Intent(context, SelectMultipleContactActivity::class.java).apply {
            putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.existingContacts)
        }
        startActivityForResult(intent, 10012)
    }


    /**
     * The progress bar and the list are never visible together: true shows the bar and hides the
     * list, false does the reverse.
     */
    private fun showLoader(enable: Boolean){
        if (enable){
            layoutBinding?.pbContactsList?.visibility = View.VISIBLE
            layoutBinding?.rvContactsList?.visibility = View.GONE
        }
        else{
            layoutBinding?.pbContactsList?.visibility = View.GONE
            layoutBinding?.rvContactsList?.visibility = View.VISIBLE
        }
    }

    private fun showContactsFailed() {
        showLoader(false)
        hideLoadingDialog()
        // With no failed contacts no dialog is shown, although the loaders above are still
        // cleared.
        val failedContacts = viewModel?.failedContacts ?: arrayListOf()
        if (failedContacts.isEmpty()) return

        var alertDialog: AlertDialog? = null

        var message: String
        var clickText: String? = null
        var clickTextRange: ClickTextRange? = null

        // With two or more failures, the message names the first two and summarises the rest; with
        // one, it names only that contact.
        if (failedContacts.size > 1) {
            val failedContactsName = ", ${failedContacts[1].name}"
            message = getString(R.string.contact_creation_failed)
            message += "\n\n"
            message += getString(R.string.error_contacts_failed_to_add) + " ${failedContacts[0].name}$failedContactsName"

            // Worked example: 2 failures add nothing, 3 add " + 1 other", and 5 add " + 3 others"
            // (5 - 2).
            clickText = when (failedContacts.size) {
                2 -> ""
                3 -> " + 1 other"
                else -> " + ${failedContacts.size - 2} others"
            }
            message += clickText

            if (failedContacts.size > 2) {
                // The clickable range runs from the first failed name to the end of the message,
                // so tapping the names or the "+ N others" text opens the full list.
                clickTextRange = ClickTextRange(clickRanges = listOf(message.indexOf(failedContacts[0].name)..message.length),
                        clickListener = object : SpannableClickListener {
                            override fun onClick(position: Int, spannableTextView: View) {
                                // alertDialog holds the dialog returned by showMaterialDialog
                                // below; dismissing it closes the summary before the full list
                                // opens.
                                context ?: return

                                alertDialog?.dismiss()
                                showFailedContactsName(failedContacts)
                            }
                        })
            }
        } else {
            message = getString(R.string.contact_creation_failed)
            message += "\n\n"
            message += getString(R.string.error_contacts_failed_to_add) + " ${failedContacts[0].name}"
        }


        // Retry resends every failed contact as a new list and shows the loading dialog until the
        // observers respond.
        val positiveDialogListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.addContacts(ArrayList(failedContacts))
        }
        val negativeDialogListener = ContactsFailedNegativeListener

        val retryText = getString(R.string.retryNow)
        val cancelText = getString(R.string.cancel)

        alertDialog = showMaterialDialog(message = message,
                positiveText = retryText,
                negativeText = cancelText,
                clickTextRange = clickTextRange,
                positiveCallBack = positiveDialogListener,
                negativeCallBack = negativeDialogListener,
                color = ContextCompat.getColor(requireContext(), R.color.sales_black),
                cancellable = false,
                positiveBold = true)
    }

    /**
     * Lists every failed contact and offers the same retry action. It is reached only by tapping
     * the clickable range of a dialog with three or more failures.
     */
    private fun showFailedContactsName(failedContacts: ArrayList<InvitationModel>) {
        val message = getString(R.string.error_contacts_failed_to_add) +
                StringBuilder().apply {
                    // The when checks index 0 before lastIndex, so one name gives "\n\nA", two
                    // give "\n\nA & B" and three give "\n\nA, B & C".
                    failedContacts.forEachIndexed { index, item ->
                        append(when (index) {
                            0 -> "\n\n${item.name}"
                            failedContacts.lastIndex -> " & ${item.name}"
                            else -> ", ${item.name}"
                        })
                    }
                }
        val positiveDialogListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.addContacts(ArrayList(failedContacts))
        }
        val negativeDialogListener = FailedContactsNegativeListener

        val retryText = getString(R.string.retry)
        val cancelText = getString(R.string.cancel)

        showMaterialDialog(message = message,
                positiveText = retryText,
                negativeText = cancelText,
                positiveCallBack = positiveDialogListener,
                negativeCallBack = negativeDialogListener,
                color = ContextCompat.getColor(requireContext(), R.color.sales_black),
                cancellable = false,
                positiveBold = true)
    }

    /**
     * Stateless singleton that only dismisses the full-list dialog.
     */
    private object FailedContactsNegativeListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, p1: Int) {
            dialog.dismiss()
        }
    }

    /**
     * With two or more admin usernames, the plural message quotes the first two, then adds nothing
     * for two, "\nand other" for three or "\nand others" for four or more. With zero or one, the
     * singular message is used and no username is shown.
     */
    private fun showContactIsAdmin() {
        val message = StringBuilder().apply {
            val failedContacts = viewModel?.failedContacts ?: arrayListOf()
            if (failedContacts.size > 1) {
                append(getString(R.string.admin_cannot_add_as_contacts))
                append("\n\"${failedContacts[0].username}\"")
                append("\n\"${failedContacts[1].username}\"")
                when (failedContacts.size) {
                    2 -> {""}
                    3 -> {"\nand other"}
                    else -> {"\nand others"}
                }.let { append(it) }
            } else {
                append(getString(R.string.admin_cannot_add_as_contact))
            }
        }.toString()

        showMaterialDialog("", message, getString(R.string.alertOk))
    }

    /**
     * Stateless singleton used as Cancel in the retry dialog; it only dismisses the dialog.
     */
    private object ContactsFailedNegativeListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, p1: Int) {
            dialog.dismiss()
        }
    }

}
