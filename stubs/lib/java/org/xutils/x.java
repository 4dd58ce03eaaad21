// Stand-in for xUtils3's entry point org.xutils.x: holds the debug flag, the view injector and the HTTP manager.
package org.xutils;

import android.app.Application;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();
    private static boolean debug;

    private x() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
