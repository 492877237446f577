/*
 * Lets the user choose one of four working modes for a device and send it with a network call.
 * onCreate reads the DevRegInfo from the intent extras and the shared RL_DadParam_S from the
 * DeviceList singleton, then preselects the spinner from the stored mode. The set button starts an
 * AsyncTask that builds a new RL_DadParam_S from the shared one's parts with the chosen mode and
 * calls MPNetUtil.phoneSetDadParam. The shared parameter keeps its old mode until the call returns
 * a result other than -1; only then is the new mode written into it and mIsDadParamToDevice
 * cleared.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.RL_DadParam_S;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔镜工作方式设置
 * 
 * @filename:com.rd.homempaj.activity.MCModeSetActivity
 *
 */
public class MCModeSetActivity extends BaseActivity {
	private TextView txtHeader;
	private Button btnReturn;
	private Button btnSet;

	private DevRegInfo devRegInfo;
	private RL_DadParam_S mDadParam;

	private Spinner mSpinMode;

	private LoadingDialog m_dialogWait = null;

	private List<String> listType = new ArrayList<String>();
	private ArrayAdapter<String> adapterType;

	/**
	 * Spinner position 0 to 3, sent as the work mode byte; the order of listType is the same order
	 * MCOptActivity.updateWorkMode uses to turn a mode number back into text.
	 */
	private int mModeType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mc_mode_set);

		Intent itent = getIntent();
		devRegInfo = (DevRegInfo) itent.getExtras().getSerializable("devRegInfo");
		mDadParam = DeviceList.getInstance().getmDadParam();

		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		txtHeader.setText(devRegInfo.getSzUserID() + getString(R.string.tips_title_param_set));

		btnReturn = (Button) findViewById(R.id.btn_back);
		btnSet = (Button) findViewById(R.id.btn_mc_mode_set);

		mSpinMode = (Spinner) findViewById(R.id.spin_mcset_gzms);

		// The entry order fixes the mode values: position 0 is sent as mode 0, position 3 as mode
		// 3.
		listType.add(getString(R.string.tips_dev_status_bf));
		listType.add(getString(R.string.tips_dev_status_cf));
		listType.add(getString(R.string.tips_dev_status_ynbj));
		listType.add(getString(R.string.tips_dev_status_dsms));

		adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listType);
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinMode.setAdapter(adapterType);
		mSpinMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
				// Only records the choice; nothing is sent until the set button is tapped.
				mModeType = position;
				adapterView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});

		mSpinMode.setOnTouchListener(new Spinner.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mSpinMode.setOnFocusChangeListener(new Spinner.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == btnReturn.getId()) {
					MCModeSetActivity.this.finish();
				} else if (view.getId() == btnSet.getId()) {
					setDadParamAnsyTask();
				}
			}
		};
		btnReturn.setOnClickListener(listener);
		btnSet.setOnClickListener(listener);

		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});

		// 初始状态，设置为当前的设置模式
		if (mDadParam.getM_stAlarmParam().getU8WorkMode() > 3) {
			// A stored mode above 3 has no spinner entry, so the first entry is shown instead; for
			// example, a stored mode of 5 shows position 0.
			mSpinMode.setSelection(0);
		} else {
			mSpinMode.setSelection((int) mDadParam.getM_stAlarmParam().getU8WorkMode());
		}
	}

	/**
	 * Runs the set request off the UI thread while the loading dialog is shown, and reports the
	 * outcome with a toast.
	 */
	private void setDadParamAnsyTask() {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				// Kept so the shared parameter's mode can be put back whatever the call does.
				byte oldMode = mDadParam.getM_stAlarmParam().getU8WorkMode();
				try {
					RL_DadParam_S dadParam = new RL_DadParam_S();
					dadParam.setM_stAlarmParam(mDadParam.getM_stAlarmParam());
					dadParam.setM_stDaySection(mDadParam.getM_stDaySection());
					dadParam.setM_stPos(mDadParam.getM_stPos());
					// The alarm parameter here was taken from the shared mDadParam, so this write
					// can reach the shared object; the finally block undoes it.
					dadParam.getM_stAlarmParam().setU8WorkMode((byte) mModeType);
					res = MPNetUtil.phoneSetDadParam(MCModeSetActivity.this, DeviceList.getInstance()
							.getLoginUserInfo(), devRegInfo.getSzUserID(), dadParam);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Restores the previous mode even after an exception, so the shared parameter
					// changes only in onPostExecute on success.
					mDadParam.getM_stAlarmParam().setU8WorkMode(oldMode);
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// Any result other than -1 counts as success; -1 is also what doInBackground
				// returns when an exception is thrown.
				if (DataUtil.getInt(result) != -1) {
					mDadParam.getM_stAlarmParam().setU8WorkMode((byte) mModeType);
					// MCOptActivity.updateWorkMode reads this flag to decide whether to add the
					// "already synced" text after the mode name.
					DeviceList.getInstance().mIsDadParamToDevice = false;
					// Picks one of two success messages: a value of at most 1 from
					// getU8UpdateParamOpenDoorNum shows the "next time" text, any larger value
					// shows the "next alarm" text.
					if (mDadParam.getM_stAlarmParam().getU8UpdateParamOpenDoorNum() <= 1) {
						ToastUtil.show(MCModeSetActivity.this,
								getString(R.string.tips_operation_success_next_time_validate));
					} else {
						ToastUtil.show(MCModeSetActivity.this,
								getString(R.string.tips_operation_success_next_alarm_validate));
					}
				} else {
					ToastUtil.show(MCModeSetActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity goes away keeps Android from reporting a
		// leaked window.
		if (m_dialogWait != null && m_dialogWait.isShowing()) {
			m_dialogWait.dismiss();
		}
		super.onDestroy();
	}
}
