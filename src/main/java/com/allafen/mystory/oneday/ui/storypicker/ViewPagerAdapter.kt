/*
 * Backs a pager with a list of fragments and a list of titles that share the same indices. Adding,
 * inserting, removing and clearing always change both lists together. getItemPosition reports
 * POSITION_NONE for fragments that are no longer listed, so the pager drops their pages after
 * notifyDataSetChanged.
 */
package com.allafen.mystory.oneday.ui.storypicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    init {
        if (fm.fragments != null) {
            fm.fragments.clear()
        }
    }
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    /**
     * Pages are matched by their current index: after insertFragmentAtFirst, the fragment that was
     * at 0 reports 1.
     */
    override fun getItemPosition(`object`: Any): Int {
        val index = mFragmentList.indexOf(`object`)
        return if (index >= 0) {
            index
        } else {
            POSITION_NONE
        }
    }

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    /**
     * Removal goes by position only, in both lists.
     */
    fun removeFragment(fragment: Fragment, position: Int) {
        mFragmentList.removeAt(position)
        mFragmentTitleList.removeAt(position)
    }

    fun removeAll() {
        mFragmentList.clear()
        mFragmentTitleList.clear()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getFragmentTitleList(): ArrayList<String> {
        return mFragmentTitleList
    }

    fun insertFragmentAtFirst(fragment: Fragment, title: String) {
        mFragmentList.add(0, fragment)
        mFragmentTitleList.add(0, title)
    }
}
