/*
 * Tests the splash screen (privacy consent, ad countdown, likes, version label) and the main
 * screen's tabs, the cart badge and clipboard groupon codes. It also holds static helpers the
 * other test classes import: appStarted and waitStarted take the next started intent, skipping
 * those with no component such as permission requests, and idle advances the main looper's clock.
 * Splash tests set approve_protocol first, because its value decides whether the privacy dialog
 * appears. launchMain routes to the main screen and builds it from the started intent, keeping the
 * controller in mainController for newIntent, pause/resume and recreate. serverSplash reaches into
 * the backend's private state by reflection to change the splash data it serves.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import backend.BackendServer;
import com.flyco.tablayout.CommonTabLayout;
import com.galmevex.app.ui.activity.LoginActivity;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import com.galmevex.app.ui.activity.SplashActivity;
import com.galmevex.app.mvp.model.bean.GrouponBean;
import com.galmevex.app.ui.dialog.GrouponProductDialog;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import unnamed.CartCount;
import unnamed.RouteBuilder;
import wendu.view.WebViewActivity;
import unnamed.SpUtils;
import unnamed.UserAgreementSpans;
import unnamed.UserSession;

/** Jobs 1 and 2: the splash screen (privacy, ad, like, version) and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunAgreesPrivacyThenAdCountsDownAndSkipOpensMain() throws Exception {
        // A value of 0 means consent has not been given, so the splash screen opens the privacy
        // dialog.
        SpUtils.Companion.getInstance().put("approve_protocol", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView body = privacy.findViewById(R.id.mTVbody);
        assertTrue(body.getText().toString().contains("《服务协议》和《隐私政策》"));
        // Building the linked text with null gives empty text rather than throwing.
        assertEquals("", UserAgreementSpans.Companion.buildLinkedText(app, null).toString());
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        Intent page = waitStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.app.example/dist/user-proto.html", page.getStringExtra("url"));
        // The version label is "v" followed by the package's versionName.
        assertEquals("v" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(splash, R.id.tv_version_name));

        // Agreeing hides the dialog, stores 1 and requests the phone-state permission.
        privacy.findViewById(R.id.mBTNagree).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(1, SpUtils.Companion.getInstance().getInt("approve_protocol"));
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        // The splash layout fades in to full alpha once the ad is shown; the countdown and like
        // count are read only after that.
        Ui.waitUntil(() -> splash.findViewById(R.id.mSplashlayout).getAlpha() == 1f);
        assertEquals("跳过(10s)", text(splash, R.id.tv_skip));
        assertEquals("128", text(splash, R.id.like_number));
        // The looper's clock moves one second here, so the countdown drops from 10s to 9s without
        // any real waiting.
        idle(1000);
        assertEquals("跳过(9s)", text(splash, R.id.tv_skip));

        splash.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyExitAsksToConfirmAndGoAgreeKeepsThePrivacyDialog() {
        SpUtils.Companion.getInstance().put("approve_protocol", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Exit does not quit at once; it opens a confirm dialog with its title hidden.
        privacy.findViewById(R.id.mBTNexit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您需要同意《晨星隐私协议》才能继续使用我们的服务哦", ((TextView) confirm.findViewById(R.id.alarm_tv_message)).getText().toString());
        assertEquals(View.GONE, confirm.findViewById(R.id.alarm_tv_title).getVisibility());
        // Index 0 (退出应用) ends the process: only "去同意" is pressed here.
        TextView goAgree = confirm.findViewById(R.id.alarm_button_cancel);
        assertEquals("去同意", goAgree.getText().toString());
        // "去同意" closes only the confirm dialog: the privacy dialog stays, consent stays 0 and the
        // splash screen keeps running.
        goAgree.performClick();
        assertFalse(confirm.isShowing());
        assertTrue(privacy.isShowing());
        assertEquals(0, SpUtils.Companion.getInstance().getInt("approve_protocol"));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aLoggedInLikeCountsOnTheServerAndShowsOneMore() throws Exception {
        // A value of 1 skips the privacy dialog.
        SpUtils.Companion.getInstance().put("approve_protocol", 1);
        UserSession.Companion.saveToken(TestMyApplication.backend().login("13800138000"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.waitUntil(() -> splash.findViewById(R.id.mSplashlayout).getAlpha() == 1f);
        splash.findViewById(R.id.like_btn).performClick();
        // The screen shows 128 + 1 only after the server has counted the like, which the server's
        // own state then confirms.
        Ui.waitUntil(() -> "129".equals(text(splash, R.id.like_number)));
        assertEquals(129, serverSplash().get("likesTotalCount").getAsInt());
    }

    @Test
    public void withoutAnAdMainOpensAfterOneSecond() throws Exception {
        // An empty ad URL makes the splash screen skip the ad.
        serverSplash().addProperty("adUrl", "");
        SpUtils.Companion.getInstance().put("approve_protocol", 1);
        BackendServer server = TestMyApplication.backend();
        SplashActivity splash;
        synchronized (server) { // the server answers once the screen is up
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        }
        // Under Robolectric uptimeMillis follows the looper's clock, so this measures the idle
        // steps below rather than real time.
        long start = SystemClock.uptimeMillis();
        Intent next;
        // The looper's clock moves only here, 100 ms a step, while the server answers in real time.
        while ((next = appStarted()) == null) {
            idle(100);
            Thread.sleep(20);
            // The guard allows up to 300 steps of 100 ms before failing instead of looping
            // forever.
            assertTrue(SystemClock.uptimeMillis() - start < 30_000);
        }
        // At least 1000 ms, that is 10 idle steps, must pass before the main screen opens.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no ad the layout never faded in, so its alpha stays 0.
        assertEquals(0f, splash.findViewById(R.id.mSplashlayout).getAlpha(), 0f);
    }

    @Test
    public void mainShowsFiveTabsAndTheCartTabAsksToLogIn() {
        UserSession.Companion.saveToken("");
        MainActivity main = launchMain(null);
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        for (String title : new String[]{"首页", "分类", "晴川里", "购物车", "我的"}) assertTrue(Ui.screenText(main).contains(title));

        // Index 3 is the cart tab; logged out, it opens login, stays on tab 0 and creates no cart
        // fragment.
        Ui.clickTab(main, 3);
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("cart"));
    }

    @Test
    public void loggedInMainShowsTheCartBadgeAndRedeemsTheClipboardGroupon() throws Exception {
        Ui.logIn("13800138000", "10001");
        // The prefixed code on the clipboard is read when the main screen starts and turned into a
        // groupon dialog.
        clipboard("复制口令→202406180000000001");
        MainActivity main = launchMain(null);
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The badge on tab 3 shows the server's cart count once it arrives.
        Ui.waitUntil(() -> tabs.getMsgView(3).getVisibility() == View.VISIBLE);
        assertEquals("3", tabs.getMsgView(3).getText().toString());
        CartCount.Companion.setCartNumber(0);
        // Posting to the "updateCartDot" tag makes the screen reread the cart number; with 0 the
        // badge hides at once.
        EventBus.getDefault().post(-1, "updateCartDot");
        assertEquals(View.GONE, tabs.getMsgView(3).getVisibility());
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GrouponProductDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张小厨,给你分享了3人拼团", ((TextView) dialog.findViewById(R.id.mTitle)).getText().toString());

        // Logged in, the cart tab switches normally and creates its fragment.
        Ui.clickTab(main, 3);
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("cart") != null);

        // The button opens GoodDetailPage with the groupon's ids and the number of places left as
        // JSON data, then closes the dialog.
        dialog.findViewById(R.id.btn).performClick();
        Intent detail = waitStarted();
        assertEquals(ReactNativeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GoodDetailPage", detail.getStringExtra("moduleName"));
        JSONObject data = new JSONObject(detail.getStringExtra("data"));
        assertEquals(103, data.getInt("productId"));
        assertEquals(501, data.getInt("grouponLinkId"));
        assertEquals(2, data.getInt("grouponSurNum"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFullGroupShowsTheServersTipInsteadOfJoiningAndABadCodeItsMessage() {
        Ui.logIn("13800138000", "10001");
        // A bare code without the prefix is still recognised; this one names a full group.
        clipboard("202406180000000002");
        launchMain(null);
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GrouponProductDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn).performClick();
        // For a full group the server's tip is toasted, the dialog stays open and no screen
        // starts.
        assertEquals("该团已满员，去看看别的团吧", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(appStarted());

        clipboard("复制口令→999999999999999999");
        // Pausing and resuming makes the screen read the clipboard again, and the unknown code
        // produces the server's message.
        mainController.pause().resume();
        Ui.waitUntil(() -> "拼团口令无效".equals(ShadowToast.getTextOfLatestToast()));

        // A groupon without its group's numbers still opens the detail, without the remainder.
        Dialog bare = new GrouponProductDialog(mainController.get(), new GrouponBean("青团", 103, 0, null, "9.90", null, null));
        bare.show();
        bare.findViewById(R.id.btn).performClick();
        assertEquals("GoodDetailPage", waitStarted().getStringExtra("moduleName"));
        assertFalse(bare.isShowing());
    }

    @Test
    public void currTabIndexSwitchesTabAndBackTwiceExits() {
        UserSession.Companion.saveToken("");
        // The route's currTabIndex selects tab 1, the category fragment, on first start.
        MainActivity main = launchMain("/galmevex/main?currTabIndex=1");
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("category").isVisible());

        RouteBuilder.Companion.route("/galmevex/main").addParam("currTabIndex", 2).navigate();
        Intent next = waitStarted();
        // The second route is handed to the running activity through onNewIntent rather than a new
        // activity.
        mainController.newIntent(next);
        idle(0);
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("food").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("category").isVisible());

        // Recreated (e.g. rotated), it keeps the tab it showed and its one fragment per tab.
        MainActivity again = mainController.recreate().get();
        idle(0);
        assertEquals(2, ((CommonTabLayout) again.findViewById(R.id.tab_layout)).getCurrentTab());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("food").isVisible());
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> "food".equals(f.getTag())).count());

        // The first back only toasts; a second back soon after finishes the screen.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    /**
     * Set by launchMain and null before it is called; the groupon and tab tests drive the live
     * activity through it.
     */
    private ActivityController<MainActivity> mainController;

    private MainActivity launchMain(String route) {
        RouteBuilder.Companion.navigateTo(route == null ? "/galmevex/main" : route);
        // The activity is built from the intent the route started, so it gets the route's extras.
        mainController = Robolectric.buildActivity(MainActivity.class, waitStarted()).setup();
        idle(0);
        return mainController.get();
    }

    /**
     * Puts plain text on the clipboard the app reads for groupon codes.
     */
    private void clipboard(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", text));
    }

    /** The next screen the app started (permission requests skipped). */
    static Intent waitStarted() {
        // A one-slot array carries the intent out of the wait lambda.
        Intent[] next = new Intent[1];
        Ui.waitUntil(() -> (next[0] = appStarted()) != null);
        return next[0];
    }

    static Intent appStarted() {
        Intent next;
        // The empty loop drops started intents that have no component, such as permission
        // requests, and returns null once none are left.
        while ((next = Ui.nextStarted()) != null && next.getComponent() == null) {
        }
        return next;
    }

    static void idle(long millis) {
        // idleFor advances the looper's clock by the given time and runs every task that becomes
        // due; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(android.app.Activity activity, int id) {
        // Assumes the view with that id is a TextView; otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in server's splash ad (its seed, changed as the server's data). */
    private static JsonObject serverSplash() throws ReflectiveOperationException {
        // Both fields are private, so reflection is needed; a renamed field makes this throw
        // ReflectiveOperationException.
        Field state = BackendServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object current = state.get(TestMyApplication.backend());
        Field seed = current.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        // The object returned is the one the server reads its data from, so changing it changes
        // what the server answers next.
        return ((JsonObject) seed.get(current)).getAsJsonObject("splash");
    }
}
