/*
 * Binds the wireless device code passed in as an Intent extra to one panel slot, either a
 * remote-control slot or a zone, which the user picks from a spinner. onCreate reads the
 * WireLessInfo and DevRegInfo extras, and initView fills the spinner. The selected position is
 * kept in index, which every later step turns into a slot or zone number. The OK button calls
 * DoWxdm. It checks the cached entry in DeviceList's main panel parameters and asks for
 * confirmation if the entry is already bound, then wxdmTask sends the setting on a background
 * thread. onPostExecute posts a message to mHandler, whose success path shows a toast, updates the
 * cached entry and closes the activity.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.PlaneZonePara;
import com.rd.homempaj.network.RemotePara;
import com.rd.homempaj.network.WireLessInfo;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WxdmActivity extends BaseActivity{
	private DevRegInfo mDevRegInfo;
	private Button mBtnBack;
	private TextView tvDevDesc;
	private TextView mTxtTitle;
	private TextView mTxtID;
	private TextView mTxtType;
	private Button mBtnOk;
	private Button mBtnCancel;
	/**
	 * Spinner labels; a label's position in this list is the value stored in index.
	 */
	private List<String> list = new ArrayList<String>();
	private Spinner mSpinner;
	private ArrayAdapter<String> adapter;
	private WireLessInfo mWireLessInfo;
	/**
	 * Spinner position of the chosen entry. The remote slot shown is index+1 and the zone is
	 * index+9, so position 0 means remote 1 or zone 9; the default 0 matches the first entry.
	 */
	private int index;
	/**
	 * Most recent background send; wxdmTask cancels it before starting another.
	 */
	private AsyncTask mWxdmTask;
	private LoadingDialog mDialogWait;
	private Handler mHandler;
	/**
	 * Message codes that onPostExecute sends to mHandler, one pair for remote slots and one for
	 * zones.
	 */
	private final static int MSG_REMOTE_SET_SUCCESS = 1;
	private final static int MSG_REMOTE_SET_FAILURE = 2;
	private final static int MSG_ZONE_SET_SUCCESS = 3;
	private final static int MSG_ZONE_SET_FAILURE = 4;	

	/**
	 * Shared by the three buttons: back and cancel both just close the activity, and OK starts the
	 * binding.
	 */
	private View.OnClickListener mBtnClicker = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int btnID = v.getId();
			if (btnID == mBtnCancel.getId()){
				finish();
			}
			else if (btnID == mBtnOk.getId()){				
				DoWxdm();
			}
			else if (btnID == mBtnBack.getId()){
				finish();
			}			
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxdm);
		
		Intent intent = getIntent();
		// Both values are read by key with no checks; initView dereferences mDevRegInfo at once,
		// so the caller must always supply devRegInfo.
		mWireLessInfo = (WireLessInfo)intent.getExtras().get("wirelessinfo");		
		mDevRegInfo = (DevRegInfo) intent.getExtras().get("devRegInfo");
		initView();
	}

	private void initView() {
		mTxtTitle = (TextView) findViewById(R.id.txt_head_navi);

		mTxtTitle.setText(getString(R.string.tips_title_wxdm));

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClicker);

		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
		tvDevDesc.setText(getString(R.string.tips_device)
				+ mDevRegInfo.getSzUserID() + "("
				+ mDevRegInfo.getSzUserName() + ")");
		
		mTxtID = (TextView)findViewById(R.id.wxdm_id);
		mTxtType =(TextView)findViewById(R.id.wxdm_dev_type);
		
		mBtnOk = (Button)findViewById(R.id.wxdm_btn_ok);
		mBtnCancel = (Button)findViewById(R.id.wxdm_btn_cancel);
		mBtnOk.setOnClickListener(mBtnClicker);
		mBtnCancel.setOnClickListener(mBtnClicker);
		
		mSpinner = (Spinner)findViewById(R.id.wxdm_spinner);

		// With no WireLessInfo the list stays empty, the spinner shows nothing and DoWxdm returns
		// without acting.
		if (mWireLessInfo != null){
			// type 4: remote control slots 1-8, otherwise zones 9-38
			if (mWireLessInfo.getType() == 4){
				
		        int count = 8;
		        for (int i = 0; i < count; i++) {
		            list.add((i + 1) +  "");
		        }
		        mTxtType.setText(getString(R.string.tips_wireless_remote));

			}
			else{
		        int count = 30;
		        int start = 8;
		        // i runs from 8 to 37, so the labels are "9" through "38", one per zone.
		        for (int i = start; i < start + count; i++) {
		            list.add(i + 1 + "");
		        }
		        mTxtType.setText(getString(R.string.tips_wireless_pir));
			}
			
			mTxtID.setText(mWireLessInfo.getWifiLessCode() );
			
		}
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // Only the position is stored; the label text is never parsed, so the offsets in DoWxdm
        // and the other methods must match the two list-building loops above.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				index = arg2;
				showWXDM(index);
				arg0.setVisibility(View.VISIBLE);  
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE); 
			}}
        			);
        
        // Returning false leaves touch handling to the spinner itself.
        mSpinner.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}});	
        
        mSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
			}});
        
		mDialogWait = new LoadingDialog(this);	
		


		// Created in onCreate on the main thread, so handleMessage runs on the UI thread. Each
		// code matches exactly one branch across the two if-chains.
		mHandler = new Handler(){

	         public void handleMessage(Message msg){	        	 
		         if (msg.what == MSG_REMOTE_SET_FAILURE){
		        	 remoteSetFailure();
		         }
		         else if (msg.what == MSG_REMOTE_SET_SUCCESS){
		        	 remoteSetSuccess();
		         }

		         if (msg.what == MSG_ZONE_SET_FAILURE){
		        	 zoenSetFailure();
		         }
		         else if (msg.what == MSG_ZONE_SET_SUCCESS){
		        	 zoneSetSuccess();
		         }

	         }
		}; 		
		

	}
	private void showWXDM(int index){
	}

	/**
	 * Remote slots are looked up by index directly and zones by index+9. If the cached entry is
	 * null, nothing happens and no message is shown.
	 */
	private void DoWxdm() {
		if (mWireLessInfo == null){
			return;
		}
		if (mWireLessInfo.getType() == 4 ){
	        RemotePara remotePara = DeviceList.getInstance().getMainpanelPara().getRemote(index);
	        if (remotePara != null){
	        	// A non-empty remote ID means the slot is already bound, so the user must confirm
	        	// the overwrite first.
	        	if (!remotePara.getmRemoteID().equals("")){
	        		showConfirmDialog(this);
	        	}
	        	else{
	        		wxdmTask();
	        	}
	        }
		}
		else{
			// Example: spinner position 3 gives zone 12.
			int zone = index + 9;
			PlaneZonePara  planeZonePara = DeviceList.getInstance().getMainpanelPara().getPlanezone(zone);
			if (planeZonePara != null){
				if (! planeZonePara.getmDectorID().equals("")){
					showConfirmDialog(this);
				}
				else{
					wxdmTask();
				}
			}
		}
	}
	/**
	 * The warning starts with the number the user saw: index+1 for a remote slot, index+9 for a
	 * zone.
	 */
	private void showConfirmDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.tips_warning));
		String msg;
		if (mWireLessInfo.getType() == 4){
			msg = (index+1) + getString(R.string.tips_confirm_overide_remote);
		}
		else{
			msg = (index+9) + getString(R.string.tips_confirm_overide_zone);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
				// Only the positive button starts the send; the negative button leaves the binding
				// unchanged.
				wxdmTask();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();

			}
		});

		builder.create().show();		
	}
	
	private void wxdmTask() {
        // Cancelling the earlier task keeps two sends from overlapping when the user confirms
        // again.
        if(mWxdmTask != null) 
        	mWxdmTask.cancel(true);        
        mWxdmTask = new AsyncTask() {

                @Override
                protected void onPreExecute() {
                	super.onPreExecute();
                	mDialogWait.setText(getString(R.string.tips_please_wait));
                	mDialogWait.show();
                }

				@Override
				protected Object doInBackground(Object... arg0) {
                    // Stays -1 if building the request or the network call throws, so an exception
                    // is reported as a failure.
                    int code = -1;
                    try {
                            OptDevInfo optDevInfo = new OptDevInfo();
                            // Panel credentials and device type come from the registration info
                            // passed in by the caller.
                            optDevInfo.setId(mDevRegInfo.getSzUserID());
                            optDevInfo.setPassword(mDevRegInfo.getSzPsw());
                            optDevInfo.setType(mDevRegInfo.getlDevType());		
                            if (mWireLessInfo.getType() == 4)
                            	code = remoteSet(optDevInfo);
                            else
                            	code = zoneSet(optDevInfo);

                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    return code;                    
				}

				@Override
				protected void onPostExecute(Object result) {
					mDialogWait.dismiss();
					// -1 means failure; any other returned code is treated as success.
					if (DataUtil.getInt(result) == -1){
						if (mWireLessInfo.getType() == 4){
							Message msg = new Message();
				        	msg.what = MSG_REMOTE_SET_FAILURE;
				        	mHandler.sendMessage(msg);															
						}
						else{
							Message msg = new Message();
				        	msg.what = MSG_ZONE_SET_FAILURE;
				        	mHandler.sendMessage(msg);															
						}
					}
					else{			        	
						if (mWireLessInfo.getType() == 4){
							Message msg = new Message();
				        	msg.what = MSG_REMOTE_SET_SUCCESS;
				        	mHandler.sendMessage(msg);															
						}
						else{
							Message msg = new Message();
				        	msg.what = MSG_ZONE_SET_SUCCESS;
				        	mHandler.sendMessage(msg);
						}				        
					}
					super.onPostExecute(result);
				} 		
        }.execute();     			
	}
	/**
	 * Passes the zero-based index, not the displayed slot number, along with the wireless code.
	 */
	private int remoteSet(OptDevInfo optDevInfo){
		int devType = DeviceList.getInstance().getDeviceType(mDevRegInfo);
		return MPNetUtil.remoteSet(this, optDevInfo, devType,index, (byte) 1, mWireLessInfo.getWifiLessCode());
	}
	/**
	 * Shows the one-based slot number, then copies the wireless code into the cached remote entry
	 * and sets its enable flag to 1, so a later DoWxdm treats the slot as bound.
	 */
	private void remoteSetSuccess(){
		ToastUtil.show(this, getString(R.string.tips_operation_success) +(index+1) +getString(R.string.tips_wireless_remote), 1500);
		RemotePara remotePara = DeviceList.getInstance().getMainpanelPara().getRemote(index);
        if (remotePara != null){
        	remotePara.setmRemoteID(mWireLessInfo.getWifiLessCode());
        	remotePara.setmEnable((byte) 1);
        }		
		finish();
	}
	private void remoteSetFailure(){
		ToastUtil.show(this, getString(R.string.tips_operation_fail), 1000);
	}	

	
	/**
	 * Runs on the background thread. The cached zone entry is read again here without a null
	 * check, so it relies on DoWxdm having found it non-null.
	 */
	private int zoneSet(OptDevInfo optDevInfo){
		int devType = DeviceList.getInstance().getDeviceType(mDevRegInfo);
		int zone = index + 9;
		PlaneZonePara  planeZonePara = DeviceList.getInstance().getMainpanelPara().getPlanezone(zone);

		// The copy carries the new detector ID and keeps the zone's current buzz, enable, type and
		// alarm-link flags, so only the ID changes on the panel.
		PlaneZonePara tmp = new PlaneZonePara();
		tmp.setmDectorID(mWireLessInfo.getWifiLessCode());
		tmp.setmBuzz(planeZonePara.getmBuzz());
		tmp.setmEnable(planeZonePara.getmEnable());
		tmp.setmType(planeZonePara.getmType());
		// Copies all eight alarm-link bits, 0 to 7.
		for (int bit = 0; bit < 8; bit++) {
			tmp.setAlarmLink(bit, planeZonePara.getAlarmLink(bit));
		}

		int res = MPNetUtil.panelZoneSet(this, optDevInfo, devType, zone, tmp);

		// The cached entry is updated after the network call, and only when panelZoneSet
		// reports success.
		if (res != -1){
			planeZonePara.setmDectorID(mWireLessInfo.getWifiLessCode());
		}
		return res;
	}		
	/**
	 * index+8+1 equals the zone number index+9. The cached entry gets the same detector ID that
	 * zoneSet wrote on success.
	 */
	private void zoneSetSuccess(){
		ToastUtil.show(this, getString(R.string.tips_operation_success) +(index+8+1) 
				+ getString(R.string.tips_zone), 1500);
		int zone = index + 9;
		PlaneZonePara  planeZonePara = DeviceList.getInstance().getMainpanelPara().getPlanezone(zone);
		planeZonePara.setmDectorID(mWireLessInfo.getWifiLessCode());
        		
		finish();
	}
	/**
	 * Only shows a toast; the activity stays open so the user can pick again and retry.
	 */
	private void zoenSetFailure(){
		ToastUtil.show(this, getString(R.string.tips_operation_fail), 1000);
	}		
}
