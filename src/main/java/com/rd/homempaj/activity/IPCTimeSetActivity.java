/*
 * Sets a camera's clock from five text fields that start at the phone's current local time. The
 * set button runs setTime, which checks each field's range and checks the day against the chosen
 * month. Only then does it start a background task that sends the values with the device's ID,
 * password and type, shows the loading dialog meanwhile and reports the result in a toast.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.lib.BaseActivity;

import java.util.Calendar;

/**
 * Sets the camera clock (MPNetUtil.setIPCTime); the year goes out as year-2000 because the call
 * takes bytes. Opened by IPCSetIndexActivity with "devRegInfo".
 */
public class IPCTimeSetActivity extends BaseActivity {
	private DevRegInfo devRegInfo;
	private EditText[] mEdDate = new EditText[5];
	private LoadingDialog m_dialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_time_set);
		Intent intent = getIntent();
		// The starting intent must carry a DevRegInfo under "devRegInfo"; the header and every
		// request from this screen read it.
		devRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		((TextView) findViewById(R.id.txt_head_navi)).setText(getString(R.string.tips_title_time_set));
		((TextView) findViewById(R.id.tv_dev_info_desc)).setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		int[] ids = {R.id.date_year, R.id.date_month, R.id.date_day, R.id.date_hour, R.id.date_minute};
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added to show months 1 to 12, in the same order
		// as the ids above.
		int[] now = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
		for (int i = 0; i < ids.length; i++) {
			mEdDate[i] = (EditText) findViewById(ids[i]);
			mEdDate[i].setText("" + now[i]);
		}
		m_dialogWait = new LoadingDialog(this);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_back) {
					finish();
				} else {
					setTime();
				}
			}
		};
		((Button) findViewById(R.id.btn_back)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_time_set)).setOnClickListener(listener);
	}

	private void setTime() {
		final int[] v = new int[5];
		// The year tops out at 2127 because 2127 - 2000 = 127, the largest value a signed byte
		// holds.
		int[] min = {2000, 1, 1, 0, 0}, max = {2127, 12, 31, 23, 59};
		for (int i = 0; i < 5; i++) {
			String s = StringUtil.getString(mEdDate[i].getText()).trim();
			// Empty text, signs or letters fail the pattern and become -1, which is below every
			// minimum, so they are refused like an out-of-range number.
			v[i] = s.matches("\\d{1,4}") ? Integer.parseInt(s) : -1;
			if (v[i] < min[i] || v[i] > max[i]) {
				ToastUtil.show(this, "时间无效");
				return;
			}
		}
		Calendar cal = Calendar.getInstance();
		// Clearing first and setting day 1 makes getActualMaximum give the length of the chosen
		// month: 2023 with month 2 gives 28, so day 29 is refused.
		cal.clear();
		cal.set(v[0], v[1] - 1, 1);
		if (v[2] > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			ToastUtil.show(this, "时间无效");
			return;
		}
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Stays -1 if building the request or the call throws.
				int res = -1;
				try {
					OptDevInfo opt = new OptDevInfo();
					opt.setId(devRegInfo.getSzUserID());
					opt.setPassword(devRegInfo.getSzPsw());
					opt.setType(devRegInfo.getlDevType());
					// Seconds are always sent as 0.
					res = MPNetUtil.setIPCTime(IPCTimeSetActivity.this, opt, (byte) (v[0] - 2000), (byte) v[1], (byte) v[2], (byte) v[3], (byte) v[4], (byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// Any result other than 0, including the -1 from an exception, shows the failure
				// message.
				ToastUtil.show(IPCTimeSetActivity.this, getString(DataUtil.getInt(result) == 0 ? R.string.tips_operation_success : R.string.tips_operation_fail));
			}
		}.execute();
	}
}
