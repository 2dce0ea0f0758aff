/*
 * Sets up two ViewPager galleries, each with its own list of four ViewPagerGalleryFragment pages
 * served by a ViewPagerGalleryAdapter on supportFragmentManager. Separate lists give each adapter
 * distinct fragment instances. The second pager also animates page changes with
 * ZoomOutPageTransformer and uses a narrower margin.
 */
package com.galmevex.app.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.base.library.base.BaseActivity
import com.galmevex.app.ui.adapter.ViewPagerGalleryAdapter
import com.galmevex.app.ui.adapter.ZoomOutPageTransformer
import com.galmevex.app.ui.fragment.ViewPagerGalleryFragment
import unnamed.R

class ViewPagerGalleryActivity : BaseActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_viewpager_gallery
    }

    override fun start() {
    }

    private val f2list = ArrayList<Fragment>()

    private val f3list = ArrayList<Fragment>()

    override fun initData() {

        f2list.add(ViewPagerGalleryFragment())
        f2list.add(ViewPagerGalleryFragment())
        f2list.add(ViewPagerGalleryFragment())
        f2list.add(ViewPagerGalleryFragment())

        val pagerAdapter = ViewPagerGalleryAdapter(supportFragmentManager, f2list)
        findViewById<ViewPager>(R.id.view_pager_2d).adapter = pagerAdapter

        // With four pages, a limit of 2 keeps up to two pages alive on each side of the current
        // one; from page 0, pages 1 and 2 stay built.
        findViewById<ViewPager>(R.id.view_pager_2d).offscreenPageLimit = 2

        // The margin is in pixels between adjacent pages: 50 here against 10 on the second pager.
        findViewById<ViewPager>(R.id.view_pager_2d).pageMargin = 50



        f3list.add(ViewPagerGalleryFragment())
        f3list.add(ViewPagerGalleryFragment())
        f3list.add(ViewPagerGalleryFragment())
        f3list.add(ViewPagerGalleryFragment())
        val pagerAdapter3 = ViewPagerGalleryAdapter(supportFragmentManager, f3list)
        findViewById<ViewPager>(R.id.view_pager_3d).adapter = pagerAdapter3

        // The true argument makes the pager draw its pages from last to first while the
        // transformer runs.
        findViewById<ViewPager>(R.id.view_pager_3d).setPageTransformer(true, ZoomOutPageTransformer())
        findViewById<ViewPager>(R.id.view_pager_3d).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.view_pager_3d).pageMargin = 10



    }

    override fun initView() {
    }
}
