/*
 * Backs a contact invite list built on CesRecyclerView.Adapter, which also adds a header row. The
 * adapter keeps its own copy of the contacts. addItems appends to it and reports the inserted
 * range, and removeAllItems empties it and refreshes everything. The header row binds the shared
 * click listener and isCrmVendor, so changing that flag through isCrmVendor(Boolean) redraws all
 * rows. Item rows bind the model and the item click listener.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemContactHeaderBinding
import com.allafen.mystory.databinding.ListItemInviteBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

class ContactsListAdapter(
        context: Context,
        contactsList: ArrayList<InvitationModel>,
        private val clickListener: CustomClickListener,
        private val itemClickListener: CustomItemClickListener,
        var isCrmVendor: Boolean?
) : CesRecyclerView.Adapter<ContactsListAdapter.ContactViewHolder>(context) {
    /**
     * A private copy made in init, so later changes to the caller's list do not affect what is
     * shown.
     */
    val contactsList: ArrayList<InvitationModel>

    fun addItems(contactsList: ArrayList<InvitationModel>) {
        // Inside this method the parameter hides the property, so contactsList.size is the number
        // of added items, not the new total. For example, with itemCount 5 and 3 added, the insert
        // is reported at position 5 with count 3.
        val positionStart = itemCount
        this.contactsList.addAll(contactsList)
        notifyItemRangeInserted(positionStart, contactsList.size)
    }

    /**
     * Shares its name with the property. It overwrites the flag and refreshes every row, including
     * the header that shows it.
     */
    fun isCrmVendor(isCrmVendor: Boolean) {
        this.isCrmVendor = isCrmVendor
        notifyDataSetChanged()
    }

    fun removeAllItems() {
        contactsList.clear()
        notifyDataSetChanged()
    }

    /**
     * Reports only the contacts, without a header, as the count the base adapter asks for.
     */
    override fun getCesItemCount(): Int {
        return contactsList.size
    }

    override fun getItem(position: Int): InvitationModel {
        return contactsList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1000 is the header view type, created by the base adapter
        return if (viewType != 1000) {
            val layoutBinding: ListItemInviteBinding = ListItemInviteBinding.inflate(inflater, parent, false)
            ContactViewHolder(layoutBinding)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Hook declared by the base adapter; it inflates the header layout into a HeaderViewHolder.
     */
    override fun getHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutBinding: ListItemContactHeaderBinding = ListItemContactHeaderBinding.inflate(inflater, parent, false)
        return HeaderViewHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position -1 is treated as the header. Any other position is cast to ContactViewHolder
        // and bound to the contact at that index.
        if (position == -1) {
            (holder as HeaderViewHolder).bind()
        } else {
            (holder as ContactViewHolder).bind(getItem(position))
        }
    }

    inner class ContactViewHolder(private val layoutBinding: ListItemInviteBinding) :
            RecyclerView.ViewHolder(layoutBinding.root) {
        /**
         * Every bound row first gets the list background and a visible, checked checkbox, whatever
         * the model holds. Only then is the model bound.
         */
        fun bind(invitationModel: InvitationModel) {
            layoutBinding.clInvitationItem.background = ContextCompat.getDrawable(
                    layoutBinding.root.context,
                    R.color.sales_list_background
            )
            layoutBinding.checkboxContact.visibility = View.VISIBLE
            layoutBinding.checkboxContact.isChecked = true
            // Data binding variable ids: item model and item click listener
            layoutBinding.setVariable(BR.invitationModel, invitationModel)
            layoutBinding.setVariable(BR.customItemClickListener, itemClickListener)
            layoutBinding.executePendingBindings()
        }
    }

    inner class HeaderViewHolder(private val layoutBinding: ListItemContactHeaderBinding) :
            RecyclerView.ViewHolder(layoutBinding.root) {
        fun bind() {
            // Data binding variable ids: click listener and CRM vendor flag
            layoutBinding.setVariable(BR.clickListener, clickListener)
            layoutBinding.setVariable(BR.isCrmVendor, isCrmVendor)
            layoutBinding.executePendingBindings()
        }
    }

    init {
        // Copies the constructor list into the adapter's own list.
        this.contactsList = ArrayList(contactsList)
    }
}
