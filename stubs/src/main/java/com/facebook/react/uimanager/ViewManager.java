// Stands in for React Native's com.facebook.react.uimanager.ViewManager: no view manager is
// used here, packages only name the type.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
}
