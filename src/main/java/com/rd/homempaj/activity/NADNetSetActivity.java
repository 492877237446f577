/*
 * Shows and edits a device's network settings and clock, and reads the clock back from the device.
 * onCreate takes the device record, a UDP flag and the device address from the intent extras, then
 * fills the network fields from parameters already cached in the NADSysParaUtil singleton. One
 * click listener routes each button: the network write goes through a confirm dialog, then
 * validation, then a background MPNetUtil call. Clock set and read run as their own AsyncTasks.
 * Every task shows the shared LoadingDialog in onPreExecute and dismisses it in onPostExecute,
 * where a result of 0 means success.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.MPUDPClient;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_NETWORK_PARA_S;
import com.rd.homempaj.network.NAD_RtcTime_S;
import com.rd.lib.BaseActivity;

/**
 * Single screen that sends network and time settings to one device, selected by the extras it was
 * started with.
 */
public class NADNetSetActivity extends BaseActivity{
	private Button btnReturn;
	private Button btnNet;
	private Button btnDs;
	private Button btnRead;
	private Button btnWXDM;
	
	private EditText edSrvip;
	private EditText edDevip;
	private EditText edMask;
	private EditText edGw;
	private EditText edDevId;
	private EditText edDevPsw;
	
	private EditText edYear;
	private EditText edMon;
	private EditText edDay;
	private EditText edHour;
	private EditText edMin;
	private EditText edSec;
	
	/**
	 * Time values parsed on the UI thread in DoTimesetAnsyTask, kept here so the background task
	 * can read them.
	 */
	private int year;
	private int mon;
	private int day;
	private int hour;
	private int min;
	private int sec;
	
	private TextView txtHeader;
	private TextView tvDevDesc;
	/**
	 * Device record whose user ID and password go with every MPNetUtil request and whose ID is
	 * used for the online check.
	 */
	private DevRegInfo devRegInfo;
	/**
	 * Passed to every MPNetUtil call as the transport choice; when true, the clock buttons skip
	 * the online check and the device ID field stays editable.
	 */
	private boolean mbUdp;
	/**
	 * Device address passed to every request, including the UDP client call.
	 */
	private String mDevIP;
	/**
	 * One loading dialog is shared by all tasks, so its text is reset to the wait message before
	 * each show.
	 */
	private LoadingDialog m_dialogWait = null;
	private AsyncTask netsetTask;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nad_net_set);
      //得到跳转到该Activity的Intent对象
        Intent intent = getIntent();
        //得到该Intent中携带的Bundle数据
        Bundle bundle = intent.getExtras();
        // The caller must supply all three keys. A missing isUdp returns null from
        // getSerializable, and unboxing that null throws NullPointerException.
        devRegInfo = (DevRegInfo)bundle.getSerializable("devRegInfo");
        mbUdp = (Boolean)bundle.getSerializable("isUdp");
        mDevIP = (String)bundle.getSerializable("devip");
        txtHeader = (TextView) findViewById(R.id.txt_head_navi);
  		txtHeader.setText(getString(R.string.tips_title_net_set));// 标题
  		
  		btnReturn = (Button) findViewById(R.id.btn_back);
  		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
  		// devRegInfo must be non-null here and in every click path, which all read its user ID.
  		tvDevDesc.setText(getString(R.string.tips_device) +  devRegInfo.getSzUserID());
  		
  		edSrvip = (EditText)findViewById(R.id.ed_net_srvip);
  		edDevip = (EditText)findViewById(R.id.ed_net_devip);
  		edMask = (EditText)findViewById(R.id.ed_net_mask);
  		edGw = (EditText)findViewById(R.id.ed_net_gw);
  		edDevId = (EditText)findViewById(R.id.ed_dev_id);
  		edDevPsw = (EditText)findViewById(R.id.ed_dev_psw);
  		
  		edYear = (EditText)findViewById(R.id.ed_net_year);
  		edMon = (EditText)findViewById(R.id.ed_net_mon);
  		edDay = (EditText)findViewById(R.id.ed_net_day);
  		edHour = (EditText)findViewById(R.id.ed_net_hour);
  		edMin = (EditText)findViewById(R.id.ed_net_min);
  		edSec = (EditText)findViewById(R.id.ed_net_sec);
  		
  		btnDs = (Button)findViewById(R.id.btn_time_set);
  		btnRead = (Button)findViewById(R.id.btn_time_read);
  		btnNet = (Button)findViewById(R.id.btn_net_net);
  		btnWXDM =(Button)findViewById(R.id.btn_start_wxdm);
  		
  		// Handles every button by comparing the clicked view's id with each button's id in turn.
  		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				if(v.getId() == btnNet.getId()){
					// An online status of 0 is treated as offline. Only a non-zero status reaches
					// the confirm dialog, and only the dialog starts the network write.
					if(DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) == 0)
					{
						ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_device_offline));
					}
					else
					{
						confirmDialog();
					}
				}
				else if(v.getId() == btnReturn.getId()){
					finish();
				}
				else if(v.getId() == btnDs.getId()){
					// Over UDP the clock is set and read (btnRead) without the online check.
					if(mbUdp == false 
							&& DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) == 0)
					{
						ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_device_offline));
					}
					else
					{
						DoTimesetAnsyTask();
					}
					
				}
				else if(v.getId() == btnRead.getId()){
					if(mbUdp == false
							&& DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) == 0)
					{
						ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_device_offline));
					}
					else
					{
						DoTimeGetAnsyTask();
					}
				}
				else if(v.getId() == btnWXDM.getId())
				{
					// Sends the UDP request; NADWXDMActivity opens only if that request reports
					// success.
					DoStartWXDMTask();
				}
			}
  		};
  		btnNet.setOnClickListener(listener);
  		btnDs.setOnClickListener(listener);
  		btnRead.setOnClickListener(listener);
  		btnWXDM.setOnClickListener(listener);
  		btnReturn.setOnClickListener(listener);
  		
  		// Over the server path the device ID is shown but cannot be edited, so the value read back
  		// from the cache is what gets sent.
  		if(mbUdp == false)
  		{
  			edDevId.setEnabled(false);
  		}
  		
  		// INVISIBLE keeps the button's layout space while hiding it.
  		btnWXDM.setVisibility(View.INVISIBLE);
  		
  		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
  		
  		// Fills the fields before the user can press anything, so the network write starts from
  		// the cached values.
  		showNetPara();
	}
	
	/**
	 * Copies the cached network parameters into the edit fields without contacting the device, so
	 * it shows whatever NADSysParaUtil last stored.
	 */
	private void showNetPara()
	{
		NAD_NETWORK_PARA_S network = NADSysParaUtil.getInstance().getmFDBJPara().getM_network();
		edSrvip.setText(network.getSrvip());
		edDevip.setText(network.getLocalip());
		edMask.setText(network.getMask());
		edGw.setText(network.getGw());
		edDevId.setText(network.getmUserID());
		edDevPsw.setText(network.getmPwd());
	}
	
	/**
	 * Builds a new parameter object field by field. The server IP, device IP, mask and gateway are
	 * checked in that order, and the first bad one shows its own toast and returns before any
	 * request is sent.
	 */
	private void DoNetsetAnsyTask()
	{
		NAD_NETWORK_PARA_S networkSet = new NAD_NETWORK_PARA_S();
		
		String strServerIP = StringUtil.getString(edSrvip.getText());
		String[] szIp = strServerIP.split("\\.");
		if(!GPRSNetSetActivity.isValidIp(szIp))
		{
			Toast toast=Toast.makeText(this, getString(R.string.tips_serverip_invalidate), 2000);
			toast.show();
			return;
		}
		else
		{
			// Four parts of 0 to 255 are checked first; anything else, as in "1..2.3" or 256,
			// shows the toast. The byte cast keeps the low 8 bits, so 192 becomes -64 with the
			// same bit pattern.
			networkSet.setmServerIP((byte)Integer.parseInt(szIp[0]), (byte)Integer.parseInt(szIp[1]),(byte)Integer.parseInt(szIp[2]),(byte)Integer.parseInt(szIp[3]));
		}
		String strDevIP = StringUtil.getString(edDevip.getText());
		String[] szDevIp = strDevIP.split("\\.");
		if(!GPRSNetSetActivity.isValidIp(szDevIp))
		{
			Toast toast=Toast.makeText(this, getString(R.string.tips_devip_invalidate), 2000);
			toast.show();
			return;
		}
		else
		{
			networkSet.setmLocalIP((byte)Integer.parseInt(szDevIp[0]), (byte)Integer.parseInt(szDevIp[1]),(byte)Integer.parseInt(szDevIp[2]),(byte)Integer.parseInt(szDevIp[3]));
		}
		String strMask = StringUtil.getString(edMask.getText());
		String[] szMaskIp = strMask.split("\\.");
		if(!GPRSNetSetActivity.isValidIp(szMaskIp))
		{
			Toast toast=Toast.makeText(this, getString(R.string.tips_maskip_invalidate), 2000);
			toast.show();
			return;
		}
		else
		{
			networkSet.setmMask((byte)Integer.parseInt(szMaskIp[0]), (byte)Integer.parseInt(szMaskIp[1]),(byte)Integer.parseInt(szMaskIp[2]),(byte)Integer.parseInt(szMaskIp[3]));
		}
		String strGw = StringUtil.getString(edGw.getText());
		String[] szGwIp = strGw.split("\\.");
		if(!GPRSNetSetActivity.isValidIp(szGwIp))
		{
			Toast toast=Toast.makeText(this, getString(R.string.tips_gatewayip_invalidate), 2000);
			toast.show();
			return;
		}
		else
		{
			networkSet.setmGw((byte)Integer.parseInt(szGwIp[0]), (byte)Integer.parseInt(szGwIp[1]),(byte)Integer.parseInt(szGwIp[2]),(byte)Integer.parseInt(szGwIp[3]));
		}
		// User ID and password are taken as typed, with no validation.
		networkSet.setmUserID(edDevId.getText().toString());
		networkSet.setmPwd(edDevPsw.getText().toString());
		// Final copy so the anonymous task can both send it and store it after success.
		final NAD_NETWORK_PARA_S network = networkSet;
		
		new AsyncTask() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) 
			{
				// Stays -1 if the request throws, which onPostExecute reports as a failure.
				int result = -1;
				try
				{
					result = MPNetUtil.setNadNetPara(devRegInfo.getSzUserID(),devRegInfo.getSzPsw(),mDevIP,mbUdp,network);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) 
			{
				m_dialogWait.dismiss();
				// DataUtil.getInt turns the boxed result into an int; only 0 counts as success.
				int res = DataUtil.getInt(result);
				if(res == 0)
				{
					ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_success));
					// The cache is replaced only after the device accepts the change, so reopening
					// this screen shows the values that were applied.
					NADSysParaUtil.getInstance().getmFDBJPara().setM_network(network);
				}
				else
				{
					ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}			
		}.execute();
	}
	
	
	/**
	 * Asks before a network change; only the positive button starts DoNetsetAnsyTask, and cancel
	 * just closes the dialog.
	 */
	protected void confirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.confirm_net_set));
		builder.setTitle(getString(R.string.prompt));
		builder.setPositiveButton(getString(R.string.decided),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DoNetsetAnsyTask();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Sends the date and time from the six edit fields to the device, reporting the outcome with a
	 * toast.
	 */
	private void DoTimesetAnsyTask()
	{
		// These are parsed on the UI thread into fields read later by doInBackground. An empty or
		// non-numeric field shows the failure toast, and values are not range-checked.
		try
		{
			year =  Integer.parseInt(StringUtil.getString(edYear.getText()));
			mon = Integer.parseInt(StringUtil.getString(edMon.getText()));
			day = Integer.parseInt(StringUtil.getString(edDay.getText()));
			hour = Integer.parseInt(StringUtil.getString(edHour.getText()));
			min = Integer.parseInt(StringUtil.getString(edMin.getText()));
			sec = Integer.parseInt(StringUtil.getString(edSec.getText()));
		}
		catch(NumberFormatException e)
		{
			ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_fail));
			return;
		}
		
		new AsyncTask() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) 
			{
				int result = -1;
				try
				{
					// Each parsed field is copied into the time structure unchanged, so a month of
					// 13 is sent as typed.
					NAD_RtcTime_S rtctimeSet = new NAD_RtcTime_S();
					rtctimeSet.setYear(year);
					rtctimeSet.setMon(mon);
					rtctimeSet.setMday(day);
					rtctimeSet.setHour(hour);
					rtctimeSet.setMin(min);
					rtctimeSet.setSec(sec);
					result = MPNetUtil.setNadTime(devRegInfo.getSzUserID(),devRegInfo.getSzPsw(),mDevIP,mbUdp,rtctimeSet);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				int res = DataUtil.getInt(result);
				if(res == 0)
				{
					ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_success));
				}
				else
				{
					ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}			
		}.execute();
	}
	
	
	/**
	 * Requests the code over a new MPUDPClient whatever mbUdp is. On 0 it forwards the three
	 * extras plus the cached wireless info to NADWXDMActivity.
	 */
	private void DoStartWXDMTask()
	{
		new AsyncTask() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) 
			{
				int result = -1;
				try
				{
					MPUDPClient mUdpClient = new MPUDPClient();
					result = mUdpClient.getNadWXDMCode(mDevIP);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) 
			{
				m_dialogWait.dismiss();
				int res = DataUtil.getInt(result);
				if(res == 0)
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("devRegInfo", devRegInfo);
					bundle.putSerializable("isUdp", mbUdp);
					bundle.putSerializable("devip",mDevIP);
					bundle.putSerializable("wirelessinfo", NADSysParaUtil.getInstance().getmWireLessInfo());
					Intent intent = new Intent(NADNetSetActivity.this,NADWXDMActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else
				{
					ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}			
		}.execute();
		
	}
	
	/**
	 * Asks the device for its clock, then fills the six fields from the time cached in
	 * NADSysParaUtil once the call returns 0.
	 */
	private void DoTimeGetAnsyTask()
	{
		new AsyncTask() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) 
			{
				int result = -1;
				try
				{
					result = MPNetUtil.getNadTime(devRegInfo.getSzUserID(),devRegInfo.getSzPsw(),mDevIP,mbUdp);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					return null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// a failed request yields null and is treated as an error
				int res = result == null ? -1 : (Integer)result;
				if(res == 0)
				{
					// The values come from the singleton's cache, not from the task's return
					// value.
					NAD_RtcTime_S rtctime = NADSysParaUtil.getInstance().getmRtcTime();
					// The year is written without padding.
					edYear.setText("" + rtctime.getYear());
					
					// Single digits are padded to two characters, e.g. month 3 shows as "03" and
					// 12 stays "12".
					if(rtctime.getMon() < 10)
					{
						edMon.setText("0" + rtctime.getMon());
					}
					else
					{
						edMon.setText("" + rtctime.getMon());
					}
					if(rtctime.getMday() < 10)
					{
						edDay.setText("0" + rtctime.getMday());
					}
					else
					{
						edDay.setText("" + rtctime.getMday());
					}
					if(rtctime.getHour() < 10)
					{
						edHour.setText("0" + rtctime.getHour());
					}
					else
					{
						edHour.setText("" + rtctime.getHour());
					}
					if(rtctime.getMin() < 10)
					{
						edMin.setText("0" + rtctime.getMin());
					}
					else
					{
						edMin.setText("" + rtctime.getMin());
					}
					if(rtctime.getSec() < 10)
					{
						edSec.setText("0" + rtctime.getSec());
					}
					else
					{
						edSec.setText("" + rtctime.getSec());
					}
				}
				else
				{
					ToastUtil.show(NADNetSetActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}			
		}.execute();
	}
}
