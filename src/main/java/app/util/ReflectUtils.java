/*
 * Static wrappers over Java reflection, resource lookup, charset conversion and java.util.Arrays
 * helpers, each delegating to one library call. The two reflective invokers, newInstance and
 * invokeMethod, build their parameter-type list from the arguments' runtime classes and wrap
 * reflective failures in a RuntimeException. The class holds no state, so the methods can be
 * called in any order.
 */
package app.util;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;

public class ReflectUtils {
    /**
     * Matches a public constructor only when its parameter types equal each argument's runtime
     * class exactly, so an Integer argument matches an Integer parameter but not an int or Number
     * one. A null argument leaves its slot null.
     */
    public static <T> T newInstance(Class<T> clazz, Object[] args) {
        Class<?>[] params = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                params[i] = args[i].getClass();
            }
        }
        try {
            Constructor<T> ctor = clazz.getConstructor(params);
            return ctor.newInstance(args);
        } catch (Exception ex) {
            // Checked reflective exceptions, including one thrown by the constructor itself, reach
            // the caller as the cause of an unchecked exception.
            throw new RuntimeException(ex);
        }
    }

    public static Method[] getDeclaredMethods(Class<?> clazz) {
        return clazz.getDeclaredMethods();
    }

    public static Field[] getFields(Class<?> clazz) {
        return clazz.getFields();
    }

    public static Method[] getMethods(Class<?> clazz) {
        return clazz.getMethods();
    }

    /**
     * Resolved by the class loader, so the name is a path from the classpath root with no leading
     * slash, unlike getResourceUrl, which resolves relative to the class's package.
     */
    public static InputStream getResourceStream(Class<?> clazz, String name) {
        return clazz.getClassLoader().getResourceAsStream(name);
    }

    /**
     * Finds only methods declared on the object's own runtime class, not inherited ones, with the
     * same exact type matching as newInstance. A null target does nothing, and the invoked
     * method's return value is discarded.
     */
    public static void invokeMethod(Object obj, String methodName, Object[] args) throws NoSuchMethodException {
        Class<?>[] params = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                params[i] = args[i].getClass();
            }
        }
        if (obj != null) {
            try {
                Method method = obj.getClass().getDeclaredMethod(methodName, params);
                method.invoke(obj, args);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public static Field[] getDeclaredFields(Class<?> clazz) {
        return clazz.getDeclaredFields();
    }

    public static String decodeString(byte[] bytes, Charset charset) {
        return new String(bytes, charset);
    }

    public static byte[] encodeString(String str, Charset charset) {
        return str.getBytes(charset);
    }

    public static String decodeRange(byte[] bytes, int offset, int length, Charset charset) {
        return new String(bytes, offset, length, charset);
    }

    public static URL getResourceUrl(Class<?> clazz, String name) {
        return clazz.getResource(name);
    }

    public static boolean intArraysEqual(int[] a, int[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean byteArraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean objectArraysEqual(Object[] a, Object[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * If to exceeds the array length, the extra slots are filled with null, zero or false.
     */
    public static <T> T[] copyRange(T[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static long[] copyRange(long[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static int[] copyRange(int[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static byte[] copyRange(byte[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static <T> T[] copyOf(T[] array, int newLength) {
        return Arrays.copyOf(array, newLength);
    }

    public static long[] copyOf(long[] array, int newLength) {
        return Arrays.copyOf(array, newLength);
    }

    public static int[] copyOf(int[] array, int newLength) {
        return Arrays.copyOf(array, newLength);
    }

    public static boolean[] copyOf(boolean[] array, int newLength) {
        return Arrays.copyOf(array, newLength);
    }

    public static byte[] copyOf(byte[] array, int newLength) {
        return Arrays.copyOf(array, newLength);
    }

    public static String arrayToString(Object[] array) {
        return Arrays.toString(array);
    }

    /**
     * The boolean from File.delete is not returned, so callers cannot tell whether the file was
     * removed.
     */
    public static void deleteFile(File file) {
        file.delete();
    }

    /**
     * Each char up to U+00FF becomes one byte of the same value, so "é" gives 0xE9.
     */
    public static byte[] toLatin1Bytes(String str) {
        try {
            return str.getBytes("iso8859-1");
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * Every byte maps to the char with the same code, so any byte array round-trips through this
     * method and toLatin1Bytes.
     */
    public static String fromLatin1String(byte[] bytes) {
        try {
            return new String(bytes, "iso8859-1");
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * Follows isAssignableFrom order: isAssignable(Number.class, Integer.class) is true, and the
     * reverse is false.
     */
    public static boolean isAssignable(Class<?> superClass, Class<?> subClass) {
        return superClass.isAssignableFrom(subClass);
    }
}
