/*
 * Turns the "type" and "id" extras into an "htmlUrl" extra on DOMAIN, then lets WebActivity2 take
 * over.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.Constant;

/**
 * 景区/酒店/美食详情:extras "type" 与 "id",显示对应的 H5 详情页
 */
public class SceneryDetailActivity extends WebActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        // The constants come first in equals, so a null type throws nothing and, like any other
        // unmatched type, opens the ticket page.
        String page = Constant.HOTEL.equals(type) ? "hotel-desc.html?id=" : Constant.DINING.equals(type) ? "food-desc.html?id=" : "ticket-desc.html?id=";
        getIntent().putExtra("htmlUrl", IApplication.DOMAIN + page + getIntent().getStringExtra("id"));
        // Runs after the extra is written, so the parent's onCreate finds htmlUrl already in the
        // intent.
        super.onCreate(savedInstanceState);
    }
}
