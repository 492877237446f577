/*
 * The search button clears DeviceList's Wi-Fi list and calls getWifiList. On success it sets the
 * radio to the interface DeviceList now reports. Tapping a listed network opens a password dialog
 * that builds a new WiFiItemInfo and passes it to run. run then calls setIPCWifi with the
 * interface chosen by the radio. On success it marks that SSID in DeviceList and stores the
 * interface. Both actions share run and are told apart by whether info is null.
 */
package com.rd.homempaj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.WifiAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.WiFiItemInfo;
import com.rd.lib.BaseActivity;

/**
 * Camera Wi-Fi: lists the networks the camera sees (getWifiList into DeviceList, WifiAdapter); a
 * tap asks for the password (activity_wifi_input) and sets it with setIPCWifi on the interface the
 * radio picks (radio_one wired 0, radio_two Wi-Fi 1).
 */
public class IPCNetSetActivity extends BaseActivity {
	private DevRegInfo devRegInfo;
	private ListView mListWifi;
	private WifiAdapter mAdapter;
	private ProgressBar mProgress;
	private RadioGroup mNetType;
	private LoadingDialog m_dialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_wifi_set);
		Intent intent = getIntent();
		devRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		((TextView) findViewById(R.id.txt_head_navi)).setText("WiFi设置");
		((TextView) findViewById(R.id.tv_dev_info_desc)).setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		mNetType = (RadioGroup) findViewById(R.id.net_type_radio);
		mProgress = (ProgressBar) findViewById(R.id.progressBar_list_wifi);
		mListWifi = (ListView) findViewById(R.id.list_wifi);
		mAdapter = new WifiAdapter(this);
		mListWifi.setAdapter(mAdapter);
		mListWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are looked up by list position in DeviceList; a null item opens no dialog.
				WiFiItemInfo item = DeviceList.getInstance().getWiFiItem(position);
				if (item != null) {
					showInput(item);
				}
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_back) {
					finish();
				} else {
					run(null);
				}
			}
		};
		((Button) findViewById(R.id.btn_back)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_ipc_net_set_search)).setOnClickListener(listener);
		m_dialogWait = new LoadingDialog(this);
	}

	private void showInput(final WiFiItemInfo item) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.activity_wifi_input);
		final EditText edSsid = (EditText) dialog.findViewById(R.id.ed_wifi_ssid);
		final EditText edPwd = (EditText) dialog.findViewById(R.id.ed_wifi_pwd);
		// The SSID is prefilled but editable, and the edited text is what gets sent.
		edSsid.setText(item.getName());
		dialog.findViewById(R.id.btn_wifi_input_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_wifi_input_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = StringUtil.getString(edPwd.getText());
				// type 1 is an open network (WifiAdapter hides the lock for it)
				if (item.getType() != 1 && pwd.length() == 0) {
					ToastUtil.show(IPCNetSetActivity.this, getString(R.string.tips_input_psw));
					return;
				}
				// A new object carries the typed name and password, so the listed item itself is
				// left unchanged.
				WiFiItemInfo info = new WiFiItemInfo();
				info.setName(StringUtil.getString(edSsid.getText()));
				info.setPwd(pwd);
				info.setType(item.getType());
				dialog.dismiss();
				run(info);
			}
		});
		dialog.show();
	}

	/** Searches when info is null, otherwise sets that network. */
	private void run(final WiFiItemInfo info) {
		// The radio is read before the task starts; a search ignores it.
		final int netInterface = mNetType.getCheckedRadioButtonId() == R.id.radio_one ? 0 : 1;
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				// A search clears the list and shows the inline progress bar, while setting a
				// network uses the modal wait dialog.
				if (info == null) {
					DeviceList.getInstance().resetWiFiList();
					mAdapter.notifyDataSetChanged();
					mProgress.setVisibility(View.VISIBLE);
				} else {
					m_dialogWait.setText(getString(R.string.tips_please_wait));
					m_dialogWait.show();
				}
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				try {
					OptDevInfo opt = new OptDevInfo();
					opt.setId(devRegInfo.getSzUserID());
					opt.setPassword(devRegInfo.getSzPsw());
					opt.setType(devRegInfo.getlDevType());
					res = info == null ? MPNetUtil.getWifiList(IPCNetSetActivity.this, opt) : MPNetUtil.setIPCWifi(IPCNetSetActivity.this, opt, netInterface, info);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				boolean ok = DataUtil.getInt(result) == 0;
				// Both indicators are hidden, whichever one was shown.
				mProgress.setVisibility(View.GONE);
				m_dialogWait.dismiss();
				if (info == null && ok) {
					// After a search the radio follows DeviceList's interface: 0 checks radio_one,
					// anything else radio_two.
					mNetType.check(DeviceList.getInstance().getNetInterface() == 0 ? R.id.radio_one : R.id.radio_two);
				} else if (ok) {
					// On a successful set the chosen SSID is marked in the shared list and the
					// interface is stored, so the screen matches what was sent.
					DeviceList.getInstance().updateSelectWiFi(info.getName(), 1);
					DeviceList.getInstance().setNetInterface(netInterface);
				}
				// The list is redrawn in every case, including an empty list after a failed
				// search.
				mAdapter.notifyDataSetChanged();
				ToastUtil.show(IPCNetSetActivity.this, getString(ok ? R.string.tips_operation_success : R.string.tips_operation_fail));
			}
		}.execute();
	}
}
