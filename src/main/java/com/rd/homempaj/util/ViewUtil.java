/*
 * Android view helpers. Two of them find a view by id in an activity or a parent view, attach a
 * click listener and return the view. The third returns the default display's width in pixels
 * through the window service.
 */
package com.rd.homempaj.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class ViewUtil
{
	//activity中的控件
	public static View setViewListener(Activity activity, int id, View.OnClickListener listener) {
		// The id must be in the activity's current layout, or findViewById returns null and
		// setOnClickListener throws NullPointerException.
		View view = activity.findViewById(id);
		view.setOnClickListener(listener);
		return view;
	}
	/**
	 * 设置view中的控件的监听
	 * @param logView  所在view
	 * @param id      控件id
	 * @param listener 控件监听器
	 * @return  返回相应控件
	 */
	public static View setViewListenerEx(View logView, int id, View.OnClickListener listener) {
		// The id must be a descendant of logView, or the lookup returns null and the listener call
		// throws NullPointerException.
		View view = logView.findViewById(id);
		view.setOnClickListener(listener);
		return view;
	}
    /*
     * 获取屏幕的大小
     */
    @SuppressWarnings("deprecation")
	public static int getScreenWidth( Context context )
    { 
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	// Uses the deprecated Display.getWidth, which is why the method suppresses deprecation
    	// warnings.
    	int screenWidth  = wm.getDefaultDisplay().getWidth();
    	@SuppressWarnings("unused")
		int screenHeight = wm.getDefaultDisplay().getHeight();
    	
    	return screenWidth;
    }
}
