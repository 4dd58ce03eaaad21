package com.dravevel.android.helps_gdmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;

/**
 * 定位帮助:取设备最后已知位置存入 SpFile lastLat/lastLng
 */
public class HelpMaps {

    /**
     * Reads the newest last known position of the enabled providers; when one is found it is
     * stored, and the callback (if any) gets "lat,lng", or "" when there is none.
     */
    public static void setlntlat(String tag, CompleteFuncData callback) {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) IApplication.RUNNINGContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            Log.e("没有定位权限");
        }
        String result = "";
        if (best != null) {
            SpFile.putString("lastLat", "" + best.getLatitude());
            SpFile.putString("lastLng", "" + best.getLongitude());
            result = best.getLatitude() + "," + best.getLongitude();
        }
        if (callback != null) {
            callback.success(result);
        }
    }
}
