/*
 * Uncaught-exception handler that appends the time, the thread name and the stack trace to
 * crash.log, then passes the exception on.
 */
package com.dravevel.android.quanyu.common;

import com.dravevel.android.quanyu.base.IApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志：把异常堆栈写入应用 files 目录下的 crash.log，再交给原来的处理器
 */
public class ErrorLog implements Thread.UncaughtExceptionHandler {
	/**
	 * Captured when this handler is created, so it is whichever default handler existed at that
	 * moment.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			// true opens the file for appending, so earlier crashes stay in the log.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(IApplication.RUNNINGContext.getFilesDir(), "crash.log"), true));
			pw.println(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss") + " " + t.getName());
			e.printStackTrace(pw);
			pw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Passing the exception on lets the earlier handler do its normal handling.
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
