/*
 * Holds the id, title, image and date of an article as strings. With getters only, the fields stay
 * null unless reflection fills them.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 资讯/攻略文章
 */
public class ArticleEntity {
    private String id;
    private String title;
    private String img;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }
}
