/*
 * Shared constants: the preference file name, paging sizes, resource type keys and keys for stored
 * sign-in values, plus static fields that are not final and can be changed at run time.
 */
package com.dravevel.android.quanyu.common;

/**
 * 常量
 */
public class Constant {
	public static final String SpFileName = "quanyu";
	/** 每页条数 */
	public static final int pageSize = 10;
	/** 推荐条数 */
	public static final int ReCommontSize = 3;

	// 资源类型
	public static final String SCENERY = "scenery";
	public static final String DINING = "dining";
	public static final String HOTEL = "hotel";
	public static final String SHOPPING = "shopping";
	public static final String RECREATION = "recreation";
	public static final String RURALTOURISM = "ruraltourism";
	public static final String MainFood = "food";
	public static final String MainGongLue = "gonglue";
	public static final String VIDEO = "video";

	public static final String WECHAT_OPENID = "wechat_openid";
	public static final String WECHAT_USERINFO = "wechat_userinfo";

	/**
	 * These fields are not final, so any code may assign them and readers always see the latest
	 * value.
	 */
	public static String CITY = "";
	public static String SECCODE = "";
	public static String SHOPID = "";
	public static String APPIDUPDATA = "";
	public static String POLICEURL = "";
	public static String WECHAT_ID = "";
	public static String WECHAT_APPID = "";
	public static String WECHAT_SECRET = "";
	public static String IMAGEMSGURL = "";
}
