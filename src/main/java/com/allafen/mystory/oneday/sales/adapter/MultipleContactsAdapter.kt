/*
 * Shows a searchable list of contacts, each with a select checkbox, and tracks which contact
 * addresses the user has picked. Rows come from filteredContacts, which starts as the full
 * contactList and is replaced by the name filter. A click on a row's checkbox goes to the
 * multiple-selection or single-selection handler, depending on maxSelectionLimit. Each handler
 * adds or removes a lone phone or email in selectedContacts directly, and passes every change to
 * the listener callback. selectedContacts is matched back to rows by first and last name, both
 * when binding and when removing.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemMultipleContactsBinding
import com.allafen.mystory.oneday.controllers.listeners.LimitListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactModel

/**
 * maxSelectionLimit picks the selection mode and caps the total, and alreadySelectedSize counts
 * picks made outside this adapter toward that cap.
 */
class MultipleContactsAdapter(
    private val context: Context,
    private val maxSelectionLimit: Int,
    private val alreadySelectedSize: Int,
    val contactList: List<ContactModel>,
    private val limitListener: LimitListener,
    private val listener: (item: ContactModel, holder: ContactHolder) -> Unit,

    ) : RecyclerView.Adapter<MultipleContactsAdapter.ContactHolder>(), Filterable {
    private val TAG = MultipleContactsAdapter::class.java.simpleName
    /**
     * Starts as the unfiltered list and is swapped only in publishResults, so positions always
     * refer to the list as last filtered.
     */
    private var filteredContacts = contactList
    /**
     * Holds individual phone or email entries rather than whole contacts, and is shared by
     * binding, both click handlers and deselectOldContact.
     */
    var selectedContacts = ArrayList<Contact>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        val listItemMultipleContactsBinding = DataBindingUtil.inflate<ListItemMultipleContactsBinding>(LayoutInflater.from(context), R.layout.list_item_multiple_contacts, parent, false)
        return ContactHolder(listItemMultipleContactsBinding)
    }

    /**
     * Follows the filtered list, so the row count shrinks while a query is active.
     */
    override fun getItemCount(): Int = filteredContacts.size

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        val contactModel = filteredContacts[position]
        holder.bind(contactModel, holder)

        // The match is by first and last name only, so any row whose names equal a selected
        // entry's names is shown as checked.
        val selectedContact = selectedContacts.find {
            (it.firstName == contactModel.firstName) && (it.lastName == contactModel.lastName)
        }

        holder.listItemMultipleContactsBinding.tvContactName.text = contactModel.getName()

        OneDayLog.d(TAG, "Selected contact = $selectedContact")

        // The checked state is set on every bind because holders are recycled and would otherwise
        // keep another row's state.
        holder.listItemMultipleContactsBinding.btnSelect.isChecked = selectedContact != null

        // Each row is first reset to greyed text and a hidden button, and only the selectable
        // branch below restores black text and a visible button.
        holder.listItemMultipleContactsBinding.tvContactName.setTextColor(ContextCompat.getColor(context, R.color.black_50_opacity))
        holder.listItemMultipleContactsBinding.btnSelect.visibility = View.GONE

        // Invited is tested before added, so a contact that is both shows "Already Invited"; in
        // both cases the contact cannot be selected.
        if (contactModel.isInvited) {
            holder.listItemMultipleContactsBinding.tvContactAddress.text = contactModel.username + " (Already Invited)"
        } else if (contactModel.isAdded) {
            holder.listItemMultipleContactsBinding.tvContactAddress.text = contactModel.username + " (Already Added)"
        } else {
            // Only the first phone and the first email are shown, even when the contact has
            // several of either.
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = context.getString(
                    R.string.contact_address,
                    contactModel.phones[0].contactAddress,
                    contactModel.emails[0].contactAddress
                )
            } else if (contactModel.phones.isNotEmpty()) {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = contactModel.phones[0].contactAddress
            } else if (contactModel.emails.isNotEmpty()) {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = contactModel.emails[0].contactAddress
            }
            holder.listItemMultipleContactsBinding.tvContactName.setTextColor(Color.BLACK)
            holder.listItemMultipleContactsBinding.btnSelect.visibility = View.VISIBLE
        }

        // The click listener is replaced on every bind, so it always acts on the contact currently
        // bound to this holder.
        holder.listItemMultipleContactsBinding.btnSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A limit of 1 or less uses single selection, where a new pick replaces the
                // previous one.
                if (maxSelectionLimit > 1) {
                    checkboxListenerForMultipleSelection(contactModel, holder)
                } else {
                    checkboxListenerForSingleSelection(contactModel, holder)
                }
            }
        })
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty or null query restores the whole contactList; otherwise names are matched
             * as case-insensitive substrings, so "an" matches "Ann" and "Dan".
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filtered = if (charSequence == null || charSequence.isEmpty()) {
                    contactList
                } else {
                    contactList.filter {
                        it.getName().contains(charSequence.toString(), true)
                    } as ArrayList<ContactModel>
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                OneDayLog.d(TAG, "query = $charSequence")
                // Swapping the list changes every position, so the whole list is redrawn.
                filteredContacts = filterResults?.values as ArrayList<ContactModel>
                notifyDataSetChanged()
            }
        }
    }

    inner class ContactHolder(var listItemMultipleContactsBinding: ListItemMultipleContactsBinding) : RecyclerView.ViewHolder(listItemMultipleContactsBinding.root) {
        /**
         * The holder itself is passed into the binding as well, so the layout's expressions can
         * refer to it.
         */
        fun bind(contactModel: ContactModel, holder: ContactHolder) {
            // Data-binding variable ids for the contact model and the holder
            listItemMultipleContactsBinding.setVariable(BR.contact, contactModel)
            listItemMultipleContactsBinding.setVariable(BR.holder, holder)
            listItemMultipleContactsBinding.executePendingBindings()
        }
    }


    /**
     * Returns the live list itself, so later selections still show up through the returned
     * reference.
     */
    fun getContacts(): ArrayList<Contact> {
        return selectedContacts
    }

    /**
     * When this runs, isChecked already holds the state after the click toggled the button. For
     * example, with limit 5, alreadySelectedSize 2 and three current picks, 2 + 3 < 5 fails, so
     * the listener is told the limit is reached and the box is unchecked again.
     */
    private fun checkboxListenerForMultipleSelection(contactModel: ContactModel, holder: ContactHolder) {
        if (holder.listItemMultipleContactsBinding.btnSelect.isChecked) {//Checkbox is checked
            OneDayLog.d(TAG, "checkbox Checked")
            if (alreadySelectedSize + selectedContacts.size < maxSelectionLimit) {//add to selected contacts if limit is not reached
                // A contact with both a phone and an email, or with more than one of either, is
                // not added here; only the listener receives it.
                if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                    listener.invoke(contactModel, holder)
                } else if ((contactModel.phones.size > 1 || contactModel.emails.size > 1)) {
                    listener.invoke(contactModel, holder)
                } else if (contactModel.phones.isNotEmpty()) {
                    // With exactly one address, that entry is stored directly, and the listener is
                    // still told about the change.
                    val selectContact = contactModel.phones[0]
                    selectedContacts.add(selectContact)
                    listener.invoke(contactModel, holder)
                } else if (contactModel.emails.isNotEmpty()) {
                    val selectContact = contactModel.emails[0]
                    selectedContacts.add(selectContact)
                    listener.invoke(contactModel, holder)
                }
                OneDayLog.d(TAG, "Selected contact added = $selectedContacts")

            } else {
                limitListener.onLimitReached()
                holder.listItemMultipleContactsBinding.btnSelect.isChecked = false
            }
        } else {//Checkbox is unchecked
            OneDayLog.d(TAG, "checkbox UnChecked")
            // Unchecking follows the same split: only contacts with a single address are removed
            // here, and the rest are left to the listener.
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                listener.invoke(contactModel, holder)
            } else if (contactModel.phones.size > 1 || contactModel.emails.size > 1) {
                listener.invoke(contactModel, holder)
            } else {
                // The first entry whose names match is removed. If none matches, the list is
                // unchanged, but the listener is still called.
                val selectedContact = selectedContacts.find { (it.firstName == contactModel.firstName) && (it.lastName == contactModel.lastName) }
                OneDayLog.d(TAG, "removing selected contact  = $selectedContact")
                selectedContact?.let { selectedContacts.remove(selectedContact) }
                listener.invoke(contactModel, holder)
            }
        }
    }


    /**
     * Mirrors the multiple-selection handler without the limit check. Every checked branch first
     * drops the earlier pick, so a new selection replaces it.
     */
    private fun checkboxListenerForSingleSelection(contactModel: ContactModel, holder: ContactHolder) {
        if (holder.listItemMultipleContactsBinding.btnSelect.isChecked) {//Checkbox is checked
            OneDayLog.d(TAG, "checkbox Checked")
            // deselectOldContact runs even when the listener, not this method, handles the new
            // contact's address.
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                deselectOldContact()
                listener.invoke(contactModel, holder)
            } else if (contactModel.phones.size > 1 || contactModel.emails.size > 1) {
                deselectOldContact()
                listener.invoke(contactModel, holder)
            } else if (contactModel.phones.isNotEmpty()) {
                deselectOldContact()
                val selectContact = contactModel.phones[0]
                selectedContacts.add(selectContact)
                listener.invoke(contactModel, holder)
            } else if (contactModel.emails.isNotEmpty()) {
                deselectOldContact()
                val selectContact = contactModel.emails[0]
                selectedContacts.add(selectContact)
                listener.invoke(contactModel, holder)
            }
            OneDayLog.d(TAG, "Selected contact added = $selectedContacts")

        } else {//Checkbox is unchecked
            OneDayLog.d(TAG, "checkbox UnChecked")
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                listener.invoke(contactModel, holder)
            } else if (contactModel.phones.size > 1 || contactModel.emails.size > 1) {
                listener.invoke(contactModel, holder)
            } else {
                val selectedContact = selectedContacts.find { (it.firstName == contactModel.firstName) && (it.lastName == contactModel.lastName) }
                OneDayLog.d(TAG, "removing selected contact  = $selectedContact")
                selectedContact?.let { selectedContacts.remove(selectedContact) }
                listener.invoke(contactModel, holder)
            }
        }
    }

    /**
     * Removes the oldest selected entry and refreshes the row that matches it by name, so that row
     * re-binds with its checkbox unchecked. Nothing happens when no contact is selected.
     */
    fun deselectOldContact() {
        if (selectedContacts.isNotEmpty()) {
            val oldContact = selectedContacts[0]
            // The position is looked up in the filtered list, because notifyItemChanged works with
            // positions of the list as currently shown.
            val itemPosition = filteredContacts.indexOfFirst { (it.firstName == oldContact.firstName) && (it.lastName == oldContact.lastName) }
            selectedContacts.remove(selectedContacts[0])
            notifyItemChanged(itemPosition)
        }
    }
}
