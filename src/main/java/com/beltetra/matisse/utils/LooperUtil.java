/*
 * Calls a method, found by name and argument count through reflection, on the main thread. The
 * call runs directly when already on that thread, and otherwise is posted to a handler on the main
 * looper.
 */
package com.beltetra.matisse.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Calls a method of an object, by name, on the main thread. */
public class LooperUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void call(final Object target, final String methodName, final Object... args) {
        // A missing method is only logged; nothing is thrown to the caller.
        final Method method = find(target.getClass(), methodName, args.length);
        if (method == null) {
            MLog.e("LooperUtil", "no method " + methodName + " with " + args.length + " arguments in " + target.getClass().getName());
            return;
        }
        Runnable call = () -> {
            try {
                // Static methods get a null receiver. Any failure in the call, including wrong
                // argument types, is logged rather than thrown.
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
            } catch (Exception e) {
                MLog.e("LooperUtil", "call " + methodName + " failed: " + e);
            }
        };
        // Off the main thread, the call is queued and this method returns before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            sMainHandler.post(call);
        }
    }

    private static Method find(Class<?> type, String name, int argCount) {
        // Searches the class and then each superclass, and returns the first declared method,
        // private ones included, whose name and parameter count match. Parameter types are not
        // compared, so overloads with the same count resolve to whichever is found first.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }
}
