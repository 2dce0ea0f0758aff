/*
 * Drives the food tab through Robolectric, both as MainActivity opened on tab 2 and as
 * HomeFoodActivity, and asserts which store names are listed after loading, keyword search, sort
 * choices from a popup and a change of saved place. Each test starts logged out at the
 * StoreJobsTest.HANGZHOU place, and waits for the first load to list eight names before it touches
 * anything.
 */
package com.galmevex.app;

import static com.galmevex.app.StoreJobsTest.click;
import static com.galmevex.app.StoreJobsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.galmevex.app.ui.activity.AddressSelectedActivity;
import com.galmevex.app.ui.activity.HomeFoodActivity;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.StoreListActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.UserSession;

/** Job 8: the food tab (MainActivity tab 2, also HomeFoodActivity) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FoodJobsTest {
    private static final String SHANGHAI = "{\"adcode\":\"310101\",\"longitude\":\"121.4737\",\"latitude\":\"31.2304\",\"title\":\"人民广场\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void placeInHangzhouLoggedOut() {
        UserSession.Companion.clearSession();
        UserSession.Companion.applyAmapAddress(StoreJobsTest.HANGZHOU);
    }

    @Test
    public void foodTabListsStoresAroundThePlaceSearchesAndSorts() {
        // The currTabIndex extra of 2 opens MainActivity on the food tab, so tv_cityName,
        // address_edit and btn_sort below are that tab's views.
        MainActivity main = Ui.launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("currTabIndex", 2));
        // Eight names means the first load has been bound; reading earlier would see zero or
        // partial rows.
        Ui.waitUntil(() -> names(main).size() == 8);
        assertEquals("武林广场", ((TextView) main.findViewById(R.id.tv_cityName)).getText().toString());
        assertEquals(Arrays.asList("蜀道火锅(武林店)", "湖畔人家(孤山路店)", "河坊小笼(河坊街店)"), names(main).subList(0, 3));

        EditText search = main.findViewById(R.id.address_edit);
        search.setText("小笼");
        // Setting the text only fills the box; onEditorAction with IME_ACTION_SEARCH is what the
        // keyboard's search key would send to start the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitUntil(() -> names(main).size() == 1);
        assertEquals("河坊小笼(河坊街店)", names(main).get(0));

        main.findViewById(R.id.btn_sort).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        click(popup.getContentView(), "人气优先");
        // Picking an option must dismiss the popup, and the sorted query drops the 小笼 search, so
        // all eight stores return in popularity order.
        assertFalse(popup.isShowing());
        Ui.waitUntil(() -> names(main).size() == 8);
        assertEquals(Arrays.asList("湖畔人家(孤山路店)", "渝香火锅(国贸店)", "弄堂本帮菜(徐汇店)"), names(main).subList(0, 3));

        main.findViewById(R.id.btn_sort).performClick();
        // The popup is reopened and read from the newest window; the chosen option is marked with
        // default_main_cyc and the other is not.
        TextView popular = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sort_popular);
        TextView distance = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sort_distance);
        assertEquals(main.getColor(R.color.default_main_cyc), popular.getCurrentTextColor());
        assertNotEquals(main.getColor(R.color.default_main_cyc), distance.getCurrentTextColor());
        click(distance, "距离优先");
        // Only the first name is awaited because distance order returns the same eight stores, so
        // a size check could pass before the reorder.
        Ui.waitUntil(() -> names(main).get(0).equals("蜀道火锅(武林店)"));
    }

    @Test
    public void headerEntriesOpenTheStoreListByTypeAndTheCityOpensAddressSelection() {
        MainActivity main = Ui.launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("currTabIndex", 2));
        Ui.waitUntil(() -> names(main).size() == 8);
        // Each label in the header row must start StoreListActivity with storeType set to its
        // position as a string, 中餐 giving "0" through 小吃 giving "3".
        String[] entries = {"中餐", "火锅", "西餐", "小吃"};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(R.id.mRecyclerView), entries[i]);
            Intent list = Ui.waitStarted();
            assertEquals(StoreListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(String.valueOf(i), list.getStringExtra("storeType"));
        }
        main.findViewById(R.id.tv_cityName).performClick();
        assertEquals(AddressSelectedActivity.class.getName(), Ui.waitStarted().getComponent().getClassName());
    }

    @Test
    public void homeFoodActivityReloadsOnResumeOnlyWhenThePlaceChanged() {
        ActivityController<HomeFoodActivity> controller = Robolectric.buildActivity(HomeFoodActivity.class).setup();
        HomeFoodActivity food = controller.get();
        Ui.waitUntil(() -> names(food).size() == 8);
        EditText search = food.findViewById(R.id.address_edit);
        search.setText("火锅");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitUntil(() -> names(food).size() == 2);

        // Resuming with the place unchanged must keep the searched list of two; a reload would
        // bring back all eight.
        controller.pause().resume();
        Ui.waitUntil(() -> true);
        assertEquals(2, names(food).size());

        UserSession.Companion.applyAmapAddress(SHANGHAI);
        controller.pause().resume();
        // The new title is asserted before any wait, so the resume updates the city name at once
        // while the list of eight arrives later without the 火锅 search.
        assertEquals("人民广场", ((TextView) food.findViewById(R.id.tv_cityName)).getText().toString());
        Ui.waitUntil(() -> names(food).size() == 8);
        assertEquals(Arrays.asList("江畔牛排馆(陆家嘴店)", "弄堂本帮菜(徐汇店)"), names(food).subList(0, 2));
    }
}
