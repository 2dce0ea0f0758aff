/*
 * Robolectric tests that drive the in-app web page (WebViewActivity with its DWebView) and the
 * add-WeChat screen from the outside. A page is opened by navigating RouteBuilder to
 * /dsbridge/webview with a url param, taking the intent handed back by waitStarted, checking that
 * it names WebViewActivity and launching it. The DWebView is then fetched from the page's frame
 * layout, and its ShadowWebView lets each test play the engine's callbacks (progress, title, link
 * loading) and read back the loaded URL, the registered JavaScript interfaces and the last
 * evaluated script.
 */
package com.galmevex.app;

import static com.galmevex.app.StartJobsTest.appStarted;
import static com.galmevex.app.StartJobsTest.idle;
import static com.galmevex.app.StartJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.galmevex.app.ui.activity.AddWeiChatActivity;
import com.galmevex.app.ui.activity.LoginActivity;
import com.galmevex.app.ui.activity.MainActivity;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import unnamed.RouteBuilder;
import wendu.dsbridge.DWebView;
import wendu.view.WebViewActivity;

/** Jobs 14 and 16: the web page (/dsbridge/webview) and the add-WeChat-service screen. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The Robolectric application: it builds the add-WeChat intent and supplies the clipboard and
     * the package manager whose shadow decides whether WeChat counts as installed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAgreementLinkOpensTheWebPageWithTitleProgressHistoryAndAppLinks() {
        // The login screen is reached through the router, and the intent from waitStarted is built
        // and taken to resumed by setup().
        RouteBuilder.Companion.navigateTo("/galmevex/login");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, waitStarted()).setup();
        TextView agreement = login.get().findViewById(R.id.login_privaty_text);
        // The test relies on the agreement text holding at least two clickable spans; with fewer,
        // links[1] throws ArrayIndexOutOfBoundsException.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[1].onClick(agreement); // 《隐私政策》
        login.pause().stop().destroy(); // leaves EventBus
        // Clicking the span routed to the web page, so this waitStarted call returns that page's
        // intent, which openPage checks and launches.
        WebViewActivity page = openPage(waitStarted());
        DWebView view = webView(page);
        ShadowWebView engine = shadowOf(view);
        assertEquals("https://www.app.example/dist/private-proto.html", engine.getLastLoadedUrl());

        // The engine reports the page loading as it goes.
        WebChromeClient chrome = engine.getWebChromeClient();
        ProgressBar progress = page.findViewById(R.id.mWebProBar);
        // At 40 the bar is shown with that value; at 100 it is hidden, as the asserts below check.
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // The reported title becomes the navigation title text.
        chrome.onReceivedTitle(view, "隐私政策");
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        // The shadow keeps no history of its own. With the two entries pushed here and below,
        // canGoBack is true exactly once, so the first back press goes back and the second
        // finishes the page.
        engine.pushEntryToHistory(engine.getLastLoadedUrl());

        // A web link loads in the page; an arouter:// link opens the app's route instead.
        WebViewClient client = engine.getWebViewClient();
        // false leaves the web link to the WebView itself; the shadow loads nothing, so the test
        // pushes the entry by hand.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://www.app.example/dist/user-proto.html"));
        engine.pushEntryToHistory("https://www.app.example/dist/user-proto.html");
        assertTrue(client.shouldOverrideUrlLoading(view, "arouter://router.example/galmevex/main?currTabIndex=2"));
        Intent main = waitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 means a missing or non-int extra fails this assert instead of passing.
        assertEquals(2, main.getIntExtra("currTabIndex", 0));

        // Rebuilt (e.g. rotated), the page keeps its address.
        ActivityController<WebViewActivity> rotated = Robolectric.buildActivity(WebViewActivity.class, page.getIntent()).setup();
        // recreate() tears down and rebuilds this second controller's activity; the rebuilt page
        // must still be open and load the address from its intent into a new DWebView.
        rotated.recreate();
        idle(0);
        assertFalse(rotated.get().isFinishing());
        assertEquals("https://www.app.example/dist/private-proto.html", shadowOf(webView(rotated.get())).getLastLoadedUrl());

        // The first press goes back once, because the pushed history still has an earlier entry.
        page.findViewById(R.id.navigation_back).performClick();
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.navigation_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePagesShareCallReachesShareJsBridgeAndAnswersTheScript() throws Exception {
        WebViewActivity page = openPage(route("https://www.app.example/dist/share.html"));
        ShadowWebView engine = shadowOf(webView(page));
        // DWebView registers its bridge object under the name _dsbridge. The test calls its
        // call(String, String) method the way page script would, passing the share arguments in
        // "data" and the callback name cb1 in "_dscbstub".
        Object bridge = engine.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // getMethod finds only public methods, but the bridge's class may not be accessible from
        // this package; setAccessible avoids an IllegalAccessException in that case.
        call.setAccessible(true);
        call.invoke(bridge, "share", "{\"data\":{\"type\":\"wechat\",\"title\":\"晨星\",\"linkurl\":\"https://www.app.example/s\"},\"_dscbstub\":\"cb1\"}");
        // The answer to the script arrives later, so the test waits until some JavaScript has been
        // evaluated.
        Ui.waitUntil(() -> engine.getLastEvaluatedJavascript() != null);
        String answer = engine.getLastEvaluatedJavascript();
        // WeChat is not installed in this package manager, so share answers through window.cb1
        // with the not-installed message and echoes "wechat". The script is the assertion message,
        // so a failure shows it.
        assertTrue(answer, answer.contains("window.cb1(") && answer.contains("您还未安装微信客户端") && answer.contains("\"wechat\""));
    }

    @Test
    public void onlyWebAndFileAddressesLoadAndNavbarHiddenHidesTheBar() {
        // A tel: address is refused: the page shows a toast and finishes.
        WebViewActivity page = openPage(route("tel:10086"));
        assertEquals("网址信息有误！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // navbarhidden=1 in the query hides the navigation bar, and titles reported afterwards
        // leave the title text empty.
        page = openPage(route("file:///android_asset/www/protocol.html?navbarhidden=1"));
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.mWebNavigationBar).getVisibility());
        shadowOf(webView(page)).getWebChromeClient().onReceivedTitle(webView(page), "协议");
        assertEquals("", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
    }

    @Test
    public void addWeChatCopiesTheNumberAndOpensWeChat() {
        AddWeiChatActivity screen = Ui.launch(AddWeiChatActivity.class, new Intent(app, AddWeiChatActivity.class));
        String number = ((TextView) screen.findViewById(R.id.weichatNumber)).getText().toString();
        // Copy puts the shown number on the clipboard as the first item of the primary clip,
        // labelled 微信号, and confirms with a toast.
        screen.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号", clipboard.getPrimaryClipDescription().getLabel().toString());
        assertEquals("微信号已复制", ShadowToast.getTextOfLatestToast());

        // Without WeChat in the package manager, the button only shows a toast and no activity is
        // started.
        screen.findViewById(R.id.callWeichatApp).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(appStarted());

        // LauncherUI is registered with a MAIN/LAUNCHER filter so that the package manager can
        // resolve a launcher activity in com.tencent.mm. The second click must then start exactly
        // that component.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        screen.findViewById(R.id.callWeichatApp).performClick();
        assertEquals(weChat, appStarted().getComponent());
    }

    /**
     * Only navigates and returns the started intent; no activity is created here, so callers can
     * inspect the intent or pass it to openPage.
     */
    private static Intent route(String url) {
        RouteBuilder.Companion.route("/dsbridge/webview").addParam("url", url).navigate();
        return waitStarted();
    }

    /**
     * Fails early if the route resolved to anything but WebViewActivity; idle(0) runs after the
     * launch so that the page's posted work has run before tests look at it.
     */
    private static WebViewActivity openPage(Intent route) {
        assertEquals(WebViewActivity.class.getName(), route.getComponent().getClassName());
        WebViewActivity page = Ui.launch(WebViewActivity.class, route);
        idle(0);
        return page;
    }

    /**
     * The page places its DWebView as the first child of the frame layout. On an empty layout this
     * returns null, and any other first child throws ClassCastException.
     */
    private static DWebView webView(WebViewActivity page) {
        return (DWebView) ((FrameLayout) page.findViewById(R.id.webView_frameLayout)).getChildAt(0);
    }
}
