/*
 * Tests the user's own screens against the stub server, with a demo openid and a last position
 * saved before each test. Rows are read through ActivityFoodTest.rows, and activities are opened
 * through ServicesTest.open. Tests that need a certain paging stop the sample server and start one
 * on the same port with twelve rows of their own. Twelve rows give a full first page of 10, which
 * keeps the load-more footer, and a short second page of 2, which hides it. The footer helpers
 * read the last adapter position of the list.
 */
package com.dravevel.android.quanyu;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.CommentActivity;
import com.dravevel.android.quanyu.ui.MineInformActivity;
import com.dravevel.android.quanyu.ui.MineOrderActivity;
import com.dravevel.android.quanyu.ui.ShareCollActivity;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.dravevel.android.quanyu.ActivityFoodTest.rows;
import static com.dravevel.android.quanyu.ServicesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's own lists: comments, shares and collections, profile with logout, orders. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Tests that restart the server replace this field, so tearDown stops whichever server is
     * current.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before any activity opens, so requests go to the stub port.
        server = Host.server(Host.sample());
        // The openid saved here is the user the screens ask for; the empty-list test overwrites it
        // with another user.
        SpFile.putString(Constant.WECHAT_OPENID, "oQuanyuDemoUser");
        // The position that row distances are measured from, as the distance check in the share
        // test relies on.
        SpFile.putString("lastLat", "38.042307");
        SpFile.putString("lastLng", "114.514859");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void commentActivityListsTheUsersComments() throws Exception {
        CommentActivity activity = open(CommentActivity.class, null);
        assertEquals("我的评论", ((TextView) activity.findViewById(R.id.include_title_tv)).getText().toString());
        // Child 0 of the animator is the list and child 1 is the empty view, as the empty-list
        // test shows.
        assertEquals(0, ((ViewAnimator) activity.findViewById(R.id.va_one_list)).getDisplayedChild());
        ListView list = activity.findViewById(R.id.lv_one_list);
        assertEquals(Arrays.asList("正定古城", "金凤扒鸡"), rows(list, R.id.row_resource_title));
        assertEquals(Arrays.asList("古建很有味道，夜景好看。", "味道正宗。"), rows(list, R.id.row_resource_sub));
        // The same rows come back after the refresh, so a pull down replaces the rows rather than
        // adding to them.
        pullDown(list);
        assertEquals(Arrays.asList("正定古城", "金凤扒鸡"), rows(list, R.id.row_resource_title));
    }

    /** A finger drags list down from its top, which refreshes it. */
    private static void pullDown(ListView list) throws Exception {
        // The drag goes from y 10 down to y 400, from the top of the list.
        Host.drag(list, 10, 400);
        // the list lays its rows out again (here on entering touch mode) before the answer comes
        list.onTouchModeChanged(true);
        Host.settle();
    }

    @Test
    public void emptyCommentListShowsTheEmptyChild() throws Exception {
        // This is set after setUp and before open, so the screen asks for a user who has no
        // comments.
        SpFile.putString(Constant.WECHAT_OPENID, "oNobody");
        CommentActivity activity = open(CommentActivity.class, null);
        assertEquals(1, ((ViewAnimator) activity.findViewById(R.id.va_one_list)).getDisplayedChild());
    }

    @Test
    public void shareCollActivityShowsEachTypesTitleAndRows() throws Exception {
        // titles and names are indexed by type - 1, for types 1 to 3.
        String[] titles = {"我的分享", "我的收藏", "我的评论"};
        List<List<String>> names = Arrays.asList(Arrays.asList("正定古城"), Arrays.asList("河北宾馆", "白洋淀"),
                new ArrayList<String>());
        for (int type = 1; type <= 3; type++) {
            ShareCollActivity activity = open(ShareCollActivity.class,
                    new Intent().putExtra("type", type));
            assertEquals(titles[type - 1], ((TextView) activity.findViewById(R.id.include_title_tv)).getText().toString());
            ListView list = activity.findViewById(R.id.lv_one_list);
            assertEquals(names.get(type - 1), rows(list, R.id.row_resource_title));
            pullDown(list);
            assertEquals(names.get(type - 1), rows(list, R.id.row_resource_title));
            // type 3 has no rows: the empty child shows
            assertEquals(type == 3 ? 1 : 0, ((ViewAnimator) activity.findViewById(R.id.va_one_list)).getDisplayedChild());
            // Only the share rows are checked for their distance text.
            if (type == 1) {
                // distance from the last position, 正定古城 is about 13 km away
                assertTrue(rows(list, R.id.row_resource_info).get(0).matches("1\\d\\.\\d\\dkm"));
            }
        }
    }

    private static View footer(ListView list) {
        // The cast holds because the list has a footer, and the list wraps its adapter in a
        // HeaderViewListAdapter once a header or footer is added.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last adapter position: 10 rows plus the footer give a count of 11 and
        // position 10. Child 0 is the part whose visibility is switched.
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private static boolean footerShown(ListView list) {
        return footer(list).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aFullPageLoadsMoreAndAShorterOneHidesTheFooter() throws Exception {
        // The sample server is stopped, so the same port serves only the 12 comments built below.
        server.stop();
        StringBuilder json = new StringBuilder("{\"comments\":[");
        for (int i = 1; i <= 12; i++) {
            // A comma goes before every object except the first, so the array stays valid.
            json.append(i > 1 ? "," : "").append("{\"openid\":\"oQuanyuDemoUser\",\"title\":\"评论").append(i).append("\"}");
        }
        server = Host.server(json.append("]}").toString());
        CommentActivity activity = open(CommentActivity.class, null);
        ListView list = activity.findViewById(R.id.lv_one_list);
        // a full page of 10 keeps the footer, which loads page 2
        assertEquals(10, rows(list, R.id.row_resource_title).size());
        assertTrue(footerShown(list));
        // Clicking the footer asks for page 2, because the 10 rows loaded make a full page.
        footer(list).performClick();
        Host.settle();
        List<String> titles = rows(list, R.id.row_resource_title);
        // 10 rows from page 1 plus 2 from page 2.
        assertEquals(12, titles.size());
        assertEquals("评论12", titles.get(11));
        // Page 2 has fewer than 10 rows, so the footer is hidden.
        assertFalse(footerShown(list));
    }

    @Test
    public void aFailedFurtherPageOfSharesIsAskedAgain() throws Exception {
        server.stop();
        StringBuilder json = new StringBuilder("{\"sharecol\":[");
        for (int i = 1; i <= 12; i++) {
            json.append(i > 1 ? "," : "").append("{\"openid\":\"oQuanyuDemoUser\",\"type\":\"1\",\"name\":\"分享").append(i).append("\"}");
        }
        server = Host.server(json.append("]}").toString());
        // The first page of 10 loads while the server is still up.
        ListView list = open(ShareCollActivity.class, new Intent().putExtra("type", 1)).findViewById(R.id.lv_one_list);
        // With the server stopped, the request for page 2 fails.
        server.stop();
        footer(list).performClick();
        Host.settle();
        // The failed page keeps the 10 rows and does not advance the page, so the next click asks
        // for page 2 again.
        assertEquals(10, rows(list, R.id.row_resource_title).size());
        assertEquals("暂未获得相关数据,请重试!", ShadowToast.getTextOfLatestToast());
        // json already ends with "]}" because the earlier append changed the builder, so toString
        // gives the same complete text again.
        server = Host.server(json.toString());
        footer(list).performClick();
        Host.settle();
        assertEquals("分享12", rows(list, R.id.row_resource_title).get(11));
    }

    @Test
    public void mineInformShowsTheNicknameAndLogoutClearsTheUser() throws Exception {
        // The nickname is saved before open, so the screen has it when it starts.
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"nickname\":\"演示用户\",\"headimgurl\":\"\"}");
        MineInformActivity activity = open(MineInformActivity.class, null);
        assertEquals("演示用户", ((TextView) activity.findViewById(R.id.inform_tv_name)).getText().toString());
        activity.findViewById(R.id.textview_logout).performClick();
        // The latest dialog is the logout confirmation opened by the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // After the positive button, both keys read back as empty strings.
        assertEquals("", SpFile.getString(Constant.WECHAT_OPENID));
        assertEquals("", SpFile.getString(Constant.WECHAT_USERINFO));
        assertTrue(activity.isFinishing());
    }

    /** The rows of the pager's page (FragmentPagerAdapter tags its fragments by position). */
    private static List<String> orderPage(MineOrderActivity activity, int page) {
        // The tag is "android:switcher:" + pager id + ":" + position; page 0 lists all orders and
        // page 1 lists the unpaid ones.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + page);
        // The fragment's root view is the PullDownView itself.
        return rows(((PullDownView) f.getView()).getListView(), R.id.row_resource_title);
    }

    @Test
    public void mineOrderActivityListsAllAndUnpaidOrders() throws Exception {
        MineOrderActivity activity = open(MineOrderActivity.class, new Intent().putExtra("type", 1));
        assertEquals("酒店订单", ((TextView) activity.findViewById(R.id.include_title_tv)).getText().toString());
        // All three orders are on page 0; only the first of them is on page 1.
        assertEquals(Arrays.asList("河北宾馆 标准间", "万达文华酒店 大床房", "电谷锦江酒店 双床房"), orderPage(activity, 0));
        assertEquals(Arrays.asList("河北宾馆 标准间"), orderPage(activity, 1));
    }

    @Test
    public void setUpdataReloadsTheOrderPages() throws Exception {
        MineOrderActivity activity = open(MineOrderActivity.class, new Intent().putExtra("type", 1));
        assertEquals(3, orderPage(activity, 0).size());
        server.stop();
        // The new server has one order, and it is not listed on the unpaid page, as the last
        // assertion expects.
        server = Host.server("{\"orders\":[{\"openid\":\"oQuanyuDemoUser\",\"type\":\"1\",\"status\":\"1\","
                + "\"name\":\"新订单\",\"price\":\"1.00\",\"date\":\"2019-06-01\"}]}");
        // setUpdata reloads both pages from the new server, and the new rows replace the old ones.
        activity.setUpdata();
        Host.settle();
        assertEquals(Arrays.asList("新订单"), orderPage(activity, 0));
        assertEquals(new ArrayList<String>(), orderPage(activity, 1));
    }
}
