/*
 * Covers developer settings, the crash screens, deep links, login-gated routes and session
 * persistence, against the same backend the app uses in tests. The settings store, UserSession and
 * the backend's log list are shared by the whole run, so restoreSettings writes back the env_url
 * the next start reads, drops the stored place and resets the in-memory place after every test.
 * post() calls the app's JSON API directly to show what the backend answers for the current token.
 * crashIntent rebuilds the intent the crash library would start from its installed config, so the
 * crash screens can be opened without actually throwing.
 */
package com.galmevex.app;

import static com.galmevex.app.StartJobsTest.idle;
import static com.galmevex.app.StartJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.galmevex.app.react.module.CustomNativeModule;
import com.galmevex.app.ui.activity.CrashErrorActivity;
import com.galmevex.app.ui.activity.DevSettingActivity;
import com.galmevex.app.ui.activity.LoginActivity;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import com.galmevex.app.ui.activity.SchemeFilterActivity;
import com.galmevex.app.ui.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.library.crash.DefaultErrorActivity;
import io.reactivex.disposables.Disposable;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import unnamed.BaseUrlHolder;
import unnamed.JsonPostApi;
import unnamed.ReactNativeManager;
import unnamed.RouteBuilder;
import unnamed.SpUtils;
import unnamed.UserSession;

/** Jobs 15, 20, 21, 22, 23: developer settings, crash screens, deep links, login gate, session. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * The Robolectric application, used as the context for intents and the clipboard service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSettings() { // the settings store outlives this test
        // The spinner switch is a process-wide system property; clearing it returns later tests to
        // the default selection behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // env_url is put back to the backend's address because the settings test saves a different
        // one that a later start would read.
        SpUtils.Companion.getInstance().put("env_url", TestMyApplication.backend().baseUrl());
        SpUtils.Companion.getInstance().remove("amap_address");
        defaultPlace();
    }

    /** The place a new process starts with. */
    private static void defaultPlace() {
        // These mirror the place a fresh process has before any address is restored; the session
        // test also uses them to simulate a restart.
        UserSession.Companion.setAdcode("440105");
        UserSession.Companion.setLongitude("113.324553");
        UserSession.Companion.setLatitude("23.106414");
        UserSession.Companion.setTitle("广州塔");
    }

    @Test
    public void devSettingsSaveTheAddressTheNextStartReads() {
        // This start read the address saved before it (the test server's).
        assertEquals(TestMyApplication.backend().baseUrl(), BaseUrlHolder.INSTANCE.getBaseUrl());
        // A real login token is saved so that the restart dialog's logout can be seen to clear it.
        UserSession.Companion.saveToken(TestMyApplication.backend().login("13800138000"));
        DevSettingActivity settings = Ui.launch(DevSettingActivity.class, new Intent(app, DevSettingActivity.class));
        EditText address = settings.findViewById(R.id.dev_host_url_edit);
        // The field starts with a preset address rather than the stored env_url, which is the
        // backend's address.
        assertEquals("https://www.app.example", address.getText().toString());
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // as a tap selects: with its row's view
        ((Spinner) settings.findViewById(R.id.env_spinner)).setSelection(1);
        idle(0);
        assertEquals("http://203.0.113.10:8002", address.getText().toString());
        // The surrounding spaces are trimmed on save (checked below), while the trailing slash is
        // kept.
        address.setText(" http://10.0.2.2:8080/ ");

        settings.findViewById(R.id.dev_ip_save_btn).performClick();
        assertEquals("http://10.0.2.2:8080/", SpUtils.Companion.getInstance().getString("env_url"));
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(restart.getWindow().getDecorView()).contains("链接修改成功,重启App后生效！"));
        ((TextView) restart.findViewById(R.id.alarm_button_left)).performClick();
        assertFalse(UserSession.Companion.isLoggedIn());
        assertEquals("", SpUtils.Companion.getInstance().getString("token"));
        assertTrue(settings.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aCrashOpensCrashErrorActivityWithDetailsCopyAndTheLogUploaded() {
        // The stored user id is what starts the uploaded log's text.
        SpUtils.Companion.getInstance().put("user_id", "10001");
        CrashErrorActivity screen = Ui.launch(CrashErrorActivity.class, crashIntent(new IllegalStateException("购物车爆了")));
        Button restart = screen.findViewById(R.id.crash_activity_restart_button);
        assertEquals("重新启动", restart.getText().toString());
        // The upload is asynchronous, so the test waits until exactly one log has reached the
        // backend.
        Ui.waitUntil(() -> TestMyApplication.backend().logs().size() == 1);
        JsonObject log = TestMyApplication.backend().logs().get(0);
        assertEquals("Android", log.get("appSource").getAsString());
        assertTrue(log.get("logText").getAsString().startsWith("USER Id: 10001 \n"));
        assertTrue(log.get("logText").getAsString().contains("购物车爆了"));

        screen.findViewById(R.id.crash_activity_more_info_button).performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("IllegalStateException: 购物车爆了"));
        // The neutral button copies the details; idle(0) runs the posted work so the clipboard and
        // toast are set before the asserts.
        details.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("购物车爆了"));
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // Restart, close and leaving the screen end the process: not driven here.
    }

    @Test
    public void aLongCrashLogIsCutTo3000CharactersAndDefaultErrorActivityShowsTheSame() {
        StringBuilder message = new StringBuilder();
        // Entries are 8, 9 or 10 characters each (10×8 + 90×9 + 300×10 = 3890), so the message
        // alone is longer than 3000 and the uploaded log must be cut.
        for (int i = 0; i < 400; i++) message.append("crash-").append(i).append(' ');
        Intent crash = crashIntent(new RuntimeException(message.toString()));
        Ui.launch(CrashErrorActivity.class, crash);
        Ui.waitUntil(() -> TestMyApplication.backend().logs().size() == 1);
        assertEquals(3000, TestMyApplication.backend().logs().get(0).get("logText").getAsString().length());

        // The same extras are reused with only the target class changed, so both screens read one
        // stack trace.
        DefaultErrorActivity screen = Ui.launch(DefaultErrorActivity.class, crash.setClass(app, DefaultErrorActivity.class));
        assertEquals("重启应用", ((Button) screen.findViewById(R.id.crash_activity_restart_button)).getText().toString());
        screen.findViewById(R.id.crash_activity_more_info_button).performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // The details dialog still contains the last entry, crash-399, so it shows more than the
        // 3000 characters that were uploaded.
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("crash-399"));
        details.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeepLinkOpensItsRouteAndTheFilterScreenCloses() {
        // The link's query parameter must arrive on the main screen as an int extra, not a string.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("arouter://galmevex/galmevex/main?currTabIndex=1"));
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        Intent main = waitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("currTabIndex", 0));
        // The filter screen closes after it forwards the link, which may happen after the route
        // starts, hence the wait.
        Ui.waitUntil(filter::isFinishing);
    }

    @Test
    public void gatedRoutesOpenLoginWhenLoggedOutAndGoThroughWhenLoggedIn() {
        // An empty token counts as logged out.
        UserSession.Companion.saveToken("");
        // AddressPage is gated and is diverted to login, while GoodDetailPage below opens without
        // a session.
        RouteBuilder.Companion.route("/galmevex/react").addParam("moduleName", "AddressPage").navigate();
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        RouteBuilder.Companion.route("/galmevex/react").addParam("moduleName", "GoodDetailPage").navigate();
        assertEquals(ReactNativeActivity.class.getName(), waitStarted().getComponent().getClassName());

        UserSession.Companion.saveToken(TestMyApplication.backend().login("13800138000"));
        RouteBuilder.Companion.route("/galmevex/react").addParam("moduleName", "AddressPage").navigate();
        Intent page = waitStarted();
        assertEquals(ReactNativeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("AddressPage", page.getStringExtra("moduleName"));
    }

    @Test
    public void theSessionSurvivesARestartGoesWithEachRequestAndLogoutClearsIt() {
        String token = TestMyApplication.backend().login("13800138000");
        UserSession.Companion.saveToken(token);
        SpUtils.Companion.getInstance().put("user_id", "10001");
        UserSession.Companion.applyAmapAddress("{\"adcode\":\"330106\",\"longitude\":\"120.1449\",\"latitude\":\"30.2563\",\"title\":\"孤山路\"}");
        // A new process starts with the defaults; MyApplication then restores the session.
        UserSession.Companion.setToken("");
        defaultPlace();
        UserSession.Companion.restoreSession();
        assertEquals(token, UserSession.Companion.getToken());
        assertEquals("孤山路", UserSession.Companion.getTitle());
        assertEquals("330106", UserSession.Companion.getAdcode());

        // With the token restored, requests are authorised again and the backend returns the
        // user's cart count of 3.
        assertEquals(3, post("wx/cart/get_user_cart_count").get("data").getAsInt());
        JsonObject stores = post("wx/store/list").getAsJsonObject("data");
        // The store list nests its items under data.data.
        assertEquals("3001", stores.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());

        // Logout from the mine page: the native module's confirm dialog, then LogoutConfirmListener.
        RouteBuilder.Companion.navigateTo("/galmevex/main");
        MainActivity main = Ui.launch(MainActivity.class, waitStarted());
        ReactNativeManager.INSTANCE.getReactInstanceManager().getNativeModule(CustomNativeModule.class).logout();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm action sits on the view with id alarm_button_cancel, which is why that view
        // is clicked.
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.alarm_button_cancel)).getText().toString());
        confirm.findViewById(R.id.alarm_button_cancel).performClick();
        assertFalse(UserSession.Companion.isLoggedIn());
        assertEquals("", SpUtils.Companion.getInstance().getString("user_id"));
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the request carries no valid token and the backend answers 401.
        assertEquals(401, post("wx/cart/get_user_cart_count").get("status").getAsInt());
        assertEquals("孤山路", UserSession.Companion.getTitle()); // the place stays
    }

    /** The answer of the backend to a request the app's JSON API sends. */
    private static JsonObject post(String path) {
        // A one-slot array lets the subscriber lambda hand back the answer.
        JsonObject[] answer = new JsonObject[1];
        Disposable request = new JsonPostApi().postJson(path, "{}").subscribe(a -> answer[0] = a);
        Ui.waitUntil(() -> answer[0] != null);
        // The subscription is disposed once answered, so it does not outlive the test.
        request.dispose();
        return answer[0];
    }

    /** The intent CustomActivityOnCrash's handler starts for an uncaught exception (MyApplication's config). */
    private Intent crashIntent(Throwable crash) {
        // These checks prove the app installed the crash config with these screens before the
        // intent is built from it.
        CaocConfig config = CustomActivityOnCrash.getConfig();
        assertEquals(CrashErrorActivity.class, config.getErrorActivityClass());
        assertEquals(SplashActivity.class, config.getRestartActivityClass());
        StringWriter trace = new StringWriter();
        crash.printStackTrace(new PrintWriter(trace));
        // The extras and flags are those the crash library's handler puts on the error intent, so
        // the screens parse it as they would a real crash.
        return new Intent(app, config.getErrorActivityClass())
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", trace.toString())
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
