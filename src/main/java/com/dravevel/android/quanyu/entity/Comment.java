/*
 * Holds the id, title, content and date of one comment as strings, with getters only and no
 * setters or constructor.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 我的评论
 */
public class Comment {
    private String id;
    private String title;
    private String content;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
