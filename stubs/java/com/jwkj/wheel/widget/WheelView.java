// Stand-in for the outside wheel widget library: a vertical wheel showing the current item
// large between its neighbours (dimmed); a vertical drag turns it item by item.
package com.jwkj.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WheelView extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private float mTouchY;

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

	/** A drag up by a neighbour's height (a fifth of the wheel) shows the next item, down the previous. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mAdapter != null) {
			int step = getHeight() / 5;
			int items = step > 0 ? (int) ((mTouchY - event.getY()) / step) : 0;
			if (items != 0) {
				mTouchY -= items * step;
				setCurrentItem(Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem + items)));
			}
		}
		return true;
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
