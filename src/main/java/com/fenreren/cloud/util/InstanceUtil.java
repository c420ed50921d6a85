/*
 * Uses reflection and the no-argument constructor to create an instance of a class named as a type
 * argument of a superclass of the given object.
 */
package com.fenreren.cloud.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按类声明的泛型参数创建实例（界面的 Presenter）
 */
public class InstanceUtil {

    /**
     * @param o 界面对象，其父类声明了泛型参数
     * @param i 第几个泛型参数
     * @return 该参数类型的新实例；参数不是具体类或无法创建时为 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Object o, int i) {
        // Climbs toward Object and uses the first parameterized superclass whose argument i is a
        // concrete class. For a subclass of Base<P, V>, i = 1 creates a V.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (i < args.length && args[i] instanceof Class) {
                try {
                    return ((Class<T>) args[i]).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    // A missing or inaccessible no-argument constructor, or one that throws, gives
                    // null instead of an exception.
                    return null;
                }
            }
        }
        return null;
    }
}
