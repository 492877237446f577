/*
 * Lets the user view and edit the settings of one device's two relays: a work mode, a manual
 * open/close toggle, and a schedule of slices per weekday and slot, each with an open/close state,
 * an enabled flag and start and stop times. On creation it reads the device record, UDP flag and
 * IP from the intent, builds the spinners, and fetches relay attributes and status in the
 * background through MPNetUtil. The relay, weekday and slot spinners together pick one slice from
 * the attribute and status objects held by the NADSysParaUtil singleton, and onSpinnerChanged
 * copies that slice into the form. Saving validates the times, writes the form into a clone of the
 * attributes and sends it; toggling sends the opposite of the cached relay state. Each network
 * call runs in an AsyncTask behind one shared loading dialog, and only result code 0 counts as
 * success.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_DefenceScheduleSet_S;
import com.rd.homempaj.network.NAD_DefenceScheduleSliceSet_S;
import com.rd.homempaj.network.NAD_JDQAttr_S;
import com.rd.homempaj.network.NAD_JDQItem_S;
import com.rd.homempaj.network.NAD_JDQStatus_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NADJdqSetActivity extends BaseActivity {
	/**
	 * Device record from the intent; its user ID labels the screen and keys the online check, and
	 * its user ID and password are sent on every network call.
	 */
	private DevRegInfo devRegInfo;
	/**
	 * True when the device is reached over UDP at mDevIP; in that case the online check before a
	 * save or toggle is skipped.
	 */
	private boolean mbUdp;
	/**
	 * Device IP from the intent, passed to every MPNetUtil call together with mbUdp.
	 */
	private String mDevIP;
	private TextView tvDevDesc, txtHeader;
	private Button btnReturn;
	private LoadingDialog m_dialogWait = null;

	private EditText mEdStartHour, mEdStartMin, mEdStopHour, mEdStopMin;
	private TextView mTxStatus;
	private CheckBox mChkTimeSpan;
	private Button mBtnSave, mBtnCtrl;
	private List<String> listJdqIndex;
	private ArrayAdapter<String> adapterJdqIndex;
	private List<String> listMode;
	private ArrayAdapter<String> adapterMode;
	private List<String> listWeek;
	private ArrayAdapter<String> adapterWeek;
	private List<String> listTimeSpan;
	private ArrayAdapter<String> adapterTimeSpan;
	private List<String> listStatus;
	private ArrayAdapter<String> adapterStatus;
	private Spinner mSpinJdqIndex, mSpinWorkMode, mSpinWeek, mSpinTimeSpan, mSpinStatus;

	/**
	 * Positions of the relay, mode, weekday, slot and status spinners, kept current by their
	 * listeners; mJdqIndex, mWeekIndex and mTimeSpanIndex together pick the schedule slice that is
	 * shown and saved.
	 */
	private int mJdqIndex = 0;
	private int mModeIndex = 0;
	private int mWeekIndex = 0;
	private int mTimeSpanIndex = 0;
	private int mStatusIndex = 0;

	/**
	 * Start and stop time of the selected slice; onSpinnerChanged fills them, the time picker
	 * changes them, and DoAnsyTask reparses them from the text fields before saving.
	 */
	private int mStartHH, mStartMM, mStopHH, mStopMM;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nad_jdq_set);
		listJdqIndex = new ArrayList<String>();
		listMode = new ArrayList<String>();
		listWeek = new ArrayList<String>();
		listTimeSpan = new ArrayList<String>();
		listStatus = new ArrayList<String>();
		initView();

		// Only the fetch starts here; the form is filled from the fetched data by onSpinnerChanged
		// once the task reports success.
		DoGetJDQAttrAndStatusAnsyTask();
	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry the devRegInfo, isUdp and devip extras; isUdp is unboxed into a
		// primitive boolean.
		devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
		mbUdp = (Boolean) bundle.getSerializable("isUdp");
		mDevIP = (String) bundle.getSerializable("devip");

		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		txtHeader.setText(getString(R.string.tips_jdq_set));
		btnReturn = (Button) findViewById(R.id.btn_back);
		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
		tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID());

		mEdStartHour = (EditText) findViewById(R.id.ed_start_hour);
		mEdStartMin = (EditText) findViewById(R.id.ed_start_min);
		mEdStopHour = (EditText) findViewById(R.id.ed_end_hour);
		mEdStopMin = (EditText) findViewById(R.id.ed_end_min);
		mTxStatus = (TextView) findViewById(R.id.tx_jdq_status);
		mSpinJdqIndex = (Spinner) findViewById(R.id.spin_nad_jdq_index);
		mSpinWorkMode = (Spinner) findViewById(R.id.spin_nad_jdq_mode);
		mSpinWeek = (Spinner) findViewById(R.id.spin_nad_sys_week_index);
		mSpinTimeSpan = (Spinner) findViewById(R.id.spin_nad_sys_time_span_index);
		mSpinStatus = (Spinner) findViewById(R.id.spin_nad_sys_status_index);
		mChkTimeSpan = (CheckBox) findViewById(R.id.chk_nad_sys_time_span_enable);
		mBtnSave = (Button) findViewById(R.id.btn_sys_set);
		mBtnCtrl = (Button) findViewById(R.id.btn_nad_jdq_open);
		// spinner
		listJdqIndex.add("1");
		listJdqIndex.add("2");
		// Entry positions double as work-mode codes: DoAnsyTask saves the selected position
		// directly as the relay's mode.
		listMode.add(getString(R.string.tips_jdq_bcf_link));
		listMode.add(getString(R.string.tips_jdq_manul_ctrl));
		listMode.add(getString(R.string.tips_jdq_timer_ctrl));
		// The seven days starting with Sunday take positions 0 to 6 and the everyday entry takes
		// 7, which DoAnsyTask treats as writing every group.
		listWeek.add(getString(R.string.tips_sun));
		listWeek.add(getString(R.string.tips_mon));
		listWeek.add(getString(R.string.tips_tue));
		listWeek.add(getString(R.string.tips_wed));
		listWeek.add(getString(R.string.tips_thu));
		listWeek.add(getString(R.string.tips_fri));
		listWeek.add(getString(R.string.tips_sat));
		listWeek.add(getString(R.string.tips_everyday));
		listTimeSpan.add(getString(R.string.tips_time_1));
		listTimeSpan.add(getString(R.string.tips_time_2));
		listTimeSpan.add(getString(R.string.tips_time_3));
		// Open is position 0 and close is 1, and the selected position is stored as the slice's
		// mode byte.
		listStatus.add(getString(R.string.tips_open));
		listStatus.add(getString(R.string.tips_close));

		// 适配器
		adapterJdqIndex = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listJdqIndex);
		// 设置样式
		adapterJdqIndex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		mSpinJdqIndex.setAdapter(adapterJdqIndex);
		mSpinJdqIndex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Relay, weekday and slot changes reload the form because each picks a different
				// slice; mode and status changes only record the position.
				mJdqIndex = position;
				onSpinnerChanged();
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		adapterMode = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listMode);
		adapterMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinWorkMode.setAdapter(adapterMode);
		mSpinWorkMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mModeIndex = position;
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		adapterWeek = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listWeek);
		adapterWeek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinWeek.setAdapter(adapterWeek);
		mSpinWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mWeekIndex = position;
				onSpinnerChanged();
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		adapterTimeSpan = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listTimeSpan);
		adapterTimeSpan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinTimeSpan.setAdapter(adapterTimeSpan);
		mSpinTimeSpan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mTimeSpanIndex = position;
				onSpinnerChanged();
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		adapterStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listStatus);
		adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinStatus.setAdapter(adapterStatus);
		mSpinStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mStatusIndex = position;
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == btnReturn.getId()) {
					finish();
				} else if (view.getId() == mBtnSave.getId()) {
					// A device outside UDP mode whose DeviceList status is 0 counts as offline, so
					// the request is not sent and a toast explains why.
					if (mbUdp == false && DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) == 0) {
		        		ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_device_offline));
		        	} else {
		        		DoAnsyTask();
		        	}
				} else if (view.getId() == mBtnCtrl.getId()) {
					if (mbUdp == false && DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) == 0) {
		        		ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_device_offline));
		        	} else {
		        		DoJdqCtrlAnsyTask();
		        	}
				}
			}
		};

		btnReturn.setOnClickListener(listener);
		// One loading dialog serves all three tasks; each shows it in onPreExecute and dismisses
		// it in onPostExecute.
		m_dialogWait = new LoadingDialog(NADJdqSetActivity.this);
		mBtnSave.setOnClickListener(listener);
		mBtnCtrl.setOnClickListener(listener);
	}

	/**
	 * Copies the chosen relay's cached status and the slice at [week][slot] of its schedule into
	 * the form; it expects NADSysParaUtil to already hold attribute and status objects whose
	 * arrays reach the current indices.
	 */
	private void onSpinnerChanged() {
		NAD_JDQAttr_S nad_jdqAttr_s = NADSysParaUtil.getInstance().getmJDQAttr();
		NAD_JDQItem_S nad_jdqItem_s = nad_jdqAttr_s.getNadJdqArray()[mJdqIndex];
		NAD_JDQStatus_S nad_jdqStatus_s = NADSysParaUtil.getInstance().getmJDQStatus();
		NAD_DefenceScheduleSliceSet_S nad_defenceScheduleSliceSet_s = nad_jdqItem_s.getmScheduleSet().getmGroupArray()[mWeekIndex].getmScheduleArray()[mTimeSpanIndex];
		// Status 1 means open, and the button offers the opposite action, so an open relay shows
		// close on the button.
		if (nad_jdqStatus_s.getmJdqStatus()[mJdqIndex].intValue() == 1) {
			mTxStatus.setText(getString(R.string.tips_open));
			mBtnCtrl.setText(getString(R.string.tips_close));
		} else {
			mTxStatus.setText(getString(R.string.tips_close));
			mBtnCtrl.setText(getString(R.string.tips_open));
		}
		// Modes 0 and 1 select their own entries; any mode of 2 or more shows as the third entry,
		// so a mode of 3 also displays there.
		mSpinWorkMode.setSelection(nad_jdqItem_s.getmWorkMode() >= 2 ? 
				2 : nad_jdqItem_s.getmWorkMode());
		// The status spinner has two entries (open, close): a mode of 2 or above shows as close.
		mSpinStatus.setSelection(nad_defenceScheduleSliceSet_s.getM_u8DefMode() < 2 ? 
				nad_defenceScheduleSliceSet_s.getM_u8DefMode() : 1);
		// Only a valid byte of exactly 1 ticks the box; any other value leaves it clear.
		mChkTimeSpan.setChecked(nad_defenceScheduleSliceSet_s.getM_u8Valid() == 1 ? true : false);
		
		mStartHH = nad_defenceScheduleSliceSet_s.getM_u8StartHour();
		mStartMM = nad_defenceScheduleSliceSet_s.getM_u8StartMin();
		mStopHH = nad_defenceScheduleSliceSet_s.getM_u8EndHour();
		mStopMM = nad_defenceScheduleSliceSet_s.getM_u8EndMin();
		// Values below 10 get a leading zero, so hour 7 shows as 07 while minute 30 stays 30.
		if(mStartHH < 10) {
			mEdStartHour.setText("0" + mStartHH);
		} else {
			mEdStartHour.setText(mStartHH + "");
		}
		if(mStartMM < 10) {
			mEdStartMin.setText("0" + mStartMM);
		} else {
			mEdStartMin.setText(mStartMM + "");
		}
		if(mStopHH < 10) {
			mEdStopHour.setText("0" + mStopHH);
		} else {
			mEdStopHour.setText(mStopHH + "");
		}
		if(mStopMM < 10) {
			mEdStopMin.setText("0" + mStopMM);
		} else {
			mEdStopMin.setText(mStopMM + "");
		}
	}

	/**
	 * Shows a 24-hour picker seeded with the current start or stop time. OK writes the choice back
	 * through updateTime, and cancel discards it.
	 */
	public void dateTimerDialog(Context mycontext, final boolean bStartTime) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
		// The dialog is shown first so its window exists, and the window's content is then
		// replaced with the picker layout.
		final AlertDialog dialog = builder.show();
		View dView = LayoutInflater.from(mycontext).inflate(R.layout.dialog_timepicker, null);
		Window window = dialog.getWindow();
		window.setContentView(dView);
		// 解除 FLAG_NOT_FOCUSABLE 和 FLAG_ALT_FOCUSABLE_IM
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 显示软键盘
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		final TimePicker timePicker = (TimePicker) window.findViewById(R.id.timePicker_select_date);
		timePicker.setIs24HourView(true);
		// The picker starts from the stored fields, which may differ from the text boxes if they
		// were edited by hand since the last load or pick.
		if (bStartTime) {
			timePicker.setCurrentHour(mStartHH);
			timePicker.setCurrentMinute(mStartMM);
		} else {
			timePicker.setCurrentHour(mStopHH);
			timePicker.setCurrentMinute(mStopMM);
		}
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

			}
		});
		View btnSureBtn = window.findViewById(R.id.btn_select_time_ok);
		btnSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTime(bStartTime, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				dialog.dismiss();
			}
		});

		View btnCancel = window.findViewById(R.id.btn_select_time_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Stores the picked time in the start or stop fields and shows it without padding, so 7:05
	 * appears as 7 and 5; DoAnsyTask reparses the text, so both forms save the same value.
	 */
	private void updateTime(final boolean bStartTime, int hour, int min) {
		if(bStartTime) {
			// 开始时间
			mStartHH = hour;
			mStartMM = min;
			mEdStartHour.setText(mStartHH + "");
			mEdStartMin.setText(mStartMM + "");
		} else {
			// 结束时间
			mStopHH = hour;
			mStopMM = min;
			mEdStopHour.setText(mStopHH + "");
			mEdStopMin.setText(mStopMM + "");
		}
	}

	/**
	 * Asks the device for relay attributes through MPNetUtil on a background thread and, on result
	 * 0, refreshes the form from the data NADSysParaUtil holds.
	 */
	private void DoGetJDQAttrAndStatusAnsyTask() {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... arg0) {
				int iRes;

				try {
					iRes = MPNetUtil.getNadJDQAttr(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception becomes code 1, so the failure reaches onPostExecute as a
					// nonzero result and shows the failure toast.
					iRes = 1;
				}
				return iRes;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// Zero is the only success code; every other value, including the 1 produced by an
				// exception, takes the default branch.
				int iRet = DataUtil.getInt(result);
				switch (iRet) {
				case 0:
					ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_success));
					onSpinnerChanged();
					break;
				default:
					ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_fail));
					break;
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Toggles the selected relay: the target is the inverse of the cached status, so a cached 1
	 * sends 0 and any other value sends 1.
	 */
	private void DoJdqCtrlAnsyTask() {
		final NAD_JDQStatus_S nad_jdqStatus_s = NADSysParaUtil.getInstance().getmJDQStatus();
		final int finalJdqStatus;
		// The label is set to the current cached state before the request goes out; the button
		// text is left until the result arrives.
		if (nad_jdqStatus_s.getmJdqStatus()[mJdqIndex].intValue() == 1) {
			mTxStatus.setText(getString(R.string.tips_open));
			finalJdqStatus = 0;
		} else {
			mTxStatus.setText(getString(R.string.tips_close));
			finalJdqStatus = 1;
		}
		
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... arg0) {
				int iRes;

				try {
					iRes = MPNetUtil.setNadJDQStatus(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, mJdqIndex, finalJdqStatus);
				} catch (Exception e) {
					e.printStackTrace();
					iRes = 1;
				}
				return iRes;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				int iRet = DataUtil.getInt(result);
				switch (iRet) {
				case 0:
					ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_success));
					// The cached status changes only after the device accepts the request, so a
					// failed toggle leaves the previous value and button text in place.
					nad_jdqStatus_s.getmJdqStatus()[mJdqIndex] = finalJdqStatus;
					if (nad_jdqStatus_s.getmJdqStatus()[mJdqIndex].intValue() == 1) {
						mTxStatus.setText(getString(R.string.tips_open));
						mBtnCtrl.setText(getString(R.string.tips_close));
					} else {
						mTxStatus.setText(getString(R.string.tips_close));
						mBtnCtrl.setText(getString(R.string.tips_open));
					}
					break;
				default:
					ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_fail));
					break;
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Reads a time field as a number; an empty or non-numeric field gives -1, which the range
	 * checks reject.
	 */
	private int parseTimeField(EditText ed) {
		try {
			return Integer.parseInt(StringUtil.getString(ed.getText()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Saves the form into the selected relay: it edits the object RdDataUtil.clone returns,
	 * validates the four time fields, and sends that object only if every check passes.
	 */
	private void DoAnsyTask() {
		NAD_JDQAttr_S nad_jdqAttr_s = NADSysParaUtil.getInstance().getmJDQAttr();
		final NAD_JDQAttr_S newJDQAttr = RdDataUtil.clone(nad_jdqAttr_s);
		NAD_DefenceScheduleSet_S newScheduleSet = newJDQAttr.getNadJdqArray()[mJdqIndex].getmScheduleSet();
		// The work mode is written before validation, but the edited attributes are only sent or
		// stored when the times pass.
		newJDQAttr.getNadJdqArray()[mJdqIndex].setmWorkMode(mSpinWorkMode.getSelectedItemPosition());

		mStartHH = parseTimeField(mEdStartHour);
		mStartMM = parseTimeField(mEdStartMin);
		mStopHH = parseTimeField(mEdStopHour);
		mStopMM = parseTimeField(mEdStopMin);
		// Checks run in order and the first failure shows its message and ends the save; hours
		// must be 0 to 23 and minutes 0 to 59.
		if (mStartHH > 23 || mStartHH < 0) {
			ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_start_time_err));
		} else if (mStartMM > 59 || mStartMM < 0) {
			ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_start_time_err));
		} else if (mStopHH > 23 || mStopHH < 0) {
			ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_end_time_err));
		} else if (mStopMM > 59 || mStopMM < 0) {
			ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_end_time_err));
		} else if (mStopHH * 60 + mStopMM <= mStartHH * 60 + mStartMM) {
			ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_endtime_must_large_begtime));
		} else {
			// 7 = 每天：更新所有组
			if (mWeekIndex == 7) {
				// Writes the same slot index in groups 0 through 7, so the schedule set must have
				// at least eight groups, group 7 included.
				for (int i = 0; i < 8; i++) {
					NAD_DefenceScheduleSliceSet_S newScheduleSliceSet = newScheduleSet.getmGroupArray()[i].getmScheduleArray()[mTimeSpanIndex];
					// The status spinner position becomes the mode byte and the check box becomes
					// valid 1 or 0; after the range checks every time fits in a byte.
					newScheduleSliceSet.setM_u8DefMode((byte) mSpinStatus.getSelectedItemPosition());
					newScheduleSliceSet.setM_u8Valid((byte) (mChkTimeSpan.isChecked() ? 1 : 0));
					newScheduleSliceSet.setM_u8StartHour((byte)mStartHH);
					newScheduleSliceSet.setM_u8StartMin((byte)mStartMM);
					newScheduleSliceSet.setM_u8EndHour((byte)mStopHH);
					newScheduleSliceSet.setM_u8EndMin((byte)mStopMM);
				}
			} else {
				NAD_DefenceScheduleSliceSet_S newScheduleSliceSet = newScheduleSet.getmGroupArray()[mWeekIndex].getmScheduleArray()[mTimeSpanIndex];
				newScheduleSliceSet.setM_u8DefMode((byte) mSpinStatus.getSelectedItemPosition());
				newScheduleSliceSet.setM_u8Valid((byte) (mChkTimeSpan.isChecked() ? 1 : 0));
				newScheduleSliceSet.setM_u8StartHour((byte)mStartHH);
				newScheduleSliceSet.setM_u8StartMin((byte)mStartMM);
				newScheduleSliceSet.setM_u8EndHour((byte)mStopHH);
				newScheduleSliceSet.setM_u8EndMin((byte)mStopMM);
			}

			new AsyncTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					m_dialogWait.setText(getString(R.string.tips_please_wait));
					m_dialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... arg0) {
					int iRes;

					try {
						iRes = MPNetUtil.setNadJDQAttr(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, newJDQAttr);
					} catch (Exception e) {
						e.printStackTrace();
						iRes = 1;
					}
					return iRes;
				}

				@Override
				protected void onPostExecute(Object result) {
					m_dialogWait.dismiss();
					int iRet = DataUtil.getInt(result);
					switch (iRet) {
					case 0:
						ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_success));
						// Only a confirmed save replaces the shared attributes with the edited
						// object, so later spinner changes read the saved values.
						NADSysParaUtil.getInstance().setmJDQAttr(newJDQAttr);
						break;
					default:
						ToastUtil.show(NADJdqSetActivity.this, getString(R.string.tips_operation_fail));
						break;
					}
					super.onPostExecute(result);
				}
			}.execute();
		}
	}
}
