/*
 * Holds a product's id, name, image and price, all as strings, so price must be parsed before any
 * arithmetic.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 商品
 */
public class GoodsEntity {
    private String id;
    private String name;
    private String img;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }
}
