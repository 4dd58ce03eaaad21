package com.dravevel.android.quanyu;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.TabNearActivity;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityFoodTest {
    private StubServer server;
    private Activity_food food;
    private String json;

    /** 13 dining rows of 130100 (茶馆, then 饭店0..11, 4, 8 and 10 recommended), one hotel and one of 130600. */
    @Before
    public void setUp() throws Exception {
        StringBuilder rows = new StringBuilder("{\"resources\":[" + row("hotel", "130100", "宾馆", "1") + ","
                + row("dining", "130100", "茶馆", "0"));
        for (int i = 0; i < 12; i++) {
            rows.append(',').append(row("dining", "130100", "饭店" + i, i == 4 || i == 8 || i == 10 ? "1" : "0"));
        }
        json = rows.append(',').append(row("dining", "130600", "保定店", "1")).append("]}").toString();
        server = Host.server(json);
        IApplication.region = "130100";
        SpFile.putString("lastLat", "38.04");
        SpFile.putString("lastLng", "114.51");
        food = Robolectric.buildActivity(Activity_food.class, new Intent().putExtra("type", "food")).setup().get();
        Host.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String row(String type, String region, String name, String recommend) {
        return "{\"id\":\"" + name + "\",\"type\":\"" + type + "\",\"region\":\"" + region + "\",\"name\":\"" + name
                + "\",\"latitude\":\"38.05\",\"longitude\":\"114.52\",\"recommend\":\"" + recommend + "\"}";
    }

    /** The text of view id in each of the list's rows, as each row shows it (headers and footers have none). */
    static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(id);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private List<String> titles() {
        return rows(((PullDownView) food.findViewById(R.id.lv_images)).getListView(), R.id.row_resource_title);
    }

    @Test
    public void listsDiningRowsRecommendedFirstAndPages() throws Exception {
        // up to three recommended first, padded from the head of the normal rows
        assertEquals(Arrays.asList("饭店4", "饭店8", "茶馆", "饭店0", "饭店1", "饭店2", "饭店3", "饭店5", "饭店6", "饭店7"), titles());
        // scrolling to the end asks for more: 10 loaded, so page 2; its recommended row joins the normal ones
        ListView list = ((PullDownView) food.findViewById(R.id.lv_images)).getListView();
        server.stop(); // page 2 fails first: it is asked again by the next pull
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight());
        }
        Host.settle();
        assertEquals("暂未获得相关数据,请重试!", ShadowToast.getTextOfLatestToast());
        server = Host.server(json);
        Host.pullUp(list);
        Host.settle();
        assertEquals(Arrays.asList("饭店4", "饭店8", "茶馆", "饭店0", "饭店1", "饭店2", "饭店3", "饭店5", "饭店6", "饭店7",
                "饭店9", "饭店10", "饭店11"), titles());
    }

    @Test
    public void searchPagesWithItsKeywordAndAPullDownRefreshes() throws Exception {
        EditText search = food.findViewById(R.id.include_resource_et_search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入美食名称。", ShadowToast.getTextOfLatestToast());
        search.setText("饭店");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.settle();
        List<String> page1 = Arrays.asList("饭店4", "饭店8", "饭店0", "饭店1", "饭店2", "饭店3", "饭店5", "饭店6", "饭店7", "饭店9");
        assertEquals(page1, titles());
        // page 2 of the search, then 12 loaded: a short page, so nothing more is asked
        ListView list = ((PullDownView) food.findViewById(R.id.lv_images)).getListView();
        List<String> all = new ArrayList<>(page1);
        all.addAll(Arrays.asList("饭店10", "饭店11"));
        for (int i = 0; i < 2; i++) {
            Host.pullUp(list);
            Host.settle();
            assertEquals(all, titles());
        }
        // a pull down at the top of the list refreshes with what the search box holds
        search.setText("");
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(-list.getHeight());
        }
        Host.drag(list, 10, 400);
        Host.settle();
        assertEquals("茶馆", titles().get(2));
    }

    @Test
    public void mapButtonOpensNearby() {
        food.findViewById(R.id.include_resource_ib_map).performClick();
        assertEquals(TabNearActivity.class.getName(), shadowOf(food).getNextStartedActivity().getComponent().getClassName());
    }
}
