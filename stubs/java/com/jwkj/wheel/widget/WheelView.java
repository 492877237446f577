// Stand-in for the outside wheel widget library: a vertical wheel showing the current item
// large between its neighbours (dimmed); a vertical swipe turns it one item up or down.
package com.jwkj.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WheelView extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private float mDownY;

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

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) > getHeight() / 10f) {
				setCurrentItem(mCurrentItem + (dy < 0 ? 1 : -1));
			}
		}
		return true;
	}
}
