/*
 * Drives a home screen that loads its content in a chain. onCreate sizes the banner and robot
 * panel from the screen width, wires listeners, starts a version check and calls getData, whose
 * success runs setData and then getHeBeiArea, which picks a default region and triggers the
 * weather and banner requests. One loading dialog is opened in getData and closed either by
 * getBannerData's onFinished or by an error in the first two requests, so the three requests act
 * as one loading phase. Responses are written both to this screen's fields and to shared static
 * fields of IApplication and Constant. Taps on entries, link images and list rows become route
 * strings of the form key + SPLIT + argument passed to RequestHtmlData.href2Pageapp.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.AearAdapter;
import com.dravevel.android.quanyu.adapter.HotsAdapter;
import com.dravevel.android.quanyu.adapter.MyViewPagerAdapter;
import com.dravevel.android.quanyu.adapter.MygridviewAdapter;
import com.dravevel.android.quanyu.adapter.TabMueGridviewAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.bean.HeBeiAreaBean;
import com.dravevel.android.quanyu.bean.HeBeiAreaEntity;
import com.dravevel.android.quanyu.bean.JsonUtils;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.PhoneUtils;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.UpdateService;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ApplyEntity;
import com.dravevel.android.quanyu.entity.DataEntity;
import com.dravevel.android.quanyu.entity.FocusEntity;
import com.dravevel.android.quanyu.entity.IndexEntity;
import com.dravevel.android.quanyu.entity.LinkEntity;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.entity.TopicsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.MyGridview;
import com.dravevel.android.quanyu.view.MyListView;
import com.dravevel.android.quanyu.view.banner.MyIndexBanner;
import com.dravevel.android.quanyu.view.banner.OnBannerClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * onCreate uses the ViewInject fields right after super.onCreate, so the xUtils injection for
 * ContentView and ViewInject must already have run by then.
 */
@ContentView(R.layout.activity_tabindex)
public class TabIndexNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Prefix for routes built from a link's direct value, giving HEAD + direct + SPLIT + url.
     */
    public static final String HEAD = "direct";
    /**
     * Separator placed between the route key and its argument in every string this screen passes
     * to RequestHtmlData.href2Pageapp.
     */
    public static final String SPLIT = "Ú";
    /**
     * Made visible when the index or region request fails, and hidden again when
     * ll_web_activity_anim is tapped to retry the load.
     */
    @ViewInject(R.id.framelayout_tabindex)
    private FrameLayout framelayout_tabindex;
    @ViewInject(R.id.et_tab_main_search)
    private EditText et_tab_main_search;
    @ViewInject(R.id.gv_meu)
    private MyGridview gv_meu;
    @ViewInject(R.id.tabindex_Scrollview)
    private ScrollView mScrollView;
    @ViewInject(R.id.img_left)
    private ImageView img_left;
    @ViewInject(R.id.img_top)
    private ImageView img_top;
    @ViewInject(R.id.img_down_left)
    private ImageView img_down_left;
    @ViewInject(R.id.img_down_right)
    private ImageView img_down_right;
    /**
     * Pager of entry grids whose height setAdapter resets to 10, 80 or 130 dp depending on how
     * many entries arrived.
     */
    @ViewInject(R.id.vp_menu)
    private ViewPager vp_menu;
    /**
     * iv_one and iv_two mark the current pager page through their selected state; setAdapter hides
     * one or both when there are fewer pages.
     */
    @ViewInject(R.id.iv_one)
    private ImageView iv_one;
    @ViewInject(R.id.iv_two)
    private ImageView iv_two;
    @ViewInject(R.id.tv_weather_city)
    private TextView tv_weather_city;
    @ViewInject(R.id.tv_weather_content)
    private TextView tv_weather_content;
    @ViewInject(R.id.iv_weather_pic)
    private ImageView iv_weather_pic;
    @ViewInject(R.id.ll_web_activity_anim)
    private LinearLayout ll_web_activity_anim;
    @ViewInject(R.id.ll_tab_area_chose)
    private LinearLayout ll_tab_area_chose;
    @ViewInject(R.id.iv_tab_main_search)
    private ImageView iv_tab_main_search;
    @ViewInject(R.id.tab_main_area_name)
    private TextView tab_main_area_name;
    @ViewInject(R.id.tab_main_title)
    private LinearLayout tab_main_title;
    @ViewInject(R.id.layout_robot)
    private LinearLayout layout_robot;//机器人
    @ViewInject(R.id.tv_tab_zcfagui)
    private TextView tv_tab_zcfagui;//政策法规
    @ViewInject(R.id.tv_tab_zixunlvyou)
    private TextView tv_tab_zixunlvyou;//资询旅游
    @ViewInject(R.id.tv_tab_ggjcfw)
    private TextView tv_tab_ggjcfw;
    @ViewInject(R.id.banner)
    private MyIndexBanner banner;
    @ViewInject(R.id.listview_index)
    private MyListView listview_index;

    private MygridviewAdapter mgAdapter1;
    private MygridviewAdapter mgAdapter2;
    private TabMueGridviewAdapter mueAdapter;
    private MyViewPagerAdapter pagerAdapter;
    private List<View> pagerView;
    private MyGridview gv_one;
    private MyGridview gv_two;
    /**
     * Written by setData from focus images and by getBannerData from banner logos; only the
     * getBannerData version is passed to the banner.
     */
    private String[] images;
    /**
     * All entry items from the index response; strsOne and strsTwo hold its split across two pager
     * pages and are filled only in setData.
     */
    private List<ApplyEntity> strs = new ArrayList();
    private List<ApplyEntity> strsOne = new ArrayList();
    private List<ApplyEntity> strsTwo = new ArrayList();
    /**
     * Up to four links whose images fill img_left, img_top, img_down_left and img_down_right by
     * index 0 to 3; onClick reads the same indices.
     */
    private List<LinkEntity> linkList = new ArrayList<>();
    /**
     * Region list from getHeBeiArea plus two appended regions; null until that request succeeds,
     * and the popup's row positions index into its regions.
     */
    private HeBeiAreaEntity areaEntity;
    /**
     * Latest region popup; dissPop dismisses whichever instance showPop created last.
     */
    private PopupWindow popupWindow;
    private IndexEntity entity;
    private List<FocusEntity> focusEntities = new ArrayList<>();
    /**
     * Backs hotAdapter: setData clears and refills this same list object, so the adapter created
     * in onCreate keeps seeing the current rows.
     */
    private ArrayList<LinkEntity> hotLists = new ArrayList<>();
    /**
     * Banner rows from getBannerData; the banner click listener reads it to find the clicked
     * item's id.
     */
    private ArrayList<NearResource> bannerData;
    private MultiItemCommonAdapter hotAdapter;
    /**
     * Loading dialog created in getData and dismissed by getBannerData or by an error in getData
     * or getHeBeiArea.
     */
    private AlertDialog alertDialog;
    /**
     * Pixel height passed to HotsAdapter for list images, set once in onCreate.
     */
    private int imageHeight = 0;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this activity in a static field of IApplication before any request is started.
        IApplication.mActivity = this;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        //设置轮播图大小
        int height = (int) (screenWidth * (424 * 1.0 / 864));
        // The banner keeps a 424:864 height-to-width ratio; a 1080 px wide screen gives 1080 * 424
        // / 864 = 530 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        banner.setLayoutParams(params);
        //设置智能提问栏目大小
        height = (int) (screenWidth * (768 * 1.0 / 1728));
        // The robot panel uses 768:1728 of the width, so a 1080 px wide screen gives 480 px.
        LinearLayout.LayoutParams params_robot = new LinearLayout.LayoutParams(screenWidth, height);
        layout_robot.setLayoutParams(params_robot);
        //Glide加载图片时候   屏幕-20dp的两边间隙
        imageHeight = (int) ((screenWidth - Utils.dip2px(this, 20)) * (22 * 1.0 / 51));
        //listview适配器
        hotAdapter = HotsAdapter.getHotsAdapter(TabIndexNewActivity.this, hotLists, imageHeight);
        // imageHeight above is the width minus 20 dp of side margins scaled by 22/51; the adapter
        // is created here over the still empty hotLists, so setData later only refills that list
        // and notifies.
        listview_index.setAdapter(hotAdapter);
        listview_index.setOnItemClickListener(this);
        //初始化view
        initView();
        //初始化轮播图
        setBanner();
        //初始化九宫格以及viewpager适配器
        setAdapter();
        // Starts the asynchronous chain; at this point setAdapter has shown the placeholder grid,
        // because strs is still empty.
        getData();
        //设置点击事件
        img_left.setOnClickListener(this);
        img_top.setOnClickListener(this);
        img_down_left.setOnClickListener(this);
        img_down_right.setOnClickListener(this);
        ll_web_activity_anim.setOnClickListener(this);
        ll_tab_area_chose.setOnClickListener(this);
        iv_tab_main_search.setOnClickListener(this);
        tv_tab_zcfagui.setOnClickListener(this);
        tv_tab_zixunlvyou.setOnClickListener(this);
        tv_tab_ggjcfw.setOnClickListener(this);
        // Runs independently of the index load, so its alert or update dialog can appear while the
        // loading dialog is still open.
        checkUpdate();
    }

    private void initView() {

    }

    /**
     * 初始化轮播图
     */
    private void setBanner() {
        // 设置样式  CIRCLE_INDICATOR  NUM_INDICATOR    NOT_INDICATOR
        banner.setBannerStyle(1);
        //设置循环时间
        banner.setDelayTime(5000);
        // The click position is treated as one-based: position 1 maps to bannerData index 0, which
        // requires getBannerData to have filled bannerData.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", Constant.SCENERY);
                bundle.putString("id", bannerData.get(position - 1).getId());
                Utils.href2Page(SceneryDetailActivity.class, bundle);
            }
        });

    }

    /**
     * 加载天气数据
     *
     * @param city
     * @param cityCode
     */
    private void getWeatherData(final String city, String cityCode) {
        // onError, onCancelled and onFinished do nothing, so a failed request leaves the weather
        // area as it was.
        RequestData.getWeatherData(cityCode, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Only the first day of daily_forecast is used; any parse error is printed and
                    // the weather widgets keep their previous content.
                    JSONObject weatherJson = new JSONObject(result).getJSONObject("weatherInfo").getJSONArray("daily_forecast").getJSONObject(0);
                    String weather_pic = "";
                    // Hours 8 through 19 count as day and use pic_d; HH 07 gives 7, which is not
                    // above 7, so pic_n is used, while 19 still uses pic_d and 20 switches to
                    // night.
                    if (Integer.valueOf(DateUtil.getNowDate("HH")) > 7 && Integer.valueOf(DateUtil.getNowDate("HH")) <= 19)   //白天
                        weather_pic = weatherJson.getJSONObject("cond").getString("pic_d");
                    else
                        weather_pic = weatherJson.getJSONObject("cond").getString("pic_n");
                    // Equal day and night texts are shown once; otherwise they are joined with 转,
                    // so txt_d 晴 and txt_n 多云 give 晴转多云.
                    String s = weatherJson.getJSONObject("cond").getString("txt_d").equals(weatherJson.getJSONObject("cond").getString("txt_n")) ?
                            weatherJson.getJSONObject("cond").getString("txt_n") :
                            weatherJson.getJSONObject("cond").getString("txt_d") + "转" + weatherJson.getJSONObject("cond").getString("txt_n");
                    // The range reads min--max℃, so min 3 and max 12 give 3--12℃.
                    String weather_tmp = weatherJson.getJSONObject("tmp").getString("min") + "--" + weatherJson.getJSONObject("tmp").getString("max") + "℃";
                    tv_weather_city.setText(" " + city + ": ");
                    tv_weather_content.setText(" " + s + "  " + weather_tmp);
                    // The placeholder stays until the icon url loads.
                    Glide.with(TabIndexNewActivity.this).load(weather_pic).placeholder(R.mipmap.tip_for_no_data).into(iv_weather_pic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 城市选择的popwindow
     *
     * @param entity
     */
    private void showPop(HeBeiAreaEntity entity) {
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
        ListView list_pop_area = (ListView) contentview.findViewById(R.id.list_pop_area);
        // The adapter is built from the argument while the item listener reads the areaEntity
        // field; onClick passes areaEntity, so both refer to the same regions.
        list_pop_area.setAdapter(new AearAdapter(this, entity));
        // Tapping the v_pop_area view closes the popup without changing the region.
        contentview.findViewById(R.id.v_pop_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissPop();
            }
        });
        list_pop_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes areaEntity's regions directly, the two appended regions
                // included; the chosen region replaces the static city, code and coordinates
                // before banner and weather are reloaded for it.
                tab_main_area_name.setText(areaEntity.getRegions().get(position).getRegionName());
                Constant.CITY = areaEntity.getRegions().get(position).getRegionName();
                IApplication.region = areaEntity.getRegions().get(position).getRegion();
                IApplication.regionName = areaEntity.getRegions().get(position).getRegionName();
                IApplication.lat = areaEntity.getRegions().get(position).getRegionLat();
                IApplication.lng = areaEntity.getRegions().get(position).getRegionLng();
                dissPop();
                getBannerData();
                getWeatherData(Constant.CITY, IApplication.region);
            }
        });
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        /**
         * 把contentview给PopupWindow，并设置弹出窗口的 width 和 height
         */
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置好参数之后再show
        popupWindow.setContentView(contentview);
        // Focus is set before showAsDropDown so it applies to this showing; the popup opens
        // directly below tab_main_title.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        popupWindow.showAsDropDown(tab_main_title);

    }

    /**
     * 取消popwindow
     */
    private void dissPop() {
        // Needs showPop to have run at least once, since popupWindow is only created there.
        popupWindow.dismiss();
    }

    /**
     * 加载轮播图数据
     */
    private void getBannerData() {

        // Requests page 1 of the SCENERY resource list with every other filter argument blank.
        RequestData.getResourceList(this, 1, Constant.SCENERY, "", "", "", "", "", "", "", "", "", "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i(result);
                try {
                    JSONObject json = new JSONObject(result);
                    // rows becomes bannerData, and each small logo goes through Utils.isHTTPImage
                    // into images, one entry per row in the same order, which the click listener
                    // relies on when it maps a position back to bannerData.
                    bannerData = (ArrayList<NearResource>) JsonUtils.jsonParse2Array(json.getString("rows"), new TypeToken<List<NearResource>>() {
                    }.getType());
                    images = new String[bannerData.size()];
                    for (int i = 0; i < bannerData.size(); i++) {
                        images[i] = Utils.isHTTPImage(bannerData.get(i).getLogosmall());
                    }
                    // With no rows the banner is made INVISIBLE rather than GONE, so it keeps its
                    // height in the layout.
                    if (images.length > 0) {
                        banner.setVisibility(View.VISIBLE);
                    } else {
                        banner.setVisibility(View.INVISIBLE);
                    }
                    banner.setImages(images);
                    Log.i(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Normal end of the loading phase opened in getData: the dialog stays up through
                // the index, region and banner requests and closes here whether the banner request
                // succeeded or failed.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 获取城市列表
     */
    private void getHeBeiArea() {

        RequestData.getHeBeiAreaData(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);
                // The parsed regions are extended with two regions that have fixed codes and
                // coordinates, so they appear at the end of the popup list.
                areaEntity = (HeBeiAreaEntity) JsonUtils.jsonParse2Enity(result, HeBeiAreaEntity.class);

                HeBeiAreaBean xj = new HeBeiAreaBean();
                xj.setRegion("130181");
                xj.setRegionLat("37.924122");
                xj.setRegionLng("115.29875");
                xj.setRegionName("辛集市");
                HeBeiAreaBean dz = new HeBeiAreaBean();
                dz.setRegion("130682");
                dz.setRegionLat("38.465839");
                dz.setRegionLng("115.057407");
                dz.setRegionName("定州市");

                areaEntity.getRegions().add(xj);
                areaEntity.getRegions().add(dz);

                // Region code 130100 becomes the default; if none matches, the static region
                // fields keep the values they already held, with lat and lng from getData.
                for (HeBeiAreaBean bean : areaEntity.getRegions()) {
                    if (bean.getRegion().equals("130100")) {
                        IApplication.region = bean.getRegion();
                        Constant.CITY = bean.getRegionName();
                        IApplication.regionName = bean.getRegionName();
                        IApplication.lat = bean.getRegionLat();
                        IApplication.lng = bean.getRegionLng();
                    }
                }
                // Weather and banner are requested only once a region has been settled here.
                tab_main_area_name.setText(IApplication.regionName);
                getWeatherData(Constant.CITY, IApplication.region);
                getBannerData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getBannerData, which normally closes the dialog, is never reached on this path,
                // so the dialog is dismissed here and the retry container shown.
                framelayout_tabindex.setVisibility(View.VISIBLE);
                alertDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 从服务器获取数据
     */
    private void getData() {
        // A new dialog is created on every call, including retries from ll_web_activity_anim;
        // later callbacks dismiss whichever one this field holds.
        alertDialog = ShowDialog.getV7Dialog(this, "数据正在加载中~").create();
        alertDialog.show();
        RequestData.getIndexData(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("");
                Log.e("首页请求的数据-->" + result);
                // Each value comes from the response's data object and is stored in a static
                // field; the data string is reparsed for every field.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                IApplication.clustertag = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("clustertag");
                IApplication.DOMAIN = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("domain");
                Constant.SECCODE = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("secode");
                //储存seccode到本地文件中
                SpFile.putString("appseccode", Constant.SECCODE);
                // These coordinates can be overwritten moments later by getHeBeiArea when it finds
                // the default region.
                IApplication.lat = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("lat");
                IApplication.lng = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("lng");
                Constant.POLICEURL = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("emergency");
                Constant.WECHAT_ID = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("appid");
                Constant.CITY = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("city");
                //视频取证是否显示的标志位（当前城市对应此城市字段是否与数据文件一致,不一致则需要去掉底部选项的视频取证）
                SpFile.putString("isShowVideo", com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("showvideo"));
                Constant.IMAGEMSGURL = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("img_url");
                // SpFile keeps seccode, appid and showvideo across launches; the check below reads
                // showvideo back, and "0" makes the tab host, cast to TabMainActivity, remove its
                // video option.
                SpFile.putString("appwechat_id", Constant.WECHAT_ID);
                //视频取证按钮标志位为0时移除取证按钮
                if (SpFile.getString("isShowVideo").equals("0")) {
                    ((TabMainActivity) IApplication.mTabActivity).isShowVideo();
                }
                // setData parses the same response again into IndexEntity; only after that is the
                // region list requested.
                setData(result);
                getHeBeiArea();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the retry container and closes the dialog, as the chain stops here.
                framelayout_tabindex.setVisibility(View.VISIBLE);
                alertDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error and returns the scroll view to the top.
                mScrollView.smoothScrollTo(0, 0);
                Log.e("result finished");
            }
        });
    }

    /**
     * 加载数据完设置
     *
     * @param result
     */
    private void setData(String result) {
        try {
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(result);
            Gson gson = new Gson();
            // Gson maps the data object onto IndexEntity; any exception from here on is printed
            // below and the remaining steps are skipped.
            entity = gson.fromJson(obj.getString("data"), IndexEntity.class);
            focusEntities = entity.getFocus();
            if (obj != null) {
                // Focus images are copied into images, which getBannerData later replaces with
                // banner logos.
                int size = focusEntities.size();
                images = new String[size];
                for (int i = 0; i < size; i++) {
                    images[i] = focusEntities.get(i).getImg();
                }
                strs = entity.getApply();
                Log.e("数据大小==>" + strs.size());
                // 重新加载时先清空上次的入口
                strsOne.clear();
                strsTwo.clear();
                // More than ten entries: the first ten go to page one and the rest to page two, so
                // 13 entries give 10 and 3.
                if (Utils.isnotNull(strs) && strs.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        strsOne.add(strs.get(i));
                    }

                    for (int i = 10; i < strs.size(); i++) {
                        strsTwo.add(strs.get(i));
                    }
                }

                // Six to ten entries: five on page one and the rest on page two, so 8 give 5 and
                // 3; five or fewer leave both lists empty and setAdapter shows strs on one page.
                if (Utils.isnotNull(strs) && strs.size() <= 10 && strs.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        strsOne.add(strs.get(i));
                    }

                    for (int i = 5; i < strs.size(); i++) {
                        strsTwo.add(strs.get(i));
                    }
                }

                // Rebuilds the pager from the lists just filled.
                setAdapter();
                linkList = entity.getLink();
                // Each image slot is filled only when a link exists at its index, so slots beyond
                // the list size keep their earlier image.
                if (linkList.size() > 0) {
                    Glide.with(TabIndexNewActivity.this).load(linkList.get(0).getImg()).placeholder(R.mipmap.default_splash).into(img_left);
                }
                if (linkList.size() > 1) {
                    Glide.with(TabIndexNewActivity.this).load(linkList.get(1).getImg()).placeholder(R.mipmap.default_head).into(img_top);
                }
                if (linkList.size() > 2) {
                    Glide.with(TabIndexNewActivity.this).load(linkList.get(2).getImg()).placeholder(R.mipmap.tip_for_no_data).into(img_down_left);
                }
                if (linkList.size() > 3) {
                    Glide.with(TabIndexNewActivity.this).load(linkList.get(3).getImg()).placeholder(R.mipmap.tip_for_no_data).into(img_down_right);
                }
                //将数据转换成listview加载所需的样式实体类
                hotLists.clear();
                // Appends to hotLists, which was cleared just before, so rows from a previous load
                // do not remain.
                creatListEntity();
                // onCreate has already set hotAdapter, so normally the else branch runs and
                // notifyDataSetInvalidated redraws the list from the refilled hotLists.
                if (hotAdapter == null) {
                    hotAdapter = HotsAdapter.getHotsAdapter(TabIndexNewActivity.this, hotLists, imageHeight);
                    listview_index.setAdapter(hotAdapter);
                } else {
                    hotAdapter.notifyDataSetInvalidated();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载适配器，如果入口大于5个，改变vp大小
     */
    private void setAdapter() {
        //九宫格 中 所有入口的展示
        mueAdapter = new TabMueGridviewAdapter(this, strs);
        // mueAdapter is built over the list strs refers to now, before the placeholder branch
        // below may replace strs.
        gv_meu.setAdapter(mueAdapter);


        //ViewPager九宫格页面的viewpager数据源
        if (Utils.isnotNull(strs) && strs.size() < 10 && strs.size() > 5) {
            // Six to nine entries give two pages, backed by strsOne and strsTwo as split in
            // setData.
            mgAdapter1 = new MygridviewAdapter(this, strsOne);
            pagerView = new ArrayList<>();
            View view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_one, null);
            gv_one = (MyGridview) view1.findViewById(R.id.gv_one);
            gv_one.setAdapter(mgAdapter1);
            pagerView.add(view1);

            mgAdapter2 = new MygridviewAdapter(this, strsTwo);
            View view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_two, null);
            gv_two = (MyGridview) view2.findViewById(R.id.gv_two);
            gv_two.setAdapter(mgAdapter2);
            pagerView.add(view2);


        } else if (Utils.isnotNull(strs) && strs.size() > 10) {
            // More than ten entries also give two pages.
            mgAdapter1 = new MygridviewAdapter(this, strsOne);
            pagerView = new ArrayList<>();
            View view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_one, null);
            gv_one = (MyGridview) view1.findViewById(R.id.gv_one);
            gv_one.setAdapter(mgAdapter1);
            pagerView.add(view1);

            mgAdapter2 = new MygridviewAdapter(this, strsTwo);
            View view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_two, null);
            gv_two = (MyGridview) view2.findViewById(R.id.gv_two);
            gv_two.setAdapter(mgAdapter2);
            pagerView.add(view2);


        } else if ((Utils.isnotNull(strs) && strs.size() <= 5 && strs.size() > 0) || strs.size() == 10) {
            // One to five entries, or exactly ten, give a single page over all of strs; for ten
            // entries the five-and-five split from setData is therefore not displayed.
            mgAdapter1 = new MygridviewAdapter(this, strs);
            pagerView = new ArrayList<>();
            View view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_one, null);
            gv_one = (MyGridview) view1.findViewById(R.id.gv_one);
            gv_one.setAdapter(mgAdapter1);
            pagerView.add(view1);
        }


        // On the first call, from onCreate, strs is empty and pagerView still null: the pager
        // shrinks to 10 dp, both indicators are hidden and strs is replaced by one empty
        // ApplyEntity so the grid has a single item.
        if (pagerView == null || pagerView.size() == 0) {
            iv_one.setVisibility(View.GONE);
            iv_two.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 10));
            vp_menu.setLayoutParams(params);
            strs = new ArrayList<>();
            strs.add(new ApplyEntity());
            mgAdapter1 = new MygridviewAdapter(this, strs);
            pagerView = new ArrayList<>();
            View view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_one, null);
            gv_one = (MyGridview) view1.findViewById(R.id.gv_one);
            gv_one.setAdapter(mgAdapter1);
            pagerView.add(view1);
            pagerAdapter = new MyViewPagerAdapter(this, pagerView);
            vp_menu.setAdapter(pagerAdapter);
        } else {
            RelativeLayout.LayoutParams params;
            if (pagerView.size() == 1) {
                iv_one.setVisibility(View.VISIBLE);
                iv_two.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 80));
                vp_menu.setLayoutParams(params);
            } else {
                // Two pages are 130 dp tall when strs holds ten or more entries (in practice more
                // than ten, since ten give one page) and 80 dp otherwise; a single page is 80 dp.
                if (strs.size() >= 10) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 130));
                } else {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 80));
                }
                iv_one.setVisibility(View.VISIBLE);
                iv_two.setVisibility(View.VISIBLE);
                vp_menu.setLayoutParams(params);
            }
            pagerAdapter = new MyViewPagerAdapter(this, pagerView);
            vp_menu.setAdapter(pagerAdapter);
            // The pager starts on page one, so its indicator is selected up front.
            iv_one.setSelected(true);
            vp_menu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (pagerView.size() < 1) {
                        return;
                    }
                    // Page 0 selects iv_one and any other page selects iv_two, which matches the
                    // visible page when there are at most two.
                    if (position == 0) {
                        iv_one.setSelected(true);
                        iv_two.setSelected(false);

                    } else {
                        iv_one.setSelected(false);
                        iv_two.setSelected(true);

                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("执行老onStart()");
        // Banner auto-play runs only while the activity is visible; onStop turns it off again.
        banner.isAutoPlay(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("执行老onStop()");
        banner.isAutoPlay(false);
    }

    /**
     * 创建listiew所需要的实体类
     */
    public void creatListEntity() {

        // Flattens topics into list rows tagged by layout type: 0 for a topic header, 1 for a
        // content item, 2 for a more row.
        List<TopicsEntity> topicsEntities = entity.getTopics();
        if (Utils.isnotNull(topicsEntities)) {
            for (int i = 0; i < topicsEntities.size(); i++) {
                // The header shows the topic's stitle and carries its title and code as nextTitle
                // and nextCode.
                LinkEntity titleLink = new LinkEntity();
                titleLink.setImg(topicsEntities.get(i).getImg());
                titleLink.setTitle(topicsEntities.get(i).getStitle());
                titleLink.setNextTitle(topicsEntities.get(i).getTitle());
                titleLink.setNextCode(topicsEntities.get(i).getCode());
                titleLink.setLayoutType(0);
                //添加主题实体类
                hotLists.add(titleLink);

                List<DataEntity> dataEntities = topicsEntities.get(i).getData();
                if (Utils.isnotNull(dataEntities)) {
                    //如果大于5个则只截图前5个 并且最后添加 （更多）按钮
                    for (int j = 0; j < dataEntities.size(); j++) {
                        // At most five items per topic are listed; reaching index 5 adds a more
                        // row with the topic's code and title and stops, so a topic with 8 items
                        // gives 7 rows (header, five items, more) and one with 3 gives 4.
                        if (j == 5) {
                            LinkEntity moreLink = new LinkEntity();
                            moreLink.setImg(topicsEntities.get(i).getImg());
                            moreLink.setTitle(topicsEntities.get(i).getStitle());
                            moreLink.setNextTitle(topicsEntities.get(i).getTitle());
                            moreLink.setNextCode(topicsEntities.get(i).getCode());
                            moreLink.setLayoutType(2);
                            hotLists.add(moreLink);
                            break;
                        } else {
                            // Content rows carry direct and url, which onItemClick uses to build
                            // their route.
                            LinkEntity imageLink = new LinkEntity();
                            imageLink.setId(dataEntities.get(j).getId());
                            imageLink.setInfo(dataEntities.get(j).getInfo());
                            imageLink.setImg(dataEntities.get(j).getImg());
                            imageLink.setDirect(dataEntities.get(j).getDirect());
                            imageLink.setTitle(dataEntities.get(j).getTitle());
                            imageLink.setUrl(dataEntities.get(j).getUrl());
                            imageLink.setApply(dataEntities.get(j).getApply());
                            imageLink.setLayoutType(1);
                            hotLists.add(imageLink);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_tab_area_chose:
                // areaEntity is null until getHeBeiArea has succeeded.
                showPop(areaEntity);
                break;
            case R.id.iv_tab_main_search:
                String searchContent = et_tab_main_search.getText().toString().trim();
                // The trimmed keyword must be non-empty; it follows '#', so keyword abc gives
                // ticket + SPLIT + #abc.
                if ("".equals(searchContent)) {

                    ShowToast.showText("请输入关键字");
                } else {
                    IApplication.titleName = "景区景点";
                    RequestHtmlData.href2Pageapp("ticket" + SPLIT + "#" + searchContent);
                }
                break;
            case R.id.tv_tab_ggjcfw:
                goToOtherClass(ServiceActivity.class);
                break;
            case R.id.tv_tab_zixunlvyou:
                IApplication.titleName = "旅游资讯";
                RequestHtmlData.href2Pageapp("news_lyzx" + SPLIT + "#");
                break;
            case R.id.tv_tab_zcfagui:
                IApplication.titleName = "政策法规";
                RequestHtmlData.href2Pageapp("news_zcfg" + SPLIT + "#");
                break;
            case R.id.img_left:
                if (Utils.isnotNull(linkList) && linkList.size() > 0) {
                    // The left image uses the fixed robot key with the link url, while the other
                    // three use HEAD plus each link's direct value; each case checks the list size
                    // first, so a short list leaves that image inert.
                    RequestHtmlData.href2Pageapp("robot" + SPLIT + linkList.get(0).getUrl());
                }
                break;
            case R.id.img_top:
                if (Utils.isnotNull(linkList) && linkList.size() > 1) {
                    RequestHtmlData.href2Pageapp(HEAD + linkList.get(1).getDirect() + SPLIT + linkList.get(1).getUrl());
                }
                break;
            case R.id.img_down_left:
                if (Utils.isnotNull(linkList) && linkList.size() > 2) {
                    RequestHtmlData.href2Pageapp(HEAD + linkList.get(2).getDirect() + SPLIT + linkList.get(2).getUrl());
                }
                break;
            case R.id.img_down_right:
                if (Utils.isnotNull(linkList) && linkList.size() > 3) {
                    RequestHtmlData.href2Pageapp(HEAD + linkList.get(3).getDirect() + SPLIT + linkList.get(3).getUrl());
                }
                break;
            case R.id.ll_web_activity_anim:
                // Retry: hides the failure container and reruns the whole load chain.
                framelayout_tabindex.setVisibility(View.GONE);
                getData();
                break;

        }
    }

    /**
     * 点击跳转页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as a hotLists index, so list rows must map one to one onto
        // hotLists.
        LinkEntity link = hotLists.get(position);
        // Header rows do nothing; content rows route by direct and url, and more rows by the
        // topic's code and title, so code A1 and title Hot give code + SPLIT + A1-Hot.
        if (link.getLayoutType() != 0) {
            if (link.getLayoutType() == 1) {
                RequestHtmlData.href2Pageapp(HEAD + link.getDirect() + SPLIT + link.getUrl());
            } else {
                RequestHtmlData.href2Pageapp("code" + SPLIT + link.getNextCode() + "-" + link.getNextTitle());
            }
        }

    }

    /**
     * Version name of the installed package, sent with the version check; stays null if the
     * package lookup fails.
     */
    String localVersion;

    /**
     * 检测更新
     */
    public void checkUpdate() {
        try {
            //检测当前应用的版本号
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //请求地址，返回json数据
        RequestData.checkVersion(localVersion, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("版本检测---" + result);
                // A response of "2", "3" or null reports a failed check and "0" means up to date;
                // anything else is parsed as JSON.
                if (result == null || result.equals("3") || result.equals("2")) {
                    PhoneUtils.alert("新版本检测失败！");
                } else if (result.equals("0")) {
                    //如果当前版本和服务器版本一致，弹出提示：已是最新版本
                    PhoneUtils.alert("已是最新版本！");
                } else {
                    // IsUpdate "1" opens alertUserDown with AppUpdateInfo as HTML and the trimmed
                    // DownPath; any other value shows a toast, and a missing key or bad JSON falls
                    // to the failure alert.
                    try {
                        //使用json解析数据
                        JSONObject jnewdata = new JSONObject(result);

                        //判断是否需要更新
                        if (jnewdata.get("IsUpdate").toString().equals("1")) {
                            //如果不是最新版本，弹出提示是否更新，如果更新则调用更新程序服务
                            alertUserDown(jnewdata.get("AppUpdateInfo") + "", jnewdata.get("DownPath").toString().trim());
                        } else {
                            ShowToast.showText("已是最新版本！");
                        }
                    } catch (JSONException e) {
                        //版本检测失败
                        PhoneUtils.alert("新版本检测失败！");
                        e.printStackTrace();
                    }


                }
            }

            // Request errors are silent; no message is shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Shows an update prompt with an HTML description; confirming hands the download path to
     * UpdateService.
     */
    public void alertUserDown(String text, final String url) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(TabIndexNewActivity.this).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the content AlertDialog installs when shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.z_system_of_dialog_page);
        window.setGravity(Gravity.CENTER);

        TextView tvTitle = (TextView) window.findViewById(R.id.z_system_dialog_tv_dialog_title);
        tvTitle.setText("系统更新");
        WebView tvDescription = (WebView) window.findViewById(R.id.z_system_dialog_tv_dialog_description);
        // The description is loaded as HTML text with a null base URL, and JavaScript is turned
        // off for this view.
        tvDescription.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        tvDescription.getSettings().setJavaScriptEnabled(false);
        Button btnCancel = (Button) window.findViewById(R.id.z_system_dialog_btn_dialog_cancel);
        Button btnSure = (Button) window.findViewById(R.id.z_system_dialog_btn_dialog_sure);


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动后台更新服务
                Intent updateIntent = new Intent(TabIndexNewActivity.this, UpdateService.class);
                // The service receives the app name and the download url as extras, and the dialog
                // closes right after the service is started.
                updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
                updateIntent.putExtra("updatepath", url);
                startService(updateIntent);
                dialog.dismiss();
            }
        });
    }
}
