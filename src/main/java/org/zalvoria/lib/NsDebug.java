package org.zalvoria.lib;

import android.util.Log;

/**
 * 
 * Logcat debug utils.
 * 
 * 
 */
public class NsDebug {

	/**
	 * Logs only when NsConfig.DEBUG is set. Every tag gets the "Zalvoria->" prefix, so one logcat
	 * filter catches all of the library's output.
	 */
	public static void d(String tag, String msg) {
		if (NsConfig.DEBUG)
			Log.d("Zalvoria->" + tag, msg);
	}

	public static void e(String tag, String msg) {
		if (NsConfig.DEBUG)
			Log.e("Zalvoria->" + tag, msg);
	}

	public static void i(String tag, String msg) {
		if (NsConfig.DEBUG)
			Log.i("Zalvoria->" + tag, msg);
	}

	public static void w(String tag, String msg) {
		if (NsConfig.DEBUG)
			Log.w("Zalvoria->" + tag, msg);
	}
}
