/*
 * Wraps one list row, either a header with banners or a Scenery, plus a boolean recommend flag.
 */
package com.dravevel.android.quanyu.entity;

import java.util.List;

/**
 * 资源列表的一行：头部(banners)或一个资源，recommend 为推荐标记
 */
public class Scenerys {
    private boolean isHeader;
    private boolean recommend;
    private Scenery scenery;
    private List<Banner> banners;

    public Scenerys(boolean isHeader, boolean recommend, Scenery scenery, List<Banner> banners) {
        this.isHeader = isHeader;
        this.recommend = recommend;
        this.scenery = scenery;
        this.banners = banners;
    }

    /**
     * Returns this so the call chains onto the constructor, as in new Scenerys(false, false, s,
     * null).setRecommend(true).
     */
    public Scenerys setRecommend(boolean recommend) {
        this.recommend = recommend;
        return this;
    }

    public Scenery getScenery() {
        return scenery;
    }
}
