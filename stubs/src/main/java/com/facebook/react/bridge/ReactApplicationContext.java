// Stands in for React Native's com.facebook.react.bridge.ReactApplicationContext.
package com.facebook.react.bridge;

import android.content.Context;

/** The ReactContext handed to native modules, over the application context. */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
