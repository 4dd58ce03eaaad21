/*
 * Plain data holder for one area: its code, its name and its coordinates, all as strings.
 */
package com.dravevel.android.quanyu.bean;

/**
 * 地区：编码、名称、经纬度
 */
public class HeBeiAreaBean {
    private String region;
    private String regionName;
    /**
     * Latitude and longitude are kept as text, so callers must parse them, for example with
     * Double.parseDouble.
     */
    private String regionLat;
    private String regionLng;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionLat() {
        return regionLat;
    }

    public void setRegionLat(String regionLat) {
        this.regionLat = regionLat;
    }

    public String getRegionLng() {
        return regionLng;
    }

    public void setRegionLng(String regionLng) {
        this.regionLng = regionLng;
    }
}
