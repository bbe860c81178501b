/*
 * Keeps the pages and their tab titles in two parallel lists, and every method here changes both
 * lists at the same index. Callers change the lists and then call notifyDataSetChanged. Because
 * getItemPosition answers POSITION_NONE, the state adapter then rebuilds every page. Only the
 * visible page is resumed, because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class ResidentProfilePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }

    //this is called when notifyDataSetChanged() is called
    override fun getItemPosition(obj: Any): Int {
        // refresh the fragments to have new list of the fragments
        val index = mFragmentList.indexOf(obj)
        // The state adapter caches fragments by position, so every page is rebuilt after a change.
        return if (index < 0) {
            PagerAdapter.POSITION_NONE
        } else {
            PagerAdapter.POSITION_NONE
        }
    }

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    init {
        fm.fragments.clear()
    }

    /**
     * Removes by position alone, and the pages after it move down one index in both lists.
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
     * Returns the live list, so a caller's changes to it alter the titles the pager shows.
     */
    fun getFragmentTitleList(): ArrayList<String> {
        return mFragmentTitleList
    }

    fun updateFragmentTitle(title: String, position: Int) {
        mFragmentTitleList[position] = title
    }

    /**
     * Every existing page moves up one position, so indexes held by callers go stale.
     */
    fun insertFragmentAtFirst(fragment: Fragment, title: String) {
        mFragmentList.add(0, fragment)
        mFragmentTitleList.add(0, title)
    }

}
