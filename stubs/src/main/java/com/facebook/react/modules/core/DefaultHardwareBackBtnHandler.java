// Stands in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler.
package com.facebook.react.modules.core;

/** The host's own back handling, run when JS does not handle a back press. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
