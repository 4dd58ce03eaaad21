/*
 * Lists the user's comments page by page in a WaterDropListView. getData requests the current
 * page, appends the parsed Comment rows to datas, and then creates or notifies the adapter.
 * Pull-down resets to page 1 and clears the rows; pull-up moves to the next page. isRefresh
 * records which gesture began the request, so onFinished stops the matching indicator. Child 0 of
 * the view animator holds the list and child 1 holds the empty view.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.Comment;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:WaterDropListView下拉刷新,上拉加载更多
 */
@ContentView(R.layout.activity_one_list)
public class CommentActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
    @ViewInject(R.id.lv_one_list)
    private WaterDropListView mListView;
    /**
     * 1-based page sent with each request; onLoadMore raises it and onError steps it back.
     */
    private int page = 1;
    /**
     * True for pull-down and first load, false for load-more; read only in onFinished.
     */
    private boolean isRefresh = true;
    /**
     * Rows held across pages; only onRefresh clears it.
     */
    private ArrayList<Comment> datas = new ArrayList<>();
    private CommonAdapter adapter = null;
    @ViewInject(R.id.va_one_list)
    private ViewAnimator viewAnimator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, R.string.mine_menu_comment, false);
        mListView.setWaterDropListViewListener(this);
        mListView.setPullLoadEnable(true);
        // Only this first load passes true to show the loading dialog; the gesture loads pass
        // false.
        getData(true);
    }

    private void getData(boolean isShowLoading) {
        RequestData.getCommentData(page, isShowLoading, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);
                try {
                    JSONObject obj=new JSONObject(result);
                    if(obj!=null){
                        // Rows come from the "root" key. A parse failure is caught below and
                        // fails as a failed request does.
                        JSONArray array=new JSONArray(obj.getString("root"));
                        if (array != null) {
                            int size=array.length();
                            if (size>=1) {
                                viewAnimator.setDisplayedChild(0);
                                for(int i=0;i<size;i++){
                                    Gson mgson=new Gson();
                                    Comment mComment=mgson.fromJson(array.getString(i),Comment.class);
                                    datas.add(mComment);
                                }
                                if(adapter==null){
                                    adapter= ResourceAdapter.getCommentAdapter(CommentActivity.this,datas);
                                    mListView.setAdapter(adapter);
                                }else{
                                    adapter.notifyDataSetChanged();
                                }
                                // A page with fewer rows than Constant.pageSize is taken as the
                                // last, so the load-more footer is hidden.
                                if(size<Constant.pageSize){
                                    mListView.hideFooter();
                                }
                            }else{
                                if(page==1){
                                    viewAnimator.setDisplayedChild(1);
                                }else{
                                    // Past the last page: there is no more to load.
                                    mListView.hideFooter();
                                }
                            }
                        }else{
                            if(page==1){
                                viewAnimator.setDisplayedChild(1);
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // Sends a parse failure through the same path as a failed request, so a page
                    // number raised by load-more is stepped back.
                    onError(e, true);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A further page that failed is asked again by the next load; a first page shows
                // the empty view in place of the rows that the refresh cleared.
                if(page>1){
                    page--;
                }else{
                    viewAnimator.setDisplayedChild(1);
                }
                ShowToast.showText("暂未获得相关数据,请重试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                // onFinished runs after both success and error, so each started indicator is
                // stopped.
                if(isRefresh){
                    mListView.stopRefresh();
                }else{
                    mListView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page=1;
        // The old rows are cleared and the adapter is notified before the request, so they vanish
        // at once rather than when the answer arrives.
        datas.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        getData(false);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The page advances before the request and is stepped back on failure.
        page++;
        getData(false);
    }

    @Event(R.id.include_title_ib_left)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_ib_left: {
                finish();
            }
            break;
            default:
                break;
        }
    }
}
