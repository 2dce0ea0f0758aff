// Stands in for React Native's com.facebook.react.bridge.Callback.
package com.facebook.react.bridge;

/** A JS function handed to a @ReactMethod; invoke passes the arguments back to JS. */
public interface Callback {
    void invoke(Object... args);
}
