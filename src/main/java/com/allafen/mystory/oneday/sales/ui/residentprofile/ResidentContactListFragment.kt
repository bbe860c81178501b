/*
 * Shows a resident's contacts and lets the user add or edit them, using a ResidentProfileViewModel
 * that is passed in or taken from the host activity. onCreateView builds an empty adapter, and
 * onViewCreated subscribes to the view model's contact list and failure streams; each list
 * emission replaces every adapter row. New contacts come from a bottom sheet with three routes:
 * the phone picker activity, a mobile dialog or an email dialog. Edits open EditContactActivity,
 * and both activities report back through onActivityResult, which passes the results to the view
 * model. onStart reloads only when hasNavigatedToNextScreen is true, and clears that flag first.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.FragmentContactsListBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils

/**
 *  Use the [newInstance] factory method of the companion object to
 * create an instance of this fragment.
 */

class ResidentContactListFragment : OneDayBaseFragment(), CustomClickListener,
    CustomItemClickListener {
    /**
     * Set in onCreateView; every use goes through ?., so code that runs before inflation touches
     * no views.
     */
    var layoutBinding: FragmentContactsListBinding? = null
    /**
     * Rebuilt with an empty list on each onCreateView; only the contactListLiveData observer fills
     * it.
     */
    private var contactsListAdapter: ContactsListAdapter? = null
    private var viewModel: ResidentProfileViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {

        // attachToParent is false because the fragment manager attaches the returned root itself.
        layoutBinding = FragmentContactsListBinding.inflate(inflater, container, false)

        // A fragment the system recreated takes the activity's view model.
        viewModel = viewModel ?: (activity as? ResidentProfileActivity)?.viewModel
        // isSherpaProspect is read once, when the view is created. Later changes to the channel do
        // not reach this adapter. This also relies on viewModel already being set through
        // newInstance or taken from the activity above.
        contactsListAdapter = ContactsListAdapter(requireContext(), ArrayList(), this, this, viewModel?.channel?.isSherpaProspect)
        // The adapter reaches the layout only through this data binding variable.
        layoutBinding?.contactListAdapter = contactsListAdapter

        return layoutBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here against viewLifecycleOwner, so they end with the view and
        // a recreated view does not get duplicate observers.
        initObservers()
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before loading, so one setting of it triggers exactly one reload;
        // while it is false or the view model is null, onStart loads nothing.
        if (viewModel?.hasNavigatedToNextScreen == true) {
            viewModel?.hasNavigatedToNextScreen = false
            loadContacts()
        }
    }

    /**
     * Results are told apart by request code alone; resultCode is not read, so any return that
     * carries extras is processed, and a null intent does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_CONTACT_FROM_CONTACTS_REQUEST_CODE) {
            val extras = data?.extras
            if (extras != null) {
                // Expects the picker to put an ArrayList<Contact> under this key; an empty list
                // returns without showing the loading dialog.
                val contactsList =
                    extras.getSerializable("intent_extra_contact_multiple")
                        as ArrayList<Contact>
                if (contactsList.isNotEmpty()) {
                    // The contactListLiveData observer hides this dialog when the view model posts
                    // the updated list.
                    showLoadingDialog()
                    viewModel?.addBulkContacts(contactsList)
                }
            }
        } else if (requestCode == CONTACT_EDITED_REQUEST) {
            val bundle = data?.extras
            if (bundle != null) {
                val invite = bundle.getSerializable(
                    "INTENT_EXTRA_INVITATION"
                ) as InvitationModel
                // A missing replace id arrives as an empty string and a missing remove flag as
                // false; both go to updateInvitationList with the edited invitation.
                val id = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                val isDeleted =
                    bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                viewModel?.updateInvitationList(invite, id, isDeleted)
            }
        }
    }

    private fun initObservers() {
        // Every emission first hides the progress bar and the loading dialog, then swaps the whole
        // list: three rows followed by an emission of two leaves two rows.
        viewModel?.contactListLiveData?.observe(viewLifecycleOwner, {
            showLoader(false)
            hideLoadingDialog()
            contactsListAdapter?.removeAllItems()
            contactsListAdapter?.addItems(it)
        })

        // Only "VALIDATION_ERROR" shows a dialog; any other value falls through the when with no
        // effect.
        viewModel?.contactFailed?.observe(viewLifecycleOwner, {
            when (it) {
                "VALIDATION_ERROR" -> {
                    showMaterialDialog(
                        "",
                        getString(R.string.valid_num),
                        getString(R.string.alertOk)
                    )
                }
            }
        })
    }

    /**
     * Shows the progress bar in place of the list; the contactListLiveData observer switches them
     * back once the view model posts.
     */
    fun loadContacts() {
        showLoader(true)
        viewModel?.loadContacts()
    }

    /**
     * Progress bar and list are always set opposite to each other, so exactly one of the two is
     * visible.
     */
    private fun showLoader(enable: Boolean) {
        if (enable) {
            layoutBinding?.pbContactsList?.visibility = View.VISIBLE
            layoutBinding?.rvContactsList?.visibility = View.GONE
        } else {
            layoutBinding?.pbContactsList?.visibility = View.GONE
            layoutBinding?.rvContactsList?.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_add_contact -> {
                // Taps do nothing until the view model reports contactDetailsUpdated; after that,
                // a Sherpa prospect channel gets a toast and any other channel gets the add
                // options.
                if (viewModel?.contactDetailsUpdated == true) {
                    if(viewModel?.channel?.isSherpaProspect == true){
                        showToast(R.string.contact_must_be_added_through_crm)
                    }else {
                        showAddContactOptions()
                    }
                }
            }
        }
    }

    /**
     * Builds three options in the order phone picker, email, mobile; each option runs its own
     * lambda, and the listener passed to the bottom sheet is empty.
     */
    private fun showAddContactOptions() {
        val titleTextColor = ContextCompat.getColor(requireContext(), R.color.black)
        val options = ArrayList<BottomSheetOption>()
        options.add(
            BottomSheetOption(
                getString(R.string.add_new_contact_from_phone),
                titleTextColor,
                { pickFromContacts() })
        )
        options.add(
            BottomSheetOption(
                getString(R.string.add_new_contact_email),
                titleTextColor,
                { showEmailDialog() })
        )
        options.add(
            BottomSheetOption(
                getString(R.string.add_new_contact_mobile),
                titleTextColor,
                { showMobileDialog() })
        )
        showBottomSheetFragment(options, object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }, Color.BLACK)
    }

    /**
     * Dialog state lives in the three local vars that the listeners capture. Each keystroke
     * updates one field, then enables Add only when the first name is non-empty and the mobile
     * number is non-empty and passes isValidPhoneEmail. The last name is optional: a first name
     * plus a valid number enables Add, and clearing the first name disables it again.
     */
    private fun showMobileDialog() {
        var firstName = ""
        var lastName = ""
        var mobileNumber = ""
        // Builds one InvitationModel with accessType "creator", turns an empty last name into
        // null, and sends it to addContacts as a one-item list.
        val positiveClickListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                hideKeyBoard(this)
                dialog.dismiss()
                val contactList: ArrayList<InvitationModel> = ArrayList<InvitationModel>()
                val contact = InvitationModel(
                    username = mobileNumber,
                    firstname = firstName,
                    lastname = if (lastName.isNotEmpty()) lastName else null
                )
                contact.accessType = "creator"
                contactList.add(contact)
                showLoadingDialog()
                viewModel?.addContacts(contactList)
            }
        val negativeClickListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                layoutBinding?.rvContactsList?.postDelayed( { hideKeyBoard(this@ResidentContactListFragment)}, 100)
                dialog.dismiss()
            }
        val fnameListener: ContactTextChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                // Returning when detached keeps requireContext below from throwing.
                if (context == null) {
                    return
                }
                // Names are trimmed, but the mobile number is stored exactly as typed.
                firstName = text.trim()
                if (firstName.isNotEmpty() && mobileNumber.isNotEmpty() && isValidPhoneEmail(
                        mobileNumber,
                        requireContext()
                    )
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val lnameListener: ContactTextChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                if (context == null) {
                    return
                }
                lastName = text.trim()
                if (firstName.isNotEmpty() && mobileNumber.isNotEmpty() && isValidPhoneEmail(
                        mobileNumber,
                        requireContext()
                    )
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val mobileNumberListener: ContactTextChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                if (context == null) {
                    return
                }
                // Not trimmed, unlike the names, so surrounding spaces reach isValidPhoneEmail and
                // the saved username.
                mobileNumber = text
                if (firstName.isNotEmpty() && mobileNumber.isNotEmpty() && isValidPhoneEmail(
                        mobileNumber,
                        requireContext()
                    )
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        // The !! assumes viewModel was set through newInstance or taken from the activity.
        val existingContacts: ArrayList<String> = viewModel!!.existingContacts
        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_mobile),
            "mobile",
            getString(R.string.add),
            getString(R.string.cancel),
            positiveClickListener,
            negativeClickListener,
            fnameListener,
            lnameListener,
            mobileNumberListener,
            Color.BLACK,
            false,
            existingContacts
        )
    }

    /**
     * Works like the mobile dialog with an email field. Keystrokes in the name fields check the
     * address with isValidEmail, while keystrokes in the email field use StringUtils.isEmailValid;
     * either way, the first name and the address must both be non-empty.
     */
    private fun showEmailDialog() {
        var firstName = ""
        var lastName = ""
        var emailId = ""
        val positiveClickListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                hideKeyBoard(this)
                dialog.dismiss()
                val contactList: ArrayList<InvitationModel> = ArrayList<InvitationModel>()
                val contact = InvitationModel(
                    username = emailId,
                    firstname = firstName,
                    lastname = if (lastName.isNotEmpty()) lastName else null
                )
                // Every contact added from these dialogs gets the same "creator" access type.
                contact.accessType = "creator"
                contactList.add(contact)
                showLoadingDialog()
                viewModel?.addContacts(contactList)
            }
        val negativeClickListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                layoutBinding?.rvContactsList?.postDelayed( { hideKeyBoard(this@ResidentContactListFragment)}, 100)
                dialog.dismiss()
            }
        val fnameListener: ContactTextChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                // Unlike the mobile dialog, these listeners do not check for a null context,
                // because they call no method that needs one.
                firstName = text.trim()
                if (firstName.isNotEmpty() && emailId.isNotEmpty() && isValidEmail(emailId)) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }
        val lnameListener: ContactTextChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                lastName = text.trim()
                if (firstName.isNotEmpty() && emailId.isNotEmpty() && isValidEmail(emailId)) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val emailListener: ContactTextChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                // Lowercased with the default locale but not trimmed, so the address is stored in
                // lowercase.
                emailId = text.toLowerCase()
                if (firstName.isNotEmpty() && emailId.isNotEmpty() && StringUtils.isEmailValid(emailId)) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val existingContacts: ArrayList<String> = viewModel!!.existingContacts
        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_email),
            "email",
            getString(R.string.add),
            getString(R.string.cancel),
            positiveClickListener,
            negativeClickListener,
            fnameListener,
            lnameListener,
            emailListener,
            Color.BLACK,
            false,
            existingContacts
        )
    }

    /**
     * Hands the picker the known contact usernames; its selection returns to onActivityResult
     * under ADD_CONTACT_FROM_CONTACTS_REQUEST_CODE.
     */
    private fun pickFromContacts() {
        val intent = Intent(context, SelectMultipleContactActivity::class.java)

        intent.putExtra(
            "INTENT_EXTRA_EXISTING_CONTACT",
            viewModel?.existingContacts
        )
        startActivityForResult(intent, ADD_CONTACT_FROM_CONTACTS_REQUEST_CODE)
    }

    /**
     * Receives row clicks from the adapter with the clicked row's InvitationModel as obj.
     */
    override fun <T> onClick(view: View, obj: T) {
        when (view.id) {
            // This id comes from com.allafen.business.R, not from this module's R.
            com.allafen.business.R.id.checkbox_contact -> {
                val cb = view as CheckBox
                val invite = obj as InvitationModel
                // Checking an unsubscribed contact is undone at once, and a dialog with the
                // contact's first name explains why; subscribed contacts keep their checked state.
                if (invite.hasUserUnsubscribed) {
                    cb.isChecked = false
                    val msg = String.format(
                        getString(R.string.unsubscribed_contact),
                        invite.firstname
                    )
                    showMaterialDialog(msg, "OK",
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                }
            }
            R.id.cl_invitation_item -> {
                var invitation: InvitationModel = obj as InvitationModel
                // A Sherpa prospect channel allows no edits, so the toast is shown and the edit
                // screen is never opened.
                if (viewModel != null && viewModel?.channel?.isSherpaProspect == true) {
                    showToast(R.string.crm_contact_not_edit)
                    return
                }
                // The resident's own entry, whose username equals residentUserName, cannot be
                // edited and shows a toast instead.
                if (context != null
                    && invitation.username != (viewModel?.residentUserName)
                ) {
                    // copy keeps only primary-constructor properties, so hasUserUnsubscribed is
                    // set again from the original obj on the next line.
                    invitation = invitation.copy(
                        channelUuid = viewModel?.channelUuid
                    )
                    invitation.hasUserUnsubscribed = obj.hasUserUnsubscribed
                    // Collects the usernames of all current rows, dropping nulls; wrapping them in
                    // an ArrayList makes a Serializable value for the intent extra.
                    val contactsList = contactsListAdapter?.contactsList?.mapNotNull { it.username } ?: emptyList()
                    val existingContact = ArrayList(contactsList)
                    val intent = Intent(requireContext(), EditContactActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_INVITATION", invitation)
                    intent.putExtra(
                        "INTENT_EXTRA_EXISTING_CONTACT",
                        existingContact
                    )
                    intent.putExtra(
                        "INTENT_EXTRA_UNSUBSCRIBED_CONTACT",
                        invitation.hasUserUnsubscribed
                    )
                    // The edited, replaced or removed invitation comes back to onActivityResult
                    // under CONTACT_EDITED_REQUEST.
                    startActivityForResult(intent, CONTACT_EDITED_REQUEST)
                } else {
                    showToast(R.string.resident_contact_not_edit)
                }
            }
        }
    }


    companion object {
        /**
         * Both codes are matched in onActivityResult to tell which activity returned, so they must
         * stay different.
         */
        private const val CONTACT_EDITED_REQUEST = 10013
        private const val ADD_CONTACT_FROM_CONTACTS_REQUEST_CODE = 10012
        /**
         * viewModel is assigned here; a fragment the system recreates takes the activity's in
         * onCreateView. Without one, every viewModel?. call is skipped.
         */
        fun newInstance(viewModel: ResidentProfileViewModel): ResidentContactListFragment {
            val fragment = ResidentContactListFragment()
            fragment.viewModel = viewModel
            return fragment
        }
    }
}
