/*
 * Exercises login by SMS code, WeChat authorisation answered through WXEntryActivity, and binding
 * a mobile number for a WeChat account the backend has no user for. Routes are opened with
 * RouteBuilder and the intent they start is passed to launch, which builds the activity, records
 * its controller in screens and calls idle(0); after each test closeScreens takes every recorded
 * screen down. Success is judged by UserSession.isLoggedIn, the token and user_id saved in
 * SpUtils, and which activity is started next, while captchas are read back from
 * TestMyApplication.backend() rather than received by SMS.
 */
package com.galmevex.app;

import static com.galmevex.app.StartJobsTest.appStarted;
import static com.galmevex.app.StartJobsTest.idle;
import static com.galmevex.app.StartJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.galmevex.app.ui.activity.BindMobileActivity;
import com.galmevex.app.ui.activity.LoginActivity;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.RouteBuilder;
import unnamed.SpUtils;
import unnamed.UserSession;

/** Jobs 3, 4 and 5: login by SMS code, WeChat login through WXEntryActivity, mobile binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity a test launched, kept so closeScreens can run each one to
     * destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Going through pause, stop and destroy in that order matches the real lifecycle, so
        // teardown code in each callback runs as it would on a device.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy(); // unregisters from EventBus
    }

    @Test
    public void smsLoginFromTheCartTabSavesTheSessionAndReturnsToMain() {
        UserSession.Companion.saveToken("");
        RouteBuilder.Companion.navigateTo("/galmevex/main");
        MainActivity main = launch(MainActivity.class, waitStarted());
        // Tab 3 needs a session, so without one the tap routes to login, and the intent it starts
        // is launched as LoginActivity.
        Ui.clickTab(main, 3);
        LoginActivity login = launch(LoginActivity.class, waitStarted());

        type(login, R.id.login_phone, "13800138000");
        TextView send = login.findViewById(R.id.login_code_send);
        send.performClick();
        // Sending disables the button at once; the countdown text appears only once the request
        // has answered, starting at 120 seconds.
        assertFalse(send.isEnabled());
        Ui.waitUntil(() -> "120秒".equals(send.getText().toString()));
        // Each idle(1000) advances one second: after 120 the label reads 119, the 119 loop passes
        // bring it to 0, and one more second restores 获取验证码 and re-enables the button.
        idle(1000);
        assertEquals("119秒", send.getText().toString());
        for (int second = 119; second > 0; second--) idle(1000);
        assertEquals("0秒", send.getText().toString());
        idle(1000);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // The code the backend issued for this number is typed back, and the agreement box is
        // checked so login goes through without the consent dialog.
        type(login, R.id.login_code, TestMyApplication.backend().lastCaptcha("13800138000"));
        ((CheckBox) login.findViewById(R.id.check_btn)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes LoginActivity instead of starting MainActivity, which is why nothing new
        // is started afterwards.
        Ui.waitUntil(login::isFinishing);
        assertTrue(UserSession.Companion.isLoggedIn());
        // The token must also be persisted in SpUtils under token, and user_id is 10001 for this
        // phone.
        assertEquals(UserSession.Companion.getToken(), SpUtils.Companion.getInstance().getString("token"));
        assertEquals("10001", SpUtils.Companion.getInstance().getString("user_id"));
        assertNull(appStarted()); // main is still open underneath
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnythingIsSent() {
        LoginActivity login = openLogin();
        TextView send = login.findViewById(R.id.login_code_send);
        // Checks run in order and stop at the first failure: no phone on send, a phone that is too
        // short on login, then a missing code.
        send.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits draws the wrong-number toast; the eleven-digit number below gets past it to
        // the missing-code check.
        type(login, R.id.login_phone, "1380013800");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13800138000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of these checks sends anything: the button stays enabled and the backend holds no
        // captcha for the number.
        assertTrue(send.isEnabled());
        assertNull(TestMyApplication.backend().lastCaptcha("13800138000"));
    }

    @Test
    public void withoutTheAgreementBoxTheDialogAsksAndItsConfirmLogsIn() {
        UserSession.Companion.saveToken("");
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, "13900139000");
        login.findViewById(R.id.login_code_send).performClick();
        // Waiting on lastCaptcha rather than on the countdown text proves the backend got the send
        // before its code is read.
        Ui.waitUntil(() -> TestMyApplication.backend().lastCaptcha("13900139000") != null);
        type(login, R.id.login_code, TestMyApplication.backend().lastCaptcha("13900139000"));
        CheckBox box = login.findViewById(R.id.check_btn);

        // With the box unchecked, login opens a consent dialog mentioning 《隐私政策》 instead of
        // logging in.
        login.findViewById(R.id.login_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.common_dialog_privaty_text)).getText().toString().contains("《隐私政策》"));
        // Refusing closes the dialog, leaves the box unchecked and logs nobody in.
        dialog.findViewById(R.id.commom_dialog_refuse_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(box.isChecked());
        assertFalse(UserSession.Companion.isLoggedIn());

        login.findViewById(R.id.login_btn).performClick();
        // Confirming both checks the box and carries on with the same login, which starts
        // MainActivity and finishes LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_dialog_confirm_btn).performClick();
        assertTrue(box.isChecked());
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(UserSession.Companion.isLoggedIn());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginSendsTheAuthRequestOrSaysWeChatIsMissing() {
        LoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.check_btn)).setChecked(true);
        // With no WeChat package installed, the button only toasts that the client is missing and
        // starts nothing.
        login.findViewById(R.id.login_by_weichat_btn).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(appStarted());

        // Installing com.tencent.mm with WECHAT_SIGNATURE makes the SDK see the client as present,
        // so the second tap sends the auth request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.login_by_weichat_btn).performClick();
        Intent request = appStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request carries the snsapi_userinfo scope and the galmevex_login state that
        // weChatAnswer later sends back.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("galmevex_login", request.getStringExtra("_wxapi_sendauth_req_state"));
    }

    @Test
    public void weChatsAnswerForABoundAccountLogsIn() {
        UserSession.Companion.saveToken("");
        LoginActivity login = openLogin();
        // WXEntryActivity is launched directly with a successful answer; the auth code passed
        // decides whether the backend already knows the account.
        WXEntryActivity entry = launch(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "WX_AUTH_ZHANG"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(UserSession.Companion.isLoggedIn());
        assertEquals("10001", SpUtils.Companion.getInstance().getString("user_id"));
        // The LoginActivity opened earlier is finished as well as the entry screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnboundWeChatAccountBindsAMobileThenOpensMain() {
        UserSession.Companion.saveToken("");
        openLogin();
        // An auth code the backend has no user for leads to BindMobileActivity, and no session is
        // saved yet.
        launch(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "WX_AUTH_NEW"));
        Intent bindRoute = waitStarted();
        assertEquals(BindMobileActivity.class.getName(), bindRoute.getComponent().getClassName());
        assertFalse(UserSession.Companion.isLoggedIn());
        BindMobileActivity bind = launch(BindMobileActivity.class, bindRoute);
        // The bind screen must have received a uuid and an openid from the WeChat step; the openid
        // is only checked for its leading o.
        assertFalse(bind.intentUuid.isEmpty());
        assertTrue(bind.intentOpenId.startsWith("o"));

        type(bind, R.id.login_phone, "13700137000");
        bind.findViewById(R.id.login_code_send).performClick();
        Ui.waitUntil(() -> "120秒".equals(((TextView) bind.findViewById(R.id.login_code_send)).getText().toString()));
        type(bind, R.id.login_code, TestMyApplication.backend().lastCaptcha("13700137000"));
        bind.findViewById(R.id.login_btn).performClick();
        // Unlike LoginActivity, the bind screen does not open a dialog for an unchecked box; it
        // toasts 请阅读并同意相关协议 and waits for the box to be checked.
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) bind.findViewById(R.id.check_btn)).setChecked(true);
        bind.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(UserSession.Companion.isLoggedIn());
        // The new account's id comes from the backend, so user_id is only checked to be set.
        assertFalse(SpUtils.Companion.getInstance().getString("user_id").isEmpty());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void otherWeChatResultsOnlyToastTheirMessageAndClose() {
        UserSession.Companion.saveToken("");
        openLogin();
        // Cancel and denial each toast their own message and close the entry screen without
        // logging in.
        WXEntryActivity entry = launch(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        entry = launch(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("授权被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // idle(0) lets queued work run before the check that nothing was started and nobody is
        // logged in.
        idle(0);
        assertNull(appStarted());
        assertFalse(UserSession.Companion.isLoggedIn());
    }

    private LoginActivity openLogin() {
        RouteBuilder.Companion.navigateTo("/galmevex/login");
        return launch(LoginActivity.class, waitStarted());
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // The controller is recorded before idling, so closeScreens still destroys it if the idle
        // throws.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle(0);
        return screen.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** WeChat's answer to the auth request, as WeChat sends it to the app's WXEntryActivity. */
    private Intent weChatAnswer(int errCode, String authCode) {
        // The response is written into the extras by the SDK's own toBundle; content, SDK version
        // and package below are the same three values given to the checksum, so any change must be
        // made to all of them.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = authCode;
        // The state repeats the one LoginActivity puts in its auth request.
        resp.state = "galmevex_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 638058496;
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // The SDK's own checksum over the message, which handleIntent verifies.
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /** The signing certificate the WeChat SDK accepts as WeChat's (WXApiImplComm). */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
