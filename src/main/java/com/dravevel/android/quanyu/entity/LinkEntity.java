/*
 * Mutable row model with a getter and setter for every field, so rows can be built in code, unlike
 * the getter-only entities. Its first seven fields share names with DataEntity's. layoutType,
 * nextTitle and nextCode are extra.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 首页链接；也是首页列表的行，layoutType 0 专题标题、1 条目、2 更多
 */
public class LinkEntity {
    private String id;
    private String info;
    private String img;
    private String direct;
    private String title;
    private String url;
    private String apply;
    /**
     * Because this is an int, a row whose type is never set has type 0.
     */
    private int layoutType;
    private String nextTitle;
    private String nextCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public void setNextTitle(String nextTitle) {
        this.nextTitle = nextTitle;
    }

    public String getNextCode() {
        return nextCode;
    }

    public void setNextCode(String nextCode) {
        this.nextCode = nextCode;
    }
}
