package com.valrimex.utils;

/**
 * Logging facade; all log levels are currently disabled.
 */
public class LogUtils {
	
	public static final void info(String msg) {
	}
	
	public static final void debug(String msg) {
	}

	public static final void error(String msg) {
	}
	
	public static final void error(String msg, Throwable e) {
	}
	
	public static final void error(Throwable e) {
		// A null throwable throws NullPointerException here, because getMessage is called first.
		LogUtils.error(e.getMessage(), e);
	}
}
