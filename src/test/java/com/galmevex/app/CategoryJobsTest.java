/*
 * Tests the category tab of MainActivity, made of three linked RecyclerViews: level-1 chips,
 * level-2 rows and the products of the chosen row. The tests also cover the cart badge, the React
 * Native pages the tab opens, and its empty and error states. Each test opens the main screen on
 * tab 1 and keeps the controller in main so closeMain can end it. Every click is followed by
 * Ui.waitUntil, because each level loads from the backend. The chosen chip shows only through its
 * text color and the chosen level-2 row through its mViewSelected mark.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import com.galmevex.app.ui.fragment.HomeCategoryFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import unnamed.CartCount;
import unnamed.ToastUtilsKt;
import unnamed.UserSession;

/**
 * Job 6, the category tab of the main screen against the stand-in backend: level-1 chips, level-2
 * list, the products of the chosen level-2 category, add to cart, detail and search pages, and
 * the empty and no-network states.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    /**
     * Set when a test opens the main screen; null if it never did, which closeMain checks.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void categoryTabShowsLevelsAndProductsAddsToCartAndOpensDetail() throws Exception {
        Ui.logIn("13800138000", "10001");
        View tab = openCategoryTab();

        assertEquals(Arrays.asList("新鲜水果", "肉禽蛋品", "粮油调味"), Ui.texts(tab.findViewById(R.id.first_tab_list)));
        // The chosen chip's name is drawn in #52AF80 and the others in #666666; the first chip is
        // chosen when the tab opens.
        assertEquals(Color.parseColor("#52AF80"), chipName(tab, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), chipName(tab, 1).getCurrentTextColor());
        // Level 2 lists the children of the first chip, and the products shown belong to its first
        // row.
        assertEquals(Arrays.asList("时令水果", "进口水果"), Ui.texts(tab.findViewById(R.id.second_tab_list)));
        View melon = row(tab, R.id.third_tab_list, "麒麟西瓜");
        assertEquals(Arrays.asList("麒麟西瓜", "皮薄沙瓤", "当季", "产地直发", "¥29.90/个"), Ui.texts(melon));
        View peach = row(tab, R.id.third_tab_list, "水蜜桃");
        // A sold-out product shows its mark and has its add button disabled.
        assertEquals(View.VISIBLE, peach.findViewById(R.id.mIvSoldOut).getVisibility());
        assertFalse(peach.findViewById(R.id.mIvAddCart).isEnabled());
        assertEquals(View.GONE, melon.findViewById(R.id.mIvSoldOut).getVisibility());

        // The seed cart holds 3 goods on sale; "+" adds one.
        melon.findViewById(R.id.mIvAddCart).performClick();
        // The success toast signals that the server took the item; the badge and CartCount then
        // both read 4.
        Ui.waitUntil(() -> "添加成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(4, CartCount.Companion.getCartNumber());
        assertEquals("4", tabs().getMsgView(3).getText().toString());
        assertEquals(View.VISIBLE, tabs().getMsgView(3).getVisibility());

        melon.performClick();
        Intent detail = Ui.waitStarted();
        assertEquals(ReactNativeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GoodDetailPage", detail.getStringExtra("moduleName"));
        // The product's ids reach the page as a JSON string in the data extra.
        JSONObject data = new JSONObject(detail.getStringExtra("data"));
        assertEquals(101, data.getInt("productId"));
        assertEquals(1011, data.getInt("specificationsId"));

        tab.findViewById(R.id.search_header_layout).performClick();
        assertEquals("SearchPage", Ui.waitStarted().getStringExtra("moduleName"));
    }

    @Test
    public void rowAndChipTapsReloadTheNextLevelAndMoveTheMarks() {
        Ui.logIn("13800138000", "10001");
        View tab = openCategoryTab();

        row(tab, R.id.second_tab_list, "进口水果").performClick();
        // products compares names only, so the wait ends once the products of 进口水果 replace those
        // of 时令水果.
        Ui.waitUntil(() -> products(tab).equals(Arrays.asList("智利车厘子", "新西兰奇异果")));
        assertEquals(View.INVISIBLE, row(tab, R.id.second_tab_list, "时令水果").findViewById(R.id.mViewSelected).getVisibility());
        assertEquals(View.VISIBLE, row(tab, R.id.second_tab_list, "进口水果").findViewById(R.id.mViewSelected).getVisibility());

        // A new level 1 reloads level 2, whose first row is chosen again.
        ((View) chipName(tab, 1).getParent()).performClick();
        // The products of 猪牛羊肉, the first level-2 row of 肉禽蛋品, show without any row tap.
        Ui.waitUntil(() -> products(tab).equals(Arrays.asList("黑猪五花肉", "澳洲肥牛卷")));
        assertEquals(Arrays.asList("猪牛羊肉", "禽肉蛋类"), Ui.texts(tab.findViewById(R.id.second_tab_list)));
        assertEquals(View.VISIBLE, row(tab, R.id.second_tab_list, "猪牛羊肉").findViewById(R.id.mViewSelected).getVisibility());
        assertEquals(Color.parseColor("#666666"), chipName(tab, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#52AF80"), chipName(tab, 1).getCurrentTextColor());
    }

    @Test
    public void addingWhileLoggedOutShowsTheServersMessageAndKeepsTheCount() {
        // With no session the add request is refused, and zeroing the count gives a known starting
        // badge.
        UserSession.Companion.clearSession();
        CartCount.Companion.setCartNumber(0);
        View tab = openCategoryTab();

        row(tab, R.id.third_tab_list, "麒麟西瓜").findViewById(R.id.mIvAddCart).performClick();
        Ui.waitUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused add leaves the count at 0 and the badge hidden.
        assertEquals(0, CartCount.Companion.getCartNumber());
        assertEquals(View.GONE, tabs().getMsgView(3).getVisibility());
    }

    @Test
    public void aLevelWithNoChildrenShowsTheEmptyState() throws Exception {
        Ui.logIn("13800138000", "10001");
        View tab = openCategoryTab();
        // 粮油调味 has no level-2 categories.
        ((View) chipName(tab, 2).getParent()).performClick();
        // The toast follows an empty level-2 answer, after which the tab shows its empty state.
        Ui.waitUntil(() -> "暂时还么内容哦".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(Ui.texts(tab).contains("暂无数据，点击重试"));
        assertFalse(Ui.texts(tab).contains("时令水果"));

        // Tapping the empty state loads again from level 1, its first chip marked.
        tab.performClick();
        // The retry starts again from level 1, so the first chip is chosen again rather than the
        // tapped one.
        Ui.waitUntil(() -> Ui.texts(tab).contains("麒麟西瓜"));
        assertEquals(Color.parseColor("#52AF80"), chipName(tab, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), chipName(tab, 2).getCurrentTextColor());
    }

    @Test
    public void anUnreachableServerShowsTheNoNetworkStateAndATapRetries() throws Exception {
        Ui.logIn("13800138000", "10001");
        // Stopped before the screen is built, so the very first load fails; the finally restarts
        // it even when a check fails.
        TestMyApplication.stopBackend();
        View tab;
        try {
            main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
            Ui.clickTab(main.get(), 1);
            tab = main.get().findViewById(R.id.multipleStatusView);
            Ui.waitUntil(() -> Ui.texts(tab).contains("网络异常，点击重试"));
            assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            TestMyApplication.restartBackend();
        }

        // After the restart, tapping the no-network state loads the products.
        tab.performClick();
        Ui.waitUntil(() -> Ui.texts(tab).contains("麒麟西瓜"));

        // A late answer may reach a fragment that has left its screen; its message still shows.
        ToastUtilsKt.showToast(new HomeCategoryFragment(), "请求失败，请稍后重试");
        // The fragment here was never attached, yet the message still shows.
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** The main screen as the app opens it, switched to the category tab, with its products shown. */
    private View openCategoryTab() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Ui.clickTab(main.get(), 1);
        View tab = main.get().findViewById(R.id.multipleStatusView);
        // The first product of the default selection appears only after all three levels have
        // loaded.
        Ui.waitUntil(() -> Ui.texts(tab).contains("麒麟西瓜"));
        return tab;
    }

    private CommonTabLayout tabs() {
        return main.get().findViewById(R.id.tab_layout);
    }

    private static TextView chipName(View tab, int index) {
        // Counts only attached chips; tests click the returned view's parent, the chip row that
        // handles the tap.
        return ((RecyclerView) tab.findViewById(R.id.first_tab_list)).getChildAt(index).findViewById(R.id.name);
    }

    /** The shown row of the list that holds the text. */
    private static View row(View tab, int listId, String text) {
        RecyclerView list = tab.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Fails with the list's texts when no attached row holds the text.
        throw new AssertionError(text + " not in " + Ui.texts(list));
    }

    private static List<String> products(View tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = tab.findViewById(R.id.third_tab_list);
        // Reads only mTvProductName, so a row's tags, prices and descriptions stay out of the
        // comparison.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.mTvProductName)).getText().toString());
        return names;
    }

}
