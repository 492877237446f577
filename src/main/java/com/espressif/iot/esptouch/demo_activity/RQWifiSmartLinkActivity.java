/*
 * Collects a Wi-Fi SSID and password and runs an Esptouch smart-config round on a background
 * AsyncTask, passing the BSSID the phone is connected to right now. On success it toasts the
 * device's address and opens EspJWDSetActivity. On failure it toasts an error. A loading dialog
 * covers the wait. The mDestroyed flag, set in onDestroy, stops a task that finishes late from
 * touching the UI.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.qianzhi.android.util.ToastUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.dialog.LoadingDialog;

/**
 * 燃气探测器WiFi智能配置（直连向导），成功后进入经纬度设置
 */
public class RQWifiSmartLinkActivity extends Activity implements View.OnClickListener {
	private Button mBtnConfirm, btnReturn;
	private EditText mEditSsid, mEditPwd;
	private TextView txtHeader;
	private LoadingDialog m_dialogWait = null;
	/**
	 * Set in onDestroy and checked first in onPostExecute, because the task can outlive the
	 * activity.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rq_directlink);
		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		txtHeader.setText(getString(R.string.tips_title_wifi_smartlink));
		btnReturn = (Button) findViewById(R.id.btn_back);
		btnReturn.setOnClickListener(this);
		mEditSsid = (EditText) findViewById(R.id.ed_rq_ssid);
		mEditPwd = (EditText) findViewById(R.id.ed_rq_pwd);
		mBtnConfirm = (Button) findViewById(R.id.ed_rq_btn_cfg);
		mBtnConfirm.setOnClickListener(this);
		m_dialogWait = new LoadingDialog(this);
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		if (m_dialogWait != null) {
			m_dialogWait.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnReturn)) {
			finish();
		} else if (mEditSsid.getText().toString().equals("")) {
			ToastUtil.show(this, "WiFi名称不能为空", 1000);
		} else {
			configWifi(mEditSsid.getText().toString(), mEditPwd.getText().toString());
		}
	}

	private void configWifi(final String ssid, final String pwd) {
		// The BSSID of the access point the phone is on is read once, on the UI thread, when the
		// button is pressed, and goes into the task with the typed SSID.
		final String bssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
		new AsyncTask<Void, Void, IEsptouchResult>() {
			@Override
			protected void onPreExecute() {
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected IEsptouchResult doInBackground(Void... params) {
				// executeForResult blocks, so it runs in doInBackground and not on the UI thread.
				return new EsptouchTask(ssid, bssid, pwd, RQWifiSmartLinkActivity.this).executeForResult();
			}

			@Override
			protected void onPostExecute(IEsptouchResult result) {
				// After destroy, the dialog was already dismissed in onDestroy and no toast or new
				// activity should be started from a dead context.
				if (mDestroyed) {
					return;
				}
				m_dialogWait.dismiss();
				// On success the toast shows the device's IP address from the result before the
				// next setup screen opens.
				if (result.isSuc()) {
					ToastUtil.show(RQWifiSmartLinkActivity.this, getString(R.string.tips_wifi_connect_success) + ": "
							+ result.getInetAddress().getHostAddress(), 1000);
					startActivity(new Intent(RQWifiSmartLinkActivity.this, EspJWDSetActivity.class));
				} else {
					ToastUtil.show(RQWifiSmartLinkActivity.this, getString(R.string.tips_wifi_smart_link_fail), 1000);
				}
			}
		}.execute();
	}
}
