/*
 * Supplies a ViewPager with one MomentFragment per MomentRecord, passing each record's title,
 * recorded flag and highlight flag as fragment arguments.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.camera.MomentFragment
import com.allafen.mystory.oneday.ui.camera.MomentRecord

class MomentAdapter(fragmentManager: FragmentManager, private val questions: List<MomentRecord>) : FragmentStatePagerAdapter(fragmentManager) {

    private val TAG: String = this.javaClass.simpleName

    override fun getCount(): Int {
        return questions.size
    }

    /**
     * A new fragment is built on every call, and its state travels only through these three bundle
     * keys.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = MomentFragment()
        val bundle = Bundle()
        bundle.putString("Moments", questions.get(position).momentTitle)
        bundle.putBoolean("MomentRecorded", questions.get(position).isRecorded)
        bundle.putBoolean("Highlight", questions.get(position).isHighlighted)

        fragment.arguments = bundle
        OneDayLog.d(TAG,questions.size.toString())
        return fragment
    }

    /**
     * Returning POSITION_NONE makes the pager discard and recreate every page on
     * notifyDataSetChanged, so changed recorded or highlight flags are shown.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Each page takes a third of the pager width, so about three moments are visible at once.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.33f
    }

}
