/*
 * Shows one store's details: initData asks the presenter to load the store named by mStoreId, and
 * the presenter reports back through the StoreDetailContract.View callbacks, chiefly
 * handleStoreDetailData. That callback fills the header views and wires the collect, like, map and
 * phone actions. Collect and like keep their current state as a Boolean in the button's view tag,
 * which click handlers read before asking the presenter to toggle. A three-segment tab switches
 * which of the web intro, recommendation list and video player is visible. The single ExoPlayer
 * instance follows the activity lifecycle: paused in onPause, resumed in onResume only when
 * visible, released in onDestroy.
 */
package com.galmevex.app.ui.activity

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.StoreDetailBean
import com.galmevex.app.ui.component.RecommendStore2ComponentView
import com.galmevex.app.ui.dialog.SelectMapBottomSheetDialog
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.gyf.immersionbar.ImmersionBar
import pub.devrel.easypermissions.EasyPermissions
import unnamed.ImageLoader
import unnamed.PhoneUtils
import unnamed.ProductTagViews
import unnamed.RouteBuilder
import unnamed.SafeNumberParser
import unnamed.StoreDetailContract
import unnamed.StoreDetailPresenter
import unnamed.ToastUtil
import unnamed.UserSession
import unnamed.onClick
import unnamed.showToast
import wendu.dsbridge.DWebView

class StoreDetailActivity : BaseActivity(), StoreDetailContract.View {

    /**
     * Created on first use; it is attached in initView and detached in onDestroy, so view
     * callbacks can only arrive between those two calls.
     */
    private val presenter: StoreDetailPresenter by lazy { StoreDetailPresenter() }
    /**
     * Stays null unless the store has a video URL; pausePlayer and resumePlayer do nothing while
     * it is null, and onDestroy clears it again after release.
     */
    private var player: SimpleExoPlayer? = null
    @JvmField
    @Autowired
    var mStoreId = ""

    /**
     * Segment indexes match the positions handled in onTabSelect: 0 shows the web intro, 1 the
     * recommendations and 2 the video.
     */
    private val tabTitles = arrayOf("介绍", "推荐", "视频")

    override fun layoutId(): Int = R.layout.activity_store_detail

    override fun start() {}

    /**
     * Attaching the presenter here gives it a view to report to once initData calls
     * loadStoreDetail.
     */
    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        presenter.attachView(this)
        findViewById<ImageView>(R.id.page_back).onClick { finish() }
    }

    override fun initData() {
        presenter.loadStoreDetail(mStoreId)
    }

    /**
     * The tag keeps the collected flag that the collect click handler reads and sends to
     * toggleCollection as the current state.
     */
    override fun updateCollection(isCollected: Boolean) {
        findViewById<ImageView>(R.id.btn_collect).tag = isCollected
        if (isCollected) {
            findViewById<ImageView>(R.id.btn_collect).setImageResource(R.mipmap.ic_collected)
        } else {
            findViewById<ImageView>(R.id.btn_collect).setImageResource(R.mipmap.ic_collect)
        }
    }

    /**
     * The count is derived from the text already shown, with unparsable text read as 0; for
     * example, "12" becomes "13" when liked and "11" when unliked.
     */
    override fun updateLike(isLiked: Boolean) {
        findViewById<TextView>(R.id.btn_like).tag = isLiked
        var count = SafeNumberParser.parseIntOrDefault(findViewById<TextView>(R.id.btn_like).text.toString(), 0)
        if (isLiked) {
            findViewById<TextView>(R.id.btn_like).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_store_liked, 0, 0, 0)
            findViewById<TextView>(R.id.btn_like).text = (++count).toString()
        } else {
            findViewById<TextView>(R.id.btn_like).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_store_like, 0, 0, 0)
            findViewById<TextView>(R.id.btn_like).text = (--count).toString()
        }
    }

    override fun handleStoreDetailData(b: StoreDetailBean?) {
        // A null bean leaves the screen unfilled; collect and prize are then force-unwrapped, so
        // both must be present in any non-null bean.
        b ?: return

        ImageLoader.load(this, b.picUrl, findViewById(R.id.mPicture))

        updateCollection(b.collect!!)
        // Repeats the tag that updateCollection has just set, so the click handler below starts
        // from the server state.
        findViewById<ImageView>(R.id.btn_collect).tag = b.collect!!
        findViewById<ImageView>(R.id.btn_collect).onClick {
            if (UserSession.isLoggedIn()) {
                val collected = (findViewById<ImageView>(R.id.btn_collect).tag as Boolean)
                presenter.toggleCollection(mStoreId, collected)
            } else {
                RouteBuilder.navigateTo("/galmevex/login")
            }
        }

        // updateLike shifts whatever number is on screen, but the next lines replace the tag and
        // text with the server values, so the first display shows prizeCount unchanged.
        updateLike(b.prize!!)
        findViewById<TextView>(R.id.btn_like).tag = b.prize!!
        findViewById<TextView>(R.id.btn_like).text = "" + b.prizeCount
        findViewById<TextView>(R.id.btn_like).onClick {
            if (UserSession.isLoggedIn()) {
                val liked = (findViewById<TextView>(R.id.btn_like).tag as Boolean)
                presenter.toggleLike(mStoreId, liked)
            } else {
                RouteBuilder.navigateTo("/galmevex/login")
            }
        }

        findViewById<TextView>(R.id.store_name).text = b.name

        findViewById<TextView>(R.id.store_desc).text = "${b.cuisine} (${b.alias})"

        findViewById<TextView>(R.id.store_price).text = "¥${b.avgPrice}"

        findViewById<TextView>(R.id.store_distance).text = "${b.distance}${b.unit}"

        findViewById<TextView>(R.id.store_time).text = "营业时间：${b.businessHours}"

        ProductTagViews.addTextTags(this, b.filed, findViewById(R.id.tl_tag))

        findViewById<TextView>(R.id.store_address).text = b.address

        findViewById<TextView>(R.id.store_address_desc).text = "${b.travel} >"

        // The address line and the travel hint both open the same map chooser with the store's
        // name and coordinates.
        findViewById<TextView>(R.id.store_address).onClick { SelectMapBottomSheetDialog.show2(this, b.name, b.latitude, b.longitude) }

        findViewById<TextView>(R.id.store_address_desc).onClick { SelectMapBottomSheetDialog.show2(this, b.name, b.latitude, b.longitude) }

        findViewById<TextView>(R.id.store_phone).onClick {
            // The number is kept in the view tag because onPermissionsGranted runs later and reads
            // it from there, not from the bean.
            findViewById<TextView>(R.id.store_phone).tag = b.phone
            var perms = arrayOf(Manifest.permission.CALL_PHONE)
            // Request code 0 identifies the call-phone permission request
            EasyPermissions.requestPermissions(this, "彩云邨应用需要以下权限，请允许", 0, *perms)
        }
        bindTabs(b)
    }

    /**
     * Sets the starting state: the intro shows only if there is HTML, while the recommendations
     * and the video are prepared but left invisible until their tab is chosen.
     */
    private fun bindTabs(b: StoreDetailBean) {
        findViewById<SegmentTabLayout>(R.id.tab_layout).setTabData(tabTitles)
        findViewById<SegmentTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<DWebView>(R.id.webview).visibility = View.VISIBLE
                        findViewById<RecommendStore2ComponentView>(R.id.recommendView).visibility = View.INVISIBLE
                        pausePlayer()
                        findViewById<PlayerView>(R.id.mVideoView).visibility = View.INVISIBLE
                    }
                    1 -> {
                        findViewById<DWebView>(R.id.webview).visibility = View.INVISIBLE
                        findViewById<RecommendStore2ComponentView>(R.id.recommendView).visibility = View.VISIBLE
                        pausePlayer()
                        findViewById<PlayerView>(R.id.mVideoView).visibility = View.INVISIBLE
                    }
                    // The listener captures the bean, so without a video URL this tab hides all
                    // three panels and nothing plays.
                    2 -> {
                        findViewById<DWebView>(R.id.webview).visibility = View.INVISIBLE
                        findViewById<RecommendStore2ComponentView>(R.id.recommendView).visibility = View.INVISIBLE
                        if (!TextUtils.isEmpty(b.videoUrl)) {
                            findViewById<PlayerView>(R.id.mVideoView).visibility = View.VISIBLE
                            resumePlayer()
                        }
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        if (!TextUtils.isEmpty(b.introduce)) {
            // With a null base URL the HTML string is rendered directly as text/html in UTF-8.
            findViewById<DWebView>(R.id.webview).loadDataWithBaseURL(null, b.introduce, "text/html", "utf-8", null)
            findViewById<DWebView>(R.id.webview).visibility = View.VISIBLE
        }

        if (!b.recommended.isNullOrEmpty()) {
            findViewById<RecommendStore2ComponentView>(R.id.recommendView).setData(b.recommended!!)
            findViewById<RecommendStore2ComponentView>(R.id.recommendView).visibility = View.INVISIBLE
        }

        if (!TextUtils.isEmpty(b.videoUrl)) {
            initVideo(b.videoUrl!!)
            findViewById<PlayerView>(R.id.mVideoView).visibility = View.INVISIBLE
        }
    }

    /**
     * Builds a paused, looping player and prepares it, so selecting the video tab only needs
     * resumePlayer to flip playWhenReady.
     */
    private fun initVideo(url: String) {
        val player = SimpleExoPlayer.Builder(this).build()
        this.player = player

        findViewById<PlayerView>(R.id.mVideoView).player = player

        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "galmevex"))

        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))

        player.playWhenReady = false
        player.repeatMode = Player.REPEAT_MODE_ALL
        // Starts at position 0 of window 0, so playback begins from the start of the single
        // source.
        player.seekTo(0, 0)

        player.prepare(videoSource)
    }

    /**
     * Changes playWhenReady only when it differs; tabs 0 and 1 and onPause all go through here.
     */
    private fun pausePlayer() {
        player?.apply {
            if (playWhenReady) {
                playWhenReady = false
            }
        }
    }

    private fun resumePlayer() {
        player?.apply {
            if (!playWhenReady) {
                playWhenReady = true
            }

        }
    }

    /**
     * Pauses unconditionally; onResume then restarts playback only if the player view is still
     * visible.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Playback comes back only while the video tab shows it.
        if (findViewById<PlayerView>(R.id.mVideoView).visibility == View.VISIBLE) resumePlayer()
    }

    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    /**
     * The error code is not used; only the message reaches the user as a toast.
     */
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    /**
     * Detaching first stops presenter callbacks; the player is then stopped, released and cleared
     * so later pause or resume calls skip it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        player?.stop()
        player?.release()
        player = null
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Request code 0 is the one the phone click sends, and the number comes from the tag
        // stored at that click; any other grant falls through to the toast asking for call
        // permission.
        if (requestCode == 0 && perms.isNotEmpty() && perms.contains(Manifest.permission.CALL_PHONE)) {
            PhoneUtils.callPhone(findViewById<TextView>(R.id.store_phone).tag.toString())
        } else {
            ToastUtil.show("请授权拨打电话权限")
        }
    }

}
