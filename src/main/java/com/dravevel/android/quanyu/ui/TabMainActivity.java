/*
 * Hosts three tabs, each running its own activity through TabHost. The first one added,
 * TabIndexNewActivity, is shown at start. onCreate stores this instance in
 * IApplication.mTabActivity so other code can reach it.
 */
package com.dravevel.android.quanyu.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;

/**
 * 主界面:底部三个标签 首页 / 攻略 / 发现
 */
public class TabMainActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Stored before any tab is added, so it is already set when the tab activities are
        // created.
        IApplication.mTabActivity = this;
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("index").setIndicator("首页").setContent(new Intent(this, TabIndexNewActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("gonglue").setIndicator("攻略").setContent(new Intent(this, Activity_news2.class)));
        tabHost.addTab(tabHost.newTabSpec("near").setIndicator("发现").setContent(new Intent(this, TabNearActivity.class)));
    }

    /**
     * 视频取证标签:this version has no video tab, so there is nothing to remove.
     */
    public void isShowVideo() {
    }
}
