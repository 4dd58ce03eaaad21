// Stand-in for xUtils3's LogUtil: logs to Android's log only when x.Ext.setDebug(true).
package org.xutils.common.util;

import android.util.Log;

import org.xutils.x;

public class LogUtil {
    public static void e(String content) {
        if (x.isDebug()) Log.e("xUtils", String.valueOf(content));
    }
}
