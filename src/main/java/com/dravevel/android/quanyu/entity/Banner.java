/*
 * Holds an image string and a target URL string for one banner.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 广告/轮播图
 */
public class Banner {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
