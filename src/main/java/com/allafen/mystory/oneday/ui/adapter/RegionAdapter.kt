/*
 * Feeds an AdapterView with region rows. Each row pairs an image and a name taken from the same
 * position in two parallel arrays.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * regionImageArray must hold at least as many entries as regionArray, because the count comes from
 * regionArray alone while getView indexes both.
 */
class RegionAdapter(context:Context, private val regionArray:Array<String>, private val regionImageArray: Array<Int>) : BaseAdapter() {

    val mInflater: LayoutInflater = LayoutInflater.from(context);

    class ViewHolder(row: View) {
        var textView: TextView? = null
        var imageView:ImageView? = null
        init {
            this.imageView = row.findViewById(R.id.regionImageView) as ImageView
            this.textView = row.findViewById(R.id.regionTextView) as CesTextView
        }
    }

    /**
     * A row is inflated only when no recycled view is passed in. Otherwise the ViewHolder stored
     * in the view's tag is reused, so the findViewById lookups run once per row view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val vh: RegionAdapter.ViewHolder
        if (convertView == null) {
            view = mInflater.inflate(R.layout.list_region_selection, parent, false)
            vh = ViewHolder(view)
        } else {
            view = convertView
            vh = convertView.tag as RegionAdapter.ViewHolder
        }

        // Storing the holder in the tag is what lets the cast in the recycling branch succeed on
        // later calls.
        view.tag = vh

        vh.imageView?.setImageResource(regionImageArray[position])
        vh.textView?.setText(regionArray[position])

        return view
    }

    override fun getItem(position: Int): Any? {
        return regionArray[position]
    }

    /**
     * Every row reports ID 0, so IDs cannot tell rows apart, and callers need the position to
     * identify a region.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return regionArray.size
    }


}
