/*
 * Tests the cart tab of MainActivity against the backend that TestMyApplication runs. Each test
 * clicks views and reads back row texts, the total, the settle button's count and the cart tab
 * badge. A test first logs in or sets a session, then opens the main screen through
 * openCartTabAndWaitFor, which keeps the controller in main so closeMain can end it afterwards.
 * The lookup helpers find groups and product rows by their visible texts among the currently
 * attached RecyclerView children. Each check after a click goes through Ui.waitUntil, since cart
 * changes only show once the server answers.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.CartApi;
import unnamed.CartCount;
import unnamed.UserSession;

/**
 * Job 7, the cart tab of the main screen against the stand-in backend. The seed cart of
 * 13800138000: 麒麟西瓜 x2 checked (新鲜水果), 黑猪五花肉 x1 unchecked (肉禽蛋品), and the
 * off-sale 泰国山竹 x1 among the expired goods. The screen is tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartJobsTest {
    /**
     * Set by each test that opens the main screen; it stays null when a test fails before that,
     * which closeMain checks.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // Runs the rest of the lifecycle so no main screen outlives its test.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void cartTabShowsGroupsAndTotalsChecksAnItemAndSettles() {
        Ui.logIn("13800138000", "10001");
        View cart = openCartTab();

        assertEquals("新鲜水果", groupName(cart, "麒麟西瓜"));
        assertEquals("肉禽蛋品", groupName(cart, "黑猪五花肉"));
        assertEquals("失效商品", groupName(cart, "泰国山竹"));
        assertTrue(Ui.texts(product(cart, "麒麟西瓜")).containsAll(Arrays.asList("¥29.90/个", "2")));
        assertTrue(checkBox(cart, "麒麟西瓜").isChecked());
        assertFalse(checkBox(cart, "黑猪五花肉").isChecked());
        // Only the checked melon counts: 2 x ¥29.90 = ¥59.80 and 2 units on the button; select-all
        // is off because the pork is unchecked.
        assertSummary(cart, "¥59.80", "去结算(2)", false);
        // Index 3 is the cart tab; its badge counts every unit on sale, checked or not: 2 + 1 = 3.
        assertEquals("3", tabs().getMsgView(3).getText().toString());

        // mBtnEdit on the unchecked pork row checks it, as the assertions below show.
        product(cart, "黑猪五花肉").findViewById(R.id.mBtnEdit).performClick();
        waitForSettle(cart, "去结算(3)");
        // With both rows checked the total is ¥92.30, so the pork costs 92.30 - 59.80 = ¥32.50.
        // Every on-sale row being checked turns select-all on.
        assertSummary(cart, "¥92.30", "去结算(3)", true);
        assertTrue(checkBox(cart, "黑猪五花肉").isChecked());

        cart.findViewById(R.id.cart_settle_btn).performClick();
        // Settling opens the React Native host with the SettlePage module.
        Intent settle = Ui.waitStarted();
        assertEquals(ReactNativeActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("SettlePage", settle.getStringExtra("moduleName"));
    }

    @Test
    public void plusAndMinusChangeTheAmountTotalsAndBadge() {
        Ui.logIn("13800138000", "10001");
        View cart = openCartTab();

        // Plus on the checked melon makes 3 units, so the total is 3 x ¥29.90 = ¥89.70 and the
        // badge 3 + 1 = 4. Select-all stays off while the pork is unchecked.
        product(cart, "麒麟西瓜").findViewById(R.id.mIvAdd).performClick();
        waitForSettle(cart, "去结算(3)");
        assertEquals("3", ((TextView) product(cart, "麒麟西瓜").findViewById(R.id.mTvSelectNum)).getText().toString());
        assertSummary(cart, "¥89.70", "去结算(3)", false);
        assertEquals("4", tabs().getMsgView(3).getText().toString());

        // Minus brings the melon back to 2 and every figure back to its seed value.
        product(cart, "麒麟西瓜").findViewById(R.id.mIvSubtract).performClick();
        waitForSettle(cart, "去结算(2)");
        assertSummary(cart, "¥59.80", "去结算(2)", false);
        assertEquals("3", tabs().getMsgView(3).getText().toString());
    }

    @Test
    public void selectAllTogglesAndNothingCheckedBlocksSettleAndDelete() {
        Ui.logIn("13800138000", "10001");
        View cart = openCartTab();

        // The first click checks every row; the second unchecks every row, giving ¥0.00 and a
        // count of 0.
        cart.findViewById(R.id.cart_check_all).performClick();
        waitForSettle(cart, "去结算(3)");
        assertSummary(cart, "¥92.30", "去结算(3)", true);
        assertTrue(checkBox(cart, "黑猪五花肉").isChecked());

        cart.findViewById(R.id.cart_check_all).performClick();
        waitForSettle(cart, "去结算(0)");
        assertSummary(cart, "¥0.00", "去结算(0)", false);
        assertFalse(checkBox(cart, "麒麟西瓜").isChecked());

        // Reset before each click so the asserted toast can only come from that click.
        ShadowToast.reset();
        cart.findViewById(R.id.cart_settle_btn).performClick();
        assertEquals("还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        // With nothing checked, no activity is started.
        assertEquals(null, Ui.nextStarted());
        ShadowToast.reset();
        cart.findViewById(R.id.cart_delete).performClick();
        assertEquals("还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        // Either no dialog was ever shown or the latest one is not the delete confirmation.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !Ui.texts(latest.getWindow().getDecorView()).contains("确定删除勾选商品吗"));
    }

    @Test
    public void clearExpiredDeleteOneAndDeleteCheckedAfterConfirm() {
        Ui.logIn("13800138000", "10001");
        View cart = openCartTab();

        // Clearing the expired goods removes only the off-sale row; the on-sale rows stay.
        clickText(cart, "清空失效商品");
        Ui.waitUntil(() -> !Ui.texts(cart).contains("泰国山竹"));
        assertTrue(Ui.texts(cart).contains("麒麟西瓜"));

        product(cart, "黑猪五花肉").findViewById(R.id.mBtnDelete).performClick();
        Ui.waitUntil(() -> !Ui.texts(cart).contains("黑猪五花肉"));
        // The pork was 1 unit, so the badge falls from 3 to 2.
        assertEquals("2", tabs().getMsgView(3).getText().toString());

        cart.findViewById(R.id.cart_delete).performClick();
        // The confirmation is read from the latest dialog right after the click, without waiting.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("确定删除勾选商品吗"));
        clickText(confirm.getWindow().getDecorView(), "取消");
        assertFalse(confirm.isShowing());
        // Runs pending main-thread work before checking that cancel left the melon in place.
        Ui.waitUntil(() -> true);
        assertTrue(Ui.texts(cart).contains("麒麟西瓜"));

        cart.findViewById(R.id.cart_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Ui.waitUntil(() -> Ui.texts(cart).contains("购物车还是空的"));
        assertFalse(Ui.texts(cart).contains("麒麟西瓜"));
        // Once the cart is empty the badge is hidden rather than showing 0.
        assertEquals(View.GONE, tabs().getMsgView(3).getVisibility());
    }

    @Test
    public void anEmptyCartShowsTheRowThatOpensTheCategoryTab() {
        // An account whose server cart is empty, as the empty-state checks below need.
        Ui.logIn("13900139000", "10002");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Ui.clickTab(main.get(), 3);
        View cart = main.get().findViewById(R.id.main_fragment_layout);
        Ui.waitUntil(() -> Ui.texts(cart).contains("购物车还是空的"));
        assertEquals(View.GONE, cart.findViewById(R.id.cart_bottom_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_delete).getVisibility());
        // The shared count in CartCount is 0 as well.
        assertEquals(0, CartCount.Companion.getCartNumber());

        clickText(cart, "去逛逛");
        Intent next = Ui.waitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The empty row asks MainActivity for tab 1, the category tab; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(1, next.getIntExtra("currTabIndex", -1));
        // The intent is handed to the running main screen, which then shows the category content
        // in the same container with tab 1 current.
        main.newIntent(next);
        Ui.waitUntil(() -> Ui.texts(cart).contains("新鲜水果"));
        assertEquals(1, tabs().getCurrentTab());
    }

    @Test
    public void pullAndResumeReloadWhatChangedOnTheServer() throws Exception {
        Ui.logIn("13800138000", "10001");
        View cart = openCartTab();
        // The server's cart changes without the screen knowing, so only a reload can show the new
        // row.
        addBehindTheScreen(203, 2031);

        SwipeRefreshLayout swipe = cart.findViewById(R.id.cart_swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it
        // directly runs the refresh a pull would trigger, without the drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Ui.waitUntil(() -> Ui.texts(cart).contains("散养土鸡蛋"));
        assertFalse(swipe.isRefreshing());
        // One added egg makes the badge 3 + 1 = 4.
        assertEquals("4", tabs().getMsgView(3).getText().toString());

        addBehindTheScreen(104, 1041);
        // A pause and resume must reload the cart too, picking up the second added product.
        main.pause().resume();
        Ui.waitUntil(() -> Ui.texts(cart).contains("新西兰奇异果"));
    }

    @Test
    public void serverErrorAndUnreachableServerShowTheirStatesUntilALoadSucceeds() throws Exception {
        // The server rejects this token: the load shows the retry state and the server's login
        // message appears as a toast.
        UserSession.Companion.saveToken("token-the-server-does-not-know");
        View cart = openCartTabAndWaitFor("加载失败，点击重试");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        Ui.logIn("13800138000", "10001");
        // After a real login, resuming reloads and the seed cart replaces the error state.
        main.pause().resume();
        Ui.waitUntil(() -> Ui.texts(cart).contains("麒麟西瓜"));

        // With the backend stopped, the next reload fails at the connection. The finally restarts
        // the backend so later tests still have a server.
        TestMyApplication.stopBackend();
        try {
            main.pause().resume();
            Ui.waitUntil(() -> Ui.texts(cart).contains("网络异常，点击重试"));
            assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            TestMyApplication.restartBackend();
        }
    }

    /** The main screen as the app opens it, switched to the cart tab, with the seed cart shown. */
    private View openCartTab() {
        return openCartTabAndWaitFor("麒麟西瓜");
    }

    /**
     * The controller goes into main before the wait, so closeMain can still end the activity if
     * the wait fails.
     */
    private View openCartTabAndWaitFor(String text) {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Ui.clickTab(main.get(), 3);
        View cart = main.get().findViewById(R.id.main_fragment_layout);
        Ui.waitUntil(() -> Ui.texts(cart).contains(text));
        return cart;
    }

    /** Adds one of the product to the cart through the app's own request, as another screen would. */
    private static void addBehindTheScreen(int productId, int specificationsId) {
        ShadowToast.reset();
        CartApi.Companion.addToCart(1, productId, 1, specificationsId, null, true);
        // The success toast is the signal that the server holds the added item before the test
        // asks for a reload.
        Ui.waitUntil(() -> "添加成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private CommonTabLayout tabs() {
        return main.get().findViewById(R.id.tab_layout);
    }

    /**
     * The button's text changes only after the server answers, so it marks that the whole summary
     * has updated.
     */
    private static void waitForSettle(View cart, String text) {
        Ui.waitUntil(() -> text.equals(((TextView) cart.findViewById(R.id.cart_settle_btn)).getText().toString()));
    }

    private static void assertSummary(View cart, String total, String settle, boolean allChecked) {
        assertEquals(total, ((TextView) cart.findViewById(R.id.cart_total_money)).getText().toString());
        assertEquals(settle, ((TextView) cart.findViewById(R.id.cart_settle_btn)).getText().toString());
        assertEquals(allChecked, ((CheckBox) cart.findViewById(R.id.cart_check_all)).isChecked());
    }

    /** The group rows of the cart list. */
    private static List<View> groups(View cart) {
        // Only attached children count; the tall screen in the class's config keeps every group
        // attached.
        RecyclerView list = cart.findViewById(R.id.cart_recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String groupName(View cart, String productName) {
        for (View group : groups(cart)) {
            // The first group whose texts include the product name gives its header text; the
            // expired group is found the same way.
            if (Ui.texts(group).contains(productName)) return ((TextView) group.findViewById(R.id.mTVbusinessDescription)).getText().toString();
        }
        throw new AssertionError(productName + " not in " + Ui.texts(cart));
    }

    /** The shown product row with this name, inside its group. */
    private static View product(View cart, String productName) {
        for (View group : groups(cart)) {
            RecyclerView products = group.findViewById(R.id.mRVproductView);
            // A group without mRVproductView is skipped by the null check.
            for (int i = 0; products != null && i < products.getChildCount(); i++) {
                if (Ui.texts(products.getChildAt(i)).contains(productName)) return products.getChildAt(i);
            }
        }
        throw new AssertionError(productName + " not in " + Ui.texts(cart));
    }

    private static CheckBox checkBox(View cart, String productName) {
        return product(cart, productName).findViewById(R.id.mCbProductChecked);
    }

    /** Clicks the shown TextView with this text, or the nearest clickable view holding it. */
    private static void clickText(View root, String text) {
        // find returns the first visible TextView whose whole text equals the given text,
        // searching depth-first.
        View view = find(root, text);
        if (view == null) throw new AssertionError(text + " not in " + Ui.texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        // A view that isn't visible hides its whole subtree, so a hidden match is never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
