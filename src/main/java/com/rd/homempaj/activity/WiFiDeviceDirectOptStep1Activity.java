/*
 * First step of a direct LAN link. A spinner stores the chosen position in mOptType, and the next
 * button opens the matching search screen without passing it any data.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Direct link over the LAN, step 1: choose the kind of device; 0 alarm panel (NAD search), 1 camera
 * (IPC search).
 */
public class WiFiDeviceDirectOptStep1Activity extends BaseActivity {
	private TextView mTitle;
	private Button mBtnBack, mBtnNext;
	private List<String> list = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	/**
	 * 0 matches the spinner's first entry, so next works without the user touching the spinner.
	 */
	private int mOptType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_directopt_step1);
		mTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTitle.setText(R.string.title_device_select);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnNext = (Button) findViewById(R.id.btn_devsel_next);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mBtnNext.setOnClickListener(mBtnClickListener);

		// The order of these entries defines mOptType: index 0 opens NADDeviceListActivity and
		// index 1 SearchIPCActivity.
		list.add(getString(R.string.direct_opt_type_eth0));
		list.add(getString(R.string.spin_device_ipc));
		Spinner spinOptType = (Spinner) findViewById(R.id.spin_sel_opttype);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinOptType.setAdapter(mAdapter);
		spinOptType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mOptType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * As a field initializer this is set before onCreate registers it on both buttons.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				finish();
			} else if (v.getId() == R.id.btn_devsel_next) {
				// Any value other than 0 opens the camera search.
				startActivity(new Intent(WiFiDeviceDirectOptStep1Activity.this,
						mOptType == 0 ? NADDeviceListActivity.class : SearchIPCActivity.class));
			}
		}
	};
}
