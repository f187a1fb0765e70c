/*
 * Writes one debug-level line to the Android log under the given tag.
 */
package com.evteria.utils;

import android.util.Log;

/**
 * @Description: 调试日志
 */
public class DebugLog {

	/** 通过android.util.Log写一行调试日志 */
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
