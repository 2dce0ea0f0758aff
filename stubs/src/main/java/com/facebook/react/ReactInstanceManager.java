// Stands in for React Native's com.facebook.react.ReactInstanceManager. The JS engine and the
// JS bundle are not part of this code, so a React context here is its native side only: the
// packages' native modules and the host activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        this.application = application;
        this.packages = packages;
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** A root view starts: the first one (again after destroy) creates the React context. */
    void attachRootView(ReactRootView rootView) {
        if (currentReactContext != null) {
            return;
        }
        // The context is built at once on the calling thread with no JS bundle loaded, while RN
        // builds it in the background and runs the bundle first.
        ReactApplicationContext context = new ReactApplicationContext(application);
        // Only native modules are taken from the packages and createViewManagers is never called,
        // while RN also registers every package's view managers.
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(context));
        }
        if (lifecycleState == LifecycleState.RESUMED) {
            context.onHostResume(currentActivity);
        }
        currentReactContext = context;
    }

    /** The React context, or null until a root view has started (and after destroy). */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** The native module of that class in the current React context, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    /** The activity hosts React from now on; its back handler gets the back presses JS leaves. */
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    /** The host pauses; like RN, it stays the current activity until destroyed or replaced. */
    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            lifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            moveToBeforeCreate();
        }
    }

    /**
     * RN sends the back press to JS as "hardwareBackPress"; JS hands it back to the default
     * handler when no JS handler takes it, and no JS runs here to take it.
     */
    public void onBackPressed() {
        if (currentReactContext != null) {
            currentReactContext.getJSModule(RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /** Tears the React context down; the next root view that starts creates a new one. */
    public void destroy() {
        moveToBeforeCreate();
        currentReactContext = null;
        nativeModules.clear();
    }

    private void moveToBeforeCreate() {
        currentActivity = null;
        defaultBackButtonImpl = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }

    /** RN shows its dev menu only with developer support on; the app builds it off. */
    public void showDevOptionsDialog() {
    }

    /** RN hands results to the modules' activity event listeners; no module here adds one. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
