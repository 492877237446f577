package com.rd.homempaj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Device icon of a device list row. */
public class HeaderView extends ImageView {

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The app keeps no per-device pictures: the caller sets the device type's icon next. */
	public void updateImage(String deviceId, boolean isDevice) {
	}
}
