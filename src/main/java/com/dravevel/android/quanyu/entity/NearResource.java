/*
 * Holds one nearby place as strings, including phone and coordinates. Latitude and longitude must
 * be parsed before they are used as numbers.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 附近资源
 */
public class NearResource {
    private String id;
    private String name;
    private String logosmall;
    private String phone;
    private String address;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogosmall() {
        return logosmall;
    }

    public String getPhone() {
        return phone;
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
