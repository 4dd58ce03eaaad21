/*
 * Shows the splash screen: a round progress bar counts up on a Handler and then opens
 * TabMainActivity, while a banner image is fetched and shown. onCreate stores default last-known
 * coordinates when none are saved, requests the banner and builds the handler. onResume starts the
 * tick chain and onPause stops it through isRound. Tapping the bar skips ahead. Tapping tv_more
 * opens the banner link in WebActivity2 with request code 100, and its return also leads on to the
 * main screen.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.widget.RoundProgressBar;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 闪屏
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    @ViewInject(R.id.iv_splash)
    private ImageView iv_splash;

    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    @ViewInject(R.id.roundProgressBar)
    private RoundProgressBar roundProgressBar;

    /**
     * Current bar value, kept across pause and resume so counting continues where it stopped.
     */
    int progress = 0;
    Handler handler;
    /**
     * Gate for the tick chain and for moving on; cleared on pause, on skip, when the link opens
     * and after leaving.
     */
    boolean isRound = true;
    private Gson gson;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HelpMaps.setlntlat("", null);

        if (!Utils.isnotNull(SpFile.getString("lastLat"))) {
            // A default is written only when nothing is stored, so later screens such as
            // ShareCollActivity can parse lastLat and lastLng.
            SpFile.putString("lastLat", "26.608158");
        }
        if (!Utils.isnotNull(SpFile.getString("lastLng"))) {
            SpFile.putString("lastLng", "101.724102");
        }
        setData();
        isRound = true;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // A tick that arrives while isRound is false is dropped without sending the next
                // one, which ends the chain.
                if (msg.what == 1 && isRound) {
                    // Each tick adds 1 and schedules the next in 50 ms. From 0 the bar reaches 101
                    // after 101 ticks, and the next tick opens the main screen, about 5.1 s in
                    // all.
                    if (progress <= 100) {
                        progress++;
                        roundProgressBar.setProgress(progress);
                        handler.sendEmptyMessageDelayed(1, 50);
                    } else {
                        goToOtherClass(TabMainActivity.class);
                        finish();
                        // Cleared so that no later tick moves on a second time.
                        isRound = false;
                    }
                }
            }
        };
    }

    @Event({R.id.roundProgressBar, R.id.tv_more, R.id.iv_splash})
    private void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.roundProgressBar:
                // Cleared before leaving, so a queued tick finds the gate closed and does nothing.
                isRound = false;
                goToOtherClass(TabMainActivity.class);
                finish();
                break;
            case R.id.tv_more:
                // Only a loaded banner whose URL is non-empty and not "#" opens a page; otherwise
                // the tap does nothing.
                if (Utils.isnotNull(banner) && Utils.isnotNull(banner.getUrl()) && !banner.getUrl().equals("#")) {
                    intent = new Intent();
                    intent.putExtra("htmlUrl", banner.getUrl());
                    intent.setClass(IApplication.mActivity, WebActivity2.class);
                    hrefToOtherWithCode(intent, 100);
                    // Stops counting so the timer does not move on while the page is open.
                    isRound = false;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the banner page with code 100 goes straight to the main screen,
        // whatever the result code.
        if (requestCode == 100) {
            goToOtherClass(TabMainActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRound = true;

        // Resumes ticking from the kept progress value. A tick still queued from before the pause
        // is dropped, so only one chain runs.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRound = false;
    }


    public void setData() {
        RequestData.getSplashAndBanner("lead", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // A missing "data" key makes get throw, and the catch below takes it, leaving
                    // banner null.
                    if (obj != null && obj.get("data") != null) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("add");

                        if (array != null) {
                            int size = array.length();
                            if (size >= 1) {
                                // Each element overwrites banner, so the last one in "add" is the
                                // one shown.
                                for (int i = 0; i < size; i++) {
                                    gson = new Gson();
                                    banner = gson.fromJson(array.getString(i), Banner.class);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after a parse failure too; setDataUI returns early while banner is null.
                setDataUI();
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

    public void setDataUI() {
        // 没有获取到广告数据时不加载图片
        if (banner == null) {
            return;
        }
        // The launcher background is used both while the image loads and when loading fails.
        glideManager.load(banner.getImg()).
                error(R.mipmap.luncher_bg).crossFade().
                placeholder(R.mipmap.luncher_bg).
                into(iv_splash);
    }
}
