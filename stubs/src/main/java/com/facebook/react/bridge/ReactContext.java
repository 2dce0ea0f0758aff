// Stands in for React Native's com.facebook.react.bridge.ReactContext.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

/** The context of one React instance: its JS modules and the activity that hosts it. */
public class ReactContext extends ContextWrapper {

    private final RCTDeviceEventEmitter deviceEventEmitter = new RCTDeviceEventEmitter();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** The JS module of that interface; the only one JS offers here is RCTDeviceEventEmitter. */
    public <T> T getJSModule(Class<T> jsInterface) {
        // Any other interface fails this cast with ClassCastException, while RN returns a proxy
        // for whatever JS module interface is asked for.
        return jsInterface.cast(deviceEventEmitter);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Called by the ReactInstanceManager when its host activity resumes. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /** Called by the ReactInstanceManager when its host activity is destroyed, or it is. */
    public void onHostDestroy() {
        currentActivity = null;
    }
}
