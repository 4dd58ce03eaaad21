/*
 * Shows points of interest of one chosen category around a centre point, either as a
 * pull-to-refresh list or as markers on an AMap map, with a bottom panel for a tapped marker.
 * onCreate sets up the map before initView, because initView moves the camera and may start the
 * first fetch. initView picks the centre from intent extras, the stored device position or the
 * IApplication coordinates, and asks the user first when the device is 35 km or more from the
 * reference point. Every fetch goes through getData, which clears the markers, then fills the
 * shared nearList, the list adapter and the markers from the answer. Markers carry their nearList
 * position in the snippet, so onMarkerClick and popBottomWindow read from the list that produced
 * them.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import basic.amaputil.zRouteActivity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.dravevel.android.helps_gdmap.CompleteFuncData;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideRoundTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.DialogPopup;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_near)
public class TabNearActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, PullDownView.OnPullDownListener {

    // 地图
    @ViewInject(R.id.amap_near_list)
    private MapView mapView;
    @ViewInject(R.id.ll_near)
    private LinearLayout llNear;
    @ViewInject(R.id.near_list_layout)
    private LinearLayout near_list_layout;
    private AMap aMap;
    private LatLng mLatLng;
    // 列表/地图切换按钮
    @ViewInject(R.id.include_title_ib_right)
    private ImageButton ibtnRight;
    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;
    @ViewInject(R.id.include_title_va_right)
    private ViewAnimator viewAnimatorTitle;
    // 附近模块的RadioGrop
    @ViewInject(R.id.rg_near_filter)
    private RadioGroup rgNearFilter;
    // 下拉刷新
    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;
    private ScrollOverListView mListView;
    // 页面
    private int state = 1;
    // 纬度
    private double lat;
    // 经度
    private double lng;
    private Gson mGson;
    private DecimalFormat decimalFormat;
    /**
     * Device position read from SpFile in initView; it is the default request centre and is passed
     * to the adapter.
     */
    private double selfLat     = 0.0D;
    private double selfLon     = 0.0D;
    private LatLng selfLatLng;
    private double pzhLat      = 26.608158;//文旅街坐标
    private double pzhLong     = 101.724102;//文旅街坐标
    /**
     * Point the device distance is measured against; initView sets it from the "near" extras or
     * from the IApplication coordinates.
     */
    private LatLng pzhLatLng;//文旅街坐标
    /**
     * Straight-line distance in kilometres between selfLatLng and pzhLatLng; 35 or more counts as
     * outside.
     */
    private double distance    = 0.0D;//距文旅街距离

    /**
     * True when initView started a fetch without asking; false makes it show the switch dialog.
     */
    private boolean isState   = false;  //当前是否在攀枝花

    /**
     * Category sent with each request and handed to the adapter; onCheckedChanged changes it, and
     * popBottomWindow reads it to decide whether a detail page exists.
     */
    private String type = Constant.SCENERY; //景点:"scenery"、美食:"dining"、酒店:"hotel"、购物:"shopping"、娱乐:"recreation"。
    private int total;

    private CommonAdapter<NearResource> adapter ;
    /**
     * The adapter is built over this same list, so clearing and refilling it followed by
     * notifyDataSetChanged updates the rows; marker snippets index into it.
     */
    private List<NearResource> nearList = new ArrayList<>();
    // 请求次数, 只显示最后一次请求的结果
    private int fetches = 0;
    // 标记对象
    private String markerTitle = "景点信息";
    /**
     * Title and icon for new markers, set per category in onCheckedChanged together with type.
     */
    private int markerIcon = R.mipmap.scenic_spot;

    // 附近Pop
    private LinearLayout llPhone; ////拨打电话；
    private TextView tvName; //悬浮框中的名称
    private TextView tvPhone; ////悬浮框中的电话号码;
    private TextView tvAddress;//悬浮框中的现在位置
    private FrameLayout flDetail;
    private ImageView ivGoHere;
    private ImageView ivImage;          // 缩略图 和 详情
    private View contentView = null;    // popupWindow的自定义布局
    private DialogPopup nearPopup = null;
    /**
     * Last child, 0 or 1, shown by setMapViewVisible; onResume restores it after onPause hid
     * everything with 2.
     */
    private int currentChild = 0;//当前显示的地图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which calls aMap.moveCamera and may start a fetch.
        initMap(savedInstanceState);//初始化地图
        initView();
        ibLeft.setVisibility(View.INVISIBLE);  //隐藏左侧按钮
        // Footer shown under the list when a fetch returns no rows; getData adds and removes it.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        mListView = (ScrollOverListView) pullDownView.getListView();
        // Runs after initView, so selfLatLng is already set when the adapter is built.
        initPullToRefresh();
    }

    private LinearLayout llFooter;


    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();//隐藏尾部视图；
        pullDownView.setShowHeader();//头部全部显示, 不然一有数据会导致头部不显示具体的内容
        // Builds the adapter only once over nearList; later fetches reuse it.
        if (adapter == null) {
            adapter = ResourceAdapter.getNearSourceAdapter(this,selfLatLng,nearList);
            adapter.setType(type);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * @param child 0地图；1列表；2全部隐藏；
     */
    public void setMapViewVisible(int child) {
        // Only 0 and 1 record currentChild, so the hide-all state 2 from onPause is not what
        // onResume restores; any other value changes nothing.
        if (child == 0) {
            currentChild = 0;
            mapView.setVisibility(View.VISIBLE);
            near_list_layout.setVisibility(View.GONE);
        } else if (child == 1) {
            currentChild = 1;
            mapView.setVisibility(View.GONE);
            // Switching to the list or hiding everything also closes the marker panel, while
            // showing the map leaves the panel as it was.
            ll_markeview.setVisibility(View.GONE);
            near_list_layout.setVisibility(View.VISIBLE);
        }else if(child == 2){
            mapView.setVisibility(View.GONE);
            ll_markeview.setVisibility(View.GONE);
            near_list_layout.setVisibility(View.GONE);
        }
    }

    public void initView() {
        Log.e("initView---Start");
        // Starts on the list, matching state = 1, so the first title-button tap shows the map.
        setMapViewVisible(1);
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setImageResource(R.mipmap.list_map);
        tvTitle.setText("发现");
        rgNearFilter.setOnCheckedChangeListener(this);//附近模块RadioGroup的选择事件

        // Double.parseDouble throws if either stored value is not numeric.
        selfLat =Double.parseDouble(SpFile.getString("lastLat"));
        selfLon =Double.parseDouble(SpFile.getString("lastLng"));
        selfLatLng = new LatLng(selfLat, selfLon);//现在位置

        // 判断当前位置
        if(!Utils.isnotNull(IApplication.lat)){
            // Without IApplication coordinates there is no reference point, so nothing is fetched
            // and the camera stays where initMap put it.
            ShowToast.showText("请传入站点经纬度信息");
        }else{
            if (getIntent().hasExtra("near")) {
                // The "near" extras carry latitude in "y" and longitude in "x".
                pzhLatLng = new LatLng(Double.valueOf(getIntent().getStringExtra("y")), Double.valueOf(getIntent().getStringExtra("x")));
            } else {
                pzhLatLng = new LatLng(Double.valueOf(IApplication.lat),Double.valueOf(IApplication.lng));
            }
            // calculateLineDistance returns metres; dividing by 1000 gives kilometres, e.g. 42,000
            // m becomes 42.0 and leads to the dialog, while 8,000 m becomes 8.0 and fetches at
            // once.
            distance = (AMapUtils.calculateLineDistance(selfLatLng,pzhLatLng)/1000);
            Log.e("" + distance);

            // 主要经纬度
            lat = selfLat;
            // The device position is the default request centre; within 35 km the request keeps it
            // even though the camera moves to pzhLatLng.
            lng = selfLon;
            // 判断是否在攀枝花
            if (getIntent().hasExtra("near")) {
                // The extras take priority over the distance test: both the request and the camera
                // use the passed point.
                isState = true;
                lat = Double.valueOf(getIntent().getStringExtra("y"));
                lng = Double.valueOf(getIntent().getStringExtra("x"));
                LatLng center = new LatLng(lat, lng);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
                // autoRefresh shows the pull header, getData does the request, and getData's
                // onFinished ends the header.
                pullDownView.autoRefresh();
                getData();
            } else if (distance >= 35) {
                Log.e("不在攀枝花境内");
                isState = false;
            } else {
                isState = true;
                Log.e("在攀枝花境内");
                pullDownView.autoRefresh();
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(pzhLatLng));
                getData();
            }

            if (!isState) {
                ShowDialog.showDialog(this, "", "系统检测到你并未在" + Constant.CITY + "\n" + "是否切换到" + Constant.CITY + "?", new CompleteFuncData() {
                    @Override
                    public void success(String result) {
                        Log.e(result + "1111");
                        // "1" moves the centre to the IApplication coordinates, "0" keeps the
                        // device position already in lat/lng, and any other result starts no
                        // fetch.
                        if ("1".equals(result)) {
                            if(!Utils.isnotNull(IApplication.lat)){
                                ShowToast.showText("请传入站点经纬度信息");
                            }else{
                                lat = Double.valueOf(IApplication.lat);
                                lng = Double.valueOf(IApplication.lng);
                                LatLng center = new LatLng(lat, lng);
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
                                pullDownView.autoRefresh();
                                getData();
                            }
                        } else if ("0".equals(result)) {
                            pullDownView.autoRefresh();
                            getData();
                        }
                    }
                });
            }
        }
    }
    /**
     * The left button closes the activity, though onCreate makes it invisible; the right one swaps
     * list and map.
     */
    @Event(value = {
            R.id.include_title_ib_left,
            R.id.include_title_ib_right,
    })
    private void onClick(View view){
        switch(view.getId()){
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.include_title_ib_right:
                // state 0 means the map is showing, so this tap returns to the list and shows the
                // map icon again.
                if (state == 0) {
                    state = 1;
                    ibtnRight.setImageResource(R.mipmap.list_map);
                    setMapViewVisible(1);
                    Log.e("跳转地图");
                } else if (state == 1) {
                    state = 0;
                    ibtnRight.setImageResource(R.mipmap.list_list);
                    setMapViewVisible(0);
                    Log.e("跳转列表");
                }
                break;
            default:break;
        }
    }
    public void initMap(Bundle savedInstanceState) {
        Log.e("initMap---Start");
        // MapView needs the activity lifecycle forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            Log.e(lat+"-->"+lng);
            // lat and lng are still 0.0 when onCreate calls this, so the camera starts at (0, 0)
            // until initView moves it.
            LatLng center = new LatLng(lat, lng);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));// 移动到当前位置
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));//设置地图显示的尺寸
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(true);//设置地图的放大、缩小按钮是否显示
        }
    }


    /**
     * Each fetch removes all markers and replaces nearList completely. There is no paging. The
     * radius string is "60" for scenery and "20" for every other type. Only the answer to the
     * latest fetch is shown.
     */
    private void getData() {
        if(aMap != null){
            // Markers are removed before the request is sent, so no marker from the old list stays
            // once the new rows arrive.
            aMap.clear();
        }
        // Pre-increment gives each request its own number, e.g. tapping food then hotel numbers
        // them 1 and 2, and a food answer arriving last is dropped.
        final int fetch = ++fetches;
        String distance = "20";
        if(type.equals(Constant.SCENERY)){
            distance="60";
        }
        // The three empty strings are sent as they are; lat and lng become decimal strings by
        // concatenation.
        RequestData.getResourceNearByLatLng(type,"","",distance,""+lat,""+lng,new Callback.CacheCallback<String>() {
            @Override//缓存
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("身边游模块的JSON数据==>" + result);
                // A later fetch (another filter) has cleared the map: this answer is out of date.
                if (fetch != fetches) {
                    return;
                }
                // Reached only for the current answer, so a stale answer leaves the rows and
                // markers of the newer fetch untouched.
                nearList.clear();
                mListView.removeFooterView(llFooter);
                Log.e(result);
                // Rows come from the "rows" array; a missing array is handled like an empty one.
                com.alibaba.fastjson.JSONArray array = JSONObject.parseObject(result).getJSONArray("rows");
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        mGson = new Gson();
                        // Each row is re-serialised by fastjson and mapped to NearResource with
                        // Gson.
                        NearResource nearResource = mGson.fromJson(array.getString(i), NearResource.class);
                        nearList.add(nearResource);
                    }

                    // Normally already built by initPullToRefresh; the type is set again so the
                    // adapter matches the category that produced these rows.
                    if (adapter == null) {
                        adapter = ResourceAdapter.getNearSourceAdapter(TabNearActivity.this, selfLatLng, nearList);
                        adapter.setType(type);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.setType(type);
                        adapter.notifyDataSetChanged();
                    }
                    // Markers get their positions in nearList as snippets, which onMarkerClick
                    // relies on.
                    addMarkerToMap(nearList);
                    mListView.removeFooterView(llFooter);
                    // With rows, the pull footer shows its no-data end state and load-more is
                    // turned off, since all rows arrive in one answer.
                    pullDownView.setShowFooter();
                    pullDownView.setFootviewNoData();
                    pullDownView.setEnableMore(false);
                } else {
                    // Empty answer: the pull footer is hidden and llFooter is added in its place.
                    pullDownView.setHideFooter();
                    pullDownView.setEnableMore(true);
                    mListView.addFooterView(llFooter);
                    ShowToast.showText("暂无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error");
                // On error the list keeps its previous rows, while the markers were already
                // cleared at the start of getData.
                ShowToast.showText("暂未获得相关数据,请重试!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("cancel");
            }

            @Override
            public void onFinished() {
                Log.e("finished");
                // Ends the pull-down header after success, error or cancel, including answers
                // dropped as stale.
                pullDownView.RefreshComplete();
            }
        });
    }

    // 标记添加到地图上，snippet 为资源在列表中的序号
    private void addMarkerToMap(List<NearResource> datas) {
        // More than 20 results zoom in to level 15, otherwise 12; e.g. 25 rows give 15 and 20 rows
        // give 12. The camera centre is not changed here.
        if (datas.size() > 20) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置地图显示的尺寸
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));//设置地图显示的尺寸
        }
        double xlat;
        double xlng;
        int j = 0;
        for (NearResource nearResource : datas) {
            // index advances before parsing, so skipped rows still use up their number and each
            // snippet stays the row's position in datas; e.g. if row 0 has a bad longitude, row 1
            // still gets snippet "1".
            int index = j++;
            try {
                xlat = Double.parseDouble(nearResource.getLatitude());
                xlng = Double.parseDouble(nearResource.getLongitude());
                // Rows whose longitude is zero, negative or NaN get no marker; latitude is not
                // range-checked.
                if (!(xlng > 0)) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }

            // anchor(0.5, 1) puts the bottom centre of the icon on the point.
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(new LatLng(xlat, xlng))
                    .title(markerTitle)
                    .snippet("" + index)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(markerIcon))
            );
        }
    }
    /**
     * Panel for the marker details that popBottomWindow fills; a marker tap shows it, and choosing
     * the list or hide-all hides it.
     */
    @ViewInject(R.id.ll_markeview)
    private LinearLayout ll_markeview;

    @Override //点击小旗子触发的方法：
    public boolean onMarkerClick(Marker marker) {
        // 标记对应的列表序号
        int index = Integer.parseInt(marker.getSnippet());
        Log.e(index + "***************");
        // The snippet is a position in the current nearList; getData clears all markers before
        // each fetch, so every marker on the map comes from the rows now held.
        popBottomWindow(nearList.get(index));
        ll_markeview.setVisibility(View.VISIBLE);
        // Returning true consumes the tap, so the map's own marker handling does not run.
        return true;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id keeps the previous category, title and icon.
        switch (checkedId) {
            case R.id.near_filter_scenery:
                type = Constant.SCENERY;
                markerTitle = "景点信息";
                markerIcon = R.mipmap.scenic_spot;
                Log.e("景点");
                break;
            case R.id.near_filter_food:
                type = Constant.DINING;
                markerTitle = "美食信息";
                markerIcon = R.mipmap.food;
                Log.e("美食");
                break;
            case R.id.near_filter_hotel:
                type = Constant.HOTEL;
                markerTitle = "酒店信息";
                markerIcon = R.mipmap.hotel;
                Log.e("酒店");
                break;
            case R.id.near_filter_shopping:
                type = Constant.SHOPPING;
                markerTitle = "购物信息";
                markerIcon = R.mipmap.shopping;
                Log.e("购物");
                break;
            case R.id.near_filter_joy:
                type = Constant.RECREATION;
                markerTitle = "娱乐信息";
                markerIcon = R.mipmap.entertainment;
                Log.e("娱乐");
                break;
        }
        // Scrolls back to the top, then fetches the new category; the adapter type is updated when
        // the answer arrives.
        mListView.setSelection(0);
        pullDownView.autoRefresh();
        getData();
    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs again on resume only while nearIsFrist is set and nearIsFrist2 is already
        // false; a resume that finds nearIsFrist2 true skips it and clears the flag.
        if(IApplication.nearIsFrist ){
            if(!IApplication.nearIsFrist2){
                initView();
            }
           IApplication.nearIsFrist2 = false;
        }
        mapView.onResume();
        // Restores the list or the map after onPause hid all three views.
        setMapViewVisible(currentChild);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Hides the map, the list and the marker panel while paused; currentChild keeps the
        // choice.
        setMapViewVisible(2);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    // 悬浮窗
    private void popBottomWindow(final NearResource nearResource) {
        // The panel views are looked up in the activity layout on every call.
        llPhone = (LinearLayout) findViewById(R.id.ll_near_map_phone);
        tvName = (TextView) findViewById(R.id.tv_near_map_name); //悬浮框中的名称
        tvPhone = (TextView) findViewById(R.id.tv_near_map_phone); ////悬浮框中的电话号码;
        tvAddress = (TextView) findViewById(R.id.tv_near_map_address);//悬浮框中的现在位置
        flDetail = (FrameLayout) findViewById(R.id.fl_near_img);
        ivGoHere = (ImageView) findViewById(R.id.iv_near_map_go);
        ivImage = (ImageView) findViewById(R.id.iv_near_img);

        // Empty values show "-"; the name and the address pass through Utils.tr.
        tvName.setText(Utils.isnotNull(nearResource.getName()) ? Utils.tr(nearResource.getName()) : "-");
        tvPhone.setText(Utils.isnotNull(nearResource.getPhone()) ? nearResource.getPhone() : "-");
        tvAddress.setText(Utils.isnotNull(nearResource.getAddress()) ? Utils.tr(nearResource.getAddress()): "-");
        // Glide loads the small logo with rounded corners and uses default_list if loading fails.
        Glide.with(this)
                .load(Utils.isHTTPImage(nearResource.getLogosmall()))
                .transform(new GlideRoundTransform(this, 10))
                .error(R.mipmap.default_list)
                .into(ivImage);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detail pages exist for scenery, dining and hotel and receive type and id; other
                // categories only show a toast.
                if(type.equals(Constant.SCENERY) || type.equals(Constant.DINING) || type.equals(Constant.HOTEL)){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("id", nearResource.getId());
                    Utils.href2Page(SceneryDetailActivity.class, bundle);
                }else{
                    Toast.makeText(TabNearActivity.this, "暂无详情", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivGoHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Navigation requires a network connection; the route screen gets endPoints as
               // "latitude,longitude" and endAddr, which falls back to 目的地.
               if (!IApplication.gethaveNet(TabNearActivity.this)) {
                    ShowToast.showText("网络错误，无法进行导航操作");
                    return;
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("endPoints", nearResource.getLatitude() + "," + nearResource.getLongitude());
                    bundle.putString("endAddr", Utils.isnotNull(nearResource.getAddress()) ? Utils.tr(nearResource.getAddress()) : "目的地");
                    Utils.hrefActivity(TabNearActivity.this, new zRouteActivity(), bundle,0);
                }
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the row's raw phone value, not the "-" placeholder shown in the panel.
                Utils.justCall(nearResource.getPhone());
            }
        });
    }

    private void dissmisPupupWindow(){
        // Dismisses nearPopup only when it has been set.
        if(nearPopup != null){
            nearPopup.dismiss();
        }
    }
    @Override
    public void onRefresh() {
        // A pull-down fetches the current category again at the current lat/lng.
        getData();

    }
    @Override
    public void onMore() {
        // 不需要加载更多
    }



}
