/*
 * Records one failure. The kind is fixed in the constructor and read-only, while tag, class name,
 * function name, URL and throwable are filled in later by setters and stay null until then.
 * toString joins all six and prints null for any unset one, as in DLFailLog{type=1, tag=null,
 * ...}.
 */
package com.lornelia.base.io;

/**
 * What failed in a request: where (tag, class, function, url) and why (throwable).
 */
public class DLFailLog {
    // 1 http request
    private final int type;
    private String tag;
    private String className;
    private String functionName;
    private String url;
    /**
     * Kept as the object itself, so its stack trace and cause stay available to whoever reads the
     * record.
     */
    private Throwable throwable;

    public DLFailLog(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "DLFailLog{type=" + type + ", tag=" + tag + ", class=" + className + ", function=" + functionName
                + ", url=" + url + ", throwable=" + throwable + "}";
    }
}
