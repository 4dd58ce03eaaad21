/*
 * Holds one resource as strings: id, name, small logo, address, coordinates and the recommend
 * marker. Here recommend is a string, while Scenerys keeps a boolean of the same name.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 资源(景点、美食、酒店...)，recommend 为 "1" 时是推荐
 */
public class Scenery {
    private String id;
    private String name;
    private String logosmall;
    private String address;
    private String latitude;
    private String longitude;
    private String recommend;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogosmall() {
        return logosmall;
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

    public String getRecommend() {
        return recommend;
    }
}
