/*
 * Edits the alarm settings of one device: a defence schedule grid of weekday groups by time
 * slices, plus an SMS centre number and two user phone numbers. The settings live in the shared
 * NADSysParaUtil singleton, and onSpinnerChanged copies the slice chosen by the week and time-span
 * spinners into the form. The time fields it fills are the ones DoAnsyTask parses back. A save
 * clones the shared settings, writes the form into the clone and sends it with MPNetUtil in a
 * background task; only after the device returns 0 does the clone replace the shared copy. The
 * full save checks online status and validates the times, while the phone-only save skips both.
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
import com.rd.homempaj.network.NAD_Alarm_Param_S;
import com.rd.homempaj.network.NAD_DefenceScheduleSet_S;
import com.rd.homempaj.network.NAD_DefenceScheduleSliceSet_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NADAlarmSysSetActivity extends BaseActivity 
{
	private Button btnReturn;
	/**
	 * Registration record from the launching intent. Its user ID is the key for the online-status
	 * lookup, and with its password it forms the credentials for the send.
	 */
	private DevRegInfo devRegInfo;
	private TextView txtHeader;
	private Button mBtnSave;
	private Button mBtnSMSSave;
	private LoadingDialog m_dialogWait=null;  
	private TextView tvDevDesc;
	private EditText mEdStartHour;
	private EditText mEdStopHour;
	private EditText mEdStartMin;
	private EditText mEdStopMin;
	private EditText mEdSMSCenterPhone;
	private EditText mEdUserPhone1;
	private EditText mEdUserPhone2;

	private Spinner mSpinWeek;
	private Spinner mSpinTimeSpan;
	private Spinner mSpinStatus;
	private CheckBox mChkTimeSpan;
	private List<String> listWeek=new ArrayList<String>(); 
	private ArrayAdapter<String> adapterWeek;
	private List<String> listTimeSpan=new ArrayList<String>();
	private ArrayAdapter<String> adapterTimeSpan;
	private List<String> listStatus=new ArrayList<String>();
	private ArrayAdapter<String> adapterStatus;
	/**
	 * Position in listWeek: 0 to 6 are Monday to Sunday and 7 is every day. The same number is
	 * used as the group index into the schedule array.
	 */
	private int mWeekIndex=0;
	/**
	 * Position in listTimeSpan, 0 to 2, used as the slice index inside the chosen group.
	 */
	private int mTimeSpanIndex=0;
	private int mStatusIndex=0;
	
	/**
	 * Working copy of the edited slice's times. onSpinnerChanged loads them, updateTime changes
	 * them, and DoAnsyTask overwrites them by parsing the text fields.
	 */
	private int mStartHH;
	private int mStartMM;
	private int mStopHH;
	private int mStopMM;
	
	/**
	 * The address and the transport flag go straight to the network call. When mbUdp is true, the
	 * save also skips the online-status check.
	 */
	private String mDevIP;
	private boolean mbUdp;



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nad_sys_set);
		Intent intent = getIntent(); 
		Bundle bundle = intent.getExtras(); 
		// devRegInfo is dereferenced just below and on every save, so the launching intent has to
		// supply it.
		devRegInfo = (DevRegInfo)(bundle.getSerializable("devRegInfo"));
		mbUdp = (Boolean)(bundle.getSerializable("isUdp"));
		mDevIP = (String)(bundle.getSerializable("devip"));

		txtHeader= (TextView)findViewById(R.id.txt_head_navi);
		txtHeader.setText(getString(R.string.tips_title_alarm_set));
		btnReturn = (Button) findViewById(R.id.btn_back);
		tvDevDesc= (TextView)findViewById(R.id.tv_dev_info_desc); 
		tvDevDesc.setText(getString(R.string.tips_device)+devRegInfo.getSzUserID());
		
		mEdStartHour = (EditText)findViewById(R.id.ed_start_hour);
		mEdStartMin = (EditText)findViewById(R.id.ed_start_min);
		mEdStopHour = (EditText)findViewById(R.id.ed_end_hour);
		mEdStopMin = (EditText)findViewById(R.id.ed_end_min);
		mEdSMSCenterPhone = (EditText)findViewById(R.id.ed_nad_sys_smscenter);
		mEdUserPhone1 = (EditText)findViewById(R.id.ed_nad_sys_user_phone1);
		mEdUserPhone2 = (EditText)findViewById(R.id.ed_nad_sys_user_phone2);

		mSpinWeek = (Spinner)findViewById(R.id.spin_nad_sys_week_index);
		mSpinTimeSpan = (Spinner)findViewById(R.id.spin_nad_sys_time_span_index);
		mSpinStatus = (Spinner)findViewById(R.id.spin_nad_sys_status_index);
		mChkTimeSpan = (CheckBox)findViewById(R.id.chk_nad_sys_time_span_enable);

		mBtnSave = (Button)findViewById(R.id.btn_sys_set);
		mBtnSMSSave = (Button)findViewById(R.id.btn_sys_pnone_set);
		
		// 布防日期
		listWeek.add(getString(R.string.tips_mon));
		listWeek.add(getString(R.string.tips_tue));
		listWeek.add(getString(R.string.tips_wed));
		listWeek.add(getString(R.string.tips_thu));
		listWeek.add(getString(R.string.tips_fri));
		listWeek.add(getString(R.string.tips_sat));
		listWeek.add(getString(R.string.tips_sun));
		listWeek.add(getString(R.string.tips_everyday));
		// 布防时间
		listTimeSpan.add(getString(R.string.tips_time_1));
		listTimeSpan.add(getString(R.string.tips_time_2));
		listTimeSpan.add(getString(R.string.tips_time_3));
		// 布防状态
		listStatus.add(getString(R.string.tips_dev_status_wcbf));
		listStatus.add(getString(R.string.tips_dev_status_zjbf));
		listStatus.add(getString(R.string.tips_dev_status_cf));

		// The three spinners use the same simple layouts. Only the week and time-span spinners
		// reload the form, because those two choose which slice is shown.
		adapterWeek=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listWeek); 
		adapterWeek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinWeek.setAdapter(adapterWeek);
		mSpinWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{ 
			@Override 
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mWeekIndex=arg2;
				onSpinnerChanged();
				arg0.setVisibility(View.VISIBLE); 
			} 
			
			@Override 
			public void onNothingSelected(AdapterView<?> arg0) { 
				arg0.setVisibility(View.VISIBLE); 
			} 
		});
		
		adapterTimeSpan=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listTimeSpan); 
		adapterTimeSpan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinTimeSpan.setAdapter(adapterTimeSpan);
		mSpinTimeSpan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{ 
			@Override 
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mTimeSpanIndex=arg2;
				onSpinnerChanged();
				arg0.setVisibility(View.VISIBLE); 
			} 
			
			@Override 
			public void onNothingSelected(AdapterView<?> arg0) { 
				arg0.setVisibility(View.VISIBLE); 
			} 
		});	
		
		adapterStatus=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listStatus); 
		adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinStatus.setAdapter(adapterStatus);
		mSpinStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{ 
			@Override 
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only recorded here; the save reads mSpinStatus.getSelectedItemPosition()
				// directly.
				mStatusIndex=arg2;
				arg0.setVisibility(View.VISIBLE); 
			} 
			
			@Override 
			public void onNothingSelected(AdapterView<?> arg0) { 
				arg0.setVisibility(View.VISIBLE); 
			} 
		});	
		
		View.OnClickListener listener=new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
					if (view.getId()==btnReturn.getId())
					{
						finish();
					}
					else if (view.getId()==mBtnSave.getId())
					{
						// Online status is checked only on the non-UDP path. A status of 0 means
						// offline and stops the save before any input is parsed, while the
						// phone-only save below has no such check.
						if(!mbUdp){
							int devOnlineStatus = DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID());
                            if(0 == devOnlineStatus){//设备不在线
                                ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_operation_device_offline));
                                return;
                            }
						}

							DoAnsyTask(false);
						} else if (view.getId()==mBtnSMSSave.getId()) {
						DoAnsyTask(true);
					}				
			}
		};
		btnReturn.setOnClickListener(listener);
		// The wait dialog is created once here and reused by every save task.
		m_dialogWait=new LoadingDialog(NADAlarmSysSetActivity.this);
		mBtnSave.setOnClickListener(listener);
		mBtnSMSSave.setOnClickListener(listener);
		
		// Fills the form from group 0, slice 0 (Monday, first time span), so stored values show
		// before the user touches a spinner.
		onSpinnerChanged();
	}
	
	/**
	 * 按所选日期和时段刷新号码及布防设置的显示
	 */
	private void onSpinnerChanged()
	{
		// The shared settings are read again on each call, so after a successful save the form
		// shows the values the device accepted.
		NAD_Alarm_Param_S nad_alarm_param_s=NADSysParaUtil.getInstance().getmAlarmSysPara();
		NAD_DefenceScheduleSet_S nad_defenceScheduleSet_s=nad_alarm_param_s.getNad_defenceScheduleSet_s();
		// The group array is indexed by the week position, so index 7 shows the every-day group as
		// stored rather than merging the seven days.
		NAD_DefenceScheduleSliceSet_S nad_defenceScheduleSliceSet_s=nad_defenceScheduleSet_s.getmGroupArray()[mWeekIndex].getmScheduleArray()[mTimeSpanIndex];
		
		mEdSMSCenterPhone.setText(nad_alarm_param_s.getNad_cmsPhone_s().getCmsPhone1());
		mEdUserPhone1.setText(nad_alarm_param_s.getNad_userPhone_s().getUserPhone1());
		mEdUserPhone2.setText(nad_alarm_param_s.getNad_userPhone_s().getUserPhone2());

		// A valid byte of 1 ticks the box; any other value leaves it clear.
		mChkTimeSpan.setChecked(nad_defenceScheduleSliceSet_s.getM_u8Valid()==1);
		// Modes 0 and 1 select their own spinner items, and any value of 2 or more maps to item 2,
		// so a stored 5 shows as the third status.
		mSpinStatus.setSelection(nad_defenceScheduleSliceSet_s.getM_u8DefMode()>=2?2:(int)nad_defenceScheduleSliceSet_s.getM_u8DefMode());
		
		mStartHH=nad_defenceScheduleSliceSet_s.getM_u8StartHour();
		mStartMM=nad_defenceScheduleSliceSet_s.getM_u8StartMin();
		mStopHH=nad_defenceScheduleSliceSet_s.getM_u8EndHour();
		mStopMM=nad_defenceScheduleSliceSet_s.getM_u8EndMin();
				
		// Values under 10 get a leading zero, so hour 7 and minute 5 show as "07" and "05".
		// parseInt in DoAnsyTask reads them back as 7 and 5.
		if(mStartHH < 10)
		{
			mEdStartHour.setText("0"+mStartHH);
		}
		else
		{
			mEdStartHour.setText(""+mStartHH);
		}
		if(mStartMM < 10)
		{
			mEdStartMin.setText("0"+mStartMM);
		}
		else
		{
			mEdStartMin.setText(""+mStartMM);
		}
		if(mStopHH < 10)
		{
			mEdStopHour.setText("0"+mStopHH);
		}
		else
		{
			mEdStopHour.setText(""+mStopHH);
		}
		if(mStopMM < 10)
		{
			mEdStopMin.setText("0"+mStopMM);
		}
		else
		{
			mEdStopMin.setText(""+mStopMM);
		}
	}
	
	/**
	 * Shows a 24-hour TimePicker seeded from the start or end working time, chosen by bStartTime.
	 * OK passes the picked time to updateTime and closes the dialog; Cancel only closes it.
	 */
	public void dateTimerDialog(Context mycontext, final boolean bStartTime)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
        // The builder is shown first so the dialog's window exists, and then its content is
        // replaced by the picker layout.
        final AlertDialog dialog = builder.show();
        View view = LayoutInflater.from(mycontext).
        		inflate(R.layout.dialog_timepicker, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // Clearing these flags lets views in the custom layout take focus and raise the soft
        // keyboard, which the next line asks to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        

        final TimePicker timePicker = (TimePicker) window.findViewById(R.id.timePicker_select_date);
        timePicker.setIs24HourView(true);
        
		NAD_Alarm_Param_S nad_alarm_param_s=NADSysParaUtil.getInstance().getmAlarmSysPara();
		NAD_DefenceScheduleSet_S nad_defenceScheduleSet_s=nad_alarm_param_s.getNad_defenceScheduleSet_s();
		NAD_DefenceScheduleSliceSet_S nad_defenceScheduleSliceSet_s=nad_defenceScheduleSet_s.getmGroupArray()[mWeekIndex].getmScheduleArray()[mTimeSpanIndex];
        
        if(bStartTime)
        {
        	timePicker.setCurrentHour(mStartHH);
        	timePicker.setCurrentMinute(mStartMM);
        }else
        {
        	timePicker.setCurrentHour(mStopHH);
        	timePicker.setCurrentMinute(mStopMM);	
        }        
		
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() { 
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
            		int minute) { 
            } 
        }); 
        
        window.findViewById(R.id.btn_select_time_ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateTime(bStartTime, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        dialog.dismiss();
                    }
                });
        window.findViewById(R.id.btn_select_time_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
	}	  
	
	/**
	 * Writes the picked time into the working fields and text boxes without zero padding, so 9:05
	 * shows as "9" and "5". The stored slice is not touched until a save.
	 */
	private void updateTime(boolean bStartTime, int hour, int min) {  
		if(bStartTime)
		{
			mStartHH=hour;
			mStartMM=min;                                  
			mEdStartHour.setText(""+mStartHH);
			mEdStartMin.setText(""+mStartMM);
		}else
		{
			mStopHH=hour;
			mStopMM=min;                                  
			mEdStopHour.setText(""+mStopHH);
			mEdStopMin.setText(""+mStopMM);
		}
			
    }  
	
	/**
	 * With bSMSOnly false, the edited schedule slice and the phones are saved; with true, only the
	 * phones are. Both paths send the whole cloned parameter set.
	 */
	private void DoAnsyTask(boolean bSMSOnly) {
		NAD_Alarm_Param_S nad_alarm_param_s = NADSysParaUtil.getInstance().getmAlarmSysPara();
		// Because the edits go into a clone, the shared settings stay untouched if validation
		// returns early or the send fails.
		final NAD_Alarm_Param_S newAlarmPara = RdDataUtil.clone(nad_alarm_param_s);
		NAD_DefenceScheduleSet_S newScheduleSet =
				newAlarmPara.getNad_defenceScheduleSet_s();
		
		// All four time fields are parsed before the bSMSOnly check. Empty or non-numeric input
		// counts as hour -1, which the range checks below refuse; an SMS-only save skips them.
		try {
			mStartHH=Integer.parseInt(StringUtil.getString(mEdStartHour.getText()));
			mStartMM=Integer.parseInt(StringUtil.getString(mEdStartMin.getText()));
		} catch (NumberFormatException e) {
			mStartHH = -1;
		}
		try {
			mStopHH=Integer.parseInt(StringUtil.getString(mEdStopHour.getText()));
			mStopMM=Integer.parseInt(StringUtil.getString(mEdStopMin.getText()));
		} catch (NumberFormatException e) {
			mStopHH = -1;
		}
		
		if(!bSMSOnly) {
			if(mStartHH>23 || mStartHH<0)
			{
				ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_start_time_err));
				return;	
			}
			if(mStartMM>59 || mStartMM<0)
			{
				ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_start_time_err));
				return;	
			}
			if(mStopHH>23 || mStopHH<0)
			{
				ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_end_time_err));
				return;	
			}
			if(mStopMM>59 || mStopMM<0)
			{
				ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_end_time_err));
				return;	
			}
			// Times are compared as minutes since midnight, and the end must be strictly later.
			// 08:30 to 08:30 gives 510 <= 510 and is refused, and 22:00 to 06:00 gives 360 <=
			// 1320, so a span cannot cross midnight.
			if(mStopHH*60+mStopMM <= mStartHH*60+mStartMM)
			{
				ToastUtil.show(NADAlarmSysSetActivity.this,getString(R.string.tips_endtime_must_large_begtime));
				return;
			}

			// Every day (index 7) copies the slice into groups 0 through 7. The seven weekday
			// groups and the every-day group all get the same values at this time-span index.
			if (mWeekIndex == 7) {
				for (int group = 0; group < 8; group++) {
					NAD_DefenceScheduleSliceSet_S newScheduleSliceSet =
							newScheduleSet.getmGroupArray()[group].getmScheduleArray()[mTimeSpanIndex];
					// Spinner position 0, 1 or 2 is stored as the mode byte. The times have
					// already passed the 0 to 23 and 0 to 59 checks, so the byte casts keep them
					// exact.
					newScheduleSliceSet.setM_u8DefMode((byte) mSpinStatus.getSelectedItemPosition());
					newScheduleSliceSet.setM_u8Valid((byte)(mChkTimeSpan.isChecked()?1:0));
					newScheduleSliceSet.setM_u8StartHour((byte) mStartHH);
					newScheduleSliceSet.setM_u8StartMin((byte) mStartMM);
					newScheduleSliceSet.setM_u8EndHour((byte) mStopHH);
					newScheduleSliceSet.setM_u8EndMin((byte) mStopMM);
				}
			} else {
				NAD_DefenceScheduleSliceSet_S newScheduleSliceSet =
						newScheduleSet.getmGroupArray()[mWeekIndex].getmScheduleArray()[mTimeSpanIndex];
				newScheduleSliceSet.setM_u8DefMode((byte) mSpinStatus.getSelectedItemPosition());
				newScheduleSliceSet.setM_u8Valid((byte)(mChkTimeSpan.isChecked()?1:0));
				newScheduleSliceSet.setM_u8StartHour((byte) mStartHH);
				newScheduleSliceSet.setM_u8StartMin((byte) mStartMM);
				newScheduleSliceSet.setM_u8EndHour((byte) mStopHH);
				newScheduleSliceSet.setM_u8EndMin((byte) mStopMM);
			}
		}
		// Phone numbers are copied on both save paths, so the full save also sends whatever is in
		// the phone fields.
		newAlarmPara.getNad_cmsPhone_s().setCmsPhone1(mEdSMSCenterPhone.getText().toString());
		newAlarmPara.getNad_userPhone_s().setUserPhone1(mEdUserPhone1.getText().toString());
		newAlarmPara.getNad_userPhone_s().setUserPhone2(mEdUserPhone2.getText().toString());

		new AsyncTask() {
			@Override  
			protected void onPreExecute() {
				super.onPreExecute();

				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... arg0) {
				int result;
				try {
					result = MPNetUtil.setNadAlarmSysPara(devRegInfo.getSzUserID(),
							devRegInfo.getSzPsw(), mDevIP, mbUdp, newAlarmPara);
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}

				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// Only 0 counts as success. The clone then becomes the shared settings that
				// onSpinnerChanged and later saves read.
				int res = DataUtil.getInt(result);
				if(res == 0)
				{
					ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_operation_success));
					NADSysParaUtil.getInstance().setmAlarmSysPara(newAlarmPara);
				}
				else
				{
					ToastUtil.show(NADAlarmSysSetActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
}
