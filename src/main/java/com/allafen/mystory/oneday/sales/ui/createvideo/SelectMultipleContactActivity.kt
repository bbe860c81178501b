/*
 * Lets the user pick several contacts from the device address book and returns the picked
 * addresses to the caller as the activity result. onCreate reads the selection limit and the
 * addresses already in use from the intent, then starts a load through ContactHelper and waits on
 * its LiveData. When loading finishes, each contact is checked against those addresses and the
 * list is handed to a MultipleContactsAdapter, whose row callback either toggles a contact
 * directly or opens a bottom sheet to choose one phone or email. tappedSubContact keeps at most
 * one address per contact in the adapter's selectedContacts, and the toolbar title and Add button
 * are rebuilt from that selection after each change.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectMultipleContactBinding
import com.allafen.mystory.oneday.controllers.listeners.LimitListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.ContactHelper
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.activity_select_multiple_contact.*

class SelectMultipleContactActivity : OneDayBaseActivity(), CustomClickListener, LimitListener {

    // Copy of ContactHelper.contacts, refilled on each successful load. setupRecyclerView writes
    // isAdded and username into these models, and the adapter receives this same list.
    private var contactList: ArrayList<ContactModel> = ArrayList()
    // Created in onCreate before loadContacts and initObservers. Both reach it through a safe
    // call, so they do nothing if it is null.
    private var contactHelper: ContactHelper? = null
    // Phone numbers or emails the caller already uses. They are compared by exact string equality,
    // so an address formatted differently from the device entry does not match.
    private var existingContacts: ArrayList<String> = ArrayList()
    private var toolBar: Toolbar? = null
    // Set in onCreate. The search view is reached through it, while the list and the toolbar are
    // looked up by id.
    private var binding: ActivitySelectMultipleContactBinding? = null
    // Passed to the adapter and read by addCheckedContact and the sheet's OK handler. It defaults
    // to 50 when the caller sends no value.
    private var maxSelectionLimit: Int = 0
    // Filled by the sheet's OK handler with every checked address, and cleared there first when
    // the limit is 1.
    val allSelectedContacts: ArrayList<Contact> = ArrayList()

    companion object {
        val TAG: String = SelectMultipleContactActivity::class.java.simpleName
    }

    // Order matters. The binding must exist before setupSearchView and the toolbar lookups run.
    // configureAddButton runs last; no adapter is attached yet, so it greys the Add button with
    // the button-gray colour.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@SelectMultipleContactActivity, R.layout.activity_select_multiple_contact)
        binding?.clickListener = this

        // Without extras, the limit falls back to 50 and the existing list to an empty one, so
        // setupRecyclerView then marks no contact as added.
        maxSelectionLimit = intent.getIntExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 50)
        existingContacts = intent.getStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT")?: ArrayList()

        contactHelper = ContactHelper(activity = this@SelectMultipleContactActivity)
        // loadContacts runs before initObservers. LiveData gives a newly registered observer its
        // latest value, so a load that finishes early is still seen.
        loadContacts()
        setupNavigationBar()
        initObservers()
        setupSearchView()
        configureAddButton()
    }

    // Sets up the shared toolbar: a Cancel action that closes without setting a result, and an Add
    // action that stays disabled until configureAddButton finds a selection.
    override fun setupNavigationBar() {
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        // The singular title is set only when nothing was already added. Once contacts load,
        // setupRecyclerView replaces it with the plural title in every case.
        if (existingContacts.isEmpty()){
            toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_contact)
        }
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_black))
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (p0 != null) {
                    hideKeyBoard(p0)
                }
                // finish is called without setResult, so the caller receives the default cancelled
                // result.
                finish()
            }
        })
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.add)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this@SelectMultipleContactActivity,R.color.sales_text_gray))
        // Disabled here. Only configureAddButton enables it again.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val selectedList = allSelectedContacts
                // This hard cast cannot fail. The button is enabled only when configureAddButton
                // finds a MultipleContactsAdapter with a non-empty selection.
                val adapter: MultipleContactsAdapter = rv_multiple_contacts.adapter as MultipleContactsAdapter
                val contacts: ArrayList<Contact> = adapter.selectedContacts
                val intent = Intent(this@SelectMultipleContactActivity, CreateVideoActivity::class.java)

                // The adapter's selection holds both direct selections and addresses confirmed
                // through a sheet, so it is returned under the extra key.
                intent.putExtra("intent_extra_contact_multiple",contacts)
                // The intent only carries data back to the activity that started this one for a
                // result. Its target class is not launched here.
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    // Each true emission hides the loading dialog, copies the shared ContactHelper.contacts again
    // and builds a new adapter. False or null emissions are ignored and leave the dialog showing.
    override fun initObservers() {
        contactHelper?.contactsLoadedLiveData?.observe(this, Observer {
            if (it == true){
                hideLoadingDialog()
                contactList.clear()
                contactList.addAll(ContactHelper.contacts)
                setupRecyclerView()
            }
        })
    }

    // Called through binding.clickListener. Only a tap on the search view is handled, and it
    // expands the view.
    override fun onClick(view: View) {
        when (view){
            search_view_contact -> {
                search_view_contact.onActionViewExpanded()
            }
        }

    }

    // LimitListener callback; this activity is passed to the adapter. It only shows an alert with
    // a fixed-count message and changes no selection.
    override fun onLimitReached() {
        val titleText = getString(R.string.limit_reached)
        val message = getString(R.string.max_50_contacts_allowed)
        val ok = getString(R.string.alertOk)
        // Show material dialog
        showMaterialDialog(titleText, message, ok)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 10011 is handled. Other codes do nothing beyond the base class call.
        when (requestCode) {

            // A grant runs loadContacts again, which shows the loading dialog. A denial or an
            // empty result shows the settings alert instead.
            10011 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission granted by user
                    loadContacts()

                } else {
                    // Permission denied

                    showSettingsAlert()
                }
                return
            }

        }
    }

    // Shown when the contacts permission is denied. Both buttons dismiss the dialog and finish
    // this activity; the settings button first opens the app-details settings screen for the
    // package in the URI.
    fun showSettingsAlert() {
        val confirmationClick = object : DialogInterface.OnClickListener {
            override fun onClick(arg0: DialogInterface?, arg1: Int) {
                arg0?.dismiss()
                finish()
            }
        }

        val secondaryClick = object : DialogInterface.OnClickListener {
            override fun onClick(arg0: DialogInterface?, arg1: Int) {
                arg0?.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.allafen.business"))
                startActivity(intent)
                finish()
            }
        }


        // Prefers the installed application's label. When packageManager is null it falls back to
        // the app_name string. The result fills the placeholder in the permission message below.
        val appName: String? = if (packageManager != null) {
            val applicationInfo = applicationInfo
            if (applicationInfo != null) {
                applicationInfo.loadLabel(packageManager!!)?.toString()
            } else
                null
        } else getString(R.string.app_name)


        var messageText = getString(R.string.permission_contact)
        messageText = String.format(messageText, appName)

        // Buttons
        val goBackText: String = getString(R.string.go_back)
        val settingsText: String = getString(R.string.settings)

        // Show material dialog
        showMaterialDialog(messageText, goBackText, settingsText, confirmationClick,
            secondaryClick, CompanyAttributes.secondaryColor,
            CompanyAttributes.secondaryColor,false)
    }

    // Shows the loading dialog and starts the helper's load. Only the observer hides the dialog,
    // and only on a true emission.
    private fun loadContacts(){
        showLoadingDialog()
        contactHelper?.loadContacts()

    }
    // isIconified = false opens the search field at once, and clearFocus keeps it from holding
    // focus when the screen starts.
    private fun setupSearchView(){
        binding?.searchViewContact?.isIconified = false
        binding?.searchViewContact?.clearFocus()
        binding?.searchViewContact?.setOnCloseListener ( object : SearchView.OnCloseListener{
            // Returning true tells SearchView the close was handled, so its default
            // clear-and-collapse does not run. Only the keyboard is hidden.
            override fun onClose(): Boolean {
                binding?.searchViewContact?.let { hideKeyBoard(it) }
                return true
            }
        })
        binding?.searchViewContact?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing, because filtering already runs on every text change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // Safe cast: text typed before the contacts load finds no adapter and filters nothing.
            override fun onQueryTextChange(newText: String?): Boolean {
                (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as? MultipleContactsAdapter)?.filter?.filter(newText)
                return true
            }

        })
    }

    // Marks a contact as already added when every one of its phones and emails appears in
    // existingContacts. It then builds a new adapter, passing the count of those contacts, and
    // sets up the row callback.
    private fun setupRecyclerView() {

        // Set new added contacts list where user already Added
        // so we can highlight it as disable
        for (singleContactModel in contactList) {
            var existingContactName: String? = null
            // tempList persists across the existingContacts loop, so matches accumulate. Example:
            // phones [A], emails [B], existing [A, B]. After A the list is [A] (1 of 2); after B
            // it is [A, B] (2 of 2). The contact is marked added, and username becomes B, the
            // entry that completed the match.
            val tempList = ArrayList<String>()
            for (existingContact in existingContacts) {
                for (localPhoneNumber in singleContactModel.phones) {
                    if (localPhoneNumber.contactAddress == existingContact) {
                        tempList.add(localPhoneNumber.contactAddress)
                    }
                }
                for (localEmail in singleContactModel.emails) {
                    if (localEmail.contactAddress == existingContact) {
                        tempList.add(localEmail.contactAddress)
                    }
                }
                // A contact with no phones and no emails meets this test on the first existing
                // entry (0 == 0) and takes that entry as its username. With an empty
                // existingContacts the loop never runs and nothing is marked.
                if (tempList.size == singleContactModel.phones.size + singleContactModel.emails.size) {
                    existingContactName = existingContact
                    break
                }
            }

            // isAdded is also set to false in the else branch, so a reload rewrites every model's
            // flag.
            if (existingContactName != null) {
                singleContactModel.isAdded = true
                singleContactModel.username = existingContactName
            } else {
                singleContactModel.isAdded = false
            }
        }

        // Only the count of these contacts reaches the adapter, together with the limit.
        val alreadyAddedContacts = contactList.filter { it.isAdded }

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_contacts)
        // The trailing lambda is the adapter's row callback. It receives the tapped model and its
        // view holder.
        rv_multiple_contacts.adapter = MultipleContactsAdapter(
            this,
            maxSelectionLimit,
            alreadyAddedContacts.size,
            contactList,
            this
        ) { contactModel, holder ->
                val adapter: MultipleContactsAdapter = rv_multiple_contacts.adapter as MultipleContactsAdapter
                val contacts: MutableList<Contact> = adapter.selectedContacts

                configureAddButton()
                // Check if this is already present in the
                // list of contacts

                var contact: Contact? = null
                // An existing selection for this row is found by first and last name, not by
                // address. Any selected entry with the same names counts.
                for (co in contacts) {
                    if (co.firstName == contactModel.firstName && co.lastName == contactModel.lastName) {
                        contact = co
                        break
                    }
                }

                // Unselected with both phones and emails, or unselected with several of one kind:
                // the row is unchecked and the sheet opens. Selected with several of one kind, or
                // with exactly one phone plus one email: the entry is removed. Example: one phone,
                // one email, already selected; the first two tests fail and the third removes it.
                // A contact with a single address matches no branch here.
                if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty() && contact == null) {
                    holder.listItemMultipleContactsBinding.btnSelect.isChecked = false
                    showSelectContactBottomSheet(contactModel, holder)
                } else if (contactModel.phones.size > 1 || contactModel.emails.size > 1) {
                    if (contact == null) {
                        holder.listItemMultipleContactsBinding.btnSelect.isChecked = false
                        showSelectContactBottomSheet(contactModel, holder)

                    } else {
                        (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter)
                            .selectedContacts.remove(contact)
                    }
                } else if(contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty() && contact != null){
                    (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter)
                        .selectedContacts.remove(contact)
                }

                // Check if used maximum limit for contacts selection

                val selectedContacts = contacts.size

                // The title uses the singular string for exactly one selection, the plural string
                // for more, and the prompt for none.
                if (selectedContacts > 0) {
                    if (selectedContacts > 1) {
                        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.contacts_selected, selectedContacts)
                    } else{
                        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.single_contact_selected, selectedContacts)
                    }
                } else {
                    toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_contacts)
                }

                // The title turns red at exactly 50 selections, whatever maxSelectionLimit is. Any
                // other count, above or below, sets it back to black.
                if (selectedContacts == 50) {
                    toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this@SelectMultipleContactActivity,R.color.red))
                } else {
                    toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this@SelectMultipleContactActivity,R.color.black))
                }

                // configureAddButton runs both before and after the branches, so the Add button
                // matches the selection once removals are done.
                configureAddButton()
            }
    }

    // Enables Add only when an adapter is attached and its selection is not empty. Before
    // setupRecyclerView the safe cast yields null and the button stays greyed.
    private fun configureAddButton() {
        val adapter = rv_multiple_contacts.adapter as? MultipleContactsAdapter

        if (adapter?.selectedContacts.isNullOrEmpty()) {
            // Grey out and disable
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this@SelectMultipleContactActivity,R.color.sales_button_gray))
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        } else {
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this@SelectMultipleContactActivity,R.color.sales_primary))
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        }

    }


    // Builds a single-choice sheet: a title row, then one option per phone and one per email, in
    // that order. Tapping an option applies it at once through tappedSubContact. OK then applies
    // the first checked address again, and Cancel only logs.
    private fun showSelectContactBottomSheet(
        contactModel: ContactModel,
        holder: MultipleContactsAdapter.ContactHolder
    ) {
        OneDayLog.d(TAG, "Showing options for Inviting Family & Friends")

        val optionsList = ArrayList<BottomSheetOption>()

        // Title

        val titleOption = BottomSheetOption(
            getString(R.string.has_multiple_contact_select_atleast_one,contactModel.getName()),
            ContextCompat.getColor(
                this,
                R.color.black
            )
        ) {}
        // Marked as the title but still kept in optionsList, so the tap loops below also reset its
        // isChecked.
        titleOption.isTitle = true
        optionsList.add(titleOption)

        // Add all phones and emails

        // Add all phones
        for (phone in contactModel.phones) {
            val options = BottomSheetOption(
                phone.contactAddress,
                ContextCompat.getColor(
                    this@SelectMultipleContactActivity,
                    R.color.black
                )
            ) { isChecked: Boolean ->
                    OneDayLog.d(TAG, "option clicked for ${phone.firstName} isChecked = $isChecked")
                    // If this is Single Select, then we need to remove the earlier selected contact

                    for (option in optionsList) {
                        // Radio behaviour: only the option whose title equals this phone stays
                        // checked, and only if the tap checked it. Every other option, the title
                        // included, is unchecked and coloured gray.
                        option.isChecked = ((phone.contactAddress == option.title) && isChecked)
                        if (option.isChecked == true) {
                            option.checkColor = ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                        } else {
                            option.checkColor = Color.GRAY
                        }
                    }

                    // Unchecking passes null, so tappedSubContact removes all of this contact's
                    // addresses and adds none.
                    if (isChecked){
                        tappedSubContact(
                            checkedContact = phone,
                            contactModel = contactModel,
                            holder = holder
                        )
                    }else{
                        tappedSubContact(
                            checkedContact = null,
                            contactModel = contactModel,
                            holder = holder
                        )
                    }

                    // The sheet's list is redrawn so the new check states and colours show.
                    bottomRecyclerView?.adapter?.notifyDataSetChanged()
                }

            // A phone the caller already uses is still listed, but it is greyed, marked as already
            // added and disabled.
            if (existingContacts.contains(phone.contactAddress)) {
                // Disable this option
                options.textColor = Color.GRAY
                options.isAlreadyAdded = true
                options.isEnabled = false
                options.checkColor = Color.GRAY

                optionsList.add(options)
            } else {
                options.textColor = Color.BLACK
                options.isAlreadyAdded = false
                options.isEnabled = true
                options.checkColor = ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
                optionsList.add(options)
            }

        }

        // Add all emails
        for (email in contactModel.emails) {
            // Handled like the phone options, keyed by the email address.
            val options = BottomSheetOption(
                email.contactAddress,
                ContextCompat.getColor(
                    this@SelectMultipleContactActivity,
                    R.color.black
                )
            ) { isChecked: Boolean ->
                    OneDayLog.d(TAG, "option clicked for ${email.firstName} isChecked = $isChecked")
                    // If this is Single Select, then we need to remove the earlier selected contact

                    for (option in optionsList) {
                        option.isChecked =
                            (email.contactAddress == option.title) && isChecked
                        if (option.isChecked == true) {
                            option.checkColor = ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                        } else {
                            option.checkColor = Color.GRAY
                        }

                    }

                    if (isChecked){
                        tappedSubContact(
                            checkedContact = email,
                            contactModel = contactModel,
                            holder = holder
                        )
                    }else{
                        tappedSubContact(
                            checkedContact = null,
                            contactModel = contactModel,
                            holder = holder
                        )
                    }

                    bottomRecyclerView?.adapter?.notifyDataSetChanged()
                }

            // As with phones, an email the caller already has is listed but disabled.
            if (existingContacts.contains(email.contactAddress)) {
                // Disable this option
                options.textColor = Color.GRAY
                options.isAlreadyAdded = true
                options.isEnabled = false
                options.checkColor = Color.GRAY

                optionsList.add(options)
            } else {
                options.textColor = Color.BLACK
                options.isAlreadyAdded = false
                options.isEnabled = true
                options.checkColor = ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
                optionsList.add(options)
            }
        }


        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    com.allafen.business.R.id.btn_ok_bottom_sheet -> {
                        // With a limit of 1, the running list is cleared first, so only this
                        // sheet's addresses remain in it.
                        if (maxSelectionLimit == 1){
                            allSelectedContacts.clear()
                        }
                        OneDayLog.d(TAG, "bottomSheet cancelled")

                        var sheetContact: Contact? = null
                        // Each checked option is mapped back to a Contact by its title. Phones are
                        // searched before emails: if a phone and an email have the same text, both
                        // are added, but the phone becomes sheetContact.
                        for (options in optionsList){
                            if (options.isChecked == true){
                                var phoneC: Contact? = null
                                var emailC: Contact? = null
                                for (p in contactModel.phones) {
                                    if (p.contactAddress == options.title) {
                                        phoneC = p
                                        break
                                    }
                                }
                                for (e in contactModel.emails) {
                                    if (e.contactAddress == options.title) {
                                        emailC = e
                                        break
                                    }
                                }

                                if (sheetContact == null){
                                    sheetContact = phoneC ?: emailC
                                }
                                if (phoneC != null){
                                    allSelectedContacts.add(phoneC)
                                }
                                if (emailC != null){
                                    allSelectedContacts.add(emailC)
                                }
                            }
                        }

                        // Only this sheet's first checked address is passed on.
                        if (sheetContact != null){
                            tappedSubContact(
                                checkedContact = sheetContact,
                                contactModel = contactModel,
                                holder = holder
                            )
                        }

                    }
                    // Cancel only logs. An address already applied by a tap stays in the adapter's
                    // selection.
                    com.allafen.business.R.id.btn_cancel_bottom_sheet -> {
                        OneDayLog.d(TAG, "bottomSheet cancelled")
                    }
                }
            }
        }

        // The listener receives the OK and Cancel button clicks, told apart by their view ids.
        showBottomSheetFragment(
            bottomSheetOptions = optionsList,
            listener = listener,
            color = Color.BLACK,
            shouldShowCheckBox = true
        )
    }

    // Keeps at most one address of a contact in the adapter's selection. Every phone and email of
    // the model is removed first, then checkedContact, if any, is added. It runs on each sheet tap
    // and again on OK, so confirming after a tap does not add the address twice.
    internal fun tappedSubContact(
        checkedContact: Contact?,
        contactModel: ContactModel,
        holder: MultipleContactsAdapter.ContactHolder
    ) {
        // Remove all selected phones

        for (phone in contactModel.phones) {
            // Each removal also unchecks the row and refreshes the title and the Add button.
            removeCheckedContact(phone, holder)
        }

        for (email in contactModel.emails) {
            removeCheckedContact(email, holder)
        }

        if (checkedContact != null) {
            // Add the selected contact

            addCheckedContact(checkedContact, holder)
            OneDayLog.d(
                TAG,
                "selected contacts = ${(findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter).selectedContacts}"
            )
        }
    }

    // When the limit is 1 or more (the default of 50 qualifies), the adapter's deselectOldContact
    // runs before the add. The row is then checked and the title refreshed.
    private fun addCheckedContact(
        contact: Contact,
        holder: MultipleContactsAdapter.ContactHolder
    ) {
        // De-select the earlier selected contact
        if (maxSelectionLimit >= 1) {
            (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter).deselectOldContact()
        }
        (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter)
            .selectedContacts.add(contact)
        holder.listItemMultipleContactsBinding.btnSelect.isChecked = true
        configureTitleText()
    }

    // Removes the address from the adapter's selection; an address that is not there leaves the
    // list unchanged. The row is then unchecked.
    private fun removeCheckedContact(
        contact: Contact,
        holder: MultipleContactsAdapter.ContactHolder
    ) {
        (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter)
            .selectedContacts.remove(contact)
        holder.listItemMultipleContactsBinding.btnSelect.isChecked = false
        configureTitleText()
    }

    // Unlike the row callback, this uses the plural string for any positive count and does not
    // change the title colour. It also refreshes the Add button.
    private fun configureTitleText() {
        val selectedCount = (
                findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
                ).selectedContacts.size
        if (selectedCount > 0) {
            toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.contacts_selected, selectedCount)
        } else {
            toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_contacts)
        }
        configureAddButton()
    }


}
