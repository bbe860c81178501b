/*
 * Supplies community rows to an ArrayAdapter-based view such as a spinner. Each row shows a
 * CommunityResponseModel's community name and account name. The layout resource id passed to the
 * superclass is 0 because getView and getDropDownView inflate item_community themselves. getView
 * reuses convertView when one is given, while getDropDownView inflates a new view on every call.
 * Both fill the row through setItemForCommunity, and a null item leaves the view unfilled.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class CommunityAdapter(
    context: Context,
    list: ArrayList<CommunityResponseModel>) : ArrayAdapter<CommunityResponseModel>(context, 0, list) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: layoutInflater.inflate(R.layout.item_community, parent, false)
        getItem(position)?.let { setItemForCommunity(view, it) }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_community, parent, false)
        getItem(position)?.let { setItemForCommunity(view, it) }
        return view
    }

    /**
     * Assumes item_community contains CesTextViews with ids communityName and accountName.
     */
    private fun setItemForCommunity(view: View, community: CommunityResponseModel) {
        val tvCommunity = view.findViewById<CesTextView>(R.id.communityName)
        val tvAccount = view.findViewById<CesTextView>(R.id.accountName)
        tvCommunity.text = community.communityName
        tvAccount.text = community.accountName
    }
}
