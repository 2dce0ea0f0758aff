/*
 * Lists recently watched video items stored as serialized objects in the "watch_history_file"
 * shared preferences, capped at twenty. initView shows a loading state and fills historyItems.
 * initData then binds those items to a WatchHistoryAdapter in a vertical list and swaps the
 * loading state for content or an empty view. It also applies status bar styling and padding to
 * the toolbar and the list.
 */
package com.galmevex.app.ui.activity

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.library.base.BaseActivity
import com.base.library.base.BaseApplication
import com.galmevex.app.mvp.model.bean.HomeBean
import com.galmevex.app.ui.adapter.WatchHistoryAdapter
import com.classic.common.MultipleStatusView
import unnamed.R
import unnamed.SharedPrefsHelper
import unnamed.StatusBarUtils

class WatchHistoryActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_watch_history
    }

    override fun start() {
    }

    companion object {
        /**
         * Caps how many stored entries loadHistory turns into list items; keys earlier in sorted
         * order beyond this cap are skipped, not removed from storage.
         */
        private const val MAX_HISTORY_SIZE = 20
    }

    private var historyItems: ArrayList<HomeBean.Issue.Item> = ArrayList()

    override fun initView() {
        // This loading state is replaced in initData by content or empty.
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
        // initData hands historyItems to the adapter and picks the empty state from it, so the
        // list must be filled first (BaseActivity runs initView before initData).
        historyItems = loadHistory()
    }

    override fun initData() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        val watchHistoryAdapter = WatchHistoryAdapter(this, historyItems, R.layout.item_video_card_view_2)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = watchHistoryAdapter

        // With no stored keys the list is empty, so the empty view replaces the loading state
        // instead of the content.
        if (historyItems.isNotEmpty()) {
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
        } else {
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
        }

        StatusBarUtils.applyActivityStatusBar(this)
        StatusBarUtils.addStatusBarPadding(this, findViewById<Toolbar>(R.id.toolbar))
        StatusBarUtils.addStatusBarPadding(this, findViewById<RecyclerView>(R.id.mRecyclerView))

    }

    // Reads up to MAX_HISTORY_SIZE entries, starting from the last key in sorted order
    private fun loadHistory(): ArrayList<HomeBean.Issue.Item> {
        val historyList = ArrayList<HomeBean.Issue.Item>()

        val allPrefs = SharedPrefsHelper.getAllPrefs("watch_history_file", BaseApplication.context)

        // Keys are sorted as strings, so the order follows text comparison, not numbers: "10"
        // sorts before "9".
        val keys = allPrefs.keys.sorted().toTypedArray()
        val keyCount = keys.size

        val itemCount = if (keyCount > MAX_HISTORY_SIZE) MAX_HISTORY_SIZE else keyCount

        // Walks backward from the last key. With 25 keys, itemCount is 20, i = 1 reads keys[24]
        // and i = 20 reads keys[5], leaving keys[0] to keys[4] unread. With no keys the range 1..0
        // is empty and an empty list is returned.
        for (i in 1..itemCount) {
            // The as cast throws if the stored value is null or of another type, and nothing in
            // this method catches it.
            val item = SharedPrefsHelper.readSerializedObject("watch_history_file", BaseApplication.context, keys[keyCount - i]) as HomeBean.Issue.Item
            historyList.add(item)
        }

        return historyList
    }
}
