/*
 * Keeps one lazily started backend in a static field for the whole JVM run. In onCreate it resets
 * the backend's data, writes its base URL into the app's preferences and clears static state by
 * reflection, and only then lets MyApplication's own start-up run. Tests reach the backend through
 * backend(), as Ui.logIn does; stopBackend and restartBackend bracket a test of a server that
 * cannot be reached.
 */
package com.galmevex.app;

import android.content.Context;
import backend.BackendServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import org.simple.eventbus.EventBus;

/**
 * Robolectric starts this in place of MyApplication: it points the app's own "env_url" setting at
 * the in-process stand-in backend, as the developer settings do, then starts the app. One backend
 * serves the whole run; ARouter, the activity stack and the event bus's subscribers are reset because Robolectric keeps static
 * state from test to test; the backend goes back to its seed for each test.
 */
public class TestMyApplication extends MyApplication {
    /**
     * Static so that it outlives the application instance Robolectric creates for each test.
     */
    private static BackendServer backend;

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                // Port 0 lets the system pick a free port; restartBackend reuses that port later.
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Stops the backend, for a test of an unreachable server. */
    public static synchronized void stopBackend() {
        backend().stop();
    }

    /** Brings the backend back on the same port: the app keeps its one base URL. */
    public static synchronized void restartBackend() {
        try {
            // The same port keeps the base URL already saved in preferences valid.
            backend = BackendServer.start(backend.getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        // The data returns to the seed before each test, while the server itself keeps running.
        backend().reset();
        // commit writes synchronously, so the URL is in place before super.onCreate runs.
        getSharedPreferences("galmevex_sp", Context.MODE_PRIVATE).edit().putString("env_url", backend().baseUrl()).commit();
        try {
            // Clearing the init flags and the route Warehouse lets ARouter set itself up afresh
            // instead of keeping the previous test's state.
            setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // The static activity stack and the default EventBus's subscribers would otherwise
            // still hold the previous test's activities.
            Field stack = Class.forName("unnamed.ActivityStack").getDeclaredField("activityStack");
            stack.setAccessible(true);
            ((Collection<?>) stack.get(null)).clear();
            Field subscribers = EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((Collection<?>) subscribers.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs last, so the app starts with the new URL and the emptied static state.
        super.onCreate();
    }

    /**
     * Sets static fields only, so the receiver is null.
     */
    private static void setStatic(String className, String field, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
