/*
 * Checks three app-wide rules that live in IApplication's static state: how a region and a type
 * pick a region code, how RequestHtmlData.href2Pageapp turns a key and argument string into a
 * started screen with its extras, and which settings exist once the application has started. The
 * tests write IApplication's static fields directly, so each test sets every field it reads before
 * it makes a call. The router test makes one call per case and reads the start back with expect
 * straight away.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.Activity_news;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void regionCodeByRegionAndType() {
        // Region 130100 with types 1, 2 and 3 gives three codes that share one prefix, and type 9
        // gives the bare prefix.
        IApplication.region = "130100";
        assertEquals("sjzslyzx", IApplication.getRegionCode("1"));
        assertEquals("sjzslylx", IApplication.getRegionCode("2"));
        assertEquals("sjzslygl", IApplication.getRegionCode("3"));
        assertEquals("sjzs", IApplication.getRegionCode("9"));
        // Another region gives another prefix with the same suffix for type 2: "dzs" plus "lylx",
        // where 130100 gave "sjzs" plus "lylx".
        IApplication.region = "130682";
        assertEquals("dzslylx", IApplication.getRegionCode("2"));
        // An unknown region and an empty region both give an empty code rather than an exception.
        for (String region : new String[]{"999999", ""}) {
            IApplication.region = region;
            assertEquals("", IApplication.getRegionCode("1"));
        }
    }

    @Test
    public void routerOpensThePageOfEachKey() {
        // A plain Activity taken through its lifecycle is the origin, and its shadow records each
        // start instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The starts are read from this activity's shadow, so it must be the activity the router
        // starts from.
        IApplication.mActivity = from;
        // The hotel case expects this DOMAIN as the prefix of its page URL.
        IApplication.DOMAIN = "http://example.test/h5/";
        // Separator character that goes between the key and its argument in each string passed to
        // the router.
        String split = "\u00da";
        // All four keys open the same food list screen and pass the key itself as "type".
        for (String type : new String[]{"food", "recreation", "shopping", "ruraltourism"}) {
            RequestHtmlData.href2Pageapp(type + split + "#");
            expect(from, Activity_food.class, "type", type);
        }
        // The text after "news_" becomes the type, so "news_zcfg" gives type "zcfg".
        RequestHtmlData.href2Pageapp("news_zcfg" + split + "#");
        expect(from, Activity_news.class, "type", "zcfg");
        // The "code" argument is split at the hyphen: "jqtj" becomes the type and "景区推荐" becomes
        // IApplication.titleName.
        RequestHtmlData.href2Pageapp("code" + split + "jqtj-景区推荐");
        expect(from, Activity_news.class, "type", "jqtj");
        assertEquals("景区推荐", IApplication.titleName);
        // "robot" and "directweb" pass their argument URL unchanged as htmlUrl, and the query
        // string is kept.
        RequestHtmlData.href2Pageapp("robot" + split + "http://a.test/r.html");
        expect(from, WebActivity2.class, "htmlUrl", "http://a.test/r.html");
        RequestHtmlData.href2Pageapp("directweb" + split + "http://a.test/d.html?id=1");
        expect(from, WebActivity2.class, "htmlUrl", "http://a.test/d.html?id=1");
        RequestHtmlData.href2Pageapp("hotel" + split + "#保定");
        expect(from, WebActivity2.class, "htmlUrl", "http://example.test/h5/hotel.html#保定");
    }

    /**
     * Each call takes the next start off the shadow's queue, so calls must match router calls one
     * to one. If nothing was started, next is null and getComponent throws.
     */
    private static void expect(Activity from, Class<?> cls, String key, String value) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    @Test
    public void applicationStartStoresSettings() {
        // There is no setup here: the values come from the application start that Robolectric runs
        // before the test. Shop id "1" is stored both in prefs and in Constant.SHOPID.
        assertEquals("1", SpFile.getString("appshopid"));
        assertEquals("1", Constant.SHOPID);
        assertEquals("0", SpFile.getString("mapSearchType"));
    }
}
