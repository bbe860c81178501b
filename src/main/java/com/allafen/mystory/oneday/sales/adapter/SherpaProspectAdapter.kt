/*
 * Shows a searchable RecyclerView list of SherpaContact prospects, bound through a data-binding
 * layout, with a pluralised influencer count on each row. prospectList holds the rows on screen,
 * and prospectListFilter keeps the full constructor list that every search reads from. getFilter
 * filters by first or last name off the main thread, and publishResults replaces prospectList and
 * redraws. Row clicks from the layout come back through onClick to the listener lambda.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ItemSherpaContactBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.SherpaContact
import java.util.ArrayList
import java.util.Locale

class SherpaProspectAdapter(
    private val context: Context,
    contactList: List<SherpaContact>,
    private val isResident: Boolean,
    private val listener: (View, SherpaContact) -> Unit
) : RecyclerView.Adapter<SherpaProspectAdapter.SherpaContactHolder>(), CustomItemClickListener,
    Filterable {

    /**
     * Rows currently displayed; getItemCount and onBindViewHolder index into this list.
     */
    private var prospectList = ArrayList(contactList)
    /**
     * Full list that each search starts from; filtering never changes it, so clearing a query
     * brings back every contact.
     */
    private var prospectListFilter = ArrayList(contactList)

    override fun getItemCount(): Int {
        return prospectList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SherpaContactHolder {
        val binding = DataBindingUtil.inflate<ItemSherpaContactBinding>(
            LayoutInflater.from(context),
            R.layout.item_sherpa_contact,
            parent,
            false
        )
        return SherpaContactHolder(binding)
    }

    override fun onBindViewHolder(holder: SherpaContactHolder, position: Int) {
        val contact = prospectList[position]
        // Bind first, so the layout's expressions are already applied before the manual view
        // changes below.
        holder.bind(contact)
        holder.itemSherpaContactBinding.tvContactCount.visibility = View.VISIBLE
        // The influencer count both picks the plural form and fills the format argument, so a
        // count of 1 uses the "one" form and a count of 3 the "other" form with 3 in the text.
        holder.itemSherpaContactBinding.tvContactCount.text = context.resources.getQuantityString(R.plurals.contact_count, contact.getInfluencerCount(), contact.getInfluencerCount())

        // Both branches set visibility because a recycled holder keeps the value from its previous
        // bind.
        if (isResident) {
            holder.itemSherpaContactBinding.rlImageContact.visibility = View.VISIBLE
        } else {
            holder.itemSherpaContactBinding.rlImageContact.visibility = View.GONE
        }

        // For a vendor preference other than "enquire" or "sherpa", neither logo is changed and
        // the row keeps what an earlier bind set.
        if (OneDayApplication.getSharedInstance().preferences.crmVendor == "enquire"){
            holder.itemSherpaContactBinding.ivEnquireLogo.visibility = View.VISIBLE
            holder.itemSherpaContactBinding.ivSherpaLogo.visibility = View.GONE
        } else if (OneDayApplication.getSharedInstance().preferences.crmVendor == "sherpa"){
            holder.itemSherpaContactBinding.ivEnquireLogo.visibility = View.GONE
            holder.itemSherpaContactBinding.ivSherpaLogo.visibility = View.VISIBLE
        }
    }

    override fun <T> onClick(view: View, obj: T) {
        // obj comes from the bound layout and must be a SherpaContact, or the cast throws.
        listener(view, obj as SherpaContact)
    }

    inner class SherpaContactHolder(var itemSherpaContactBinding: ItemSherpaContactBinding) :
        RecyclerView.ViewHolder(itemSherpaContactBinding.root) {

        fun bind(contact: SherpaContact) {
            itemSherpaContactBinding.setVariable(BR.sherpaContact, contact)
            // Registering the adapter as customItemClickListener is what lets row clicks reach
            // onClick.
            itemSherpaContactBinding.setVariable(BR.customItemClickListener, this@SherpaProspectAdapter)
            itemSherpaContactBinding.executePendingBindings()
        }

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                OneDayLog.d("filter", "search query = $charSequence")
                val results = FilterResults()
                // Lowercasing with the default locale makes matching case-insensitive.
                val query = charSequence?.toString()?.lowercase(Locale.getDefault())
                val contactList: ArrayList<SherpaContact> = ArrayList()
                // An empty or null query copies the whole unfiltered list.
                if (query.isNullOrEmpty()) {
                    contactList.addAll(prospectListFilter)
                } else {
                    // Keeps contacts whose first or last name contains the query, with null names
                    // treated as empty; query "li" matches last name "Ellis" but not a contact
                    // with both names null.
                    contactList.addAll(prospectListFilter.filterTo(ArrayList()) {
                        val c = (it.firstName?.lowercase(Locale.getDefault()).orEmpty()
                            .contains(query)
                                ||
                                it.lastName?.lowercase(Locale.getDefault()).orEmpty()
                                    .contains(query))
                        c
                    })
                }
                results.values = contactList
                results.count = contactList.size
                return results
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                // Runs on the main thread; the displayed list is cleared and refilled in place,
                // and stays empty if the results are missing or not an ArrayList.
                prospectList.clear()
                (filterResults?.values as? ArrayList<SherpaContact>)?.let {
                    prospectList.addAll(it)
                }
                notifyDataSetChanged()
            }

        }
    }

}
