/*
 * Links a device to the logged-in user. The launching Intent supplies a device type index under
 * "adddevtype", shown by name through RdDataUtil. The confirm button checks that ID, password and
 * name are filled in, checks connectivity, and runs a background task. That task prefixes the name
 * with a tag chosen by the type and calls MPNetUtil.phoneLinkDevice with the user from the
 * DeviceList singleton. A toast reports the result, and the screen stays open.
 */
package com.rd.homempaj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qianzhi.android.util.NetworkUtil;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.RdDataUtil;

public class LinkDeviceActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "LinkDeviceActivity";
	private Button btnReturn;
	private TextView txtHeader;
	/**
	 * Compared with int literals in the task, so it is unboxed there and must not be null.
	 */
	private Integer mDevType;
	private TextView mTxDevType;
	private EditText mEdDevID;
	private EditText mEdDevPsw;
	private EditText mEdDevName;
	private Button mBtnConfirm;
	/**
	 * Shared by the link task and onDestroy, which dismisses it if it is still showing.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_device);
		
		Intent intent = this.getIntent();
		mDevType = (Integer) intent.getExtras().getSerializable("adddevtype");
		
		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		btnReturn = (Button) findViewById(R.id.btn_back);
		btnReturn.setOnClickListener(this);
		txtHeader.setText(getString(R.string.tips_title_add_device));
		mTxDevType = (TextView) findViewById(R.id.tx_link_devtype);
		mTxDevType.setText(RdDataUtil.getDevNameByListPosition(this, mDevType));
		mEdDevID = (EditText) findViewById(R.id.ed_link_devid);
		mEdDevPsw = (EditText) findViewById(R.id.ed_link_devpwd);
		mEdDevName = (EditText) findViewById(R.id.ed_link_devname);
		mBtnConfirm = (Button) findViewById(R.id.btn_link_device);
		mBtnConfirm.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	public void onClick(View v) {
		// Fields are checked in order ID, password, name, and only the first empty one is
		// reported. A field holding only spaces counts as filled.
		if (v == mBtnConfirm) {
			if (mEdDevID.getText().toString().equals("")) {
				ToastUtil.show(this, getString(R.string.tips_devid_can_not_empty));
			} else if (mEdDevPsw.getText().toString().equals("")) {
				ToastUtil.show(this, getString(R.string.tips_devpsw_can_not_empty));
			} else if (mEdDevName.getText().toString().equals("")) {
				ToastUtil.show(this, getString(R.string.tips_devname_can_not_empty));
			} else {
				LinkAnsyTask();
			}
		} else if (v == btnReturn) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-visible dialog from staying attached to a window that is
		// being destroyed.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}	
		super.onDestroy();
	}
	
	/*************************************************************
     * link device to the logged-in user
     *************************************************************/
	private void LinkAnsyTask() {
		// With no network, only a toast is shown and no task starts.
		if (!NetworkUtil.checkNetwork(this)) {
			ToastUtil.show(this, getString(R.string.tips_net_not_link));
		} else {
			AsyncTask task = new AsyncTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog.show();
				}

				@Override
				protected Object doInBackground(Object... arg0) {
					// Stays -1 if building the name or the network call throws, so the result is
					// reported as a failure.
					int rs = -1;
					try {
						String mDevName = mEdDevName.getText().toString();
						// Type codes 0, 1, 2, 4 and 7 to 13 each get their own two-character
						// prefix and a colon. For example, type 2 with the name "Kitchen" sends
						// "jt:Kitchen". Any other code sends the name unchanged.
						if(mDevType == 0){
							mDevName = "mc:" + mDevName;
						} else if(mDevType == 2){
							mDevName = "jt:" + mDevName;
						} else if(mDevType == 1){
							mDevName = "rq:" + mDevName;
						} else if(mDevType == 4){
							mDevName = "16:" + mDevName;
						} else if(mDevType == 7){
							mDevName = "hw:" + mDevName;
						} else if(mDevType == 8){
							mDevName = "zd:" + mDevName;
						} else if(mDevType == 9){
							mDevName = "mt:" + mDevName;
						} else if(mDevType == 11){
							mDevName = "zl:" + mDevName;
						} else if(mDevType == 10){
							mDevName = "wl:" + mDevName;
						} else if(mDevType == 12){
							mDevName = "zx:" + mDevName;
						} else if(mDevType == 13){
							mDevName = "gs:" + mDevName;
						}
						rs = MPNetUtil.phoneLinkDevice(LinkDeviceActivity.this, DeviceList.getInstance().getLoginUserInfo(), 
								mEdDevID.getText().toString(), mEdDevPsw.getText().toString(), mDevName);
							
					} catch (Exception ex) {
						ex.printStackTrace(); 
					}				
					return rs;
				}

				@Override
				protected void onPostExecute(Object result) {
					// Checked before dismissing because onDestroy may already have closed it.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					int rs = DataUtil.getInt(result);
					// Only a return of 0 is reported as success; any other value, including the -1
					// default, shows the failure toast.
					if (rs == 0) {
						ToastUtil.show(LinkDeviceActivity.this, getString(R.string.tips_operation_success));
					} else {
						ToastUtil.show(LinkDeviceActivity.this, getString(R.string.tips_operation_fail));
					}
					super.onPostExecute(result);
				}
			};
			task.execute();
		}
	}
}
