package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

public class LogUtils {

	/**
	 * Logs message under tag at level (0 error, 2 information, other debug), naming the class and
	 * method that made stacks.
	 */
	public static void printLog(Context context, String tag, StackTraceElement[] stacks, String message, int level) {
		// Names stacks[0], so the caller's own frame must come first. An empty array logs the
		// message alone.
		String text = stacks.length == 0 ? message
				: stacks[0].getClassName() + "." + stacks[0].getMethodName() + ": " + message;
		if (level == 0) {
			Log.e(tag, text);
		} else if (level == 2) {
			Log.i(tag, text);
		} else {
			Log.d(tag, text);
		}
	}
}
