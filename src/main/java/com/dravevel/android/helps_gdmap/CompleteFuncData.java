/*
 * Callback that receives a finished task's result as a string.
 */
package com.dravevel.android.helps_gdmap;

/**
 * 异步结果回调
 */
public interface CompleteFuncData {
	void success(String result);
}
