/*
 * Supplies a ViewPager with pages held in two parallel lists, one of fragments and one of titles,
 * which every add, insert and remove changes at the same index so a position always names a
 * matching pair. The pager reads count, page and title by position. On a data-set change it asks
 * getItemPosition where each old fragment now sits, so moved pages keep their place and removed
 * ones are dropped.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * With this behavior only the page on screen is resumed.
 */
class ProspectProfilePagerAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    private val mFragmentTitleList: ArrayList<String> = ArrayList()

    init {
        // Remove all the Fragments before adding to the list
        fm.fragments.clear()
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

    override fun getItemPosition(obj: Any): Int {
        val index = mFragmentList.indexOf(obj)

        // A fragment no longer in the list reports POSITION_NONE, so the pager destroys its page
        // on the next data-set change.
        if (index < 0)
            return PagerAdapter.POSITION_NONE
        else
            return index
    }

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    /**
     * Both lists drop the entry at position, and every later page shifts down by one.
     */
    fun removeFragment(fragment:Fragment, position: Int) {
        mFragmentList.removeAt(position)
        mFragmentTitleList.removeAt(position)
    }

    fun removeAll() {
        mFragmentList.clear()
        mFragmentTitleList.clear()
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it also change the page titles.
     */
    fun getFragmentTitleList(): ArrayList<String> {
        return mFragmentTitleList
    }

    fun updateFragmentTitle(title: String, position: Int){
        mFragmentTitleList[position] = title
    }

    /**
     * Both lists insert at index 0, moving every existing page up by one.
     */
    fun insertFragmentAtFirst(fragment: Fragment, title: String) {
        mFragmentList.add(0, fragment)
        mFragmentTitleList.add(0, title)
    }
}
