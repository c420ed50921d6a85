/*
 * Creates an instance of a type taken from a generic type argument that a class in o's hierarchy
 * declares.
 */
package com.lanvivia.voicemodel.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按页面类声明的泛型参数创建 Presenter
 */
public class InstanceUtil {

    /**
     * @param o 页面对象，如 BaseActivity&lt;VoicePresenter&gt; 的子类
     * @param i 泛型参数的位置
     * @return 该位置上具体类型的新实例，没有具体类型时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Object o, int i) {
        Class<?> clazz = o.getClass();
        // Walks up from o's runtime class and stops at the first superclass declaration whose
        // argument i is a concrete Class; a type variable or a short argument list there sends the
        // search further up.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length && args[i] instanceof Class) {
                    try {
                        // Needs an accessible no-argument constructor; any failure is logged and
                        // yields null rather than an exception.
                        return (T) ((Class<?>) args[i]).newInstance();
                    } catch (Exception e) {
                        LogUtil.e("InstanceUtil", "create " + args[i] + " failed: " + e);
                        return null;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
