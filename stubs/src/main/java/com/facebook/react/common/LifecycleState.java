// Stands in for React Native's com.facebook.react.common.LifecycleState.
package com.facebook.react.common;

/** Where the host activity of a ReactInstanceManager is in its life. */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
