/*
 * Shows a searchable RecyclerView list of Channel prospects, with each row inflated from a
 * data-binding layout. The constructor list is copied twice: channelList holds the rows on screen,
 * and channelListFilter holds the full set that every search reads from. getFilter works out
 * matches off the main thread, and publishResults swaps them into channelList and redraws. Clicks
 * from the binding layout come back through onClick, which passes the Channel to the listener
 * lambda.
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
import com.allafen.mystory.databinding.ItemSelectProspectBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Channel
import java.util.ArrayList
import java.util.Locale

class SelectProspectAdapter(
    private val context: Context,
    channelList: List<Channel>,
    private val isResident: Boolean,
    private val listener: (View, Channel) -> Unit
) : RecyclerView.Adapter<SelectProspectAdapter.SelectProspectHolder>(), CustomItemClickListener,
    Filterable {

    private val TAG = SelectProspectAdapter::class.java.simpleName
    /**
     * Rows currently displayed; item count and binding read only from this list.
     */
    private val channelList = ArrayList(channelList)
    /**
     * Unfiltered source for searches; nothing in this class changes it after construction.
     */
    private var channelListFilter = ArrayList(channelList)

    /**
     * Empties only the displayed list, so a later search or an empty query fills the rows again
     * from channelListFilter.
     */
    fun clearList() {
        this.channelList.clear()
        this.notifyDataSetChanged()
    }

    override fun getItemCount() = channelList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectProspectHolder {
        val itemSearchSelectProspectBinding =
            DataBindingUtil.inflate<ItemSelectProspectBinding>(
                LayoutInflater.from(context),
                R.layout.item_select_prospect,
                parent,
                false
            )
        return SelectProspectHolder(itemSearchSelectProspectBinding)
    }

    override fun onBindViewHolder(holder: SelectProspectHolder, position: Int) {
        val channel: Channel = channelList[position]
        OneDayLog.d(TAG, "channel intgEntity = ${channel.associatedUsername} prospectType = ${channel.type}")
        // Both branches set visibility because a recycled holder keeps whatever the previous bind
        // set.
        if (isResident) {
            holder.layoutBinding.rlImageContact.visibility = View.VISIBLE
        } else {
            holder.layoutBinding.rlImageContact.visibility = View.GONE
        }
        // The vendor preference is read on every bind; for a value other than "enquire" or
        // "sherpa" neither logo is touched, so the row keeps what the layout or an earlier bind
        // left.
        if (OneDayApplication.getSharedInstance().preferences.crmVendor == "enquire"){
            holder.layoutBinding.ivEnquireLogo.visibility = View.VISIBLE
            holder.layoutBinding.ivSherpaLogo.visibility = View.GONE
        } else if (OneDayApplication.getSharedInstance().preferences.crmVendor == "sherpa"){
            holder.layoutBinding.ivEnquireLogo.visibility = View.GONE
            holder.layoutBinding.ivSherpaLogo.visibility = View.VISIBLE
        }
        holder.bind(channel)
    }

    /**
     * The bound layout calls this with the row's item; obj must be a Channel, or the cast throws.
     */
    override fun <T> onClick(view: View, obj: T) {
        listener(view, obj as Channel)
    }

    inner class SelectProspectHolder(val layoutBinding: ItemSelectProspectBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {

        fun bind(channel: Channel) {
            // Passing the adapter as customItemClickListener lets the layout send clicks to
            // onClick; executePendingBindings applies the values now, before the row is drawn.
            layoutBinding.setVariable(BR.channel, channel)
            layoutBinding.setVariable(BR.customItemClickListener, this@SelectProspectAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
                val results = Filter.FilterResults()

                val query = charSequence?.toString()?.lowercase(Locale.getDefault())

                val channels: ArrayList<Channel>
                // A null or empty query gives back a full copy of the unfiltered list.
                if (query.isNullOrEmpty()) {
                    channels = ArrayList(channelListFilter)
                } else {
                    // Matches a case-insensitive substring of the nested content's first or last
                    // name, with null names treated as empty; query "an" matches first name
                    // "Dana", and a channel with null content never matches.
                    channels = channelListFilter.filterTo(ArrayList()) {
                        val c = (it.content?.firstName?.lowercase(Locale.getDefault()).orEmpty()
                            .contains(query)
                            || it.content?.lastName?.lowercase(Locale.getDefault()).orEmpty()
                            .contains(query))
                        c
                    }
                }
                results.values = channels
                results.count = channels.size
                return results
            }

            override fun publishResults(
                charSequence: CharSequence?,
                results: Filter.FilterResults?
            ) {
                // Runs on the main thread; items are copied in, so channelList does not share the
                // worker's list.
                channelList.clear()
                (results?.values as? ArrayList<Channel>)?.let {
                    channelList.addAll(it)
                }
                notifyDataSetChanged()
            }
        }
    }
}
