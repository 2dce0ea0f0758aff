/*
 * Opens screens that are reached only by intent and checks what each shows once created: the
 * settlement layout with a light status bar, a gallery with two ViewPagers, and a watch-history
 * list filled from SharedPreferences. saveWatched writes history entries in the form the history
 * screen reads back, as serialised HomeBean.Issue.Item objects stored as Base64 strings, and the
 * empty-state test relies on Robolectric giving each test fresh preferences.
 */
package com.galmevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.galmevex.app.mvp.model.bean.HomeBean;
import com.galmevex.app.ui.activity.OrderSettlementActivity;
import com.galmevex.app.ui.activity.ViewPagerGalleryActivity;
import com.galmevex.app.ui.activity.WatchHistoryActivity;
import com.galmevex.app.ui.adapter.ZoomOutPageTransformer;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 24: the screens started only by intent. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void orderSettlementOpensOnItsLayoutWithItsStatusBar() {
        OrderSettlementActivity activity = Robolectric.buildActivity(OrderSettlementActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.mContentView));
        // Masking with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR checks that one bit alone, since other
        // visibility flags may be set as well.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void galleryHasTwoPagersOfFourPagesTheSecondZoomingOut() throws Exception {
        ViewPagerGalleryActivity activity = Robolectric.buildActivity(ViewPagerGalleryActivity.class).setup().get();
        ViewPager flat = activity.findViewById(R.id.view_pager_2d);
        ViewPager zoom = activity.findViewById(R.id.view_pager_3d);
        assertEquals(4, flat.getAdapter().getCount());
        assertEquals(4, zoom.getAdapter().getCount());
        // ViewPager has no getter for its transformer, so the private mPageTransformer field is
        // read by reflection: null on the flat pager and a ZoomOutPageTransformer on the other.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertNull(transformer.get(flat));
        assertTrue(transformer.get(zoom) instanceof ZoomOutPageTransformer);
    }

    private static void saveWatched(SharedPreferences history, String key, String title) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The Item gets the title as its first argument and "#" plus the key as its third, so key
        // 31 is later shown as 视频31 and #31.
        new ObjectOutputStream(bytes).writeObject(new HomeBean.Issue.Item(title, null, "#" + key));
        history.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
    }

    @Test
    public void watchHistoryShowsTheLatestSavedEntriesAndBackFinishes() throws Exception {
        SharedPreferences history = RuntimeEnvironment.getApplication().getSharedPreferences("watch_history_file", Context.MODE_PRIVATE);
        // Keys 10 to 31 make 22 entries, but the screen is expected to show 20, with the entry for
        // key 31 first.
        for (int i = 10; i <= 31; i++) saveWatched(history, String.valueOf(i), "视频" + i);
        WatchHistoryActivity activity = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        List<String> shown = Ui.texts(list);
        // The first two texts belong to the first row, its title and then its #key line.
        assertEquals("视频31", shown.get(0));
        assertEquals("#31", shown.get(1));
        assertTrue(shown.contains("视频30"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button has no id to look it up by, so every ImageButton in the toolbar is
        // clicked, and that click must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchHistoryWithoutEntriesShowsTheEmptyState() {
        WatchHistoryActivity activity = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        // With nothing saved, the adapter is empty and the screen shows 暂无数据 instead.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertTrue(Ui.screenText(activity).contains("暂无数据"));
    }
}
