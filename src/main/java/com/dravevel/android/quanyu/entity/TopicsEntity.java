/*
 * Holds one home-page topic: image, stitle, title and code strings, plus its items as a list of
 * DataEntity. IndexEntity keeps a list of these.
 */
package com.dravevel.android.quanyu.entity;

import java.util.List;

/**
 * 首页专题
 */
public class TopicsEntity {
    private String img;
    private String stitle;
    private String title;
    private String code;
    private List<DataEntity> data;

    public String getImg() {
        return img;
    }

    public String getStitle() {
        return stitle;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }
}
