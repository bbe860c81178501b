/*
 * Shows BottomSheetOption entries in one layout. Title rows differ from item rows only by a hidden
 * checkbox and extra vertical padding. The checkbox is disabled and only mirrors isChecked. A row
 * tap goes through onClick, which toggles isChecked, reports the new value and rebinds every row.
 * The bottom button reports the opposite of the shown state but leaves isChecked as it is.
 */
package com.allafen.mystory.oneday.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.BottomSheetDialogSingleItemBinding
import com.allafen.mystory.oneday.model.BottomSheetOption
import java.util.ArrayList

class BottomSheetDialogAdapter(
    private var activity: Activity,
    private var optionsList: ArrayList<BottomSheetOption>
): RecyclerView.Adapter<BottomSheetDialogAdapter.BottomSheetHolder>(),
    BottomSheetItemClickListener {

    private val TAG = BottomSheetDialogAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetHolder {
            val mBottomSheetSingleItemBinding: BottomSheetDialogSingleItemBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.bottom_sheet_dialog_single_item, parent, false
                )
            return BottomSheetHolder(mBottomSheetSingleItemBinding)
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun onBindViewHolder(holder: BottomSheetHolder, position: Int) {
        val bottomSheetOption = optionsList[position]
        holder.bind(bottomSheetOption)
        // The checkbox cannot be tapped directly, so its state changes only through onClick and a
        // rebind.
        holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.isEnabled = false
        holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.isChecked = bottomSheetOption.isChecked
        holder.bottomSheetSingleItemBinding.bottomButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener gets the inverse of the displayed state, so an unchecked row
                // reports true while its stored flag stays false.
                bottomSheetOption.listener.invoke(!holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.isChecked)
            }
        })

        if(!bottomSheetOption.isTitle) {
            holder.bottomSheetSingleItemBinding.itemClickListener = this@BottomSheetDialogAdapter
            // A holder last bound to a title row gets its checkbox and plain padding back.
            holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.visibility = View.VISIBLE
            holder.bottomSheetSingleItemBinding.tvTitleBtmSheet.setPadding(0, 0, 0, 0)

        } else {
            // Title rows hide the checkbox. Because holders are reused, item rows must set it back
            // to VISIBLE.
            holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.visibility = View.GONE
            val displayMetrics = activity.resources.displayMetrics
            // Density is truncated to an int with a floor of 1, then multiplied by 30 pixels. For
            // example, density 2.75 gives 60 and density 0.75 gives 30.
            val pad = Math.max(displayMetrics.density.toInt(), 1) * 30
            holder.bottomSheetSingleItemBinding.tvTitleBtmSheet.setPadding(0, pad, 0, pad)
        }

    }

    /**
     * notifyDataSetChanged redraws every row, so the disabled checkbox picks up the toggled
     * isChecked.
     */
    override fun onClick(bottomSheetOption: BottomSheetOption) {
        bottomSheetOption.isChecked = !bottomSheetOption.isChecked
        bottomSheetOption.listener.invoke(bottomSheetOption.isChecked)
        notifyDataSetChanged()
    }

    inner class BottomSheetHolder(var bottomSheetSingleItemBinding: BottomSheetDialogSingleItemBinding) :
        RecyclerView.ViewHolder(bottomSheetSingleItemBinding.root) {

        fun bind(obj: BottomSheetOption) {
            bottomSheetSingleItemBinding.setVariable(BR.bottomSheetOption, obj)
            bottomSheetSingleItemBinding.executePendingBindings()
        }
    }
}
