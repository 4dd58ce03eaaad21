package com.dravevel.android.quanyu.entity;

/**
 * 景区搜索位置 (IApplication holds a list of them; nothing reads it)
 */
public class ScenerySearchLocation {
}
