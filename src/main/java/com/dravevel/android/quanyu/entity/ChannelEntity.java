/*
 * Holds a channel's name, code and isnews flag, all as strings, so the flag is compared as text.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 栏目，isnews 为 "1" 时是资讯栏目
 */
public class ChannelEntity {
    private String name;
    private String code;
    private String isnews;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIsnews() {
        return isnews;
    }
}
