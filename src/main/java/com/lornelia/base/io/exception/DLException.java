/*
 * Turns a Throwable into one of five type codes plus a user-facing message read from string
 * resources. getException takes the first matching branch, and the object keeps both values
 * read-only.
 */
package com.lornelia.base.io.exception;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.lornelia.gamestream.core.R;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * A request failure sorted into a kind the user can be told about.
 */
public class DLException {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_TIMEOUT = 2;
    public static final int TYPE_SERVER = 3;
    public static final int TYPE_PARSE = 4;

    private final int exceptionType;
    private final String exceptionMsg;

    private DLException(int exceptionType, String exceptionMsg) {
        this.exceptionType = exceptionType;
        this.exceptionMsg = exceptionMsg;
    }

    public static DLException getException(Context context, Throwable t) {
        int type;
        int msg;
        // Branches are tested in order and the first match wins; SocketTimeoutException is not a
        // ConnectException, so a timeout lands here and not under network.
        if (t instanceof SocketTimeoutException) {
            type = TYPE_TIMEOUT;
            msg = R.string.dl_exception_timeout;
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            type = TYPE_NETWORK;
            msg = R.string.dl_exception_network;
        } else if (t instanceof HttpException) {
            type = TYPE_SERVER;
            msg = R.string.dl_exception_server;
        } else if (t instanceof JsonParseException || t instanceof JSONException) {
            type = TYPE_PARSE;
            msg = R.string.dl_exception_parse;
        } else {
            // Anything else lands here, including a null t, since instanceof is false for null.
            type = TYPE_UNKNOWN;
            msg = R.string.dl_exception_unknown;
        }
        // With no context the message is empty; with one, an UnknownHostException yields
        // TYPE_NETWORK and the dl_exception_network text.
        return new DLException(type, context == null ? "" : context.getString(msg));
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
