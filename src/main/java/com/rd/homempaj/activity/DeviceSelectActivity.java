/*
 * Lets the user pick one of three device types from a spinner and, when Next is pressed, opens the
 * configuration screen for that type. The spinner's selected position is stored in mDevType, and
 * the click listener passes it to startDirectLink. The order in which entries are added to the
 * list therefore fixes which screen each of positions 0, 1 and 2 opens. Back simply closes this
 * screen.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.espressif.iot.esptouch.demo_activity.RQWifiSmartLinkActivity;
import com.rd.homempaj.R;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectActivity extends BaseActivity {

	private TextView mTitle;
	private Button mBtnBack, mBtnNext;
	private List<String> list = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	/**
	 * Defaults to 0, so pressing Next before any selection callback arrives routes to the first
	 * entry's screen.
	 */
	private int mDevType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceselect);

		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTitle.setText(R.string.title_device_select);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnNext = (Button) findViewById(R.id.btn_devsel_next);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mBtnNext.setOnClickListener(mBtnClickListener);

		// Insertion order sets the spinner positions that startDirectLink compares against: this
		// entry is 0, the next is 1 and the last is 2.
		list.add(getString(R.string.direct_opt_type_eth0));
		list.add(getString(R.string.spin_device_ranqi));
		list.add(getString(R.string.direct_opt_type_gprs));
		Spinner spinDevType = (Spinner) findViewById(R.id.spin_devsel_devtype);
		mAdapter = new ArrayAdapter<String>(DeviceSelectActivity.this,
				android.R.layout.simple_spinner_item, list);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDevType.setAdapter(mAdapter);
		spinDevType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedId) {
				// The position is taken directly as the device type. It is only read later, when
				// Next is clicked.
				mDevType = position;
				showHelpContent(mDevType);

				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		spinDevType.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the spinner still handles it and
				// opens its dropdown.
				return false;
			}
		});

		spinDevType.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	/**
	 * Back and Next share this listener, which tells them apart by view id.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_devsel_next:
				startDirectLink(mDevType);
				break;
			}
		}
	};

	private void showHelpContent(int type) {
	}

	/*
	 * 开启直连配置流程
	 * <p>@param devType 配置设备类型：0：有线，1：无线，2：GPRS
	 */
	private void startDirectLink(int devType) {
		// Only the GPRS branch also finishes this screen, so Back from the GPRS screen does not
		// return here. The other two branches keep this screen on the back stack. A value outside
		// 0 to 2 matches no branch and starts nothing.
		if (devType == 2) {
			startActivity(new Intent(DeviceSelectActivity.this, GPRSDevDirectLink.class));
			finish();
		} else if (devType == 0) {
			Intent it = new Intent();
			it.setClass(this, WiFiDeviceDirectOptStep1Activity.class);
			startActivity(it);
		} else if (devType == 1) {
			Intent it = new Intent();
			it.setClass(this, RQWifiSmartLinkActivity.class);
			startActivity(it);
		}
	}
}
