/*
 * Robolectric tests drive the store list, store detail and followed-stores screens end to end
 * against an in-process backend that TestMyApplication starts and resets to its seed data before
 * each test. Each test starts logged out at a fixed location, opens a screen either through its
 * route or with a direct intent, and waits on the main looper with Ui.waitUntil until the
 * backend's answer is shown. It then acts on views and checks lists, texts, toasts, view tags and
 * started intents. The static helpers read the store list's adapter and find views by their
 * visible text, so several tests share them.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.galmevex.app.mvp.model.bean.StoreInfoBean;
import com.galmevex.app.ui.activity.LoginActivity;
import com.galmevex.app.ui.activity.MyStoreCollectionActivity;
import com.galmevex.app.ui.activity.StoreDetailActivity;
import com.galmevex.app.ui.activity.StoreListActivity;
import com.galmevex.app.ui.adapter.StoreListComponentAdapter;
import com.galmevex.app.ui.component.RecommendStore2ComponentView;
import com.galmevex.app.ui.component.StoreListComponentView;
import com.galmevex.app.view.TagLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.RoundedCornersTransformation;
import unnamed.RouteBuilder;
import unnamed.UserSession;

/** Jobs 9-11: store list by type, store detail, followed stores; against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * Location handed to UserSession.applyAmapAddress before every test, so every run starts from
     * the same place; it is package-visible so other tests in the package can use it.
     */
    static final String HANGZHOU = "{\"adcode\":\"330103\",\"longitude\":\"120.1551\",\"latitude\":\"30.2741\",\"title\":\"武林广场\"}";
    /**
     * The Robolectric application; its shadow records started activities and popup windows, and it
     * is where permissions are granted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void placeInHangzhouLoggedOut() {
        // Robolectric keeps static state from test to test, so a token saved by an earlier
        // Ui.logIn is cleared first; tests that need a user log in themselves.
        UserSession.Companion.clearSession();
        UserSession.Companion.applyAmapAddress(HANGZHOU);
    }

    @Test
    public void storeListByTypeFromItsRouteSearchesAndSorts() {
        // Route navigation is asynchronous, so Ui.waitStarted picks up the intent the route built
        // (storeType "1" as an extra) and the screen is launched exactly as the app would open it.
        RouteBuilder.Companion.route("/galmevex/store/list").addParam("storeType", "1").navigate();
        StoreListActivity list = Ui.launch(StoreListActivity.class, Ui.waitStarted());
        // The list loads from the backend off the main thread; waiting for the expected count
        // keeps the next assertion from seeing an empty or partial list.
        Ui.waitUntil(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("蜀道火锅(武林店)", "渝香火锅(国贸店)"), names(list));
        // Besides the adapter's names, the recycler view's visible texts must include a row's
        // subtitle.
        assertTrue(Ui.texts(list.findViewById(R.id.mRecyclerView)).contains("川味火锅 (武林)"));

        EditText search = list.findViewById(R.id.address_edit);
        search.setText("北京");
        // The keyboard's search action is sent after setting the text, as a user pressing search
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result holds three stores, one of which was also in the first list.
        Ui.waitUntil(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("渝香火锅(国贸店)", "京味小馆(三里屯店)", "胡同卤煮(东四店)"), names(list));

        list.findViewById(R.id.btn_sort).performClick();
        // The sort button opens a popup window that is not in the activity's view tree, so its
        // content is reached through the shadow application's latest popup.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "人气优先");
        // After sorting the list grows to eight stores; only the first three are compared, which
        // fixes the sort order.
        Ui.waitUntil(() -> names(list).size() == 8);
        assertEquals(Arrays.asList("湖畔人家(孤山路店)", "渝香火锅(国贸店)", "弄堂本帮菜(徐汇店)"), names(list).subList(0, 3));
    }

    @Test
    public void storeRowOpensDetailWithItsFieldsTabsFollowAndLike() {
        // Following and liking need a user; the logged-out test shows that these buttons open
        // login instead.
        Ui.logIn("13800138000", "10001");
        // Launched with a direct intent carrying storeType "3", unlike the routed launch in the
        // first test.
        StoreListActivity list = Ui.launch(StoreListActivity.class, new Intent(app, StoreListActivity.class).putExtra("storeType", "3"));
        Ui.waitUntil(() -> names(list).size() == 2);
        // Index 1 is the second store; row adds the header rows so the index counts stores only.
        row(list, 1).performClick();
        Intent open = Ui.waitStarted();
        assertEquals("1003", open.getStringExtra("storeId"));
        StoreDetailActivity detail = Ui.launch(StoreDetailActivity.class, open);
        // The detail data arrives asynchronously, so the test waits for the store name before
        // reading any field.
        Ui.waitUntil(() -> Ui.screenText(detail).contains("胡同卤煮(东四店)"));
        List<String> shown = Ui.texts(detail.getWindow().getDecorView());
        // The list of shown texts is the failure message, so a missing field prints everything
        // that was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北京小吃 (东四)", "¥35", "1125.8km",
                "营业时间：07:00-20:00", "老字号", "北京市东城区东四北大街128号", "驾车约2252分钟 >", "88")));

        detail.findViewById(R.id.btn_collect).performClick();
        Ui.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow button's tag carries the follow state as a Boolean; it flips to true once the
        // success toast appears.
        assertEquals(true, detail.findViewById(R.id.btn_collect).getTag());
        detail.findViewById(R.id.btn_like).performClick();
        Ui.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like count goes from the seeded 88 to 89 after a successful like.
        assertEquals("89", ((TextView) detail.findViewById(R.id.btn_like)).getText().toString());

        View web = detail.findViewById(R.id.webview);
        RecommendStore2ComponentView recommended = detail.findViewById(R.id.recommendView);
        View video = detail.findViewById(R.id.mVideoView);
        // The store's HTML description is loaded into the web view with loadDataWithBaseURL, which
        // the shadow records.
        assertEquals("<p>胡同里的卤煮火烧，看视频了解做法。</p>", shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The tabs switch which of the three panels is shown; the panels that are not selected
        // become INVISIBLE, not GONE.
        click(detail.findViewById(R.id.tab_layout), "推荐");
        assertEquals(View.VISIBLE, recommended.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertTrue(recommended.getAdapter().getItemCount() > 0);
        click(detail.findViewById(R.id.tab_layout), "视频");
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.INVISIBLE, recommended.getVisibility());
        // Selecting the video tab starts playback, seen as playWhenReady on the player.
        assertTrue(((PlayerView) video).getPlayer().getPlayWhenReady());
    }

    @Test
    public void theVideoPlaysOnReturnOnlyOnItsTab() {
        RouteBuilder.Companion.route("/galmevex/store/detail").addParam("storeId", "1003").navigate();
        // Built directly instead of through Ui.launch so the ActivityController stays at hand for
        // pause and resume.
        ActivityController<StoreDetailActivity> screen = Robolectric.buildActivity(StoreDetailActivity.class, Ui.waitStarted()).setup();
        StoreDetailActivity detail = screen.get();
        // A non-null follow tag marks the detail data as loaded, the same signal the detail helper
        // waits for.
        Ui.waitUntil(() -> detail.findViewById(R.id.btn_collect).getTag() != null);
        PlayerView video = detail.findViewById(R.id.mVideoView);
        // Pausing and resuming while another tab is selected must leave the video stopped.
        screen.pause().resume();
        assertFalse(video.getPlayer().getPlayWhenReady());
        click(detail.findViewById(R.id.tab_layout), "视频");
        // On the video tab, pause stops playback and the following resume starts it again.
        screen.pause();
        assertFalse(video.getPlayer().getPlayWhenReady());
        screen.resume();
        assertTrue(video.getPlayer().getPlayWhenReady());
    }

    @Test
    public void aTagThatNoLongerFitsIsNotDrawnAndImagesOfAnotherRadiusCacheApart() throws Exception {
        // Three children of 100 by 40 pixels.
        TagLayout tags = new TagLayout(app);
        for (int i = 0; i < 3; i++) tags.addView(new TextView(app), new ViewGroup.LayoutParams(100, 40));
        // 3 × 100 = 300 fits in 400, so the third child keeps its width of 100.
        layout(tags, 400);
        assertEquals(100, tags.getChildAt(2).getWidth());
        // In 250 only two children fit (200), so the third is expected to be laid out with width
        // 0.
        layout(tags, 250);
        assertEquals(0, tags.getChildAt(2).getWidth());

        // Transformations with the same radius are equal, while different radii yield different
        // disk-cache digests, so their images are cached apart.
        assertEquals(new RoundedCornersTransformation(4), new RoundedCornersTransformation(4));
        assertFalse(Arrays.equals(cacheKey(new RoundedCornersTransformation(4)), cacheKey(new RoundedCornersTransformation(8))));
    }

    private static void layout(View view, int width) {
        // Exact width with unspecified height, then layout at the measured size; only layout
        // assigns the widths that getWidth reports.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static byte[] cacheKey(RoundedCornersTransformation transformation) throws Exception {
        // A fresh SHA-256 digest receives only this transformation's key bytes, so two
        // transformations can be compared by their hashes.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void unfollowAndUnlikeSayCancelledAndCountDown() {
        Ui.logIn("13800138000", "10001");
        StoreDetailActivity detail = detail("1001");
        // In the seed data store 1001 is already followed and liked by user 10001, so each click
        // here removes the follow or the like.
        detail.findViewById(R.id.btn_collect).performClick();
        Ui.waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, detail.findViewById(R.id.btn_collect).getTag());
        detail.findViewById(R.id.btn_like).performClick();
        Ui.waitUntil(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // The like count drops from the seeded 56 to 55.
        assertEquals("55", ((TextView) detail.findViewById(R.id.btn_like)).getText().toString());
        // A freshly opened screen reloads from the backend, proving that both changes were stored
        // and not only shown.
        StoreDetailActivity again = detail("1001");
        assertEquals(false, again.findViewById(R.id.btn_collect).getTag());
        assertEquals("55", ((TextView) again.findViewById(R.id.btn_like)).getText().toString());
    }

    @Test
    public void followAndLikeOpenLoginFirstWhenLoggedOut() {
        StoreDetailActivity detail = detail("1001");
        // While logged out, the follow button starts LoginActivity instead of sending anything.
        detail.findViewById(R.id.btn_collect).performClick();
        assertEquals(LoginActivity.class.getName(), Ui.waitStarted().getComponent().getClassName());
        detail.findViewById(R.id.btn_like).performClick();
        assertEquals(LoginActivity.class.getName(), Ui.waitStarted().getComponent().getClassName());
        // Neither click showed a toast, and the like count stays at its seeded 56.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("56", ((TextView) detail.findViewById(R.id.btn_like)).getText().toString());
    }

    @Test
    public void addressOpensMapChooserWhoseEntriesStartTheMapApps() {
        StoreDetailActivity detail = detail("1001");
        detail.findViewById(R.id.store_address).performClick();
        // Idles the looper once so the dialog fragment's transaction commits before it is looked
        // up by its tag.
        Ui.waitUntil(() -> true);
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("mapDialog");
        // The dialog has its own window, so its entries are searched under that window's decor
        // view and not under the activity's.
        View content = sheet.getDialog().getWindow().getDecorView();
        click(content, "百度地图");
        // The map app is started right inside the click, so the intent is taken without waiting.
        Intent baidu = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, baidu.getAction());
        // The URI carries the store's coordinates, its percent-encoded name, the coordinate type,
        // the driving mode and the src value.
        assertEquals("baidumap://map/direction?destination=latlng:39.937020,116.455130|name:%E4%BA%AC%E5%91%B3%E5%B0%8F%E9%A6%86(%E4%B8%89%E9%87%8C%E5%B1%AF%E5%BA%97)"
                + "&coord_type=gcj02&mode=driving&src=andr.galmevex.app", baidu.getDataString());
        click(content, "腾讯地图");
        assertTrue(Ui.nextStarted().getDataString().startsWith("qqmap://map/routeplan?type=drive&to="));

        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // as on a device without the map app, and the app answers with a toast.
        shadowOf(app).checkActivities(true);
        click(content, "百度地图");
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        click(content, "取消");
        // After dismissal the fragment's dialog may be null, so both null and not showing count as
        // closed.
        Ui.waitUntil(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    @Test
    public void phoneAsksCallPermissionThenDials() {
        StoreDetailActivity detail = detail("1001");
        detail.findViewById(R.id.store_phone).performClick();
        // Tapping the phone number asks for CALL_PHONE instead of dialing straight away.
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests, so the test grants the permission and
        // delivers the result itself with request code 0.
        detail.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // nextStarted skips the permission-request intent that Robolectric records as a started
        // activity.
        Intent call = Ui.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-64170001", call.getDataString());
    }

    @Test
    public void followedStoresUnfollowOnLongPressAndOpenDetailOnTap() {
        Ui.logIn("13800138000", "10001");
        // In the seed data user 10001 follows two stores.
        MyStoreCollectionActivity mine = Ui.launch(MyStoreCollectionActivity.class, new Intent(app, MyStoreCollectionActivity.class));
        Ui.waitUntil(() -> names(mine).size() == 2);
        assertEquals(Arrays.asList("湖畔人家(孤山路店)", "京味小馆(三里屯店)"), names(mine));

        // A long press asks for confirmation in a dialog before unfollowing.
        row(mine, 0).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(ask.getWindow().getDecorView()).contains("取消收藏?"));
        click(ask.getWindow().getDecorView(), "确定");
        Ui.waitUntil(() -> names(mine).size() == 1);
        assertEquals(Arrays.asList("京味小馆(三里屯店)"), names(mine));
        // A freshly opened screen shows the backend's list, proving the unfollow was stored.
        MyStoreCollectionActivity again = Ui.launch(MyStoreCollectionActivity.class, new Intent(app, MyStoreCollectionActivity.class));
        Ui.waitUntil(() -> names(again).size() == 1);

        // The store that remains is 1001, and tapping its row opens its detail screen.
        row(mine, 0).performClick();
        assertEquals("1001", Ui.waitStarted().getStringExtra("storeId"));
    }

    @Test
    public void cancellingTheUnfollowQuestionKeepsTheRow() {
        Ui.logIn("13800138000", "10001");
        MyStoreCollectionActivity mine = Ui.launch(MyStoreCollectionActivity.class, new Intent(app, MyStoreCollectionActivity.class));
        Ui.waitUntil(() -> names(mine).size() == 2);
        // Long press on the second followed store, then cancel the question.
        row(mine, 1).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.getWindow().getDecorView(), "取消");
        assertFalse(ask.isShowing());
        MyStoreCollectionActivity again = Ui.launch(MyStoreCollectionActivity.class, new Intent(app, MyStoreCollectionActivity.class));
        Ui.waitUntil(() -> names(again).size() == 2);
        // Both a fresh screen and the original screen still list two stores.
        assertEquals(2, names(mine).size());
    }

    /** The detail screen opened by its route, as a store row opens it, with its data shown. */
    static StoreDetailActivity detail(String storeId) {
        // The route builds the intent that a tapped store row would, and waitStarted collects it.
        RouteBuilder.Companion.route("/galmevex/store/detail").addParam("storeId", storeId).navigate();
        StoreDetailActivity detail = Ui.launch(StoreDetailActivity.class, Ui.waitStarted());
        // The follow tag is set once the detail has loaded, logged in or not, so callers can read
        // the screen's fields at once.
        Ui.waitUntil(() -> detail.findViewById(R.id.btn_collect).getTag() != null);
        return detail;
    }

    /** The next activity the app started, waiting for ARouter's background navigation. */

    /** The names of the stores the screen's store list holds, in order. */
    static List<String> names(Activity screen) {
        // Reads the adapter's data rather than its views, so stores scrolled off screen are
        // included, in adapter order.
        StoreListComponentView view = screen.findViewById(R.id.mRecyclerView);
        List<String> out = new ArrayList<>();
        for (StoreInfoBean store : ((StoreListComponentAdapter) view.getAdapter()).getData()) out.add(store.getName());
        return out;
    }

    /** The shown row of the index-th store. */
    static View row(Activity screen, int index) {
        StoreListComponentView view = screen.findViewById(R.id.mRecyclerView);
        // Adapter positions count header rows first, so index 0 is the first store after them.
        int position = ((StoreListComponentAdapter) view.getAdapter()).getHeaderLayoutCount() + index;
        // The view holder is null until the RecyclerView has bound that position, so the test
        // waits for it.
        Ui.waitUntil(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    static void click(View root, String text) {
        // Fails with the visible texts under root so a missing label is easy to diagnose.
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + Ui.texts(root));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Idles the looper once so work posted by the click runs before the caller checks
        // anything.
        Ui.waitUntil(() -> true);
    }

    private static View find(View view, String text) {
        // Invisible or gone subtrees are skipped, so labels on hidden tabs or panels never match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches exact text only; the search is depth-first, so the first match in child order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }
}
