/*
 * Lets the user read and set the clock of one registered device. The screen takes the registration
 * record, the transport flag and the IP from the launching intent. The set button parses six text
 * fields into the date and time fields and sends them with MPNetUtil.setNadTime on a background
 * task. The read button calls MPNetUtil.getNadTime and, on a result of 0, copies the time held by
 * the NADSysParaUtil singleton back into the fields. Over TCP both buttons first refuse with a
 * toast when the device list marks the device offline, while over UDP that check is skipped, and
 * both tasks share one loading dialog.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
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
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_RtcTime_S;
import com.rd.lib.BaseActivity;

public class NADTimeSetActivity extends BaseActivity {
	private TextView tvDevDesc; // 设备信息
	private TextView txtHeader; // 头导航文字显示部分

	private Button btnWXDM;
	private Button btnDs; // 校准时间
	private Button btnReturn; // 返回
	private Button btnRead; // 读取时间

	private EditText edYear; // 年
	private EditText edMon; // 月
	private EditText edDay; // 天
	private EditText edHour; // 小时
	private EditText edMin; // 分钟
	private EditText edSec; // 秒
	
	/**
	 * These fields are parsed on the UI thread before the set task starts and read by its
	 * background thread, so they hold the values of the latest set attempt.
	 */
	private int year;
	private int mon;
	private int day;
	
	private int hour;
	private int min;
	private int sec;
	
	private DevRegInfo devRegInfo;		//设备注册信息
	private boolean   mbUdp;				//是否是UDP 消息发送
	private String 	  mDevIP;   			//设备IP地址
	private LoadingDialog m_dialogWait = null;			//等待框
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nad_time_set);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry devRegInfo, isUdp and devip; isUdp is unboxed into a boolean, so a
		// missing value throws.
		devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
		mbUdp = (Boolean) bundle.getSerializable("isUdp");
		mDevIP = (String) bundle.getSerializable("devip");
		txtHeader 	= (TextView)findViewById(R.id.txt_head_navi);
		txtHeader.setText(this.getString(R.string.tips_title_time_set1));
		btnReturn 	= (Button)findViewById(R.id.btn_back);
		tvDevDesc 	= (TextView)findViewById(R.id.tv_dev_info_desc);
		tvDevDesc.setText(this.getString(R.string.tips_device) + devRegInfo.getSzUserID());

		edYear = (EditText)findViewById(R.id.ed_net_year);
		edMon = (EditText)findViewById(R.id.ed_net_mon);
		edDay = (EditText)findViewById(R.id.ed_net_day);
		edHour = (EditText)findViewById(R.id.ed_net_hour);
		edMin = (EditText)findViewById(R.id.ed_net_min);
		edSec = (EditText)findViewById(R.id.ed_net_sec);
		
		btnDs = (Button)findViewById(R.id.btn_time_set);
		btnRead = (Button)findViewById(R.id.btn_time_read);
		
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getId() == btnDs.getId()) {
					
					//如果是TCP方式则进行当前设备的状态检测

					if (!mbUdp) {
						if (DeviceList.getInstance().getOnlineStatus(
								devRegInfo.getSzUserID()) == 0) { // 设备离线
							ToastUtil.show(
									NADTimeSetActivity.this,
									NADTimeSetActivity.this
											.getString(R.string.tips_operation_device_offline));
							return;
						}

					}
					 DoTimesetAnsyTask();
					
				} else if (v.getId() == btnRead.getId()) {

				    
					// This is the same TCP-only offline guard as the set button, joined into one
					// condition.
					if(!mbUdp && DeviceList.getInstance().getOnlineStatus(devRegInfo
							.getSzUserID()) == 0){		//设备离线
						ToastUtil.show(NADTimeSetActivity.this,NADTimeSetActivity.this.getString(R.string.tips_operation_device_offline));
						return ;
					}
					DoTimeGetAnsyTask();


				} else if (v.getId() == btnReturn.getId()) { 
						NADTimeSetActivity.this.finish();
				}

			}
		};

		btnDs.setOnClickListener(onClick);
		btnRead.setOnClickListener(onClick);
		btnReturn.setOnClickListener(onClick);

		
		m_dialogWait 		= new LoadingDialog( this );
			
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});

	};
	
	//对时间进行校准
	private  void DoTimesetAnsyTask()
	{ //启动线程 写 参数
		
		
		
		// All six fields must parse as integers before anything is sent. The first field holding
		// non-numeric text stops parsing, shows the failure toast and starts no task. No range
		// check is made, so a month of 13 is passed on as typed.
		try {
		year = Integer.parseInt(StringUtil.getString(edYear.getText()));
		mon = Integer.parseInt(StringUtil.getString(edMon.getText()));
		day = Integer.parseInt(StringUtil.getString(edDay.getText()));
		
		hour = Integer.parseInt(StringUtil.getString(edHour.getText()));
		min = Integer.parseInt(StringUtil.getString(edMin.getText()));
		sec = Integer.parseInt(StringUtil.getString(edSec.getText()));
		} catch (NumberFormatException e) {
			ToastUtil.show(NADTimeSetActivity.this,NADTimeSetActivity.this.getString(R.string.tips_operation_fail));
			return;
		}
		
		new AsyncTask() {  
			@Override
            protected void onPreExecute() {      
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
        		m_dialogWait.show();
            }  
			
			@Override
		    protected Object doInBackground( Object... params )   
			{
				// This stays -1 if building or sending the time throws, so an exception reports
				// failure.
				int res = -1;
				try {
					
	
					// The device time record is built field by field from the values parsed
					// earlier; setMday takes the day of the month.
					NAD_RtcTime_S nad_rtcTime_s = new NAD_RtcTime_S();
					
					nad_rtcTime_s.setYear(year);
					nad_rtcTime_s.setMon(mon);
					nad_rtcTime_s.setMday(day);
					
					nad_rtcTime_s.setHour(hour);
					nad_rtcTime_s.setMin(min);
					nad_rtcTime_s.setSec(sec);
					
					res = MPNetUtil.setNadTime(devRegInfo.getSzUserID(),
							 devRegInfo.getSzPsw(), mDevIP, mbUdp,nad_rtcTime_s );
							
							
					 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}  
			@Override
		    protected void onPostExecute( Object result )  
			{
				m_dialogWait.dismiss();
				int res = DataUtil.getInt(result);
				if (res == 0) {
					ToastUtil.show(NADTimeSetActivity.this,NADTimeSetActivity.this.getString(R.string.tips_operation_success));
				} else {
					ToastUtil.show(NADTimeSetActivity.this,NADTimeSetActivity.this.getString(R.string.tips_operation_fail));
				}
			
				super.onPostExecute(result);
			}
		}.execute();
	}

	
	//从设备端获取时间并显示
	private  void DoTimeGetAnsyTask()
	{
		new AsyncTask() {  
			
			@Override
            protected void onPreExecute() {      
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
        		m_dialogWait.show();
            }  
			
			@Override
		    protected Object doInBackground( Object... params )   
			{
				try {
					
						// The status code is returned boxed as an Integer; an exception instead
						// falls through to return null.
						int time = MPNetUtil.getNadTime(devRegInfo.getSzUserID(),
								devRegInfo.getSzPsw(), mDevIP, mbUdp);
					
						return time;
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
				return null;
			}  
			@Override
		    protected void onPostExecute( Object result )  
			{
				m_dialogWait.dismiss();
				// 读取异常时结果为null，按失败处理
				int res = result == null ? -1 : (Integer)result;
				// Only 0 fills the fields; any other code leaves the old field text in place and
				// shows the failure toast.
				if (res == 0) {
					
					// 从内存中取出设备时间信息
					NAD_RtcTime_S nad_rtcTime_s = NADSysParaUtil
							.getInstance().getmRtcTime();	

						// Values are written as plain decimal text without padding, so an hour of
						// 9 shows as 9, not 09. The set button parses these same fields, so a read
						// followed by a set sends the read time back unchanged unless it is
						// edited.
						edYear.setText( nad_rtcTime_s.getYear()+"");
						edMon.setText(nad_rtcTime_s.getMon()+"");
						edDay.setText(nad_rtcTime_s.getMday()+"");
						edHour.setText(nad_rtcTime_s.getHour()+"");
						edMin.setText(nad_rtcTime_s.getMin()+"");
						edSec.setText( nad_rtcTime_s.getSec()+"");
					
					
					
				} else {
					ToastUtil.show(NADTimeSetActivity.this,NADTimeSetActivity.this.getString(R.string.tips_operation_fail));
				
				}

				super.onPostExecute(result);
			}
		}.execute();
	}
	
	
}
