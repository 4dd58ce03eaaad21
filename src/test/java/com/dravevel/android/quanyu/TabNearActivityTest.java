/*
 * Drives the nearby-places map screen under Robolectric against a local StubServer and checks its
 * lists, map markers, out-of-city prompt and marker popup. ShadowAMap is installed through
 * @Config. It lets the real AMap add and clear markers, and also records each marker in a static
 * list that the tests read. setUp starts the server and resets the shared IApplication and
 * Constant state before each test. open stores the last position in SpFile, builds the activity
 * and calls Host.settle before any check. tearDown stops the server.
 */
package com.dravevel.android.quanyu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.TabNearActivity;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import basic.amaputil.zRouteActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabNearActivityTest.ShadowAMap.class, instrumentedPackages = "com.amap.api.maps.AMap")
public class TabNearActivityTest {
    /** Keeps the markers that the screen adds to the map (nothing draws them here). */
    @Implements(AMap.class)
    public static class ShadowAMap {
        /**
         * Static because Robolectric makes one shadow per AMap instance, while the tests need the
         * markers of whichever map the activity built; nothing resets it between tests, so setUp
         * and the tests clear it by hand.
         */
        static final List<Marker> markers = new ArrayList<>();
        /**
         * Robolectric injects here the AMap instance this shadow belongs to.
         */
        @RealObject
        AMap real;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            // Goes through the @Direct reflector so AMap's own addMarker runs and the marker keeps
            // the options' title, snippet and position; calling real.addMarker directly would
            // re-enter this shadow.
            Marker marker = reflector(Real.class, real).addMarker(options);
            markers.add(marker);
            return marker;
        }

        @Implementation
        protected void clear() {
            // The real map is cleared first, then the record, so after the screen clears the map
            // the list is empty too.
            reflector(Real.class, real).clear();
            markers.clear();
        }

        @ForType(AMap.class)
        interface Real {
            @Direct
            Marker addMarker(MarkerOptions options);

            @Direct
            void clear();
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server(Host.sample());
        IApplication.lat = "38.042307"; // the city point, as the home screen stores it
        IApplication.lng = "114.514859";
        // This city name appears in the out-of-city prompt that the second test checks word for
        // word.
        Constant.CITY = "石家庄市";
        IApplication.nearIsFrist = true; // as at the app's start
        IApplication.nearIsFrist2 = true;
        // Markers left from an earlier test would otherwise still be counted.
        ShadowAMap.markers.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TabNearActivity open(String lat, String lng) throws Exception {
        // The position is stored before the activity is built, so it is already in SpFile when the
        // activity sets up; the coordinates each test passes decide near or far from the city
        // point.
        SpFile.putString("lastLat", lat);
        SpFile.putString("lastLng", lng);
        TabNearActivity near = Robolectric.buildActivity(TabNearActivity.class).setup().get();
        Host.settle();
        return near;
    }

    /**
     * Reads the row titles from the list inside the PullDownView by the title view id of each row.
     */
    private static List<String> titles(TabNearActivity near) {
        return ActivityFoodTest.rows(((PullDownView) near.findViewById(R.id.lv_images)).getListView(), R.id.row_resource_title);
    }

    @Test
    public void withinReachListsByTypeWithIndexedMarkers() throws Exception {
        // 38.05, 114.52 lies about 1 km from the city point 38.042307, 114.514859, so no dialog is
        // expected and the scenery rows load at once.
        TabNearActivity near = open("38.05", "114.52");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("正定古城", "抱犊寨", "赵州桥", "西柏坡"), titles(near)); // scenery within 60 km
        // Cleared so that only the markers from the food switch are counted.
        ShadowAMap.markers.clear();
        near.findViewById(R.id.near_filter_food).performClick();
        Host.settle();
        assertEquals(Arrays.asList("缸炉烧饼", "金凤扒鸡", "正定八大碗"), titles(near)); // dining within 20 km
        List<String> markers = new ArrayList<>();
        for (Marker m : ShadowAMap.markers) {
            // Each entry joins snippet, title and latitude, so "0美食信息38.055" reads as snippet 0,
            // title 美食信息, latitude 38.055.
            markers.add(m.getSnippet() + m.getTitle() + m.getPosition().latitude);
        }
        // The snippets run 0, 1, 2 in row order, so each marker's snippet is the index of its list
        // row.
        assertEquals(Arrays.asList("0美食信息38.055", "1美食信息38.0475", "2美食信息38.145"), markers);
        // a second switch before the first answer: only its own rows and markers stay
        near.findViewById(R.id.near_filter_scenery).performClick();
        near.findViewById(R.id.near_filter_hotel).performClick();
        // Settling only after both clicks lets both answers arrive; the asserts require the hotel
        // rows alone and exactly two markers, not the scenery ones.
        Host.settle();
        assertEquals(Arrays.asList("河北宾馆", "万达文华酒店"), titles(near));
        assertEquals(2, ShadowAMap.markers.size());
    }

    @Test
    public void outOfCityAsksToSwitchAndConfirmQueriesAroundTheCity() throws Exception {
        // 39.90, 116.40 is about 260 km from the city point, so the screen is expected to ask
        // before listing anything.
        TabNearActivity near = open("39.90", "116.40");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("系统检测到你并未在石家庄市\n是否切换到石家庄市?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing is listed while the prompt waits for an answer.
        assertTrue(titles(near).isEmpty());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the query is expected to run around the city point, giving the
        // same four scenery rows as the in-city case.
        Host.settle();
        assertEquals(Arrays.asList("正定古城", "抱犊寨", "赵州桥", "西柏坡"), titles(near));
    }

    @Test
    public void markerPopupShowsThePlaceAndDialsRoutesAndOpensDetail() throws Exception {
        TabNearActivity near = open("38.05", "114.52");
        // Index 2 is the third scenery marker, which matches 赵州桥, the third row of the list.
        near.onMarkerClick(ShadowAMap.markers.get(2));
        assertEquals(View.VISIBLE, near.findViewById(R.id.ll_markeview).getVisibility());
        assertEquals("赵州桥", ((TextView) near.findViewById(R.id.tv_near_map_name)).getText().toString());
        assertEquals("0311-84961234", ((TextView) near.findViewById(R.id.tv_near_map_phone)).getText().toString());
        near.findViewById(R.id.ll_near_map_phone).performClick();
        Intent dial = shadowOf(near).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0311-84961234", dial.getDataString());
        // a Wi-Fi-only tablet has no mobile network
        ConnectivityManager net = (ConnectivityManager) near.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is connected and the mobile entry is null; the route button must still start
        // zRouteActivity in that case.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        near.findViewById(R.id.iv_near_map_go).performClick();
        Intent route = shadowOf(near).getNextStartedActivity();
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        // The end point is latitude,longitude written with six decimals, so 37.7557, 114.7758
        // becomes "37.755700,114.775800".
        assertEquals("37.755700,114.775800", route.getStringExtra("endPoints"));
        near.findViewById(R.id.iv_near_img).performClick();
        Intent detail = shadowOf(near).getNextStartedActivity();
        assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras are joined so one assertion checks type and id together.
        assertEquals("scenery s2", detail.getStringExtra("type") + " " + detail.getStringExtra("id"));
    }
}
