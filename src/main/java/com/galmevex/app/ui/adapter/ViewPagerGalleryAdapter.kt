/*
 * Pages come from a list fixed at construction. Its size is the page count, and getItem hands back
 * the stored fragment rather than a new one.
 */
package com.galmevex.app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 画廊 ViewPager 的页面
 */
class ViewPagerGalleryAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
