/*
 * Holds the image, target URL and title strings for one home-page focus image.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 首页焦点图
 */
public class FocusEntity {
    private String img;
    private String url;
    private String title;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
