/*
 * Keeps data as a Gson JsonObject, so callers read its members by key rather than through typed
 * getters.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.JsonObject;

public class PushEnvelopeResultModel {

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
