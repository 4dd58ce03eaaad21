/*
 * Splits an href at the first TabIndexNewActivity.SPLIT into a key and the rest, picks a target
 * activity from the key, and starts it with a Bundle. Checks run in this order: food-type keys,
 * "news_" keys, "code", then "robot" or HEAD-prefixed keys. Anything else is built into a page URL
 * on IApplication.DOMAIN.
 */
package com.dravevel.android.quanyu.http;

import android.os.Bundle;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;

/**
 * 页面跳转：参数为 key + TabIndexNewActivity.SPLIT + rest，从 IApplication.mActivity 打开对应页面
 */
public class RequestHtmlData {

    public static void href2Pageapp(String href) {
        int index = href.indexOf(TabIndexNewActivity.SPLIT);
        String key = index < 0 ? href : href.substring(0, index);
        // With no SPLIT, the whole href is the key and rest is empty.
        String rest = index < 0 ? "" : href.substring(index + TabIndexNewActivity.SPLIT.length());
        Bundle bundle = new Bundle();
        if (key.equals(Constant.MainFood) || key.equals(Constant.RECREATION) || key.equals(Constant.SHOPPING)
                || key.equals(Constant.RURALTOURISM)) {
            bundle.putString("type", key);
            Utils.href2Page(Activity_food.class, bundle);
        } else if (key.startsWith("news_")) {
            // "news_7" gives type "7".
            bundle.putString("type", key.substring("news_".length()));
            Utils.href2Page(Activity_news.class, bundle);
        } else if (key.equals("code")) {
            // rest 为 "栏目编码-标题"
            int dash = rest.indexOf("-");
            bundle.putString("type", dash < 0 ? rest : rest.substring(0, dash));
            // "A01-Hotels" gives type "A01" and titleName "Hotels". With no dash, titleName is
            // cleared to "".
            IApplication.titleName = dash < 0 ? "" : rest.substring(dash + 1);
            Utils.href2Page(Activity_news.class, bundle);
        } else if (key.equals("robot") || key.startsWith(TabIndexNewActivity.HEAD)) {
            // Here rest is used as the complete URL, with no DOMAIN in front.
            bundle.putString("htmlUrl", rest);
            Utils.href2Page(WebActivity2.class, bundle);
        } else {
            // Key "about" with rest "?id=3" opens DOMAIN + "about.html?id=3".
            bundle.putString("htmlUrl", IApplication.DOMAIN + key + ".html" + rest);
            Utils.href2Page(WebActivity2.class, bundle);
        }
    }
}
