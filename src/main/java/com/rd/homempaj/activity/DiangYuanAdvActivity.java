/*
 * Shows a wheel of images taken from a fixed array of drawables, with a Back button that closes
 * the screen. An anonymous adapter builds a fresh ImageView for each requested index and reports
 * the array length as the item count. It leaves observer registration as no-ops, and the array is
 * never changed after construction. The wheel is positioned on the first image once the adapter is
 * set.
 */
package com.rd.homempaj.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jwkj.wheel.widget.WheelView;
import com.jwkj.wheel.widget.WheelViewAdapter;
import com.rd.homempaj.R;
import com.rd.lib.BaseActivity;

public class DiangYuanAdvActivity extends BaseActivity {

	private TextView mTvTitle;
	private Button mBtnBack;
	private WheelView mWheel;
	private WheelViewAdapter mWheelAdapter;
	private Context mContext;

	/**
	 * Holds 41 entries, dy_00 through dy_39 followed by gs_27. Its length is the item count the
	 * adapter reports.
	 */
	private int[] imageIds = { R.drawable.dy_00, R.drawable.dy_01, R.drawable.dy_02,
			R.drawable.dy_03, R.drawable.dy_04, R.drawable.dy_05,
			R.drawable.dy_06, R.drawable.dy_07, R.drawable.dy_08, R.drawable.dy_09,

			R.drawable.dy_10, R.drawable.dy_11, R.drawable.dy_12, R.drawable.dy_13,
			R.drawable.dy_14, R.drawable.dy_15, R.drawable.dy_16, R.drawable.dy_17,
			R.drawable.dy_18, R.drawable.dy_19,

			R.drawable.dy_20, R.drawable.dy_21, R.drawable.dy_22, R.drawable.dy_23,
			R.drawable.dy_24, R.drawable.dy_25, R.drawable.dy_26, R.drawable.dy_27,
			R.drawable.dy_28, R.drawable.dy_29,

			R.drawable.dy_30, R.drawable.dy_31, R.drawable.dy_32, R.drawable.dy_33,
			R.drawable.dy_34, R.drawable.dy_35, R.drawable.dy_36, R.drawable.dy_37,
			R.drawable.dy_38, R.drawable.dy_39,

			R.drawable.gs_27 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv_dy);

		mContext = this;

		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_motor_battle));
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mWheel = (WheelView) findViewById(R.id.wheel_dy);
		mWheelAdapter = new WheelViewAdapter() {
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				// A new ImageView is created on every call and convertView is ignored, so no view
				// is reused between items.
				ImageView view = new ImageView(mContext);
				// The modulo keeps any index inside the array. With 41 entries, index 41 would map
				// to 0 and index 45 to 4; indices 0 to 40 map to themselves.
				view.setImageResource(imageIds[index % imageIds.length]);
				// FIT_XY stretches each image to fill the item's bounds without keeping its aspect
				// ratio.
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				return view;

			}

			@Override
			public int getItemsCount() {
				return imageIds.length;
			}

			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				// No view is supplied for empty items.
				return null;
			}
		};
		// The adapter must be set before setCurrentItem, so the wheel knows its item count when
		// selecting index 0.
		mWheel.setViewAdapter(mWheelAdapter);
		mWheel.setCurrentItem(0);
	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				break;
			// Only the Back button is wired to this listener, so any other id is ignored.
			default:
				break;
			}
		}
	};

}
