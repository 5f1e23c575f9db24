package com.amap.api.offline;

import android.util.Log;

class ErrorReporter {

	/**
	 * Logs the error with the class and method it came from.
	 */
	public static void report(Throwable e, String className, String method) {
		// The message reads as className.method, for example "DbManager.save".
		Log.e("ErrorReporter", className + "." + method, e);
	}
}
