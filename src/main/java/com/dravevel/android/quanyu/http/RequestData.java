/*
 * Builds every server call as an asynchronous xUtils GET. The URL is the "server" value from
 * IApplication plus a path, and the arguments are name/value pairs sent as query parameters. Paged
 * calls send page, with rows always Constant.pageSize. Comments, share/collect and orders send the
 * openid saved in SpFile. Goods, channels, articles and spots always open the shared loading
 * dialog, comments and share/collect do so only when showLoading is true, and the rest never do.
 * Only hideDialog closes it, so the callback has to call it.
 */
package com.dravevel.android.quanyu.http;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.SpFile;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务器接口：每个请求都是 GET 到 sets.properties 的 server 加上自己的路径，参数放在查询串里。
 */
public class RequestData {

    /** 加载中对话框，由 hideDialog() 关闭 */
    public static AlertDialog alertDialog;

    /**
     * name, value 成对的参数
     */
    private static void get(String path, CacheCallback<String> callback, String... params) {
        // Paths carry no leading slash, so the configured server value has to end with the
        // separator, as in ".../" + "app/index".
        RequestParams requestParams = new RequestParams(IApplication.getValbyKey("server") + path);
        // Reads pairs only while a value follows its name. An odd trailing name is dropped, so
        // ("a", "1", "b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            requestParams.addQueryStringParameter(params[i], params[i + 1]);
        }
        // Returns at once; the answer arrives through callback.
        x.http().get(requestParams, callback);
    }

    private static void showDialog() {
        // 已在显示时沿用，免得并发的请求留下关不掉的对话框
        if (alertDialog == null || !alertDialog.isShowing()) {
            // Each time, a new dialog is built on whatever activity IApplication.mActivity is at
            // that moment.
            alertDialog = ShowDialog.getV7Dialog(IApplication.mActivity, "数据正在加载中~").create();
            alertDialog.show();
        }
    }

    /**
     * Does nothing when no dialog is showing, so it may be called after any request, even one that
     * never opened the dialog. The field keeps the dismissed dialog, and the next showDialog
     * replaces it.
     */
    public static void hideDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Null or "" falls back to IApplication.region, but whitespace counts as a value. Resources,
     * service, parking, stations and guides pass region through here. The nearby and weather calls
     * send it unchanged.
     */
    private static String region(String region) {
        return region == null || region.equals("") ? IApplication.region : region;
    }

    /**
     * SpFile returns "" for a missing key, so a user with no saved openid sends an empty openid.
     */
    private static String openid() {
        return SpFile.getString(Constant.WECHAT_OPENID);
    }

    /** 闪屏广告等，position 为广告位 */
    public static void getSplashAndBanner(String position, CacheCallback<String> callback) {
        get("app/ads", callback, "position", position);
    }

    public static void getIndexData(CacheCallback<String> callback) {
        get("app/index", callback);
    }

    public static void getHeBeiAreaData(CacheCallback<String> callback) {
        get("app/regions", callback);
    }

    public static void getWeatherData(String region, CacheCallback<String> callback) {
        get("app/weather", callback, "region", region);
    }

    /**
     * 资源列表；region 为空时用当前地区，tag/sort/order 原样发送
     */
    public static void getResourceList(Context context, int page, String type, String key, String lat, String lng,
                                       String distance, String grade, String theme, String region, String tag,
                                       String sort, String order, CacheCallback<String> callback) {
        get("app/resources", callback, "page", "" + page, "rows", "" + Constant.pageSize, "type", type,
                "key", key, "lat", lat, "lng", lng, "distance", distance, "grade", grade, "theme", theme,
                "region", region(region), "tag", tag, "sort", sort, "order", order);
    }

    /** 附近资源，distance 单位 km */
    public static void getResourceNearByLatLng(String type, String region, String key, String distance,
                                               String lat, String lng, CacheCallback<String> callback) {
        get("app/nearby", callback, "type", type, "region", region, "key", key, "distance", distance,
                "lat", lat, "lng", lng);
    }

    /** 回答 "0" 已是最新，"2"/"3" 检测失败，或 {IsUpdate, AppUpdateInfo, DownPath} */
    public static void checkVersion(String versionName, CacheCallback<String> callback) {
        get("app/version", callback, "versionName", versionName, "appid", Constant.APPIDUPDATA);
    }

    public static void getGoodsList(CacheCallback<String> callback) {
        showDialog();
        get("app/goods", callback, "shopid", Constant.SHOPID);
    }

    /** type 为上级栏目编码 */
    public static void getChannelList(String type, CacheCallback<String> callback) {
        showDialog();
        get("app/channels", callback, "code", type);
    }

    public static void getArticleList(String type, int page, String name, CacheCallback<String> callback) {
        showDialog();
        get("app/articles", callback, "type", type, "page", "" + page, "rows", "" + Constant.pageSize, "name", name);
    }

    /**
     * With showLoading false, the request goes out without touching the dialog.
     */
    public static void getCommentData(int page, boolean showLoading, CacheCallback<String> callback) {
        if (showLoading) {
            showDialog();
        }
        get("app/comments", callback, "openid", openid(), "page", "" + page, "rows", "" + Constant.pageSize);
    }

    /** type 1 分享 2 收藏 */
    public static void getShareAndCollData(int type, int page, boolean showLoading, CacheCallback<String> callback) {
        if (showLoading) {
            showDialog();
        }
        get("app/sharecol", callback, "openid", openid(), "type", "" + type, "page", "" + page,
                "rows", "" + Constant.pageSize);
    }

    /** status -1 为全部 */
    public static void getOrderList(int type, int status, int page, CacheCallback<String> callback) {
        get("app/orders", callback, "openid", openid(), "type", "" + type, "status", "" + status,
                "page", "" + page, "rows", "" + Constant.pageSize);
    }

    /** type 5 厕所 6 医疗 10 旅行社 */
    public static void getServiceData(String region, String type, String page, CacheCallback<String> callback) {
        get("app/service", callback, "region", region(region), "type", type, "page", page, "rows", "" + Constant.pageSize);
    }

    /**
     * In the service calls page is a String, sent as given, while the other paged calls take an
     * int.
     */
    public static void getServiceCarData(String region, String page, CacheCallback<String> callback) {
        get("app/parking", callback, "region", region(region), "page", page, "rows", "" + Constant.pageSize);
    }

    public static void getServiceStationData(String region, String type, String page, CacheCallback<String> callback) {
        get("app/stations", callback, "region", region(region), "type", type, "page", page, "rows", "" + Constant.pageSize);
    }

    public static void getGuideListData(String region, String page, CacheCallback<String> callback) {
        get("app/guides", callback, "region", region(region), "page", page, "rows", "" + Constant.pageSize);
    }

    /** 景区客流 */
    public static void getScenerySearchList(CacheCallback<String> callback) {
        // Uses IApplication.region directly, so an empty region is sent as is, unlike the calls
        // that go through region().
        showDialog();
        get("app/spots", callback, "region", IApplication.region);
    }
}
