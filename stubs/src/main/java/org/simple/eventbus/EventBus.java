/*
 * Stand-in for AndroidEventBus (org.simple.eventbus): post(event, tag) calls, on the main thread,
 * every @Subscriber method of the registered objects whose tag matches and whose one parameter
 * accepts the event (a boxed Integer reaches an int parameter). A post from the main thread is
 * delivered at once, one from another thread is posted to the main Looper.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(event, tag));
        }
    }

    private void deliver(Object event, String tag) {
        for (Object subscriber : subscribers) {
            // A subscriber unregistered by an earlier delivery of this event gets nothing more.
            if (!subscribers.contains(subscriber)) {
                continue;
            }
            // An overriding method is called once, not once per class that declares it.
            Set<String> seen = new HashSet<>();
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    Class<?>[] params = method.getParameterTypes();
                    if (annotation == null || method.isBridge() || !annotation.tag().equals(tag) || params.length != 1
                            || !MethodType.methodType(params[0]).wrap().returnType().isInstance(event)
                            || !seen.add(method.getName() + Arrays.toString(params))) {
                        continue;
                    }
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        method.setAccessible(true);
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }
}
