/*
 * Holds one shared or collected item as strings, with coordinates kept as text. Like Scenery it
 * has no setters, but its image field is img rather than logosmall.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 我的分享/收藏
 */
public class ShareCol {
    private String id;
    private String name;
    private String img;
    private String address;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
