/*
 * Robolectric tests that drive the address screens and the React location flow from start to
 * finish. Each test sets a last-known GPS position on the shadow LocationManager, launches an
 * activity through Ui, and grants or withholds fine location. It then waits for the lists to fill
 * and checks row order, the session's place and what reached the React side. The helpers at the
 * bottom find the visible RecyclerView, let frames pass, compare row order and tap rows by title.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galmevex.app.react.module.CustomNativeModule;
import com.galmevex.app.ui.activity.AddressMapActivity;
import com.galmevex.app.ui.activity.AddressSelectedActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.ReactNativeManager;
import unnamed.RouteBuilder;
import unnamed.SpUtils;
import unnamed.UserSession;

/**
 * Jobs 12 and 13 and the location of job 17: address selection, the address map and
 * ReactNativePresenter, with the device's location set on Robolectric's LocationManager and the
 * places from the AMap stand-in's POI file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddressJobsTest {
    /**
     * The session place stored before every test. The no-fix test expects to find exactly this
     * string still stored, and the leave-page test expects its title 广州塔.
     */
    private static final String DEFAULT_PLACE = "{\"adcode\":\"440105\",\"latitude\":\"23.106414\",\"longitude\":\"113.324553\",\"title\":\"广州塔\"}";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every test starts from the same session place.
        UserSession.Companion.applyAmapAddress(DEFAULT_PLACE);
    }

    @Test
    public void addressSelectionLocatesListsNearbyPlacesAndStoresTheChosenOne() {
        UserSession.Companion.saveToken(TestMyApplication.backend().login("13800138000"));
        deviceAt(23.112, 113.3245);
        // This test reaches the screen through RouteBuilder, with a saved token; the other tests
        // launch it straight from an Intent.
        RouteBuilder.Companion.navigateTo("/galmevex/address/selected");
        // The intent the router just started is collected and used to launch the screen.
        AddressSelectedActivity screen = Ui.launch(AddressSelectedActivity.class, Ui.waitStarted());
        // Fine location is granted only after launch, by answering the request the screen made, so
        // the fix comes in through the permission result.
        grantLocation(screen);
        Ui.waitUntil(() -> Ui.screenText(screen).contains("附近地址"));
        assertEquals("广州市", text(screen, R.id.tv_cityName));
        List<String> rows = Ui.texts(screen.findViewById(R.id.rl_container));
        assertEquals("当前地址", rows.get(0));
        assertEquals("海心沙亚运公园", rows.get(1));
        // order allows other rows in between, so this checks only relative placement. 天河城 must not
        // be listed at all.
        assertTrue(rows.toString(), order(rows, "附近地址", "海心沙亚运公园", "广州塔", "花城广场"));
        assertFalse(rows.contains("天河城"));

        // The toolbar's right text opens the React page with module AddressPage instead of another
        // native screen.
        screen.findViewById(R.id.toolbar_right_text).performClick();
        Intent react = Ui.waitStarted();
        assertEquals(ReactNativeActivity.class.getName(), react.getComponent().getClassName());
        assertEquals("AddressPage", react.getStringExtra("moduleName"));

        // Choosing a row finishes the screen and stores the place both in the session and under
        // amap_address.
        clickRow(screen, "花城广场");
        assertTrue(screen.isFinishing());
        assertEquals("花城广场", UserSession.Companion.getTitle());
        assertEquals("23.11919", UserSession.Companion.getLatitude());
        assertTrue(SpUtils.Companion.getInstance().getString("amap_address").contains("\"title\":\"花城广场\""));
    }

    @Test
    public void keywordResultsComeNearestToTheFixFirst() {
        // Permission is granted before launch, so this test answers no permission request.
        grantedAt(23.1398, 113.2666);
        AddressSelectedActivity screen = Ui.launch(AddressSelectedActivity.class, new Intent(app, AddressSelectedActivity.class));
        Ui.waitUntil(() -> Ui.screenText(screen).contains("附近地址"));
        List<String> parks = type(screen, "公园", "越秀公园");
        assertTrue(parks.toString(), order(parks, "越秀公园", "花城广场", "海心沙亚运公园"));
    }

    @Test
    public void addressSelectionSearchesInTheChosenCityWithDistances() throws Exception {
        grantedAt(23.112, 113.3245);
        AddressSelectedActivity screen = Ui.launch(AddressSelectedActivity.class, new Intent(app, AddressSelectedActivity.class));
        Ui.waitUntil(() -> Ui.screenText(screen).contains("附近地址"));

        List<String> near = type(screen, "广州塔", "广州塔");
        // The distance sits two rows after the title. The fix at latitude 23.112 is about 0.0056°
        // north of the tower's 23.106414, roughly 620 m, so a 6xx m value is expected.
        assertTrue(near.toString(), near.get(near.indexOf("广州塔") + 2).matches("6\\d\\d(\\.\\d)?米"));

        screen.findViewById(R.id.tv_cityName).performClick();
        settle();
        List<String> cities = Ui.texts(visibleRecycler(screen));
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one token.
        String json = new Scanner(app.getAssets().open("map/city.json"), "UTF-8").useDelimiter("\\A").next();
        // The city list is one header row, the cities from city.json, and one footer row; for
        // example, 10 cities give 12 rows.
        assertEquals(new JSONArray(json).length() + 2, cities.size());
        assertEquals("已开通城市", cities.get(0));
        assertEquals("北京", cities.get(1));
        assertEquals("更多城市即将开通", cities.get(cities.size() - 1));
        clickRow(screen, "杭州");
        assertEquals("杭州", text(screen, R.id.tv_cityName));

        List<String> far = type(screen, "西湖", "西湖风景名胜区");
        assertTrue(far.toString(), far.contains("西湖风景名胜区") && !far.contains("广州塔"));
        // For a place in another city, far from the fix, the distance is shown in kilometres.
        assertTrue(far.toString(), far.get(far.indexOf("西湖风景名胜区") + 2).matches("\\d+(\\.\\d)?公里"));
        clickRow(screen, "西湖风景名胜区");
        assertTrue(screen.isFinishing());
        assertEquals("西湖风景名胜区", UserSession.Companion.getTitle());
    }

    @Test
    public void addressMapCentresOnTheFixSearchesWhereTheMapMovesAndSendsTheChoiceToReact() throws Exception {
        grantedAt(31.2403, 121.4908);
        List<Pair<String, Object>> events = reactEvents();
        AddressMapActivity screen = Ui.launch(AddressMapActivity.class, new Intent(app, AddressMapActivity.class));
        AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        Ui.waitUntil(() -> Ui.screenText(screen).contains("东方明珠广播电视塔"));
        // The camera target must equal the fix exactly, and only one marker may show.
        assertEquals(new LatLng(31.2403, 121.4908), map.getCameraPosition().target);
        assertEquals(1, map.getMapScreenMarkers().size());
        List<String> rows = Ui.texts(screen.findViewById(R.id.mAddressRecycler));
        assertTrue(rows.toString(), order(rows, "外滩", "东方明珠广播电视塔", "正大广场") && !rows.contains("南京路步行街"));

        // Moving the camera makes the screen search around the new centre, so the Shanghai rows
        // are replaced.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(23.112, 113.3245)));
        Ui.waitUntil(() -> Ui.screenText(screen).contains("海心沙亚运公园"));
        assertFalse(Ui.screenText(screen).contains("外滩"));
        // The events already emitted are counted first, so only the event caused by this tap is
        // read.
        int before = events.size();
        clickRow(screen, "广州塔");
        assertTrue(screen.isFinishing());
        // The payload is a JSON string whose data field is itself a JSON string, so data is parsed
        // a second time.
        JSONObject event = new JSONObject((String) events.get(before).second);
        assertEquals("ReactNativeEvent", events.get(before).first);
        assertEquals("getAddressInfo", event.getString("eventName"));
        assertEquals("AddressPage", event.getString("moduleName"));
        assertEquals("广州塔", new JSONObject(event.getString("data")).getString("title"));
    }

    @Test
    public void addressMapSearchesByKeywordInTheChosenCityAndSendsTheChoiceToReact() throws Exception {
        grantedAt(31.2403, 121.4908);
        List<Pair<String, Object>> events = reactEvents();
        AddressMapActivity screen = Ui.launch(AddressMapActivity.class, new Intent(app, AddressMapActivity.class));
        // Waits until the located city is shown before opening the city picker.
        Ui.waitUntil(() -> "上海市".equals(text(screen, R.id.tv_cityName)));
        screen.findViewById(R.id.tv_cityName).performClick();
        clickRow(screen, "广州");
        List<String> parks = type(screen, "公园", "越秀公园");
        assertTrue(parks.toString(), parks.contains("海心沙亚运公园") && !parks.contains("世纪公园"));
        int before = events.size();
        clickRow(screen, "越秀公园");
        assertTrue(screen.isFinishing());
        JSONObject event = new JSONObject((String) events.get(before).second);
        assertEquals("getAddressInfo", event.getString("eventName"));
        assertEquals("广州市", new JSONObject(event.getString("data")).getString("cityName"));
        // The map screen sends the choice only to React; the session keeps the place set in setUp.
        assertEquals("广州塔", UserSession.Companion.getTitle());
    }

    @Test
    public void reactLocationGoesToTheCallbackAndTheSession() throws Exception {
        // Only the device position is set here; permission is granted later through the request
        // the page makes.
        deviceAt(30.2586, 120.152);
        ReactNativeActivity page = Ui.launch(ReactNativeActivity.class, reactPage());
        List<Object> answer = new ArrayList<>();
        // The module's postLocation gets a callback that records the first argument it is given.
        customModule().postLocation(args -> answer.add(args[0]));
        grantLocation(page);
        Ui.waitUntil(() -> !answer.isEmpty());
        JSONObject place = new JSONObject((String) answer.get(0));
        assertEquals("断桥残雪", place.getString("title"));
        assertEquals("杭州市", place.getString("cityName"));
        assertEquals("位置信息已更新", ShadowToast.getTextOfLatestToast());
        assertEquals("断桥残雪", UserSession.Companion.getTitle());
        // The exact string handed to React is the one saved under amap_address.
        assertEquals(answer.get(0), SpUtils.Companion.getInstance().getString("amap_address"));

        // A later fix updates the place but leaves the answered callback alone.
        ShadowToast.reset();
        deviceAt(23.106414, 113.324553);
        grantLocation(page);
        Ui.waitUntil(() -> "位置信息已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("广州塔", UserSession.Companion.getTitle());
        // The callback was dropped after its first answer, so it still holds one entry.
        assertEquals(1, answer.size());
    }

    @Test
    public void leavingTheReactPageStopsItsLocating() {
        grantedAt(30.2586, 120.152);
        // Built with a controller, so the test itself can drive pause, stop and destroy.
        ActivityController<ReactNativeActivity> page = Robolectric.buildActivity(ReactNativeActivity.class, reactPage()).setup();
        List<Object> answer = new ArrayList<>();
        customModule().postLocation(args -> answer.add(args[0]));
        // The page is destroyed before any result, so no answer, no toast and no change to the
        // session place may follow.
        page.pause().stop().destroy();
        Ui.waitUntil(() -> true);
        assertTrue(answer.isEmpty());
        assertEquals("广州塔", UserSession.Companion.getTitle());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFixTheCodesMessageShowsAndTheSessionPlaceIsUsed() {
        // Permission is granted but no last-known position is set, so no fix is available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddressSelectedActivity screen = Ui.launch(AddressSelectedActivity.class, new Intent(app, AddressSelectedActivity.class));
        Ui.waitUntil(() -> Ui.screenText(screen).contains("附近地址"));
        assertEquals("定位失败，请检查网络连接并确保授权", ShadowToast.getTextOfLatestToast());
        List<String> rows = Ui.texts(screen.findViewById(R.id.rl_container));
        // Without a fix there is no current-address row, and the nearby list is built around the
        // session place from setUp.
        assertTrue(rows.toString(), !rows.contains("当前地址") && order(rows, "附近地址", "广州塔", "海心沙亚运公园"));

        AddressMapActivity mapScreen = Ui.launch(AddressMapActivity.class, new Intent(app, AddressMapActivity.class));
        AMap map = ((MapView) mapScreen.findViewById(R.id.mapView)).getMap();
        Ui.waitUntil(() -> Ui.screenText(mapScreen).contains("海心沙亚运公园"));
        // The map centres on the session place, because there is no fix.
        assertEquals(new LatLng(23.106414, 113.324553), map.getCameraPosition().target);
        assertEquals(1, map.getMapScreenMarkers().size());

        Ui.launch(ReactNativeActivity.class, reactPage());
        List<Object> answer = new ArrayList<>();
        customModule().postLocation(args -> answer.add(args[0]));
        Ui.waitUntil(() -> true);
        assertTrue(answer.isEmpty());
        // The stored place is still exactly the string written in setUp.
        assertEquals(DEFAULT_PLACE, SpUtils.Companion.getInstance().getString("amap_address"));
    }

    // --- helpers ---

    private void deviceAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Only the GPS provider's last known location is set; no updates are sent.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private void grantedAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(latitude, longitude);
    }

    /** The screen asked for fine location; the user allows it. */
    private void grantLocation(Activity screen) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // The request code is read from the same last request, so the result answers exactly what
        // the screen asked for.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private Intent reactPage() {
        return new Intent(app, ReactNativeActivity.class).putExtra("moduleName", "AddressPage");
    }

    /** The events the React side has received (the page hosting AddressPage must be running). */
    private List<Pair<String, Object>> reactEvents() {
        Ui.launch(ReactNativeActivity.class, reactPage());
        ReactContext react = ReactNativeManager.INSTANCE.getReactInstanceManager().getCurrentReactContext();
        // The list returned records name and payload pairs, and later emits show up in it; the
        // tests compare its size before and after a tap.
        return react.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).getEmitted();
    }

    /** The native module as the JS side calls it. */
    private static CustomNativeModule customModule() {
        CustomNativeModule module = ReactNativeManager.INSTANCE.getReactInstanceManager().getNativeModule(CustomNativeModule.class);
        assertNotNull(module);
        return module;
    }

    /** Types into the search field until the shown list has that row; returns the list's texts. */
    private static List<String> type(Activity screen, String text, String row) {
        ((EditText) screen.findViewById(R.id.address_edit)).setText(text);
        // settle returns true so that it can let a frame pass inside the wait condition before
        // each check for the row.
        Ui.waitUntil(() -> settle() && Ui.texts(visibleRecycler(screen)).contains(row));
        return Ui.texts(visibleRecycler(screen));
    }

    /** Lets a frame pass, so shown lists lay out their rows. */
    private static boolean settle() {
        // Advances the main looper by 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the texts appear in this order. */
    private static boolean order(List<String> texts, String... expected) {
        int at = -1;
        for (String each : expected) {
            int next = texts.subList(at + 1, texts.size()).indexOf(each);
            if (next < 0) return false;
            // at is the index of the last match, and each search starts just after it. For [a, x,
            // b] with expected a, b: a is found at 0 (at = 0), then b at offset 1 in [x, b], so at
            // = 2 and the result is true. With expected b, a the result is false, because no a
            // follows b.
            at += next + 1;
        }
        return true;
    }

    private static RecyclerView visibleRecycler(Activity screen) {
        // The first visible RecyclerView in a depth-first walk of the window, so hidden lists are
        // skipped.
        return find(screen.getWindow().getDecorView(), RecyclerView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A view that is not visible hides its whole subtree, so its children are not searched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row of the shown list whose title is that text. */
    private static void clickRow(Activity screen, String title) {
        // Only the list's current child views are searched, so a frame is let through first to lay
        // the rows out.
        settle();
        RecyclerView list = visibleRecycler(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.texts(row).contains(title)) {
                row.performClick();
                // Gives work posted by the click a chance to run before the caller's assertions.
                Ui.waitUntil(() -> true);
                return;
            }
        }
        // The failure message lists the texts the visible list does show.
        throw new AssertionError("no row " + title + " in " + Ui.texts(list));
    }
}
