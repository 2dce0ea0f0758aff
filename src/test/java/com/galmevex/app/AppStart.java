/*
 * Drives the app's launch from the splash screen to the main screen under Robolectric and records
 * each stage. run grants the runtime permissions before the splash is built. It then waits for the
 * privacy dialog, clicks agree and waits until the ad layout is fully opaque. Next it advances the
 * main looper until the splash starts another activity, and launches that intent as MainActivity.
 * show prints each stage's texts and writes a PNG of the window, plus one of the dialog for the
 * first stage only.
 */
package com.galmevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.SplashActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in the Robolectric host (README): the launcher screen, the privacy dialog
 * agreed, the splash ad until the main screen shows; prints each screen's texts and saves a
 * screenshot of each under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Relative to the run's working directory; a stage named n writes n.png and, with a dialog,
     * n-dialog.png.
     */
    private static final File DIR = new File("target/screens");

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        System.out.println("backend: " + TestMyApplication.backend().baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("1-splash", splash, privacy.getWindow().getDecorView());
        privacy.getWindow().getDecorView().findViewById(R.id.mBTNagree).performClick();
        Ui.waitUntil(() -> splash.findViewById(R.id.mSplashlayout).getAlpha() == 1f);
        show("2-splash-ad", splash, null);
        Intent next = null;
        // The splash hands over only after its timer runs, so each pass advances fake time by one
        // second and checks for a started activity. The loop ends at the first one and never ends
        // if none starts.
        while (next == null) {
            Ui.waitUntil(() -> true);
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            next = Ui.nextStarted();
        }
        MainActivity main = Ui.launch(MainActivity.class, next);
        Ui.waitUntil(() -> true);
        show("3-main", main, null);
    }

    private static void show(String name, Activity activity, View dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + Ui.screenText(activity));
        Ui.screenshot(root, new File(DIR, name + ".png"));
        if (dialog != null) {
            System.out.println("[" + name + " dialog] " + String.join(" | ", Ui.texts(dialog)));
            Ui.screenshot(dialog, new File(DIR, name + "-dialog.png"));
        }
    }
}
