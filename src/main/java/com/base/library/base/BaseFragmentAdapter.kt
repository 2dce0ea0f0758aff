/*
 * Pager adapter over a fixed list of fragments with matching titles. updateFragments removes the
 * fragments it held before from the manager and then installs the new list. At construction the
 * held list is an empty ArrayList, so nothing is removed.
 */
package com.base.library.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment>? = ArrayList()
    private var titles: List<String>? = null

    init {
        titles = mTitles  //标题名字
        updateFragments(fm, fragmentList, mTitles)  //更新fragment
    }

    private fun updateFragments(fm: FragmentManager, fragmentList: List<Fragment>, mTiteles: List<String>) {
        titles = mTiteles
        if (fragments != null) {
            val ft = fm.beginTransaction()
            for (f in fragments!!) {
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
            // Runs the removals at once, before the pager asks for the new items.
            fm.executePendingTransactions()
        }

        fragments = fragmentList
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are indexed by fragment position, so the list needs an entry for every page.
        return titles?.get(position)  ?:""
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

}
