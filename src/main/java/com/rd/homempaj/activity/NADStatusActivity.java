/*
 * Shows the status of one registered device. Opening the screen reads the device registration
 * record, the transport flag and the IP from the launching intent, and the buttons start
 * background requests through MPNetUtil. A version request that succeeds fills the version text
 * from the NADSysParaUtil singleton. A zone request that succeeds posts a message to a handler
 * that re-binds the zone list adapter. Both requests show the shared loading dialog before they
 * run, dismiss it when they finish, and toast success only for a result of 0.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.NADZoneStatusAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_Version_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

public class NADStatusActivity extends BaseActivity {

	private TextView tvDevDesc; // 设备信息

	private TextView txtHeader; // 头导航文字显示部分

	private Button btnReturn; // 返回

	private Button btnVersion; // 设备版本信息
	private Button btnDevZone; // 设备防区信息

	private DevRegInfo devRegInfo; // 设备注册信息

	private boolean mbUdp; // 是否是UDP 消息发送

	private String mDevIP; // 设备IP地址

	private TextView txVersion; // 显示版本信息

	private LoadingDialog m_dialogWait = null; // 等待框

	private NADZoneStatusAdapter mZoneAdapter; // 显示列表的适配器

	private ListView m_lvIndexList; // 防区状态显示

	private Handler mHandle;

	/**
	 * Message code the handler matches to refresh the zone list; only the zone-status task sends
	 * it.
	 */
	private static int MSG_UPDATE_LIST = 0x1234; // 更新列表内容

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nad_dev_status);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry the devRegInfo, isUdp and devip extras; isUdp is unboxed into a
		// boolean field, so a missing value throws here.
		devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
		mbUdp = (Boolean) bundle.getSerializable("isUdp");
		mDevIP = (String) bundle.getSerializable("devip");
		txtHeader 		= (TextView)findViewById(R.id.txt_head_navi);
		txtHeader.setText(this.getString(R.string.tips_dev_status));
		btnReturn 		= (Button)findViewById(R.id.btn_back);
		tvDevDesc 		= (TextView)findViewById(R.id.tv_dev_info_desc);
		tvDevDesc.setText(this.getString(R.string.tips_device) + devRegInfo.getSzUserID());
		txVersion 		= (TextView)findViewById(R.id.tx_dev_version);
		btnVersion 		= (Button)findViewById(R.id.btn_version);
		btnDevZone 		= (Button)findViewById(R.id.btn_zone_status);
		m_lvIndexList = (ListView)findViewById(R.id.list_zone_status);
		// The adapter is built from the same registration record used for the requests, so its
		// rows belong to this device.
		mZoneAdapter = new NADZoneStatusAdapter(this,devRegInfo);
		m_lvIndexList.setAdapter(mZoneAdapter);
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getId() == btnVersion.getId()) {
					// An online status of 0 in the device list blocks the version request with an
					// offline toast; the zone button below starts its request without this check.
					if (DeviceList.getInstance().getOnlineStatus(
							devRegInfo.getSzUserID()) == 0) {
						ToastUtil.show(
								NADStatusActivity.this,
								NADStatusActivity.this
										.getString(R.string.tips_operation_device_offline));
						return;
					}
					DoVersionAnsyTask();

				} else if (v.getId() == btnReturn.getId()) {
					NADStatusActivity.this.finish();

				} else if (v.getId() == btnDevZone.getId()) {

					DoGetZoneStatusAnsyTask();

				}

			}
		};

		btnVersion.setOnClickListener(onClick);
		btnReturn.setOnClickListener(onClick);
		btnDevZone.setOnClickListener(onClick);

		m_dialogWait = new LoadingDialog(this);

		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		// 更新列表数据
		mHandle = new Handler() {

			// The handler is created in onCreate on the UI thread, so this runs there, and it
			// exists before any click can start the zone task that sends to it.
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE_LIST) {

					// Setting the same adapter again makes the ListView rebuild its rows from it,
					// showing whatever zone states the adapter now reports.
					m_lvIndexList.setAdapter(mZoneAdapter);

				}
			}
		};
	};

	// 获取版本信息
	private void DoVersionAnsyTask() {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// -1 is kept as the failure value when the request throws; only 0 counts as
				// success below.
				int res = -1;
				try {
					res = MPNetUtil.getNadVersion(devRegInfo.getSzUserID(),
							devRegInfo.getSzPsw(), mDevIP, mbUdp);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				int res = DataUtil.getInt(result);
				if (res == 0) {

					ToastUtil.show(
							NADStatusActivity.this,
							NADStatusActivity.this
									.getString(R.string.tips_operation_success));
					 
					// On success the version text is taken from the NADSysParaUtil singleton, not
					// from the returned value, which only signals the outcome.
					NAD_Version_S nad_version_s = NADSysParaUtil.getInstance()
							.getmVersion();
					txVersion.setText(nad_version_s.getM_szVersion());

				} else {

					ToastUtil.show(
							NADStatusActivity.this,
							NADStatusActivity.this
									.getString(R.string.tips_operation_fail));
				}

				super.onPostExecute(result);
			}
		}.execute();

	}

	// 得到防区状态
	private void DoGetZoneStatusAnsyTask() {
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
				try {
					res = MPNetUtil.getNadWireZoneStatus(
							devRegInfo.getSzUserID(), devRegInfo.getSzPsw(),
							mDevIP, mbUdp, false);

					// Device type 4 gets a second read with the last argument true for extended
					// zones, done only when the first read returned 0, and the second result then
					// decides. For example, first 0 and second -1 gives a failure toast; first -1
					// skips the second read.
					if (RdDataUtil.getDevTypeByDevRegInfo(devRegInfo) == 4) { // 更新扩展防区的状态
						if (res == 0) { // 第一次成功
							res = MPNetUtil.getNadWireZoneStatus(
									devRegInfo.getSzUserID(),
									devRegInfo.getSzPsw(), mDevIP, mbUdp, true);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					// An exception in either read turns the whole task into a failure.
					res = -1;
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				int res = DataUtil.getInt(result);
				if (res == 0) { 

					ToastUtil.show(
							NADStatusActivity.this,
							NADStatusActivity.this
									.getString(R.string.tips_operation_success));

					// The list refresh goes through the handler message rather than touching the
					// list directly here.
					Message msg = new Message();
					msg.what = MSG_UPDATE_LIST;
					mHandle.sendMessage(msg);

				} else {

					ToastUtil.show(
							NADStatusActivity.this,
							NADStatusActivity.this
									.getString(R.string.tips_operation_fail));
				}

				super.onPostExecute(result);
			}
		}.execute();

	}

}
