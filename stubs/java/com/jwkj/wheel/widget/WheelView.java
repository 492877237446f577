// Stand-in for the outside wheel widget library: a vertical wheel showing the current item
// large between its neighbours (dimmed).
package com.jwkj.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WheelView extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		rebuild();
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		mCurrentItem = index;
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = mCurrentItem - 1; i <= mCurrentItem + 1; i++) {
			View v = i >= 0 && i < mAdapter.getItemsCount() ? mAdapter.getItem(i, null, this)
					: mAdapter.getEmptyItem(null, this);
			if (v != null) {
				v.setAlpha(i == mCurrentItem ? 1f : 0.4f);
				addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, 0, i == mCurrentItem ? 3f : 1f));
			}
		}
	}
}
