/*
 * Feeds a ViewPager with one PromptsFragment per PromptRecord, passing the record's title, its
 * recorded and highlighted flags and its index as fragment arguments.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.allafen.mystory.oneday.controllers.listeners.OnPagerItemClickListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.camera.PromptsFragment

class PromptsAdapter(
    fragmentManager: FragmentManager,
    private val questions: List<PromptRecord>,
    private val onPagerItemClickListener: OnPagerItemClickListener
) : FragmentStatePagerAdapter(fragmentManager) {

    private val TAG: String = this.javaClass.simpleName

    override fun getCount(): Int {
        return questions.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = PromptsFragment(onPagerItemClickListener)
        val args = Bundle()
        args.putString("Moments", questions[position].promptTitle)
        args.putBoolean("MomentRecorded", questions[position].isRecorded)
        args.putBoolean("Highlight", questions[position].isHighlighted)
        args.putInt("moment_index", position)
        fragment.arguments = args
        OneDayLog.d(TAG, questions.size.toString())
        return fragment
    }

    /**
     * Returning POSITION_NONE makes every data-set change discard and rebuild all pages, so
     * updated isRecorded or isHighlighted values reach the fragments.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Each page takes a third of the pager width, so about three prompts are visible side by side.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.33f
    }
}
