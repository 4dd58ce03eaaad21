/*
 * Holds one topic item as seven strings; TopicsEntity keeps a list of them. Its field names match
 * the first seven of LinkEntity, so values can be copied across by name.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 专题下的条目
 */
public class DataEntity {
    private String id;
    private String info;
    private String img;
    private String direct;
    private String title;
    private String url;
    private String apply;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public String getDirect() {
        return direct;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getApply() {
        return apply;
    }
}
