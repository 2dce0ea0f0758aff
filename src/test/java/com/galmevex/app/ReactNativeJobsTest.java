/*
 * Exercises the React Native host activity, the main screen's React tabs and every call JS makes
 * on CustomNativeModule, under Robolectric against the backend the app talks to in tests. Before
 * each test, loggedOut empties ReactNativeManager's static instance manager and preloaded root
 * views by reflection, then clears the session and the stored map address, so the next launch
 * builds a fresh manager. The helpers share that manager: module() and emitted() go through its
 * current React context, so a page or the splash screen must have started it first. callback()
 * turns the module's asynchronous Callback answers into strings by waiting until the first
 * argument arrives.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.galmevex.app.react.module.CustomNativeModule;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import com.galmevex.app.ui.activity.SplashActivity;
import com.galmevex.app.ui.activity.StoreDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.ReactNativeManager;
import unnamed.RouteBuilder;
import unnamed.SpUtils;
import unnamed.UserSession;

/** Job 17: the React Native host and the calls JS makes on CustomNativeModule. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeJobsTest {

    @Before
    public void loggedOut() throws Exception {
        // The reset comes first: without it a manager from an earlier test would be reused, and
        // its recorded events and attached activity would carry over into this one.
        resetReactNative();
        UserSession.Companion.clearSession();
        // Removing the stored place is what lets getAddressInfo answer "{}" in the address test.
        SpUtils.Companion.getInstance().remove("amap_address");
    }

    /** ReactNativeManager keeps its manager and preloaded views in statics: start without them. */
    static void resetReactNative() throws Exception {
        // getDeclaredField throws if the private field is renamed, which fails every test here in
        // setup rather than leaving stale state.
        Field manager = ReactNativeManager.class.getDeclaredField("reactInstanceManager");
        manager.setAccessible(true);
        // The first argument is null because the field is static, so there is no instance to set
        // it on.
        manager.set(null, null);
        Field views = ReactNativeManager.class.getDeclaredField("reactRootViews");
        // The map object stays in place and is only emptied; the unnumbered line below casts it
        // and calls clear().
        views.setAccessible(true);
        ((Map<?, ?>) views.get(null)).clear();
    }

    static ReactInstanceManager manager() {
        // Goes through the singleton so that every helper sees the same manager that the
        // activities under test attached to.
        return ReactNativeManager.INSTANCE.getReactInstanceManager();
    }

    /** The module instance the app's manager created from CustomReactPackage: what JS calls. */
    static CustomNativeModule module() {
        // The module is looked up by class on the live manager, so calls reach the very instance
        // JS would call and share its state, such as the loading dialog.
        return manager().getNativeModule(CustomNativeModule.class);
    }

    static List<Pair<String, Object>> emitted() {
        // The emitter returns the (event name, payload) pairs sent so far, oldest first, so tests
        // read the last element to get the newest event.
        return manager().getCurrentReactContext().getJSModule(RCTDeviceEventEmitter.class).getEmitted();
    }

    /** A React page started with the extras ARouter gives it. */
    static ReactNativeActivity host(String moduleName) {
        // The "moduleName" extra selects the JS component to run; leaving it out makes the page
        // toast instead, as pageWithoutModuleNameSaysSo checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class).putExtra("moduleName", moduleName);
        return Ui.launch(ReactNativeActivity.class, intent);
    }

    static String awaitToast() {
        // Toasts raised by network answers appear after the module call returns, so this polls; an
        // older toast would satisfy the wait too, which is why the cart test resets toasts first.
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String callback(Consumer<Callback> call) {
        // An AtomicReference holds the answer because the callback may fire on another thread than
        // the one that waits.
        AtomicReference<Object> answer = new AtomicReference<>();
        // Only the first callback argument is kept; if the module passed null there, the wait
        // below would never end.
        call.accept(args -> answer.set(args[0]));
        Ui.waitUntil(() -> answer.get() != null);
        // String.valueOf makes Boolean answers comparable as text, so isLogin yields "false" or
        // "true".
        return String.valueOf(answer.get());
    }

    static void clickText(View root, String text) {
        // The walk is depth-first and clicks every TextView whose text matches, not only the
        // first; dialog buttons are TextViews, so this is how the logout dialog's buttons are
        // pressed.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void routeRunsTheModuleWithItsDataAnswersRequestsAndBackFinishes() {
        Ui.logIn("13800138000", "10001");
        // The route's params become intent extras; waitStarted hands back the intent that
        // navigate() started, and the page is launched from it, so "data" reaches the root view's
        // app properties.
        RouteBuilder.Companion.route("/galmevex/react").addParam("moduleName", "OrderPage").addParam("data", "O20240618001").navigate();
        ReactNativeActivity page = Ui.launch(ReactNativeActivity.class, Ui.waitStarted());

        // The React root view is the first child of the page's content container.
        ReactRootView root = (ReactRootView) ((ViewGroup) page.findViewById(R.id.mContentView)).getChildAt(0);
        assertTrue(Ui.screenText(page).contains("OrderPage"));
        assertEquals("O20240618001", root.getAppProperties().getString("data"));
        // The last event after launch is the resume notice, carrying the module name as a JSON
        // string payload.
        Pair<String, Object> last = emitted().get(emitted().size() - 1);
        assertEquals("ReactNativeEvent", last.first);
        assertEquals("{\"eventName\":\"onResume\",\"moduleName\":\"OrderPage\"}", last.second);

        // request answers through the callback with a JSON string holding the backend's status and
        // data; for this logged-in user the cart count is 3.
        JsonObject answer = new JsonParser().parse(callback(cb -> module().request("/wx/cart/get_user_cart_count", "{}", cb))).getAsJsonObject();
        assertEquals(200, answer.get("status").getAsInt());
        assertEquals(3, answer.get("data").getAsInt());

        // No JS handler consumes back, so the default back path finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutModuleNameSaysSo() {
        Ui.launch(ReactNativeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class));
        assertEquals("React页面不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostLifecycleReachesTheManager() {
        ActivityController<ReactNativeActivity> controller = Robolectric.buildActivity(ReactNativeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class).putExtra("moduleName", "MinePage")).setup();
        // The host hands itself to the React context while it runs, and destroying it clears that
        // reference (checked below).
        assertSame(controller.get(), manager().getCurrentReactContext().getCurrentActivity());
        controller.pause().stop().destroy();
        assertNull(manager().getCurrentReactContext().getCurrentActivity());
    }

    @Test
    public void mainTabsHostTheHomeAndMinePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each main tab is a fragment found by tag, and its view is a ReactRootView whose
        // "moduleName" property names the JS page.
        ReactRootView home = (ReactRootView) main.getSupportFragmentManager().findFragmentByTag("home").getView();
        assertEquals("HomePage", home.getAppProperties().getString("moduleName"));
        assertEquals("{\"eventName\":\"onResume\",\"moduleName\":\"HomePage\"}", emitted().get(emitted().size() - 1).second);

        // Tab index 4 is the fifth tab, "mine"; it is created on first click, hence the wait for
        // its fragment.
        Ui.clickTab(main, 4);
        Ui.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        ReactRootView mine = (ReactRootView) main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals("MinePage", mine.getAppProperties().getString("moduleName"));
        assertTrue(Ui.screenText(main).contains("MinePage"));
        assertSame(main, manager().getCurrentReactContext().getCurrentActivity());

        // Back goes to JS first; none of its handlers takes it, so the default back finishes.
        main.onBackPressed();
        // Back is first offered to JS as a hardwareBackPress event; only then does the activity
        // finish.
        assertEquals("hardwareBackPress", emitted().get(emitted().size() - 1).first);
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashPreloadsThroughTheManager() {
        // The splash screen alone builds the React context and its modules, with no React page
        // shown.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(manager().getCurrentReactContext());
        assertNotNull(module());
    }

    @Test
    public void moduleShowsToastLoadingVersionAndLoginState() throws Exception {
        ReactNativeActivity page = host("MinePage");
        module().showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        module().clearCache();
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());

        module().showLoading("加载中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        module().hideLoading();
        assertFalse(loading.isShowing());

        // The expected version is read from the package manager, so the test follows whatever
        // versionName the build sets.
        String versionName = page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName;
        assertEquals(versionName, callback(cb -> module().getAppVersion(cb)));
        assertEquals("false", callback(cb -> module().isLogin(cb)));
        Ui.logIn("13800138000", "10001");
        assertEquals("true", callback(cb -> module().isLogin(cb)));
    }

    @Test
    public void addressInfoIsTheStoredPlaceOrAnEmptyObject() {
        host("AddressPage");
        // "{}" is returned when no place is stored; the setup removed any stored place.
        assertEquals("{}", callback(cb -> module().getAddressInfo(cb)));
        String place = "{\"adcode\":\"330106\",\"longitude\":\"120.13\",\"latitude\":\"30.27\",\"title\":\"西湖\"}";
        UserSession.Companion.applyAmapAddress(place);
        // The stored place string comes back through the callback exactly as it was applied.
        assertEquals(place, callback(cb -> module().getAddressInfo(cb)));
    }

    @Test
    public void routerOpensAnAppRouteAndClosePageFinishes() {
        ReactNativeActivity page = host("HomePage");
        // The route's query parameter arrives as a string extra on the started screen.
        module().router("/galmevex/store/detail?storeId=1001");
        Intent next = Ui.waitStarted();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("storeId"));

        module().closePage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheSessionOpensLoginAndFinishes() {
        Ui.logIn("13800138000", "10001");
        ReactNativeActivity page = host("MinePage");
        module().logout();
        // Cancel must leave both the session and the page untouched.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertTrue(UserSession.Companion.isLoggedIn());
        assertFalse(page.isFinishing());

        module().logout();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("确定要退出登录吗"));
        // Confirming clears the token and user id to empty strings, starts the login screen and
        // finishes the host.
        clickText(confirm.getWindow().getDecorView(), "确定");
        assertFalse(UserSession.Companion.isLoggedIn());
        assertEquals("", SpUtils.Companion.getInstance().getString("token"));
        assertEquals("", SpUtils.Companion.getInstance().getString("user_id"));
        assertEquals("com.galmevex.app.ui.activity.LoginActivity", Ui.waitStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void addToCartUpdatesTheCountJsReads() {
        Ui.logIn("13800138000", "10001");
        // The cached cart count is removed so the number read back reflects the add below rather
        // than an earlier value.
        SpUtils.Companion.getInstance().remove("cart_number");
        host("DetailPage");
        module().addCommodityCart("103", "1031");
        assertEquals("添加成功！", awaitToast());
        assertEquals("4", callback(cb -> module().getCartTotalNumber(cb)));

        ShadowToast.reset();
        // A failed add (out of stock) leaves the count JS reads unchanged at 4.
        module().addCommodityCart("102", "1021");
        assertEquals("库存不足", awaitToast());
        assertEquals("4", callback(cb -> module().getCartTotalNumber(cb)));
    }

    @Test
    public void nativeEventsReachJs() {
        host("HomePage");
        // The payload is forwarded to JS unchanged under the ReactNativeEvent name.
        module().sendNativeEvent("{\"cart\":5}");
        Pair<String, Object> last = emitted().get(emitted().size() - 1);
        assertEquals("ReactNativeEvent", last.first);
        assertEquals("{\"cart\":5}", last.second);
    }

    @Test
    public void clipboardShareCopiesTheCodeAndOpensWeChat() {
        host("GroupBuyingPage");
        // With the target app not installed, the code is still copied with its prefix and only a
        // toast is shown.
        module().clipBoardShareWeichat("202406180000000001");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制口令→202406180000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity with a MAIN/LAUNCHER filter lets the package manager
        // resolve the app, so the second share call starts it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        module().clipBoardShareWeichat("202406180000000002");
        assertEquals("com.tencent.mm.ui.LauncherUI", Ui.nextStarted().getComponent().getClassName());
    }

    @Test
    public void playVideoHandsTheUrlToAVideoPlayer() {
        host("StoreVideoPage");
        module().playVideo("http://127.0.0.1/video/1.mp4");
        Intent chooser = Ui.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("http://127.0.0.1/video/1.mp4", play.getDataString());
    }
}
