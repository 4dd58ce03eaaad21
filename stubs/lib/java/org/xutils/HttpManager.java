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
import java.io.OutputStream;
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

    public Callback.Cancelable get(RequestParams params, Callback.CommonCallback<String> callback) {
        return send("GET", params, callback);
    }

    public Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        return send("POST", params, callback);
    }

    private Callback.Cancelable send(String method, RequestParams params, Callback.CommonCallback<String> callback) {
        Task task = new Task(method, params, callback);
        POOL.execute(task);
        return task;
    }

    private static final class Task implements Runnable, Callback.Cancelable {
        private final String method;
        private final RequestParams params;
        private final Callback.CommonCallback<String> callback;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;
        private boolean delivered; // read and written on the main thread only

        Task(String method, RequestParams params, Callback.CommonCallback<String> callback) {
            this.method = method;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (cancelled) return;
            String body = null;
            Throwable error = null;
            try {
                body = fetch();
            } catch (Throwable e) {
                error = e;
            }
            deliver(body, error);
        }

        private String fetch() throws IOException {
            boolean post = "POST".equals(method);
            String query = params.getQueryString();
            String url = post ? params.getUri() : params.toString();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                int timeout = (int) OkHttpUtils.getInstance().getConnectTimeout();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method);
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(query.getBytes("UTF-8"));
                    out.close();
                }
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

        private void deliver(final String body, final Throwable error) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (delivered) return;
                    delivered = true;
                    if (cancelled) {
                        callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    } else if (error != null) {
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

        @Override
        public void cancel() {
            if (cancelled) return;
            cancelled = true;
            deliver(null, null);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
