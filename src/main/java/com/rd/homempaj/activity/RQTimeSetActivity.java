/*
 * Lets the user set a daily report time and an on/off switch for one device, passed in the
 * launching intent under "devRegInfo". onCreate wires the views and then calls showTime. showTime
 * loads a stored "hour.minute_flag" string, keyed by the device's user ID, into the 24-hour picker
 * and the checkbox. The set button calls saveTime, which writes the same format back to
 * preferences and pushes hour, minute and flag to DeviceList.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qianzhi.android.util.ToastUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.SharedPreferencesUtil;
import com.rd.lib.BaseActivity;

/**
 * 可燃气体报警器时间设置了
 *
 */
public class RQTimeSetActivity extends BaseActivity {
	private TextView tvDevDesc;
	private Button btnReturn;
	private TextView txtHeader;
	private Button mBtnSet;
	private DevRegInfo devRegInfo;
	private TimePicker mTimePicker;
	private int hour,min,sec;
	private boolean mIsEnable;
	private CheckBox mChkTimer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rq_time);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		devRegInfo = (DevRegInfo) bundle
				.getSerializable("devRegInfo");
		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		txtHeader.setText(getString(R.string.tips_title_xc_time_set));
		btnReturn = (Button) findViewById(R.id.btn_back);
		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
		// substring(3) drops the first three characters for display, so the name must be at least
		// three characters long.
		String realName = devRegInfo.getSzUserName().substring(3);
		tvDevDesc.setText(getString(R.string.tips_title_smart_fire)+devRegInfo.getSzUserID() +"("+realName+")");
		mBtnSet=(Button) findViewById(R.id.btn_rq_time_net);
		mTimePicker=(TimePicker) findViewById(R.id.rq_timePicker);
		mTimePicker.setIs24HourView(true);
		mChkTimer =(CheckBox)findViewById(R.id.chk_timer_enable);
		View.OnClickListener listener =new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if(v.getId()==mBtnSet.getId()){
					 saveTime();
				 }else if(v.getId()==btnReturn.getId()){
						finish();
				}
			}
		};
		mBtnSet.setOnClickListener(listener);
		btnReturn.setOnClickListener(listener);
		// Runs after the picker and checkbox have been found, because showTime writes into both.
		showTime();
		
	}
	private void showTime() {
		String strReportTime = SharedPreferencesUtil.getInstance(RQTimeSetActivity.this).getPreferencesString(devRegInfo.getSzUserID());
		// With nothing stored, the form falls back to 16:00 with the timer off.
		if(strReportTime.equals("")) {
			strReportTime="16.0_0";
		}
		//最后一个.的位置
		int lastIndex = strReportTime.lastIndexOf(".");
		String strHour = strReportTime.substring(0, lastIndex);
		String strMin = strReportTime.substring(strReportTime.indexOf(".")+1, strReportTime.indexOf("_"));
				
		int hour=Integer.parseInt(strHour);
		int min = Integer.parseInt(strMin);
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(min);

		int beginIndex=strReportTime.lastIndexOf("_");
		String strEnable=strReportTime.substring(strReportTime.indexOf("_")+1);
		int isEnable=Integer.parseInt(strEnable);
		// Any nonzero flag counts as enabled.
		mIsEnable=isEnable==0?false:true;
		mChkTimer.setChecked(mIsEnable);
	}
	private void saveTime() {
		int  iEnable = mChkTimer.isChecked() ? 1 : 0;//是否启动整点上报
		// Builds the format that showTime parses. For example, 8:05 enabled becomes "8.5_1";
		// minutes are not zero-padded, and parseInt reads them back fine.
		String strReportTime = mTimePicker.getCurrentHour()+"."+mTimePicker.getCurrentMinute()+"_"+iEnable;
		SharedPreferencesUtil.getInstance(RQTimeSetActivity.this).savePreferences(devRegInfo.getSzUserID(),strReportTime);
		// Keeps the in-memory device list in step with the saved preference.
		DeviceList.getInstance().updateRQReportTime(devRegInfo.getSzUserID(),mTimePicker.getCurrentHour(),mTimePicker.getCurrentMinute(),mChkTimer.isChecked());
		ToastUtil.show(RQTimeSetActivity.this, getString(R.string.tips_operation_success), 500);
	}
	
	
}
