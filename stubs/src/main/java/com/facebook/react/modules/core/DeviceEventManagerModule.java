// Stands in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule.
package com.facebook.react.modules.core;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    /**
     * The JS module that receives device events. There is no JS side here, so the events are
     * kept, in order, as (event name, data) pairs: what JS would have received.
     */
    public static class RCTDeviceEventEmitter {

        private final List<Pair<String, Object>> emitted = new ArrayList<>();

        public void emit(String eventName, Object data) {
            emitted.add(new Pair<>(eventName, data));
        }

        public List<Pair<String, Object>> getEmitted() {
            return emitted;
        }
    }
}
