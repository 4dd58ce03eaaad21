// Stand-in for okhttputils' OkHttpUtils: holds the connect timeout that the xUtils stand-in's requests use.
package com.zhy.http.okhttp;

import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private volatile long connectTimeoutMillis = 15000;

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public void setConnectTimeout(long timeout, TimeUnit units) {
        connectTimeoutMillis = units.toMillis(timeout);
    }

    /** The timeout in milliseconds (15 s until set). */
    public long getConnectTimeout() {
        return connectTimeoutMillis;
    }
}
