/*
 * Gson adapter for Long. It maps an empty JSON string to -1 instead of failing and serializes
 * values as plain JSON numbers. It must be registered for Long on a GsonBuilder to be used.
 */
package com.lornelia.base.util.gsonadapter;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Long类型数据适配
 **/
public class LongDefaultAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An empty string such as "id":"" gives -1; any other value is parsed by Gson, e.g. "123"
        // gives 123.
        if (TextUtils.isEmpty(json.getAsString())){
            return -1L;
        }
        return json.getAsLong(); // 返回异常的numberformatexception
    }

    // 序列化方法
    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src); // 序列化这个数据使用的
    }
}
