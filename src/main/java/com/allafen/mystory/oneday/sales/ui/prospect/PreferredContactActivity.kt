/*
 * Lets the user pick one preferred contact address for a prospect and for each of its influencers
 * that has more than one contact method, then hands the edited prospect back to the caller.
 * onCreate reads the prospect from the intent and gathers the contacts with several methods. It
 * flattens them into one list in which each contact's name row is followed by its address rows,
 * with the first address marked preferred. The adapter shows that same list, and its check
 * callback runs updatePreferred, which resets the flags, refreshes the list and lets
 * configurePreferred copy each chosen address onto the contact objects. Done writes the changed
 * prospect back into the launching intent and finishes with RESULT_OK.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityPreferredContactBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.PreferredContactAdapter
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.SherpaContactAddress
import com.allafen.mystory.oneday.sales.model.ViewType
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.Serializable
import java.util.ArrayList
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class PreferredContactActivity : OneDayBaseActivity(), KodeinAware {
    private val TAG = PreferredContactActivity::class.java.simpleName
    var preferredContactAdapter: PreferredContactAdapter? = null
    private var layoutBinding: ActivityPreferredContactBinding? = null
    override val kodein: Kodein by kodein()
    private var contact : SherpaContact? = null
    /**
     * Holds the prospect and any influencers whose contactMethodCount is above 1, so contacts with
     * a single method get no rows.
     */
    private val contactsWithMultipleMethods : ArrayList<SherpaContact> = arrayListOf()
    /**
     * Flat list shown by the adapter; rows are grouped only by intgUuid, which updatePreferred and
     * configurePreferred use to find a contact's rows.
     */
    private val contactAddressList : ArrayList<SherpaContactAddress> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_preferred_contact
        )
        layoutBinding?.executePendingBindings()
        // If the extra is missing this cast throws, so the caller must always pass a SherpaContact
        // under this key.
        contact = intent.getSerializableExtra("intent_extra_prospect") as SherpaContact
        contact?.let {
            if (it.contactMethodCount > 1) {
                contactsWithMultipleMethods.add(it)
            }
            OneDayLog.d(TAG, "sherpa prospect = ${it.name} contact count = ${it.contactMethodCount}")
            it.influencers?.let { influencerList ->
                for (influencer in influencerList) {
                    OneDayLog.d(
                        TAG,
                        "influencer = ${influencer.firstName} , contact count = ${influencer.contactMethodCount}"
                    )
                    if(influencer.contactMethodCount > 1) contactsWithMultipleMethods.add(influencer)
                }
            }
        }

        for(contact in contactsWithMultipleMethods) {
            // Header row with a null address and ViewType.Name, so the Address check in
            // updatePreferred never changes its flag.
            val contactAddress = SherpaContactAddress(
                contact.type,
                contact.intgUuid,
                contact.name,
                null,
                ViewType.Name
            )
            contactAddressList.add(contactAddress)

            val addressList = contact.addressesList
            // first() needs at least one address and throws on an empty list; marking it gives
            // each contact a default preferred row before the user chooses.
            addressList.first().isPreferred = true
            contactAddressList.addAll(addressList)
        }
        // Runs only after the list is built, because its first lookup throws
        // NoSuchElementException when a contact has no preferred row.
        configurePreferred()

        setupNavigationBar()
        setupRecycler()

    }

    override fun setupNavigationBar() {
        val toolBar = findViewById(com.allafen.business.R.id.toolbar) as Toolbar
        toolBar.findViewById<CesTextView>(R.id.titleView).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        )
        toolBar.findViewById<CesTextView>(R.id.titleView).isAllCaps = false
        toolBar.findViewById<CesTextView>(R.id.titleView).text = getString(R.string.preferred_contact)
        toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
        toolBar.findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.done)
        toolBar.findViewById<CesTextView>(R.id.right_tv).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        )
        toolBar.findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
            // Returns the same prospect object that configurePreferred changed in place, so the
            // caller sees the chosen addresses.
            intent.putExtra("intent_extra_prospect", contact as Serializable?)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        toolBar.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.baseline_close_black_24
            )
        )
        toolBar.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
        toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE

    }

    private fun setupRecycler() {

        // The adapter keeps a reference to contactAddressList, so later calls only need to notify
        // it after the flags change.
        if (preferredContactAdapter == null) {
            preferredContactAdapter = PreferredContactAdapter(
                context = this,
                list = contactAddressList
            ) {
                OneDayLog.d(TAG, "checked address = $it")
                updatePreferred(it)
            }
            layoutBinding?.rvPreferredContacts?.adapter = preferredContactAdapter
        } else layoutBinding?.rvPreferredContacts?.adapter?.notifyDataSetChanged()
    }

    private fun updatePreferred(checkedAddress:SherpaContactAddress) {
        contactAddressList.indexOf(checkedAddress)

        for(contactAddress in contactAddressList) {
            // Only address rows of the checked contact change; each becomes preferred when its
            // address equals the checked one, so checking the second of three addresses gives
            // false, true, false.
            if(contactAddress.intgUuid == checkedAddress.intgUuid && contactAddress.viewType == ViewType.Address){
                contactAddress.isPreferred = contactAddress.address == checkedAddress.address
            }
        }
        // Refreshes the rows first, then copies the new choice onto the contact objects.
        setupRecycler()
        configurePreferred()
    }

    private fun configurePreferred() {
        for(contact in contactsWithMultipleMethods) {
            // Takes the earliest preferred row of this contact, so if two rows share the checked
            // address, the first one wins.
            val selectedAddressOfContact = contactAddressList.first { it.intgUuid == contact.intgUuid && it.isPreferred }
            contact.preferredContact = selectedAddressOfContact.address
            OneDayLog.d(TAG, "preferred for contact = ${contact.name} is = ${contact.preferredContact}")
            // A prospect row updates the top-level prospect; an influencer row updates every
            // influencer with the same intgUuid; any other type changes nothing beyond this
            // contact.
            when(contact.type) {
                "prospect" -> this.contact?.preferredContact = contact.preferredContact
                "influencer" -> this.contact?.influencers?.let {influencerList ->
                    for(influencer in influencerList
                        .filter { it.intgUuid == selectedAddressOfContact.intgUuid }
                    ) {
                        influencer.preferredContact = selectedAddressOfContact.address
                    }
                    for(influencer in influencerList)
                        OneDayLog.d(TAG, "preferred contacts for influencer = ${influencer.preferredContact}")
                }
            }
        }
    }


}
