/*
 * Keeps registered subscriber objects with their @Subscribe methods, which are found by reflection
 * at register time. On post it calls every method whose single parameter type accepts the event's
 * class, walking subscribers in registration order. postSticky also stores the event as the latest
 * one of its exact class, and register immediately delivers stored events to the new subscriber's
 * sticky methods. deliver routes each call onto the posting thread, the main thread or a cached
 * thread pool according to the method's ThreadMode, and invoke drops calls for subscribers that
 * have been unregistered in the meantime.
 */
package com.lornelia.base.util.eventbus.org.greenrobot;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Publish/subscribe bus: methods annotated with {@link Subscribe} taking one argument receive every
 * posted event whose class is assignable to that argument.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    /**
     * Volatile so the double-checked lock in getDefault publishes a fully built instance to other
     * threads.
     */
    private static volatile EventBus defaultInstance;

    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    /**
     * Registration order used by post; copy-on-write lets post iterate a snapshot while other code
     * registers or unregisters.
     */
    private final List<Object> order = new CopyOnWriteArrayList<>();
    /**
     * Holds the latest sticky event per exact class, so a second postSticky of the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        }
        List<Method> methods = new ArrayList<>();
        // Walks up the superclass chain and stops at the first class in a java., android. or
        // androidx. package, so those classes are never scanned.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                // Methods that are static or have any other parameter count are skipped silently;
                // setAccessible lets private methods be called.
                if (s != null && m.getParameterTypes().length == 1 && (m.getModifiers() & Modifier.STATIC) == 0) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        // The subscriber is stored before sticky delivery because invoke ignores any subscriber
        // that is not in the map.
        subscribers.put(subscriber, methods);
        order.add(subscriber);
        for (Method m : methods) {
            if (m.getAnnotation(Subscribe.class).sticky()) {
                for (Map.Entry<Class<?>, Object> e : stickyEvents.entrySet()) {
                    if (m.getParameterTypes()[0].isAssignableFrom(e.getKey())) {
                        deliver(subscriber, m, e.getValue());
                    }
                }
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void unregister(Object subscriber) {
        if (subscribers.remove(subscriber) == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
        }
        order.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : order) {
            List<Method> methods = subscribers.get(subscriber);
            if (methods == null) {
                continue;
            }
            for (Method m : methods) {
                // An Integer event reaches methods taking Integer, Number or Object, but never one
                // taking int, because getClass never returns a primitive class.
                if (m.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    deliver(subscriber, m, event);
                }
            }
        }
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    private void deliver(final Object subscriber, final Method method, final Object event) {
        ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Runnable call = () -> invoke(subscriber, method, event);
        // Example: a MAIN method posted from a worker thread is queued on the main Looper and runs
        // after post has returned.
        switch (mode) {
            case MAIN:
                if (onMain) {
                    call.run();
                } else {
                    mainHandler.post(call);
                }
                break;
            case BACKGROUND:
                if (onMain) {
                    executor.execute(call);
                } else {
                    call.run();
                }
                break;
            case ASYNC:
                executor.execute(call);
                break;
            default:
                call.run();
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // Checked when the call actually runs, so calls queued to the handler or pool before
        // unregister are dropped.
        if (!subscribers.containsKey(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to " + subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
