// Stand-in for the outside qianzhi Android utility library: toasts.
package com.qianzhi.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Toast knows two lengths only: up to 2 s is short, longer is long. */
	public static void show(Context context, String msg, int ms) {
		Toast.makeText(context, msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
