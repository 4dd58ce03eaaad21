/*
 * Parses JSON object text with fastjson, whose JSONObject implements Map.
 */
package com.dravevel.android.quanyu.common;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * JSON 解析：对象为 Map，数组为 List，可嵌套
 */
public class JsonParseUtil {
	public static Map<String, Object> json2Map(String json) {
		return JSON.parseObject(json);
	}
}
