/*
 * Fetches the weather forecast for the region kept in IApplication and shows it in two parts:
 * today's conditions go in the header text views and the following days go in a list. onCreate
 * wires up the back button and the list, then starts the request. Its success callback reads the
 * object under "weatherInfo", turns it into maps with JsonParseUtil and passes the
 * "daily_forecast" list to showList. showList treats element 0 as today and appends the rest to
 * dataSource for WeatherAdapter. It then fixes the list's height to the sum of its rows so every
 * day shows at once.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.WeatherAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.JsonParseUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.RequestData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_weather)
public class ServiceWeatherActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @ViewInject(R.id.ig_air_back)
    private ImageButton igBack;

    @ViewInject(R.id.lv_weather)
    private ListView mListView;

    @ViewInject(R.id.weather_header_name)
    private TextView tvWeatherName; // 显示当前的位置信息

    @ViewInject(R.id.weather_tv_desc)
    private TextView tvWeatherDesc; // 天气描述

    @ViewInject(R.id.weather_tv_degree)
    private TextView tvWeatherDegree;

    @ViewInject(R.id.weather_tv_content)
    private TextView tvOtherInfo; // 风力、气温信息

    /**
     * Text of the "weatherInfo" object from the last successful response.
     */
    private String res;

    /**
     * Forecast days after today, used as the list rows; showList appends to it.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    /**
     * First forecast day, the source of the header texts.
     */
    protected Map<String, Object> today;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        getWeatherData();


    }

    private void initView() {
        igBack.setOnClickListener(this);
        // A zero divider also makes the divider term in setListViewHeightBasedOnChildren add
        // nothing.
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 查询天气
     */
    public void getWeatherData() {
        RequestData.getWeatherData(IApplication.region, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);

                    /**
                     * 获取天气详细信息
                     */
                    tvWeatherName.setText(IApplication.regionName);

                    res = json.getJSONObject("weatherInfo").toString();
                    if (!res.equals("[]")) {
                        Map<String, Object> map = JsonParseUtil.json2Map(res);
                        // Unchecked cast: daily_forecast must come out of json2Map as a list of
                        // maps, one per day, with today first.
                        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("daily_forecast");

                        showList(list);
                    } else {
                        ShowToast.showText("暂未获得相关数据,请重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    // 更新 ui的回调方法
    public void showList(final List<Map<String, Object>> datas) {
        // Everything inside runs in one try, so a missing key such as cond, wind or tmp throws and
        // is printed. The views not yet set stay unchanged and the list gets no adapter.
        if (Utils.isnotNull(datas)) {
            try {
                today = datas.get(0);

                if (today != null) {
                    String txt_d = ((Map) today.get("cond")).get("txt_d").toString();
                    String txt_n = ((Map) today.get("cond")).get("txt_n").toString();

                    // Joins the day and night texts: equal values show once, otherwise day text A
                    // and night text B show as "A转B"; A and A gives just A.
                    String s = "";
                    if (txt_d.equals(txt_n)) {
                        s = txt_n;
                    } else {
                        s = txt_d + "转" + txt_n;
                    }
                    tvWeatherDesc.setText(s);

                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    String hour = sdf.format(new Date());

                    if (Integer.parseInt(hour) >= 6 && Integer.parseInt(hour) <= 18) {
                    }

                    // Builds the line from wind sc and dir plus tmp max and min; e.g. sc 3, dir N,
                    // max 20, min 10 gives "今天: 3、N、最高气温20°、最低气温10°".
                    String info = "今天: " + ((Map) today.get("wind")).get("sc").toString()
                            + "、" + ((Map) today.get("wind")).get("dir").toString()
                            + "、" + "最高气温" + ((Map) today.get("tmp")).get("max") + "°、最低气温" + ((Map) today.get("tmp")).get("min") + "°";
                    tvOtherInfo.setText(info);
                }

                // Starts at 1 so today, already shown in the header, is left out of the list; a
                // one-day forecast leaves the list empty.
                for (int i = 1; i < datas.size(); i++) {
                    dataSource.add(datas.get(i));
                }

                mListView.setAdapter(new WeatherAdapter(this, dataSource));
                setListViewHeightBasedOnChildren(mListView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算list的高度
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated fresh, with no recycled view, and measured with an unspecified
            // spec of size 0, giving its natural height whatever the list width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, count minus one; e.g. 4 rows of 120 px with
        // the divider at 0 give 480. With 0 rows and divider 0 the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button acts; it closes the screen.
        switch (v.getId()) {
            case R.id.ig_air_back:
                finish();
                break;
            default:
                break;
        }
    }

}
