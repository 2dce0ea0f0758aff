// Stands in for React Native's com.facebook.react.ReactRootView. With no JS here to render the
// module's views, it shows the name of the module it runs.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Runs the JS module moduleName with initialProperties as its props, on that manager. */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.appProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
        TextView moduleView = new TextView(getContext());
        moduleView.setText(moduleName);
        addView(moduleView);
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) {
            // The manager is not told of the unmount and its React context lives on, while RN
            // detaches the root view from its manager here.
            reactInstanceManager = null;
            removeAllViews();
        }
    }

    /** The props the module was started with. */
    public Bundle getAppProperties() {
        return appProperties;
    }
}
