/*
 * Tests the article screens: a tab for each channel of the region, a plain list with paging,
 * search on Enter, guide channels and a goods list with prices. setUp parses the sample and adds
 * ten articles to channel zcfg, which then has twelve: a full first page of 10 and a second page
 * of 2. The region and the fallback title are static fields, and they are set before any activity
 * opens. open waits about 2 s after setup, and tabs pairs each tab label with the NewFragment at
 * the same index.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.ui.Actiity_seven;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.Activity_news2;
import com.dravevel.android.quanyu.ui.fragment.NewFragment;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Both are kept so a test can stop the server and start it again with the same data.
     */
    private StubServer server;
    private String json;

    /** The sample, with ten more articles (条例0..9) in channel zcfg, which has no sub-channels. */
    @Before
    public void setUp() throws Exception {
        // The sample is parsed with Gson, so the new articles are added to its existing "articles"
        // array.
        JsonObject data = JsonParser.parseString(Host.sample()).getAsJsonObject();
        JsonArray articles = data.getAsJsonArray("articles");
        for (int i = 0; i < 10; i++) {
            JsonObject a = new JsonObject();
            // Each added article has only a channel and a title.
            a.addProperty("channel", "zcfg");
            a.addProperty("title", "条例" + i);
            articles.add(a);
        }
        // The text is built once and reused by every restart in the test.
        json = data.toString();
        server = Host.server(json);
        // The region decides which channels are shown, and titleName is the title of a channel
        // without sub-channels, as the zcfg tests show.
        IApplication.region = "130100";
        IApplication.titleName = "政策法规";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> cls, String type) throws Exception {
        // type may be null, as for the guide and goods screens.
        T activity = Robolectric.buildActivity(cls, new Intent().putExtra("type", type)).setup().get();
        // Settled twice, so about 2 s pass for the answers of the start.
        Host.settle();
        Host.settle();
        return activity;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.include_title_tv)).getText().toString();
    }

    private static List<String> titles(Activity a, int list) {
        return ActivityFoodTest.rows(((PullDownView) a.findViewById(list)).getListView(), R.id.row_resource_title);
    }

    /** Per tab: its label, then the titles its NewFragment lists. */
    private static List<List<String>> tabs(FragmentActivity a) {
        // Tabs and fragments are paired by index. If there are fewer NewFragments than tabs,
        // pages.get throws IndexOutOfBoundsException.
        TabLayout tabs = a.findViewById(R.id.tab_selector);
        List<List<String>> out = new ArrayList<>();
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewFragment) {
                pages.add(f);
            }
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            List<String> tab = new ArrayList<>();
            // String.valueOf turns a null tab text into "null" instead of throwing.
            tab.add(String.valueOf(tabs.getTabAt(i).getText()));
            PullDownView list = pages.get(i).getView().findViewById(R.id.fragment_pulldownview);
            tab.addAll(ActivityFoodTest.rows(list.getListView(), R.id.row_resource_title));
            out.add(tab);
        }
        return out;
    }

    @Test
    public void newsShowsATabPerChannelOfTheRegion() throws Exception {
        Activity_news news = open(Activity_news.class, "lyzx"); // 保定旅游资讯 is not of 130100
        assertEquals(Arrays.asList(Arrays.asList("石家庄旅游资讯", "正定古城夜游开放", "石家庄新增五家A级景区", "赵州桥景区门票优惠")),
                tabs(news));
        assertEquals("石家庄旅游资讯", title(news));
    }

    @Test
    public void newsWithoutChannelsListsArticlesAndPages() throws Exception {
        Activity_news news = open(Activity_news.class, "zcfg");
        assertEquals("政策法规", title(news));
        List<String> page1 = Arrays.asList("河北省旅游条例", "导游管理办法", "条例0", "条例1", "条例2", "条例3", "条例4", "条例5",
                "条例6", "条例7");
        assertEquals(page1, titles(news, R.id.pulldownview));
        ListView list = ((PullDownView) news.findViewById(R.id.pulldownview)).getListView();
        // With the server stopped, the request for page 2 fails.
        server.stop(); // page 2 fails first: it is asked again by the next pull
        Host.pullUp(list);
        Host.settle();
        // The failed page leaves page 1 unchanged.
        assertEquals(page1, titles(news, R.id.pulldownview));
        assertEquals("暂未获得相关数据,请重试!", ShadowToast.getTextOfLatestToast());
        server = Host.server(json);
        // With the server back, the same page 2 is asked again and adds 条例8 and 条例9.
        Host.pullUp(list); // no footer shows
        Host.settle();
        List<String> all = new ArrayList<>(page1);
        all.addAll(Arrays.asList("条例8", "条例9"));
        assertEquals(all, titles(news, R.id.pulldownview));
        // all loaded: another pull asks an empty page, and the all-loaded footer stays one row
        Host.pullUp(list);
        Host.settle();
        assertEquals(all, titles(news, R.id.pulldownview));
        // The empty page adds no further footer, so the count stays 2.
        assertEquals(2, list.getFooterViewsCount());
    }

    @Test
    public void newsSearchesByEnter() throws Exception {
        Activity_news news = open(Activity_news.class, "zcfg");
        EditText search = news.findViewById(R.id.include_resource_et_search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The empty-search message is built from titleName.
        assertEquals("请输入政策法规名称。", ShadowToast.getTextOfLatestToast());
        search.setText("导游");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.settle();
        assertEquals(Arrays.asList("导游管理办法"), titles(news, R.id.pulldownview));
        // with channels the answer reaches the article list under the tabs: no rows, its no-data footer
        news = open(Activity_news.class, "lyzx");
        search = news.findViewById(R.id.include_resource_et_search);
        search.setText("导游");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.settle();
        // The search answer adds no rows, and only the footers are counted.
        assertEquals(2, ((PullDownView) news.findViewById(R.id.pulldownview)).getListView().getFooterViewsCount());
    }

    @Test
    public void guidesShowTheRegionsChannelsAndTitleFollowsTheTab() throws Exception {
        // With a null type, the screen shows the guide channels of the region.
        Activity_news2 guides = open(Activity_news2.class, null); // 攻略视频 is no news channel
        assertEquals(Arrays.asList(Arrays.asList("美食攻略", "石家庄老字号美食地图", "正定小吃一日游"),
                Arrays.asList("游玩攻略", "太行山徒步攻略")), tabs(guides));
        assertEquals("美食攻略", title(guides));
        // the article answer of the start reaches the list under the tabs: no rows, its no-data footer
        assertEquals(2, ((PullDownView) guides.findViewById(R.id.pulldownview)).getListView().getFooterViewsCount());
        ((TabLayout) guides.findViewById(R.id.tab_selector)).getTabAt(1).select();
        assertEquals("游玩攻略", title(guides));
    }

    @Test
    public void goodsListShowsPrices() throws Exception {
        // Prices are shown with a currency sign and two decimals.
        ListView list = ((PullDownView) open(Actiity_seven.class, null).findViewById(R.id.pulldownview)).getListView();
        assertEquals(Arrays.asList("赵州雪梨", "正定马家卤鸡", "保定酱菜礼盒"), ActivityFoodTest.rows(list, R.id.row_resource_title));
        assertEquals(Arrays.asList("¥39.00", "¥58.00", "¥45.00"), ActivityFoodTest.rows(list, R.id.row_resource_info));
    }
}
