// Stand-in for xUtils3's HttpManager: the request runs on a background thread with the JDK's
// HttpURLConnection, and the callback is answered on the main Looper.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpManager {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Returns nothing and onCancelled is never called, whereas the real get returns a
     * Callback.Cancelable.
     */
    public void get(final RequestParams params, final Callback.CommonCallback<String> callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    body = fetch(params.toString());
                } catch (Throwable e) {
                    error = e;
                }
                deliver(callback, body, error);
            }
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int timeout = (int) OkHttpUtils.getInstance().getConnectTimeout();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void deliver(final Callback.CommonCallback<String> callback, final String body, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess(body);
                    } catch (Throwable e) {
                        callback.onError(e, true);
                    }
                }
                callback.onFinished();
            }
        });
    }
}
