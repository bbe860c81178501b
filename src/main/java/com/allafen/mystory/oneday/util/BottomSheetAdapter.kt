/*
 * Shows a list of BottomSheetOption entries in a RecyclerView, with title rows and item rows
 * inflated from separate data-binding layouts. getItemViewType and onBindViewHolder both branch on
 * isTitle, so each cast in onBindViewHolder matches the holder that onCreateViewHolder built. In
 * checkbox mode a tap flips the option's isChecked in the caller's own list. Otherwise a tap
 * reaches onClick, which fires the option's listener and closes the sheet.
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
import com.allafen.mystory.databinding.BottomSheetSingleItemBinding
import com.allafen.mystory.databinding.BottomSheetTitleBinding
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import java.util.ArrayList

class BottomSheetAdapter(
    private var activity: Activity,
    private var optionsList: ArrayList<BottomSheetOption>,
    private var shouldShowCheckBox: Boolean = false
): RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BottomSheetItemClickListener {

    private val TAG = BottomSheetAdapter::class.java.simpleName
    private var VIEW_TYPE_TITLE = 0
    private val VIEW_TYPE_OTHER = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 gets the title layout, and every other value gets the single-item layout.
        return if (viewType == VIEW_TYPE_TITLE) {
            val mBottomSheetTitleBinding: BottomSheetTitleBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.bottom_sheet_title, parent, false
                )
            BottomSheetTitleHolder(mBottomSheetTitleBinding)
        } else {
            val mBottomSheetSingleItemBinding: BottomSheetSingleItemBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.bottom_sheet_single_item, parent, false
                )
            BottomSheetHolder(mBottomSheetSingleItemBinding)
        }
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Title rows map to type 0, so they never share a holder with item rows.
        return if (optionsList[position].isTitle) {
            VIEW_TYPE_TITLE
        } else {
            VIEW_TYPE_OTHER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bottomSheetOption = optionsList[position]

        if(bottomSheetOption.isTitle) {
            val bottomSheetTitleHolder = holder as BottomSheetTitleHolder
            bottomSheetTitleHolder.bind(bottomSheetOption)
            // Title bindings receive a null listener, so this adapter's onClick is never attached
            // to them.
            bottomSheetTitleHolder.bottomSheetTitleBinding.itemClickListener = null
        } else {
            val bottomSheetHolder = holder as BottomSheetHolder
            bottomSheetHolder.bind(bottomSheetOption)
            if (shouldShowCheckBox) {
                bottomSheetHolder.bottomSheetSingleItemBinding.checkbox.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // This flips the flag on the shared option without notifying the adapter.
                        // The checkbox widget already shows its own new state.
                        optionsList[position].isChecked = !optionsList[position].isChecked
                    }
                })
            } else {
                // Without checkboxes, row taps arrive at onClick below through the binding's
                // listener variable.
                bottomSheetHolder.bottomSheetSingleItemBinding.itemClickListener = this
            }
        }

    }

    /**
     * The listener always receives true here. The cast needs the host activity to be a
     * OneDayBaseActivity, otherwise it throws ClassCastException.
     */
    override fun onClick(bottomSheetOption: BottomSheetOption) {
        bottomSheetOption.listener.invoke(true)
        (activity as OneDayBaseActivity).hideBottomSheet()
    }

    inner class BottomSheetHolder(var bottomSheetSingleItemBinding: BottomSheetSingleItemBinding) :
        RecyclerView.ViewHolder(bottomSheetSingleItemBinding.root) {

        /**
         * executePendingBindings applies both variables at once, so a recycled row never shows the
         * previous option's data.
         */
        fun bind(obj: BottomSheetOption) {
            bottomSheetSingleItemBinding.setVariable(BR.bottomSheetOption, obj)
            bottomSheetSingleItemBinding.setVariable(BR.shouldShowCheckBox, shouldShowCheckBox)
            bottomSheetSingleItemBinding.executePendingBindings()
        }
    }

    inner class BottomSheetTitleHolder(var bottomSheetTitleBinding: BottomSheetTitleBinding) :
        RecyclerView.ViewHolder(bottomSheetTitleBinding.root) {

        /**
         * Title rows only need the option, because the checkbox flag is never bound to them.
         */
        fun bind(obj: BottomSheetOption) {
            bottomSheetTitleBinding.setVariable(BR.bottomSheetOption, obj)
            bottomSheetTitleBinding.executePendingBindings()
        }
    }
}
