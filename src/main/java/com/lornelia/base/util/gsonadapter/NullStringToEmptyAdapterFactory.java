/*
 * Gson factory that hands StringNullAdapter to every field whose raw type is exactly String and
 * declines every other type.
 */
package com.lornelia.base.util.gsonadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Json中的值为null转换为空 如{"userName":null,"userAge":null} userName,userAge自动适配空字符串
 * */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        @SuppressWarnings("unchecked")
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson asks the next
        // registered factory; String is final, so an identity check covers every String field.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }
}
