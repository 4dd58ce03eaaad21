/*
 * Checks under Robolectric that the web screens load the expected URL into their WebView, read
 * back through the shadow's last loaded URL. WebActivity2 loads its htmlUrl extra and finishes on
 * back. SceneryDetailActivity opens a description page under IApplication.DOMAIN, picks the page
 * by its type extra and passes the id as a query.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.base_web_webview)).getLastLoadedUrl();
    }

    @Test
    public void webPageLoadsTheUrlAndBackFinishes() {
        String url = IApplication.getValbyKey("server") + "h5/robot.html";
        WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, new Intent().putExtra("htmlUrl", url)).setup().get();
        assertEquals(url, loaded(web));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void detailOpensTheDescPageOfItsType() {
        // DOMAIN is set before the activities are built, and the same string builds the expected
        // URLs, so both sides agree whatever the server key holds.
        String h5 = IApplication.DOMAIN = IApplication.getValbyKey("server") + "h5/";
        List<String> urls = new ArrayList<>();
        for (String type : new String[]{"scenery", "hotel", "dining"}) {
            urls.add(loaded(Robolectric.buildActivity(SceneryDetailActivity.class,
                    new Intent().putExtra("type", type).putExtra("id", "x1")).setup().get()));
        }
        // scenery maps to ticket-desc, hotel to hotel-desc and dining to food-desc, each with
        // id=x1 as its query.
        assertEquals(Arrays.asList(h5 + "ticket-desc.html?id=x1", h5 + "hotel-desc.html?id=x1", h5 + "food-desc.html?id=x1"), urls);
    }
}
