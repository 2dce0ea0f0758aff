/*
 * Static helpers shared by the tests. waitUntil pumps the main looper with short real sleeps
 * between passes, so that results the backend's threads post are handled. nextStarted and
 * waitStarted take the activities the app asked Robolectric to start, texts and screenText read
 * what is visible, and logIn and launch set up a user and open a screen the way the app would.
 */
package com.galmevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import unnamed.SpUtils;
import unnamed.UserSession;

/** Test helpers: run the main looper while the backend answers, read what a screen shows. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper (real time passes for the backend's threads) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten-second deadline; the condition is checked after every pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs everything already posted to the main thread, so a result that arrived during
            // the sleep is handled before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // Gives the backend's threads real time; at 20 ms per pass, ten seconds allow
                // roughly 500 passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the tab at index on the main screen's tab strip, then runs what the tap posted. */
    public static void clickTab(Activity main, int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        // Runs what the tap posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden subtrees and empty TextViews add nothing, so the list shows only text a user
        // could see.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static String screenText(Activity activity) {
        // Joined with " | " so contains checks and failure messages read as one line.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** The intent of the next screen the app asked to start (permission requests passed over), or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // Robolectric queues permission requests as started activities; these are dropped
            // until a real screen or null remains.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent waitStarted() {
        Intent[] next = new Intent[1];
        // nextStarted removes the intent from the queue, so it is kept in the array; calling it
        // again would lose it.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Logs in as the backend's user, as the login screen does: the token and the user id saved. */
    public static void logIn(String mobile, String userId) {
        // Saves the token the backend issues for this mobile and stores the user id under
        // "user_id".
        UserSession.Companion.saveToken(TestMyApplication.backend().login(mobile));
        SpUtils.Companion.getInstance().put("user_id", userId);
    }

    /** Starts the activity the app asked for with the given intent, as the system would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs the activity through create, start, resume and visible, as the system would.
        return controller.setup().get();
    }

    /** Draws the view tree into a PNG file. */
    public static void screenshot(View root, File file) throws IOException {
        // An unlaid-out view has zero size, so it falls back to 480 by 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
