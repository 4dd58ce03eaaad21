/*
 * Holds a name and an image string for one home-page entry; it has only getters.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 首页应用入口
 */
public class ApplyEntity {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
