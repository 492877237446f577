/*
 * Provisions a detector onto the phone's WiFi network and binds it to the logged-in user. The
 * config button checks the SSID and starts a background task. The task runs EsptouchTask with the
 * entered SSID and password and the BSSID of the phone's current connection. If a device answers,
 * it asks that address for the device account over UDP and then calls phoneLinkDevice. The result
 * code picks one of three toasts.
 */
package com.rd.homempaj.activity;

import android.content.Context;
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
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.MPUDPClient;
import com.rd.homempaj.network.RL_DadAccount_S;
import com.rd.lib.BaseActivity;

/**
 * 门磁/燃气探测器WiFi智能配置：配置成功后读取设备账号并绑定到手机账号
 */
public class WifiSmartLinkActivity extends BaseActivity {
	private TextView mTvTitle;
	private Button mBtnBack;
	private Button mBtnConfig;
	private EditText mEdSsid, mEdPwd;

	/**
	 * Read from "adddevtype": 1 gives linked devices the "rq:" name prefix, any other value "mc:".
	 */
	private Integer mDevType;

	private LoadingDialog m_dialogWait = null;

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBtnBack) {
				finish();
			} else if (v == mBtnConfig) {
				// Only an empty SSID is refused; the password may be empty.
				if (mEdSsid.getText().toString().equals("")) {
					ToastUtil.show(WifiSmartLinkActivity.this, "WiFi名称不能为空");
				} else {
					smartLinkAnsyTask();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_smartlink);
		mDevType = (Integer) getIntent().getExtras().getSerializable("adddevtype");

		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_wifi_smartlink));
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mEdSsid = (EditText) findViewById(R.id.ed_wifi_smart_ssid);
		mEdPwd = (EditText) findViewById(R.id.ed_wifi_smart_pwd);
		mBtnConfig = (Button) findViewById(R.id.ed_wifi_smart_btn_cfg);
		mBtnConfig.setOnClickListener(mBtnClickListener);
		m_dialogWait = new LoadingDialog(this);
	}

	private void smartLinkAnsyTask() {
		final String ssid = mEdSsid.getText().toString(), pwd = mEdPwd.getText().toString();
		// The BSSID is read on the UI thread before the task starts and is passed along to
		// EsptouchTask.
		final String bssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -2;// -2: 设备未应答
				try {
					IEsptouchResult result = new EsptouchTask(ssid, bssid, pwd, WifiSmartLinkActivity.this).executeForResult();
					// The DeviceList account is read only after GetDadAccount returned 0.
					if (result.isSuc() && new MPUDPClient().GetDadAccount(result.getInetAddress().getHostAddress()) == 0) {
						RL_DadAccount_S account = DeviceList.getInstance().getmDadAccount();
						// With mDevType 1 and device ID 1234, the name sent is "rq:1234".
						res = MPNetUtil.phoneLinkDevice(WifiSmartLinkActivity.this, DeviceList.getInstance().getLoginUserInfo(),
								account.getS8DevID(), account.getS8DevPsw(), (mDevType == 1 ? "rq:" : "mc:") + account.getS8DevID());
					} else if (result.isSuc()) {
						// The device was configured but did not give its account.
						res = -1;
					}
				} catch (Exception e) {
					// An exception at any step leaves the result at -2.
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				int res = DataUtil.getInt(result);
				if (res == 0) {
					ToastUtil.show(WifiSmartLinkActivity.this, getString(R.string.tips_operation_success));
				} else {
					// -2 shows the smart-link failure text; -1 and any other non-zero code from
					// phoneLinkDevice show the generic failure.
					ToastUtil.show(WifiSmartLinkActivity.this, getString(res == -2 ? R.string.tips_wifi_smart_link_fail : R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
}
