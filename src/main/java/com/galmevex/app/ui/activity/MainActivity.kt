/*
 * Hosts five bottom tabs, each backed by a fragment that is created the first time its tab is
 * chosen and is afterwards only shown or hidden in one container, so switching tabs never
 * recreates a fragment. The starting tab comes from the intent extra or saved state, later ones
 * from the tab bar or onNewIntent, and every path goes through switchTab. switchTab sends a
 * logged-out user to the login route instead of opening the cart tab. EventBus events refresh the
 * cart badge from CartCount or finish the activity on logout. initView attaches the presenter that
 * initData and onDestroy then use.
 */
package com.galmevex.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentTransaction
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.TabEntity
import com.galmevex.app.ui.fragment.HomeFoodFragment
import com.galmevex.app.ui.fragment.HomeCartFragment
import com.galmevex.app.ui.fragment.HomeCategoryFragment
import com.galmevex.app.ui.fragment.ReactNativeFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_main.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import unnamed.ActivityStack
import unnamed.CartCount
import unnamed.CartCountPresenter
import unnamed.CartDotContract
import unnamed.GrouponRedeemer
import unnamed.RouteBuilder
import unnamed.UserSession
import unnamed.showToast

/**
 * 应用主页
 *
 */
class MainActivity(): BaseReactNativeActivity(), CartDotContract.View {
    /**
     * Lazy, so the presenter is built on its first use through getPresenter, which is the
     * attachView call in initView.
     */
    private val cartCountPresenter by lazy { CartCountPresenter() }

    /**
     * Time in milliseconds of the last back press that only showed the exit toast; starting at 0
     * means the first press always just warns.
     */
    private var lastBackPressTime: Long = 0

    override fun layoutId(): Int = R.layout.activity_main

    @JvmField
    var currTabIndex: Int = 0 // 默认表示首页
    /**
     * Unlike currTabIndex, this is the tab actually on screen: switchTab updates it only after the
     * login check passes, so a refused cart tap leaves it as it was.
     */
    private var selectedTab: Int = 0 // 当前选中的tab
    private var homeFragment: ReactNativeFragment? = null // 首页
    private var categoryFragment: HomeCategoryFragment? = null // 分类
    private var galmevexFragment: HomeFoodFragment? = null
    private var cartFragment: HomeCartFragment? = null // 购物车
    private var mineFragment: ReactNativeFragment? = null // 个人

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // currTabIndex is filled from the "currTabIndex" intent extra before this point, and stays
        // 0 (home) when the extra is missing. A recreated activity takes the tab it saved, and the
        // tab fragments the fragment manager restored under their tags.
        this.selectedTab = savedInstanceState?.getInt("currTabIndex", this.currTabIndex) ?: this.currTabIndex
        // Reuses fragments by the same tags switchTab adds them under; if these fields were left
        // null, the restored fragments would stay in the container while switchTab added fresh
        // copies over them.
        homeFragment = supportFragmentManager.findFragmentByTag("home") as ReactNativeFragment?
        categoryFragment = supportFragmentManager.findFragmentByTag("category") as HomeCategoryFragment?
        galmevexFragment = supportFragmentManager.findFragmentByTag("food") as HomeFoodFragment?
        cartFragment = supportFragmentManager.findFragmentByTag("cart") as HomeCartFragment?
        mineFragment = supportFragmentManager.findFragmentByTag("mine") as ReactNativeFragment?
        initTabs()
        tab_layout.currentTab = this.selectedTab
        switchTab(this.selectedTab)

        // 用于实现多个activity的间通信
        EventBus.getDefault().register(this)

        // 状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun onResume() {
        super.onResume()

        // Only logged-in users get the badge refresh and the clipboard check; the status passed to
        // updateCartDot is ignored.
        if (UserSession.isLoggedIn()) {
            // 更新购物车显示的圆点
            updateCartDot(-1)

            // 判断此Activity之前是否是从闪屏页面跳转过来的
            val isFromSplashActivity = ActivityStack.instance.hasActivity(SplashActivity::class.java)
            // Posting to the decor view runs the check after the current main-thread work; the
            // extra 500 ms applies only while SplashActivity is still in ActivityStack.
            window.decorView.postDelayed({
                GrouponRedeemer.checkClipboard(this)
            }, if (isFromSplashActivity) 500L else 0)
        }
    }

    /**
     * These three arrays are parallel and indexed by tab position 0-4, so their order must match
     * the when branches in switchTab and the fixed index 3 used for the cart.
     */
    private val tabTitles = arrayOf("首页", "分类", "晴川里", "购物车", "我的")
    private val unselectedIconIds = intArrayOf(R.mipmap.tab_home_normal, R.mipmap.tab_category_normal, R.mipmap.tab_qingchuan_normal, R.mipmap.tab_cart_normal, R.mipmap.tab_mine_normal)
    private val selectedIconIds = intArrayOf(R.mipmap.tab_home_selected, R.mipmap.tab_category_selected, R.mipmap.tab_qingchuan_selected, R.mipmap.tab_cart_selected, R.mipmap.tab_mine_selected)
    /**
     * initTabs appends to this list without clearing it, so calling initTabs more than once would
     * duplicate every tab.
     */
    private val tabEntities = ArrayList<CustomTabEntity>()

    private fun initTabs() {
        for (i in tabTitles.indices) {
            tabEntities.add(TabEntity(tabTitles[i], selectedIconIds[i], unselectedIconIds[i]))
        }

        tab_layout.setTabData(tabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchTab(position)
            }

            // Tapping the tab that is already selected does nothing; there is no refresh or
            // scroll-to-top.
            override fun onTabReselect(position: Int) {}
        })
    }

    private fun switchTab(position: Int) {
        // Index 3 is the cart. Resetting currentTab undoes the bar's own highlight of the tapped
        // tab, because no transaction runs. For example, a logged-out user on tab 1 who taps the
        // cart sees tab 1 highlighted again while the login route opens.
        if (!UserSession.isLoggedIn() && 3 == position) {
            tab_layout.currentTab = selectedTab
            RouteBuilder.navigateTo("/galmevex/login")
            return
        }

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // Hiding every existing fragment first and then showing or adding the target leaves
        // exactly one tab fragment visible.
        hideAllFragments(fragmentTransaction)
        when (position) {
            0 -> {
                val fragment = homeFragment
                if (fragment != null) {
                    fragmentTransaction.show(fragment)
                } else {
                    // Created lazily under the tag that onCreate looks up after recreation; the
                    // same pattern repeats in each branch below.
                    homeFragment = ReactNativeFragment.newInstance("HomePage")
                    fragmentTransaction.add(R.id.main_fragment_layout, homeFragment!!, "home")
                }
            }
            1 -> {
                val fragment = categoryFragment
                if (fragment != null) {
                    fragmentTransaction.show(fragment)
                } else {
                    categoryFragment = HomeCategoryFragment.newInstance()
                    fragmentTransaction.add(R.id.main_fragment_layout, categoryFragment!!, "category")
                }
            }
            2 -> {
                val fragment = galmevexFragment
                if (fragment != null) {
                    fragmentTransaction.show(fragment)
                } else {
                    galmevexFragment = HomeFoodFragment.newInstance()
                    fragmentTransaction.add(R.id.main_fragment_layout, galmevexFragment!!, "food")
                }
            }
            3 -> {
                val fragment = cartFragment
                if (fragment != null) {
                    fragmentTransaction.show(fragment)
                } else {
                    // The cart fragment receives its own tab title, tabTitles[3], as its argument.
                    cartFragment = HomeCartFragment.newInstance(tabTitles[position])
                    fragmentTransaction.add(R.id.main_fragment_layout, cartFragment!!, "cart")
                }
            }
            4 -> {
                val fragment = mineFragment
                if (fragment != null) {
                    fragmentTransaction.show(fragment)
                } else {
                    mineFragment = ReactNativeFragment.newInstance("MinePage")
                    fragmentTransaction.add(R.id.main_fragment_layout, mineFragment!!, "mine")
                }
            }
        }
        selectedTab = position
        tab_layout.currentTab = selectedTab
        // commitAllowingStateLoss keeps a switch that arrives after the state was saved (from
        // onNewIntent or a listener) from throwing IllegalStateException; such a change may be
        // lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * 隐藏fragment
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (categoryFragment != null) {
            transaction.hide(categoryFragment!!)
        }
        if (galmevexFragment != null) {
            transaction.hide(galmevexFragment!!)
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The synthetic view can be null when the layout was never inflated; in that case no tab
        // is saved and onCreate falls back to currTabIndex.
        if (tab_layout != null) {
            // Uses the same key as the intent extra; onCreate reads it back.
            outState.putInt("currTabIndex", selectedTab)
        }
    }

    override fun start() {
    }

    override fun initView() {
        getPresenter().attachView(this)
    }

    override fun initData() {
        getPresenter().loadCartCount()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra resets the target to 0 (home), and a null intent throws on the !!
        // assertion.
        this.currTabIndex = intent?.getIntExtra("currTabIndex", 0)!!
        // Switching only when the tab differs avoids rebuilding the same transaction, but initData
        // still reloads the cart count on every new intent.
        if (this.currTabIndex != selectedTab) {
            switchTab(this.currTabIndex)
        }
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the presenter attach from initView and the EventBus registration from onCreate,
        // so neither keeps a reference to the destroyed activity.
        getPresenter().detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fired through EventBus with tag "updateCartDot". status is ignored and the count always
     * comes from CartCount.getCartNumber().
     */
    @Subscriber(tag = "updateCartDot")
    override fun updateCartDot(status: Int) {
        val cartNumber = CartCount.getCartNumber()

        // tabPosition 底部tab的位置，为0-4
        // dotNumber 上面显示的数字
        if (cartNumber > 0) {
            // The badge on tab 3 shows the count, and setMsgMargin shifts it by -8 and 5 relative
            // to the tab icon.
            tab_layout.showMsg(3, cartNumber)
            tab_layout.setMsgMargin(3, -8f, 5f)
        } else {
            tab_layout.hideMsg(3)
        }
    }

    /**
     * status is ignored. finish closes only this activity and relies on it being the app's last
     * one on the back stack.
     */
    @Subscriber(tag = "logout")
    fun logout(status: Int) {
        finish() // 退出登录之后直接退出APP
    }

    //监听系统返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val currentTime = System.currentTimeMillis()
                // Two presses within 2000 ms exit. Presses at 10000 and 11500 finish (1500 ≤
                // 2000), but a second press at 12500 (2500 apart) only resets the timer and shows
                // the toast again.
                if (currentTime - lastBackPressTime <= 2000) {
                    finish()
                } else {
                    lastBackPressTime = currentTime
                    showToast("再按一次退出程序")
                }
                // Returning true consumes every back press, so super never gets to finish the
                // activity by itself.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getPresenter(): CartCountPresenter {
        return cartCountPresenter
    }


}
