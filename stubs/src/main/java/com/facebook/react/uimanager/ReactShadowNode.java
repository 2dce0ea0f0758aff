// Stands in for React Native's com.facebook.react.uimanager.ReactShadowNode: only the type is
// named (in ViewManager's type arguments).
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
}
