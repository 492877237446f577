/*
 * Shows the recording schedule and SD-card sizes that DeviceList holds. The spinner picks timed
 * (0) or alarm (1) recording and fills the hour and minute fields from the first section of that
 * table. Save validates the fields, writes a new section into the matching table of mRecInfo and
 * sends the whole schedule through ipcSetRecInfo. Format asks for confirmation, then calls
 * run(null), which calls ipcFormatSdcard. Both report through one success or failure toast.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.DiskInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.RecScheduleInfo;
import com.rd.homempaj.network.TIMETBLSECTION;
import com.rd.lib.BaseActivity;

/**
 * Camera recording: the daily section (minutes of the day) of the timed or the alarm recording,
 * picked by the spinner, and the SD card's size with a format. Opened by IPCSetIndexActivity after
 * ipcGetRecInfo filled DeviceList's record and disk info.
 */
public class IPCRecSetActivity extends BaseActivity {
	private DevRegInfo devRegInfo;
	/**
	 * The schedule taken from DeviceList; setRec replaces one section in it and sends the whole
	 * object.
	 */
	private RecScheduleInfo mRecInfo;
	private EditText edStartHour, edStartMin, edEndHour, edEndMin;
	/**
	 * Spinner position: 0 selects the time table, 1 the alarm table.
	 */
	private int mRecType;
	private LoadingDialog m_dialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_recset);
		Intent intent = getIntent();
		devRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		((TextView) findViewById(R.id.txt_head_navi)).setText("录像设置");
		((TextView) findViewById(R.id.tv_dev_info_desc)).setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		mRecInfo = DeviceList.getInstance().getmRecInfo();
		DiskInfo disk = DeviceList.getInstance().getmDiskInfo();
		((TextView) findViewById(R.id.tv_total_ipc_rec_set)).setText(disk.getmTotal() + "M");
		((TextView) findViewById(R.id.tv_last_ipc_rec_set)).setText(disk.getmFree() + "M");
		edStartHour = (EditText) findViewById(R.id.date_start_hour);
		edStartMin = (EditText) findViewById(R.id.date_start_min);
		edEndHour = (EditText) findViewById(R.id.date_end_hour);
		edEndMin = (EditText) findViewById(R.id.date_end_min);
		Spinner spin = (Spinner) findViewById(R.id.spinner_ipc_rec_set);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"定时录像", "报警录像"});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Times are minutes of the day; for example, a start of 510 fills 8 and 30.
				mRecType = position;
				TIMETBLSECTION t = section();
				edStartHour.setText("" + t.getmStartTime() / 60);
				edStartMin.setText("" + t.getmStartTime() % 60);
				edEndHour.setText("" + t.getmEndTime() / 60);
				edEndMin.setText("" + t.getmEndTime() % 60);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_back) {
					finish();
				} else if (v.getId() == R.id.btn_rec_set) {
					setRec();
				} else {
					// Formatting runs only after the user confirms this dialog.
					new AlertDialog.Builder(IPCRecSetActivity.this).setTitle(R.string.prompt).setMessage("确定格式化SD卡？")
							.setPositiveButton(R.string.decided, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									run(null);
								}
							}).setNegativeButton(R.string.cancel, null).show();
				}
			}
		};
		((Button) findViewById(R.id.btn_back)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_rec_set)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_format_ipc_rec_set)).setOnClickListener(listener);
		m_dialogWait = new LoadingDialog(this);
	}

	private TIMETBLSECTION section() {
		// Only the first section of each table is shown and edited.
		return mRecType == 0 ? mRecInfo.getmTimeTbArray()[0] : mRecInfo.getmAlarmTbArray()[0];
	}

	private static int value(EditText ed, int max) {
		String s = StringUtil.getString(ed.getText()).trim();
		// Only one or two plain digits are accepted; empty text, signs, spaces inside or three
		// digits give -1. For example, "7" gives 7, and "60" with max 59 gives -1.
		int v = s.matches("\\d{1,2}") ? Integer.parseInt(s) : -1;
		return v <= max ? v : -1;
	}

	private void setRec() {
		// The end hour may be 24 so that 24:00 can end the day; the check below still rejects
		// 24:30 because it exceeds 1440 minutes.
		int sh = value(edStartHour, 23), sm = value(edStartMin, 59), eh = value(edEndHour, 24), em = value(edEndMin, 59);
		if (sh < 0 || sm < 0) {
			ToastUtil.show(this, getString(R.string.tips_start_time_err));
			return;
		}
		if (eh < 0 || em < 0 || eh * 60 + em > 24 * 60) {
			ToastUtil.show(this, getString(R.string.tips_end_time_err));
			return;
		}
		// The end must come after the start, so 08:30 to 08:30 is rejected and no section can run
		// past midnight.
		if (eh * 60 + em <= sh * 60 + sm) {
			ToastUtil.show(this, getString(R.string.tips_endtime_must_large_begtime));
			return;
		}
		TIMETBLSECTION t = new TIMETBLSECTION();
		// The largest value, 1440, fits in a short.
		t.setmStartTime((short) (sh * 60 + sm));
		t.setmEndTime((short) (eh * 60 + em));
		t.setmValid((byte) 1);
		t.setmValidChannel((short) 1);
		// Only the table chosen by the spinner is replaced; the other keeps its loaded section.
		if (mRecType == 0) {
			mRecInfo.setTimeTb(t);
		} else {
			mRecInfo.setAlarmTb(t);
		}
		// The whole schedule is sent, including the table that was not edited.
		run(mRecInfo);
	}

	/** Sends the schedule, or formats the card when info is null. */
	private void run(final RecScheduleInfo info) {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				try {
					OptDevInfo opt = new OptDevInfo();
					opt.setId(devRegInfo.getSzUserID());
					opt.setPassword(devRegInfo.getSzPsw());
					opt.setType(devRegInfo.getlDevType());
					// Both calls report 0 on success, and the toast in onPostExecute checks for
					// exactly that; an exception leaves -1.
					res = info != null ? MPNetUtil.ipcSetRecInfo(IPCRecSetActivity.this, opt, info) : MPNetUtil.ipcFormatSdcard(IPCRecSetActivity.this, opt);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				ToastUtil.show(IPCRecSetActivity.this, getString(DataUtil.getInt(result) == 0 ? R.string.tips_operation_success : R.string.tips_operation_fail));
			}
		}.execute();
	}
}
