/*
 * Collects string request parameters in one map, then turns them into either a plain map or a
 * multipart form body for upload. Parameters come in through the static factories, addMap and the
 * add methods. Every method that produces output (build, build with a key, buildMultipartBody)
 * first runs addAuth, which writes an "auth" entry derived from the map's current contents. Add
 * all parameters before building, because entries added afterwards are not covered by that value.
 */
package com.fenreren.cloud.net.params;

import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.UserInfoCache;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求参数
 */
public class ParamsBuild {
    //参数
    private final Map<String, String> mParams = new HashMap<>();

    private ParamsBuild() {
    }

    /**
     * Arguments are read as key, value, key, value. An empty or odd-length list yields an empty
     * builder, so ("a","1","b") keeps nothing.
     */
    public static ParamsBuild newBuild(String... keyAndValue) {
        Map<String, String> stringMap = new HashMap<>();
        if (keyAndValue.length == 0 || keyAndValue.length % 2 != 0) {
            return newBuild(stringMap);
        }

        for (int i = 0; i < keyAndValue.length; i++) {
            // The inner i++ reads the key and steps to its value, and the loop's own i++ then
            // steps to the next key. So ("a","1","b","2") gives {a=1, b=2}, and a repeated key
            // keeps its last value.
            stringMap.put(keyAndValue[i++], keyAndValue[i]);
        }
        return newBuild(stringMap);
    }

    public static ParamsBuild newBuild(Map<String, String> stringMap) {
        ParamsBuild build = new ParamsBuild();
        build.addMap(stringMap);
        return build;
    }


    /**
     * 添加公共数据
     */
    public ParamsBuild addMap(Map<String, String> map) {
        // Keys already present are overwritten by the incoming map.
        this.mParams.putAll(map);
        return this;
    }

    /**
     * Returns the live map itself, which holds no auth entry unless a build method has already
     * run.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * 构建一个上传文件类型数据
     *
     * @param key       "名称"
     * @param mediaType "图片的媒体类型"
     * @return MultipartBody
     */
    public MultipartBody buildMultipartBody(List<File> files, String key, String mediaType) {
        MultipartBody.Builder uploadImgMultipartBodyBuilder = addAndGetMultiBuilder();
        // A null list gives a body holding only the ordinary parameters.
        if (files != null)
            for (File file : files) {
                RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
                // Each file becomes its own part under the same field name with "[]" appended, so
                // key "img" with two files yields two "img[]" parts.
                uploadImgMultipartBodyBuilder.addFormDataPart(key + "[]", file.getName(), fileBody);
            }
        return uploadImgMultipartBodyBuilder.build();
    }

    private MultipartBody.Builder addAndGetMultiBuilder() {
        // Auth is added before the loop so that it is sent as a form field too.
        addAuth();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public Map<String, String> build() {
        // Mutates and returns the builder's own map.
        addAuth();
        return mParams;
    }

    public Map<String, String> build(String appKey) {
        addAuth();
        // A blank key skips encryption and returns the plain map, which already carries the auth
        // entry.
        if (StringUtil.isBlank(appKey)) {
            return mParams;
        }
        return EncryptUtil.encryptParams(mParams, appKey);
    }

    /**
     * 添加授权参数
     */
    private void addAuth() {
        // An empty map gets no auth entry. A second build recomputes the value over a map that
        // already contains the earlier "auth" entry.
        if (mParams != null && mParams.size() != 0) {
            mParams.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(mParams)));
        }
    }

    /**
     * 添加一个参数
     */
    public ParamsBuild addParams(String key, Object value) {
        // Any other type, including null and Boolean, is silently dropped, so addParams("n", true)
        // adds nothing.
        if (value instanceof String || value instanceof Integer || value instanceof Double
                || value instanceof Long || value instanceof Float) {
            mParams.put(key, value.toString());
        }
        return this;
    }

    public ParamsBuild addUName() {
        // Visitors send the stored tourist name and other users the stored phone number; either
        // falls back to "" when nothing is stored.
        if (UserInfoCache.getUserType().equals("visitor")) {
            addParams("uname", (String) SPUtils.get("tourists_uname", ""));
        } else {
            addParams("uname", (String) SPUtils.get("UserPhoneNum", ""));
        }
        return this;
    }

    public ParamsBuild addTourists() {
        addParams("tourists", UserInfoCache.getUserType().equals("visitor") ? "1" : "0");
        return this;
    }

    /**
     * 获取广告详情参数
     */
    public static Map<String, String> getBannerInfoParams(String position, String platform, String serviceCode) {
        // Starts from an empty builder, and the final build() adds auth over these six entries;
        // visual_group is "1" with authority and otherwise "2".
        return newBuild()
                .addParams("op_type", "get_BannersList")
                .addParams("position", position)
                .addParams("ad_type", platform)
                .addParams("service_code", serviceCode)
                .addParams("visual_group", UserInfoCache.isHaveAuthority() ? "1" : "2")
                .addParams("mark", "21")
                .build();
    }
}
