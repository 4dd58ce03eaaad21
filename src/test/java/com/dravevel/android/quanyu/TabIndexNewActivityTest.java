/*
 * Tests the home tab against a stub server: what it shows once loaded, region switching, search,
 * menu and topic links, the banner, retry after a failed load, and the version check with its
 * download through UpdateService. start builds the activity and then polls loaded, which waits for
 * both the weather text and banner pages. Tests that need other server data replace the server
 * before building the activity. opened consumes the next started intent and checks its class and
 * one string extra.
 */
package com.dravevel.android.quanyu;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.UpdateService;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabIndexNewActivityTest {
    private StubServer server;
    private TabIndexNewActivity home;
    /**
     * The configured server address; expected URLs are it plus "h5/..." or "app/download...".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        server = Host.server(Host.sample());
        base = IApplication.getValbyKey("server");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() throws Exception {
        home = Robolectric.buildActivity(TabIndexNewActivity.class).setup().get();
        assertTrue(Host.until(this::loaded, 50));
    }

    private boolean loaded() {
        // The weather text ends in ℃ only once filled, and the banner counts its pages; both must
        // be there before the tests read anything.
        return weather().endsWith("℃") && banners() > 0;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString().trim();
    }

    private String weather() {
        return text(R.id.tv_weather_content);
    }

    private ViewPager pager() {
        // The ViewPager is taken as the banner's first child, so the cast breaks if the banner's
        // layout changes.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    private int banners() {
        return pager().getAdapter().getCount();
    }

    private Intent opened(Class<?> cls, String key, String value) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
        return next;
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private void clickRow(int id, int position) {
        ListView list = home.findViewById(id);
        // A fresh row view comes from the adapter, so rows that are off screen can be clicked too;
        // the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void homeShowsRegionWeatherMenuAndTopics() throws Exception {
        start();
        assertEquals("石家庄市", text(R.id.tab_main_area_name));
        // Description, two spaces, then low--high.
        assertEquals("晴转多云  12--25℃", weather());
        assertEquals(4, banners());
        List<String> texts = Host.texts(home);
        for (String s : new String[]{"景区景点", "特色美食", "酒店住宿", "旅游路线", "休闲娱乐", "购物场所",
                "精选景区", "景区推荐", "正定古城", "西柏坡", "舌尖河北", "金凤扒鸡"}) {
            assertTrue(s, texts.contains(s));
        }
        assertFalse(texts.contains("白洋淀")); // only five rows of a topic, then its "more" row
    }

    @Test
    public void regionPopupSwitchesWeatherAndBanner() throws Exception {
        start();
        click(R.id.ll_tab_area_chose);
        // The region list lives in a popup window, which is fetched through the application's
        // shadow; row 1 is the second region.
        View pop = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView regions = pop.findViewById(R.id.list_pop_area);
        regions.performItemClick(regions.getAdapter().getView(1, null, regions), 1, 1);
        // The switch reloads both the weather and the banner, so the test waits for both to
        // change.
        assertTrue(Host.until(() -> weather().startsWith("阴") && banners() == 2, 50));
        assertEquals("保定市", text(R.id.tab_main_area_name));
        assertEquals("130600", IApplication.region);
        assertEquals("阴  9--20℃", weather());
    }

    @Test
    public void searchNeedsKeywordThenOpensTicketPage() throws Exception {
        start();
        click(R.id.iv_tab_main_search);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_tab_main_search)).setText(" 正定 ");
        click(R.id.iv_tab_main_search);
        opened(WebActivity2.class, "htmlUrl", base + "h5/ticket.html#正定");
    }

    @Test
    public void menuOpensFoodRoutesNewsAndPolicies() throws Exception {
        start();
        GridView menu = home.findViewById(R.id.gv_meu);
        // Menu item 1 opens food. Item 3 opens routes with the type-2 region code for 130100 and
        // sets the title.
        menu.getChildAt(1).findViewById(R.id.iv_item_tab_mue).performClick();
        opened(Activity_food.class, "type", "food");
        menu.getChildAt(3).findViewById(R.id.iv_item_tab_mue).performClick();
        opened(Activity_news.class, "type", "sjzslylx");
        assertEquals("旅游路线", IApplication.titleName);
        click(R.id.tv_tab_zixunlvyou);
        opened(Activity_news.class, "type", "lyzx");
        click(R.id.tv_tab_zcfagui);
        opened(Activity_news.class, "type", "zcfg");
    }

    @Test
    public void linksAndTopicRowsOpenTheirPages() throws Exception {
        start();
        click(R.id.img_left);
        opened(WebActivity2.class, "htmlUrl", base + "h5/robot.html");
        // Row 2 opens the detail page of scenic spot s2. Row 6 opens the jqtj news list with its
        // title, the same result the router's code key gives.
        clickRow(R.id.listview_index, 2);
        opened(WebActivity2.class, "htmlUrl", base + "h5/ticket-desc.html?id=s2");
        clickRow(R.id.listview_index, 6);
        opened(Activity_news.class, "type", "jqtj");
        assertEquals("景区推荐", IApplication.titleName);
    }

    @Test
    public void bannerTapOpensSceneryDetailPage() throws Exception {
        start();
        pager().getChildAt(0).performClick();
        Intent detail = opened(SceneryDetailActivity.class, "id", "s1");
        // The detail screen is built from the captured intent to check the URL its WebView loaded.
        WebView web = Robolectric.buildActivity(SceneryDetailActivity.class, detail).setup().get()
                .findViewById(R.id.base_web_webview);
        assertEquals(base + "h5/ticket-desc.html?id=s1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedLoadShowsRetryThatLoadsAgain() throws Exception {
        // The server is stopped before the activity is built, so the first load fails and the
        // retry view appears.
        server.stop();
        home = Robolectric.buildActivity(TabIndexNewActivity.class).setup().get();
        View retry = home.findViewById(R.id.framelayout_tabindex);
        assertTrue(Host.until(retry::isShown, 50));
        // A server must be running again before retry is tapped.
        server = Host.server(Host.sample());
        click(R.id.ll_web_activity_anim);
        assertTrue(Host.until(this::loaded, 50));
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("石家庄市", text(R.id.tab_main_area_name));
    }

    @Test
    public void retryAfterAFailedCityListShowsMenuAndTopicsOnce() throws Exception {
        server.stop();
        // Renaming the "regions" key leaves the city list response without it, so only that load
        // fails.
        server = Host.server(Host.sample().replace("\"regions\":", "\"no_regions\":"));
        home = Robolectric.buildActivity(TabIndexNewActivity.class).setup().get();
        View retry = home.findViewById(R.id.framelayout_tabindex);
        assertTrue(Host.until(retry::isShown, 50));
        List<String> texts = Host.texts(home);
        // Row count and texts are recorded before retry; if they are unchanged after the second
        // failure, the menu and topics were not added twice.
        int rows = ((ListView) home.findViewById(R.id.listview_index)).getAdapter().getCount();
        click(R.id.ll_web_activity_anim);
        assertTrue(Host.until(retry::isShown, 50));
        assertEquals(rows, ((ListView) home.findViewById(R.id.listview_index)).getAdapter().getCount());
        assertEquals(texts, Host.texts(home));
    }

    @Test
    public void newerVersionOffersUpdateThatStartsDownload() throws Exception {
        start();
        // The sample's versionName 1.1 is newer than the app's, so the update dialog shows on
        // start.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统更新", ((TextView) dialog.findViewById(R.id.z_system_dialog_tv_dialog_title)).getText());
        dialog.findViewById(R.id.z_system_dialog_btn_dialog_sure).performClick();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The download path is base + "app/download?versionName=" + the offered version.
        assertEquals(base + "app/download?versionName=1.1", service.getStringExtra("updatepath"));
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionAnswersLatest() throws Exception {
        server.stop();
        // An equal version gets the message dialog instead of the update offer.
        server = Host.server(Host.sample().replace("\"versionName\":\"1.1\"", "\"versionName\":\"1.0\""));
        start();
        assertEquals("已是最新版本！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void updateServiceSavesTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // app_name gives the saved file its name, quanyu.apk in the external files directory.
        Intent intent = new Intent(app, UpdateService.class).putExtra("app_name", "quanyu")
                .putExtra("updatepath", base + "app/download?versionName=1.1");
        // The service is created and then sent one start command with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(null), "quanyu.apk");
        final Intent[] install = new Intent[1];
        // The install start is awaited first, and the saved file is read only after it.
        assertTrue(Host.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 50));
        assertEquals("QUANYU-1.1 update package (sample bytes)", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
