/*
 * Checks payment through Alipay and WeChat, and sharing to WeChat, QQ and DingTalk, started from a
 * React Native page, from a web page through its JS bridge, and from the entry activities that
 * WeChat and DingTalk answer into. Each test resets React Native and logs in as user 10001, whose
 * id shared links carry as target. A finished or failed payment opens the React Native OrderPage
 * for its order only when the open flag is set: the third pay argument "1", or a 1 after the # in
 * WeChat's extData.
 */
package com.galmevex.app;

import static com.galmevex.app.ReactNativeJobsTest.awaitToast;
import static com.galmevex.app.ReactNativeJobsTest.host;
import static com.galmevex.app.ReactNativeJobsTest.module;
import static com.galmevex.app.ReactNativeJobsTest.resetReactNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import com.galmevex.app.wxapi.WXPayEntryActivity;
import com.galmevex.share.ddshare.DDShareActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.RouteBuilder;
import wendu.dsbridge.DWebView;
import wendu.view.WebViewActivity;

/** Jobs 18 and 19: pay through Alipay and WeChat, share to WeChat, QQ, DingTalk. */
@RunWith(RobolectricTestRunner.class)
public class PayShareJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() throws Exception {
        // React Native is reset first so host and module below start clean; logIn gives the user
        // 10001 that the share links' target parameter is checked against.
        resetReactNative();
        Ui.logIn("13800138000", "10001");
    }

    /**
     * Both pay paths must end on the same page: ReactNativeActivity with moduleName OrderPage and
     * the order id as data.
     */
    private static void assertOrderPage(Intent next, String orderId) {
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OrderPage", next.getStringExtra("moduleName"));
        assertEquals(orderId, next.getStringExtra("data"));
    }

    @Test
    public void alipayPaysTheServersOrderStringAndOpensTheOrderPage() {
        host("SettlePage");
        // The arguments are order id, pay type and open flag; in these tests type "1" goes through
        // Alipay and "2" through WeChat.
        module().pay("O20240618001", "1", "1");
        // No Alipay app and no pay page here: PayTask answers the order string as not paid.
        assertEquals("支付失败", awaitToast());
        assertOrderPage(Ui.waitStarted(), "O20240618001");
    }

    @Test
    public void alipayRefusedOrderFailsAndOpensNothingWithoutTheExtra() {
        host("SettlePage");
        // With "" as the flag, the failure ends at its toast and no screen is started.
        module().pay("O20240618002", "1", "");
        assertEquals("支付失败", awaitToast());
        Ui.waitUntil(() -> true);
        assertNull(Ui.nextStarted());
    }

    @Test
    public void wechatPayNeedsWeChatAndReportsTheServersRefusal() {
        host("SettlePage");
        module().pay("O20240618001", "2", "1");
        assertEquals("您还未安装微信客户端", awaitToast());

        // Earlier toasts are cleared so that the next awaitToast can only see the new one.
        ShadowToast.reset();
        // The server is asked before the client check: a known order gets through to the
        // missing-client toast, while O404 stops at the server's refusal.
        module().pay("O404", "2", "");
        assertEquals("订单不存在", awaitToast());
    }

    /** WeChat's answer to a pay request, sent to the app the way WeChat sends it. */
    private Intent payAnswerFromWeChat(int errCode, String extData) {
        // The response is written with the SDK's toBundle, tagged with the message token, and sent
        // by MMessageActV2 to this app's WXPayEntryActivity; the intent it starts is returned for
        // launching.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return Ui.nextStarted();
    }

    @Test
    public void wechatPayResultIsShownAndOpensTheOrderPage() {
        // extData is the order id, a # and the open flag; a 1 after the # makes success open that
        // order's page.
        WXPayEntryActivity entry = Ui.launch(WXPayEntryActivity.class, payAnswerFromWeChat(0, "O20240618001#1"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertOrderPage(Ui.waitStarted(), "O20240618001");
    }

    @Test
    public void wechatPayCancelOrFailureWithoutTheFlagOpensNothing() {
        // errCode -2 toasts 支付取消 and -1 toasts 支付失败; neither extData has a 1 after a #, so nothing
        // is started.
        WXPayEntryActivity cancelled = Ui.launch(WXPayEntryActivity.class, payAnswerFromWeChat(-2, "O20240618001#"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        WXPayEntryActivity failed = Ui.launch(WXPayEntryActivity.class, payAnswerFromWeChat(-1, ""));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        Ui.waitUntil(() -> true);
        assertNull(Ui.nextStarted());
    }

    /**
     * Depth-first search of the view tree that returns the first DWebView found, or null when
     * there is none under the given view.
     */
    private static DWebView findWebView(View view) {
        if (view instanceof DWebView) return (DWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Numbers each bridge call so its callback name is unique, dscb1, dscb2 and so on, letting an
     * answer be matched to its call.
     */
    private int calls;

    /** The page's JS calls share(data, callback) on the bridge; answers what the callback got, or null. */
    private String shareFromPage(WebView webView, String data, boolean answered) throws Exception {
        String callback = "dscb" + (++calls);
        // Calls the bridge object registered as _dsbridge the way page JavaScript would: method
        // name share, plus a JSON argument holding data and the _dscbstub callback name.
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "share", "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
        // An unanswered call has nothing to wait for, so a fixed 300 ms sleep gives it time before
        // the last evaluated script is read; answered calls wait until that script names this
        // callback.
        if (!answered) Thread.sleep(300);
        Ui.waitUntil(() -> !answered || String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains(callback));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // A script that does not mention this callback belongs to an earlier call and counts as no
        // answer.
        return js != null && js.contains(callback) ? js : null;
    }

    private DWebView openWebPage() {
        // The page is share.html on the backend's base URL, opened through the /dsbridge/webview
        // route into WebViewActivity.
        RouteBuilder.Companion.route("/dsbridge/webview").addParam("url", TestMyApplication.backend().baseUrl() + "share.html").navigate();
        WebViewActivity page = Ui.launch(WebViewActivity.class, Ui.waitStarted());
        return findWebView(page.getWindow().getDecorView());
    }

    @Test
    public void webPageSharesToDingTalkWithTheUserAsTarget() throws Exception {
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = "com.alibaba.android.rimet";
        // A bare PackageInfo is enough for DingTalk to count as installed, so the share goes out
        // as an intent to that package.
        shadowOf(app.getPackageManager()).installPackage(dingTalk);
        DWebView webView = openWebPage();

        String js = shareFromPage(webView, "{\"type\":\"dingtalk\",\"title\":\"夏日美食节\",\"content\":\"来尝鲜\",\"linkurl\":\"http://h5.example/fest?id=1\",\"imgurl\":\"\"}", true);
        // The callback answer carries code 1, the success message and the type; the link already
        // has a query, so target is appended as &target=10001, while the QQ link below gets
        // ?target=10001.
        assertTrue(js, js.contains("{\"code\":\"1\",\"msg\":\"钉钉分享成功\",\"data\":\"dingtalk\"}"));
        Intent sent = Ui.nextStarted();
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://h5.example/fest?id=1&target=10001"));
    }

    @Test
    public void eachShareTypeReportsThroughItsCallback() throws Exception {
        DWebView webView = openWebPage();
        String link = ",\"title\":\"t\",\"content\":\"c\",\"linkurl\":\"http://h5.example/fest\",\"imgurl\":\"" + TestMyApplication.backend().baseUrl() + "img/ad/1.png\"}";
        // With no client installed, each known type answers through its callback with its own
        // missing-client message.
        assertTrue(shareFromPage(webView, "{\"type\":\"wechat\"" + link, true).contains("您还未安装微信客户端"));
        assertTrue(shareFromPage(webView, "{\"type\":\"wechat_moment\"" + link, true).contains("您还未安装微信客户端"));
        assertTrue(shareFromPage(webView, "{\"type\":\"qq\"" + link, true).contains("QQ未安装"));
        assertTrue(shareFromPage(webView, "{\"type\":\"dingtalk\"" + link, true).contains("您还未安装钉钉客户端"));
        // Any other type goes to DefaultShareHandler, which reports nothing.
        assertNull(shareFromPage(webView, "{\"type\":\"weibo\"" + link, false));
    }

    @Test
    public void reactPageSharesToQqWithTheUserAsTarget() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        host("StoreDetailPage");
        module().share("{\"type\":\"qq\",\"title\":\"好店\",\"content\":\"推荐\",\"linkurl\":\"http://h5.example/store/1001\"}");
        // QQ shares go out as a text intent: the title as EXTRA_SUBJECT, and the content, a space
        // and the link with target appended as EXTRA_TEXT.
        Intent sent = Ui.nextStarted();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("好店", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("推荐 http://h5.example/store/1001?target=10001", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dingTalkReturnClosesDDShareActivity() {
        // DDShareActivity finishes during setup, so returning from DingTalk leaves no screen of
        // its own behind.
        DDShareActivity activity = Robolectric.buildActivity(DDShareActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
