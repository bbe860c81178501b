/*
 * Shows contact entries in a RecyclerView: entries whose viewType is ViewType.Name become plain
 * header rows, and all others become checkable rows with a radio button. getItemViewType maps each
 * entry to 0 or 1, and onCreateViewHolder inflates the layout for that number. onBindViewHolder
 * casts the holder by checking the entry's viewType again, so those two checks must stay in step.
 * Checkable rows give this adapter to their binding as the click listener, and onClick marks the
 * clicked entry preferred and passes it to the constructor's callback.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ItemContactInfoCheckableBinding
import com.allafen.mystory.databinding.ItemPreferredContactBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.SherpaContactAddress
import com.allafen.mystory.oneday.sales.model.ViewType

class PreferredContactAdapter(var context: Context, list: ArrayList<SherpaContactAddress>, private val listener: (SherpaContactAddress) -> Unit)  : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomItemClickListener {
    private val TAG = PreferredContactAdapter::class.java.simpleName
    /**
     * Holds a shallow copy of the constructor list, so adding or removing items in the caller's
     * list is not seen here. The entry objects are shared, so isPreferred changes show up on both
     * sides.
     */
    private var contactList: ArrayList<SherpaContactAddress>
    init {
        contactList = ArrayList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 0) {
            var itemPreferredContactBinding: ItemPreferredContactBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_preferred_contact, parent,false)
            PreferredContactHolder(itemPreferredContactBinding)
        } else {
            var itemContactInfoCheckableBinding: ItemContactInfoCheckableBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_contact_info_checkable, parent,false)
            PreferredAddressHolder(itemContactInfoCheckableBinding)
        }
    }

    override fun getItemCount(): Int {
        return contactList.size
    }

    /**
     * Returns 0 only for ViewType.Name and 1 for every other type; for example, a list of a Name
     * entry followed by any other entry maps positions 0 and 1 to types 0 and 1, the only two
     * numbers onCreateViewHolder handles.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 0
        var contactInfo: SherpaContactAddress = contactList.get(position)
        viewType = when(contactInfo.viewType) {
            ViewType.Name -> {
                0
            } else -> {
                1
            }
        }
        return viewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact: SherpaContactAddress = contactList.get(position)
        OneDayLog.d(TAG, " prospect = " + contact.viewType.toString())
        if(contact.viewType == ViewType.Name) {
            val holder = holder as PreferredContactHolder
            holder.bindProspect(contact)
        } else {
            val holder = holder as PreferredAddressHolder
            holder.bindAddress(contact)
            //Set the state
            var checkContact: AppCompatRadioButton = holder.itemContactInfoCheckableBinding.checkContact
            // Set on every bind because holders are recycled; without it a reused row could keep
            // the checked state of the entry it showed before.
            checkContact.isChecked = contact.isPreferred
        }
    }

    /**
     * Expects obj to be a SherpaContactAddress, otherwise the cast throws. Only the clicked entry
     * is changed here, and the radio buttons on screen reflect isPreferred again only when rows
     * are rebound.
     */
    override fun <T : Any?> onClick(view: View, obj: T) {
        var address = obj as SherpaContactAddress
        OneDayLog.d(TAG, "clicked = "+address.address.toString())
        address.isPreferred = true
        listener.invoke(address)
    }

    inner class PreferredContactHolder(var itemPreferredContactBinding: ItemPreferredContactBinding) : RecyclerView.ViewHolder(itemPreferredContactBinding.root) {
        fun bindProspect(contact: SherpaContactAddress) {
            itemPreferredContactBinding.contactAddress = contact
            itemPreferredContactBinding.executePendingBindings()
        }
    }

    inner class PreferredAddressHolder(var itemContactInfoCheckableBinding: ItemContactInfoCheckableBinding) : RecyclerView.ViewHolder(itemContactInfoCheckableBinding.root) {
        fun bindAddress(contact: SherpaContactAddress) {
            itemContactInfoCheckableBinding.contactAddress = contact
            // Only checkable rows get a click listener; header rows bound by bindProspect get
            // none.
            itemContactInfoCheckableBinding.clickListener = this@PreferredContactAdapter
            itemContactInfoCheckableBinding.executePendingBindings()
        }
    }

}
