// Stands in for React Native's com.facebook.react.bridge.NativeModule.
package com.facebook.react.bridge;

/** A Java module that JS calls by its name. */
public interface NativeModule {
    String getName();
}
