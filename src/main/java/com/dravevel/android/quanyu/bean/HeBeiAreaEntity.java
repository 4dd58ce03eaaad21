/*
 * Holds the area list, which stays null until something sets it.
 */
package com.dravevel.android.quanyu.bean;

import java.util.List;

/**
 * 河北地区列表
 */
public class HeBeiAreaEntity {
    private List<HeBeiAreaBean> regions;

    public List<HeBeiAreaBean> getRegions() {
        return regions;
    }
}
