/*
 * Supplies the notification pager's pages from two parallel lists, where the fragment and its
 * title share the same index. Every add or remove changes both lists together. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, so a page's onResume
 * work runs only when it is shown.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class NotificationPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    init {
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

    /**
     * Returning POSITION_NONE for a fragment no longer in the list makes the pager drop its page
     * on notifyDataSetChanged. Remaining fragments report their current index.
     */
    override fun getItemPosition(obj: Any): Int {
        val index = mFragmentList.indexOf(obj)
        return if (index < 0) POSITION_NONE else index
    }


    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    fun removeFragment(fragment: Fragment, pos: Int) {
        mFragmentList.removeAt(pos)
        mFragmentTitleList.removeAt(pos)
    }

    fun removeAll() {
        mFragmentList.clear()
        mFragmentTitleList.clear()
    }

    fun getFragmentTitleList(): java.util.ArrayList<String> {
        return mFragmentTitleList
    }

    /**
     * Inserting at index 0 shifts every existing page and title one position later.
     */
    fun insertFragmentAtFirst(fragment: Fragment, title: String) {
        mFragmentList.add(0, fragment)
        mFragmentTitleList.add(0, title)
    }

}
