/*
 * Holds one scenic spot's name, its yjd label and two counts, frontmax and rtnumber, readable only
 * through getters; nothing here sets them.
 */
package com.dravevel.android.quanyu.ui.index;

/**
 * 景区实时客流:名称、标签 yjd、最大承载量 frontmax、实时人数 rtnumber
 */
public class Spot {
    private String name;
    private String yjd;
    private int frontmax;
    private int rtnumber;

    public String getName() {
        return name;
    }

    public String getYjd() {
        return yjd;
    }

    public int getFrontmax() {
        return frontmax;
    }

    public int getRtnumber() {
        return rtnumber;
    }
}
