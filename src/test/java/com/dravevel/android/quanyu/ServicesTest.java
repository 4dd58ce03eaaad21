/*
 * Drives the public-service screens against a stub HTTP server filled with sample data, checking
 * what each list shows and which intent a tap starts. setUp gives every test a fresh server,
 * region 130100 and a saved last position, and tearDown stops whatever server is current. Tests
 * that need other data stop the server and start one on edited sample JSON. Tests of failed loads
 * stop it mid-test and start a new one afterwards, so tearDown always has a server to stop. open
 * builds a screen and lets it settle, and tap and click return the intent a view started, or null.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.ServiceActivity;
import com.dravevel.android.quanyu.ui.ServiceAgencyMainActivity;
import com.dravevel.android.quanyu.ui.ServiceCarActivity;
import com.dravevel.android.quanyu.ui.ServiceGuideListActivity;
import com.dravevel.android.quanyu.ui.ServiceHotelActivity;
import com.dravevel.android.quanyu.ui.ServiceToiletActivity;
import com.dravevel.android.quanyu.ui.ServiceWeatherActivity;
import com.dravevel.android.quanyu.ui.ShareActivity;
import com.dravevel.android.quanyu.ui.index.ScenicSpotActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import basic.amaputil.zRouteActivity;
import stubserver.StubServer;

import static com.dravevel.android.quanyu.ActivityFoodTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public services: the tiles, weather, guides, agencies, medical, toilets, parking, stations, crowds, sharing, route. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the route map's markers and the crowd bar are drawn for real
public class ServicesTest {
    /**
     * Replaced by several tests, so tearDown stops the server current at the end rather than the
     * one from setUp.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts on the unedited sample data.
        server = Host.server(Host.sample());
        IApplication.region = "130100";
        IApplication.regionName = "石家庄市";
        // Saved last position: the route map measures its straight-line distance from here, which
        // is about 12.5 km to the first toilet.
        SpFile.putString("lastLat", "38.042307");
        SpFile.putString("lastLng", "114.514859");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The intent may be null for screens that read no extras. Host.settle runs before the activity
     * is returned, so callers assert right after open.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each screen wraps its list in a PullToRefreshListView; rows and clicks go to the inner
     * ListView.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Clicks a view of the shown row at the list's position (1-based: 0 is the pull header), returns what it started. */
    private static Intent tap(Activity activity, ListView list, int position, int id) {
        // getChildAt counts only the rows on screen, so the first visible position is subtracted.
        // Position 2 with first visible 0 clicks child 2.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns null when the click started nothing, which shareWithoutAnImageToasts relies on.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void serviceTilesStartTheirScreens() throws Exception {
        // The extras have different types: guide and agency pass int 3 or 4, toilet passes the
        // String "5". Reading one with the wrong getter gives the default.
        ServiceActivity activity = open(ServiceActivity.class, null);
        assertEquals(ServiceWeatherActivity.class.getName(), click(activity, R.id.ll_service_weather).getComponent().getClassName());
        // The medical tile opens ServiceHotelActivity.
        assertEquals(ServiceHotelActivity.class.getName(), click(activity, R.id.ll_service_medical).getComponent().getClassName());
        Intent guide = click(activity, R.id.ll_service_guide);
        assertEquals(ServiceGuideListActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(4, guide.getIntExtra("type", 0));
        Intent agency = click(activity, R.id.ll_service_agency);
        assertEquals(ServiceAgencyMainActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals(3, agency.getIntExtra("type", 0));
        Intent toilet = click(activity, R.id.ll_service_toilet);
        assertEquals(ServiceToiletActivity.class.getName(), toilet.getComponent().getClassName());
        assertEquals("5", toilet.getStringExtra("type"));
        Intent stations = click(activity, R.id.ll_service_air);
        assertEquals(ServiceCarActivity.class.getName(), stations.getComponent().getClassName());
        // The default here is true, so a missing extra would fail: stations pass isCar false
        // explicitly.
        assertFalse(stations.getBooleanExtra("isCar", true));
        Intent parking = click(activity, R.id.ll_service_park);
        assertEquals(ServiceCarActivity.class.getName(), parking.getComponent().getClassName());
        assertTrue(parking.hasExtra("isCar") && parking.getBooleanExtra("isCar", false));
        // The back button finishes the tiles screen.
        activity.findViewById(R.id.service_ib_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weatherShowsTodayAndTheFollowingDays() throws Exception {
        ServiceWeatherActivity activity = open(ServiceWeatherActivity.class, null);
        // The header shows the regionName that setUp stored.
        assertEquals("石家庄市", text(activity, R.id.weather_header_name));
        assertEquals("晴转多云", text(activity, R.id.weather_tv_desc));
        // Today's line joins wind level, wind direction, high and low in that order.
        assertEquals("今天: 3-4级、南风、最高气温25°、最低气温12°", text(activity, R.id.weather_tv_content));
        ListView days = activity.findViewById(R.id.lv_weather);
        // Today is shown above the list, and the list holds the two following days.
        assertEquals(Arrays.asList("明天", "周五"), rows(days, R.id.tv_air_item_week));
        // equal day and night texts show once, else "day转night"
        assertEquals(Arrays.asList("多云", "小雨转阴"), rows(days, R.id.tv_air_item_weather));
        // The days show low, then high, with the unit after each.
        assertEquals(Arrays.asList("13℃/24℃", "10℃/18℃"), rows(days, R.id.tv_air_item_weather_low_high));
    }

    @Test
    public void guideListShowsTheRegionsGuidesAndTheFinishedToast() throws Exception {
        // The int type 4 is the same value the guide tile sends.
        ServiceGuideListActivity activity = open(ServiceGuideListActivity.class, new Intent().putExtra("type", 4));
        ListView guides = list(activity, R.id.refresh_list);
        assertEquals(Arrays.asList("李静", "王磊"), rows(guides, R.id.tv_guarantee_guide_name));
        assertEquals(Arrays.asList("中级", "初级"), rows(guides, R.id.tv_guarantee_guide_level));
        // the last row shows with fewer than 10 rows: nothing more to load
        assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agencyRowsDialAndRoute() throws Exception {
        ServiceAgencyMainActivity activity = open(ServiceAgencyMainActivity.class, new Intent().putExtra("type", 3));
        ListView agencies = list(activity, R.id.refresh_list_agency);
        assertEquals(Arrays.asList("石家庄康辉国际旅行社", "河北中国旅行社"), rows(agencies, R.id.tv_agency_item));
        // each row dials its own number, not the last bound one
        Intent dial = tap(activity, agencies, 1, R.id.tv_agency_phone);
        // The row uses ACTION_DIAL, so the number is shown in the dialer and not called.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0311-85281234", dial.getDataString());
        // endPoints is "lat,lng" with six decimals each, and endAddr is the agency's address.
        Intent route = tap(activity, agencies, 1, R.id.tv_agency_position);
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("38.041000,114.498000", route.getStringExtra("endPoints"));
        assertEquals("桥西区自强路", route.getStringExtra("endAddr"));
    }

    @Test
    public void medicalRowsOpenTheRoute() throws Exception {
        ServiceHotelActivity activity = open(ServiceHotelActivity.class, null);
        // The medical rows reuse the toilet row layout, and its region field shows the phone
        // number.
        ListView rows = list(activity, R.id.medical_list);
        assertEquals(Arrays.asList("河北医科大学第二医院", "石家庄市第一医院"), rows(rows, R.id.tv_toilet_name));
        assertEquals("电话：0311-66001234", rows(rows, R.id.tv_toilet_region).get(0));
        // Position 2 is the second hospital, because position 0 is the pull header.
        Intent route = tap(activity, rows, 2, R.id.iv_toilet_go);
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("38.050000,114.528000", route.getStringExtra("endPoints"));
        assertEquals("石家庄市第一医院", route.getStringExtra("endAddr"));
    }

    @Test
    public void toiletRowOpensTheRouteMapWithTitleAndDistance() throws Exception {
        ServiceToiletActivity activity = open(ServiceToiletActivity.class, new Intent().putExtra("type", "5"));
        ListView rows = list(activity, R.id.toilet_list);
        assertEquals(Arrays.asList("正定古城游客中心厕所", "水上公园厕所"), rows(rows, R.id.tv_toilet_name));
        assertEquals("星级：AAA", rows(rows, R.id.tv_toilet_region).get(0));
        Intent route = tap(activity, rows, 1, R.id.iv_toilet_go);
        assertEquals("38.146000,114.571000", route.getStringExtra("endPoints"));
        // The route intent is opened for real, to check the title and distance the map screen
        // works out.
        zRouteActivity map = open(zRouteActivity.class, route);
        assertEquals("正定古城游客中心厕所", text(map, R.id.include_title_tv));
        // about 12.5 km from the last position
        String distance = text(map, R.id.route_tv_distance);
        // Only the first decimal is fixed, since the distance is computed from coordinates.
        assertTrue(distance, distance.matches("直线距离:12\\.\\d\\dkm"));
    }

    @Test
    public void toiletPageAskedForByTheLastRowAndAPullUpShowsOnce() throws Exception {
        // Twenty extra toilets named 厕所0 to 厕所19, each entry ending in a comma so they can go in
        // front of the existing services array.
        StringBuilder toilets = new StringBuilder();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            names.add("厕所" + i);
            toilets.append("{\"type\":\"5\",\"region\":\"130100\",\"name\":\"厕所").append(i).append("\"},");
        }
        server.stop();
        // The opening bracket is replaced by itself plus the entries, so the array stays valid
        // JSON with the new toilets first.
        server = Host.server(Host.sample().replace("\"services\":[", "\"services\":[" + toilets));
        ServiceToiletActivity activity = open(ServiceToiletActivity.class, new Intent().putExtra("type", "5"));
        ListView rows = list(activity, R.id.toilet_list);
        // The first page holds 10 rows of the 20.
        assertEquals(10, rows(rows, R.id.tv_toilet_name).size());
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of one list height bring the last row into view, which triggers the
            // request for page 2.
            rows.scrollListBy(rows.getHeight()); // the last row shows: page 2 is asked for
        }
        // A drag from y 400 up to y 100 is a pull up, which asks for the next page a second time.
        Host.drag(activity.findViewById(R.id.toilet_list), 400, 100); // and a pull up asks again
        Host.settle();
        // List equality fails on any duplicate row, so page 2 must be added only once and in
        // order.
        assertEquals(names, rows(rows, R.id.tv_toilet_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLoadEndsThePullAndSaysSo() throws Exception {
        // Each screen is paired with the id of its list. Every screen gets the same intent, and
        // for ServiceCarActivity isCar true picks parking.
        Object[][] screens = {{ServiceToiletActivity.class, R.id.toilet_list}, {ServiceHotelActivity.class, R.id.medical_list},
                {ServiceAgencyMainActivity.class, R.id.refresh_list_agency}, {ServiceGuideListActivity.class, R.id.refresh_list},
                {ServiceCarActivity.class, R.id.refresh_list_park}};
        for (Object[] screen : screens) {
            Activity activity = open((Class<Activity>) screen[0], new Intent().putExtra("isCar", true));
            // The first load is done, so stopping the server now makes only the pull's request
            // fail.
            server.stop();
            // Cleared so that the toast read afterwards comes from this pull.
            ShadowToast.reset();
            // A drag from y 10 down to y 400 is a pull down, which reloads.
            Host.drag(activity.findViewById((int) screen[1]), 10, 400);
            Host.settle();
            assertEquals(screen[0].toString(), "暂未获得相关数据,请重试!", ShadowToast.getTextOfLatestToast());
            ListView rows = list(activity, (int) screen[1]);
            assertEquals("", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString()); // the pull has ended
            // A new server for the next screen, and for tearDown.
            server = Host.server(Host.sample());
        }
        // a failed switch of the station filter hides the stations of the filter before
        ServiceCarActivity stations = open(ServiceCarActivity.class, new Intent().putExtra("isCar", false));
        // The stations have loaded, so only the filter switch's request fails.
        server.stop();
        stations.findViewById(R.id.station_filter_hc).performClick();
        Host.settle();
        // isShown requires the view and all its ancestors to be visible.
        assertTrue(stations.findViewById(R.id.include_ll_nodata).isShown());
        server = Host.server(Host.sample());
    }

    @Test
    public void aRegionWithoutRowsShowsTheNoDataView() throws Exception {
        // The sample has no rows for this region on any of these screens.
        IApplication.region = "130200";
        List<Class<? extends Activity>> screens = Arrays.asList(ServiceToiletActivity.class, ServiceHotelActivity.class,
                ServiceAgencyMainActivity.class, ServiceGuideListActivity.class, ServiceCarActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Activity activity = open(screen, new Intent().putExtra("isCar", true));
            assertTrue(screen.getSimpleName(), activity.findViewById(R.id.include_ll_nodata).isShown());
        }
    }

    @Test
    public void parkingRowsShowTotalAndSurplus() throws Exception {
        ServiceCarActivity activity = open(ServiceCarActivity.class, new Intent().putExtra("isCar", true));
        // isCar true gives the parking title.
        assertEquals("停车场", text(activity, R.id.include_title_tv));
        ListView rows = list(activity, R.id.refresh_list_park);
        assertEquals(Arrays.asList("北国商城停车场", "正定古城停车场"), rows(rows, R.id.tv_service_park_name));
        // Totals and free places both carry the 个 suffix.
        assertEquals(Arrays.asList("320个", "500个"), rows(rows, R.id.tv_service_park_num));
        assertEquals(Arrays.asList("45个", "210个"), rows(rows, R.id.tv_service_park_use));
    }

    @Test
    public void stationFiltersListThatTypesStations() throws Exception {
        // isCar false opens the stations, and the list starts with the coach station, the one the
        // third filter shows.
        ServiceCarActivity activity = open(ServiceCarActivity.class, new Intent().putExtra("isCar", false));
        assertEquals("车站", text(activity, R.id.include_title_tv));
        ListView rows = list(activity, R.id.refresh_list_park);
        assertEquals(Arrays.asList("石家庄客运总站"), rows(rows, R.id.tv_service_park_name));
        // The filters and expected names are paired by index.
        int[] filters = {R.id.station_filter_hc, R.id.station_filter_air, R.id.station_filter_qc};
        String[] names = {"石家庄站", "正定国际机场", "石家庄客运总站"};
        for (int i = 0; i < filters.length; i++) {
            activity.findViewById(filters[i]).performClick();
            Host.settle();
            assertEquals(Arrays.asList(names[i]), rows(rows, R.id.tv_service_park_name));
        }
        // After the loop the coach filter is active; for stations the count field shows the
        // address.
        assertEquals("石家庄市裕华区槐安东路", rows(rows, R.id.tv_service_park_num).get(0));
    }

    @Test
    public void scenicSpotRowsShowTheCrowdAndTheBar() throws Exception {
        ScenicSpotActivity activity = open(ScenicSpotActivity.class, null);
        List<String> texts = Host.texts(activity);
        // Crowd figures read as current/capacity, next to the level text.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("正定古城", "舒适", "3560/20000人", "抱犊寨", "4800/6000人")));
        View bar = ((RecyclerView) activity.findViewById(R.id.spot_rv)).getChildAt(0).findViewById(R.id.progress);
        // Drawing the bar into a bitmap needs the native graphics mode declared on the class.
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // 3560 of 20000: filled to about 18 %
        int y = bar.getHeight() / 2;
        // 3560 of 20000 is 17.8 %, so the pixel at 15 % of the width has the fill colour and the
        // one at 21 % has the track colour.
        assertEquals(0xFFFF9800, bitmap.getPixel(bar.getWidth() * 15 / 100, y));
        assertEquals(0xFFE0E0E0, bitmap.getPixel(bar.getWidth() * 21 / 100, y));
    }

    private ShareActivity share() throws Exception {
        // The expected share link is built from this DOMAIN.
        IApplication.DOMAIN = IApplication.getValbyKey("server") + "h5/";
        // The empty imageUrl leaves the image view empty until a test sets one.
        return open(ShareActivity.class, new Intent().putExtra("title", "正定古城").putExtra("id", "s1")
                .putExtra("imageUrl", "").putExtra("type", "scenery").putExtra("content", "<p>千年 古城</p>"));
    }

    @Test
    public void wechatShareSendsTitleAndLink() throws Exception {
        ShareActivity activity = share();
        // images are not fetched here: the test puts one in place
        ((ImageView) activity.findViewById(R.id.wiv_share_image)).setImageBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        Intent send = click(activity, R.id.btn_share_wechat);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent targets one app's package instead of offering a chooser.
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("正定古城", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the content with its tags and the space removed, a newline, then
        // DOMAIN + "ticket-desc.html?id=" + the id.
        assertTrue(text, text.contains("千年古城\n" + IApplication.DOMAIN + "ticket-desc.html?id=s1"));
    }

    @Test
    public void shareWithoutAnImageToasts() throws Exception {
        ShareActivity activity = share();
        // With no image in place the button starts nothing and shows a toast instead.
        assertNull(click(activity, R.id.btn_share_wechat));
        assertEquals("图片暂未加载出来，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
