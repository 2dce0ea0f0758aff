// Stands in for React Native's SoLoader (com.facebook.soloader): this stand-in of React Native
// has no native libraries, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private SoLoader() {
    }

    /** RN unpacks and loads its .so files here; the stand-in runs in plain Java and loads none. */
    public static void init(Context context, boolean nativeExopackage) {
    }
}
