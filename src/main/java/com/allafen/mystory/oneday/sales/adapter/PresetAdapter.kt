/*
 * Lists preset titles in a RecyclerView with a single row layout, binding each string and this
 * adapter into the row through generated variable ids. Clicks come back through onClick, which
 * forwards the clicked view and the preset text to the constructor's callback. presetList is used
 * directly rather than copied, so changes the caller makes to it appear here once the adapter is
 * told to refresh.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemPresetTitleBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.logging.OneDayLog

class PresetAdapter(var context: Context, var presetList: ArrayList<String>, private val listener: (view: View, preset: String) -> Unit)  : RecyclerView.Adapter<PresetAdapter.PresetHolder>(), CustomItemClickListener {
    private val TAG = PresetAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetHolder {
        val listItemPresetTitleBinding: ListItemPresetTitleBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_item_preset_title, parent, false)
        return PresetHolder(listItemPresetTitleBinding)
    }

    override fun getItemCount(): Int {
        return presetList.size
    }

    override fun onBindViewHolder(holder: PresetHolder, position: Int) {
        val o = presetList[position]
        holder.bind(o)
    }

    /**
     * Casts obj to String, so the row's binding must pass the preset text; any other type throws
     * ClassCastException.
     */
    override fun <T : Any?> onClick(view: View, obj: T) {
        val preset = obj as String
        OneDayLog.d(TAG, "selected preset = "+preset.toString())
        listener.invoke(view, preset)
    }

    inner class PresetHolder(var listItemPresetTitleBinding: ListItemPresetTitleBinding) : RecyclerView.ViewHolder(listItemPresetTitleBinding.root) {
        fun bind(text: String) {
            // Generated binding variable ids: preset title and click listener
            listItemPresetTitleBinding.setVariable(BR.text, text)
            listItemPresetTitleBinding.setVariable(BR.customItemClickListener, this@PresetAdapter)
            listItemPresetTitleBinding.executePendingBindings()
        }
    }
}
