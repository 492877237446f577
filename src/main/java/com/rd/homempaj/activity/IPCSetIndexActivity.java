/*
 * Shows a settings menu for one device, received as the serializable extra "devRegInfo", and sends
 * each tapped row either straight to another screen or through a background query first. The query
 * rows run an AsyncTask that builds an OptDevInfo from the device's id, password and type and
 * calls MPNetUtil off the UI thread. Back on the UI thread, the task hides the shared
 * LoadingDialog and then either opens the next screen or shows a failure toast. Several rows act
 * only when DeviceList reports the device type as 5. For any other type, tapping those rows does
 * nothing.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.VerInfo;
import com.rd.homempaj.network.WireLessInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

public class IPCSetIndexActivity extends BaseActivity {
	private TextView txtHeader;
	private Button btnReturn;

	/**
	 * Read once in onCreate and never replaced. Every child screen receives this same object under
	 * the key "devRegInfo", so renaming that key means changing each receiving activity too.
	 */
	private DevRegInfo devRegInfo;

	private TextView tvDevDesc;

	/**
	 * One dialog is shared by every task. Each task sets its own text before showing it, so the
	 * message always matches the request in flight.
	 */
	private LoadingDialog mDialogWait;

	/**
	 * Holds the most recent pairing task so a second tap can cancel the first before starting a
	 * new one.
	 */
	private AsyncTask mWxdmTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_set_index);
		Intent intent = getIntent();
		// Precondition: the launching intent must carry extras. If the extras are missing,
		// getExtras() returns null and this line throws. If the key is absent, devRegInfo stays
		// null and initView fails when it reads the user ID.
		devRegInfo = (DevRegInfo)intent.getExtras().getSerializable("devRegInfo");
		initView();
	}

	private void initView() {
		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		btnReturn = (Button) findViewById(R.id.btn_back);
		txtHeader.setText("设备设置");
		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
		// The label is built from the tips_device string, then the user ID, then the user name in
		// parentheses.
		tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		btnReturn.setOnClickListener(m_clickListener);
		ViewUtil.setViewListener(this, R.id.ipc_net_set, m_clickListener);// 网络设置
		ViewUtil.setViewListener(this, R.id.ipc_remote_set, m_clickListener);// 远程设置
		ViewUtil.setViewListener(this, R.id.ipc_zone_set, m_clickListener);// 时区设置
		ViewUtil.setViewListener(this, R.id.ipc_wifi_set, m_clickListener);// 摄像机WIFI设置
		ViewUtil.setViewListener(this, R.id.ipc_rec_set, m_clickListener);// 录像设置
		ViewUtil.setViewListener(this, R.id.ipc_time_set, m_clickListener);// 时间设置
		ViewUtil.setViewListener(this, R.id.ipc_check_version, m_clickListener);// 查看表版本
		ViewUtil.setViewListener(this, R.id.ipc_wxdm_set, m_clickListener);// 无线对码
		// Created after the listeners are attached, but clicks cannot be delivered before onCreate
		// returns, so the dialog exists before any task can use it.
		mDialogWait = new LoadingDialog(this);
	}

	/**
	 * A single listener serves the back button and all eight menu rows. Ids not matched by a case
	 * fall through to default and are ignored.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ipc_net_set:// 网络设置
				getIPCNetwork();
				break;
			case R.id.ipc_remote_set:// 远程设置
				showRemoteSet();
				break;
			case R.id.ipc_zone_set:// 时区设置
				showZoneSet();
				break;
			case R.id.ipc_wifi_set:// 摄像机WIFI设置
				showIPCWiFiSet();
				break;
			case R.id.ipc_rec_set:// 录像设置
				showRecSet();
				break;
			case R.id.ipc_time_set:// 时间设置
				showTimeSet();
				break;
			case R.id.ipc_wxdm_set:// 无线对码
				showWXDM();
				break;
			case R.id.ipc_check_version:// 查看表版本
				getVersion();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens the time screen with no device-type check, unlike the zone, recording and WiFi rows.
	 */
	private void showTimeSet() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", devRegInfo);
		Intent intent = new Intent(this, IPCTimeSetActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showRemoteSet() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", devRegInfo);
		Intent intent = new Intent(this, RemoteSetActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Only device type 5 opens the zone screen; for other types the tap is silently ignored.
	 */
	private void showZoneSet() {
		if (DeviceList.getInstance().getDeviceType(devRegInfo) == 5) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("devRegInfo", devRegInfo);
			Intent intent = new Intent(this, IPCZoneSetActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void showRecSet() {
		if (DeviceList.getInstance().getDeviceType(devRegInfo) == 5) {
			new AsyncTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mDialogWait.setText("获取数据中...");
					mDialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... params) {
					// -1 doubles as the failure marker. An exception leaves it at -1, so errors
					// and a -1 reply from ipcGetRecInfo look the same afterwards.
					int res = -1;
					try {
						OptDevInfo optDevInfo = new OptDevInfo();
						optDevInfo.setId(devRegInfo.getSzUserID());
						optDevInfo.setPassword(devRegInfo.getSzPsw());
						optDevInfo.setType(devRegInfo.getlDevType());
						res = MPNetUtil.ipcGetRecInfo(IPCSetIndexActivity.this, optDevInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				@Override
				protected void onPostExecute(Object result) {
					mDialogWait.dismiss();
					// Any result other than -1 counts as success here. For example, a reply of 2
					// still opens IPCRecSetActivity, whereas getIPCNetwork accepts only 0.
					if (DataUtil.getInt(result) != -1) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("devRegInfo", devRegInfo);
						Intent intent = new Intent(IPCSetIndexActivity.this, IPCRecSetActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						ToastUtil.show(IPCSetIndexActivity.this, getString(R.string.tips_operation_fail), 1000);
					}

					super.onPostExecute(result);
				}

			}.execute();
		}
	}

	private void showIPCNetSet() {
		if (DeviceList.getInstance().getDeviceType(devRegInfo) == 5) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("devRegInfo", devRegInfo);
			Intent intent = new Intent(this, IPCUsrSetAcitvity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * The WiFi row opens IPCNetSetActivity, while the network row ends in IPCUsrSetAcitvity
	 * through showNetPara.
	 */
	private void showIPCWiFiSet() {
		if (DeviceList.getInstance().getDeviceType(devRegInfo) == 5) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("devRegInfo", devRegInfo);
			Intent intent = new Intent(this, IPCNetSetActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 无线对码
	 */
	private void showWXDM() {
		// cancel(true) may interrupt the earlier task's network call. A cancelled AsyncTask runs
		// onCancelled instead of onPostExecute, so the older result never opens WxdmActivity.
		if (mWxdmTask != null) {
			mWxdmTask.cancel(true);
		}
		mWxdmTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText("请触发无线设备...");
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Stays null if the call throws, so onPostExecute treats an exception and a null
				// reply as the same failure.
				WireLessInfo wireLessInfo = null;
				try {
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					optDevInfo.setType(devRegInfo.getlDevType());
					wireLessInfo = MPNetUtil.getIPCWxdm(IPCSetIndexActivity.this, optDevInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return wireLessInfo;
			}

			@Override
			protected void onPostExecute(Object result) {
				mDialogWait.dismiss();
				WireLessInfo wireLessInfo = (WireLessInfo)result;
				if (wireLessInfo == null) {
					// The short 500 ms toast is the only feedback on failure; the user stays on
					// this menu and can tap again.
					ToastUtil.show(IPCSetIndexActivity.this, "无线对码失败", 500);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("devRegInfo", devRegInfo);
					// WxdmActivity receives both the device and the pairing result, under the keys
					// "devRegInfo" and "wirelessinfo".
					bundle.putSerializable("wirelessinfo", wireLessInfo);
					Intent intent = new Intent(IPCSetIndexActivity.this, WxdmActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	private void getIPCNetwork() {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText("获取网络信息中...");
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// As in showRecSet, -1 is returned when the call throws.
				int res = -1;
				try {
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setType(devRegInfo.getlDevType());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					res = MPNetUtil.ipcGetNetworkPara(IPCSetIndexActivity.this, optDevInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				mDialogWait.dismiss();
				int res = DataUtil.getInt(result);
				// Only exactly 0 means success. For example, -1 from an exception or any nonzero
				// code both show the failure toast.
				if (res == 0) {
					showNetPara();
				} else {
					ToastUtil.show(IPCSetIndexActivity.this, "获取网络信息失败", 500);
				}
				super.onPostExecute(result);
			}

		}.execute();
		
	}

	/**
	 * Public and free of any device-type check. It is reached from the network row only after
	 * ipcGetNetworkPara has returned 0.
	 */
	public void showNetPara() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", devRegInfo);
		Intent intent = new Intent(this, IPCUsrSetAcitvity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private AsyncTask getVersionTask;

	/**
	 * The task reference is kept in getVersionTask, and each tap replaces it with a new task. A
	 * null VerInfo from the call or from an exception leads to the failure toast.
	 */
	private void getVersion() {
		getVersionTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText("获取版本信息中...");
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				VerInfo verInfo = null;
				try {
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setType(devRegInfo.getlDevType());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					verInfo = MPNetUtil.getVersion(IPCSetIndexActivity.this, optDevInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return verInfo;
			}

			@Override
			protected void onPostExecute(Object result) {
				mDialogWait.dismiss();
				// Casting a null result is allowed in Java, so the null check below is what
				// separates failure from success.
				VerInfo verInfo = (VerInfo) result;
				if (null != verInfo) {
					showVersion(verInfo);
				} else {
					ToastUtil.show(IPCSetIndexActivity.this, "获取版本信息失败", 500);
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	private void showVersion(VerInfo verInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本信息");
		// Each field sits on its own line, separated by CRLF. The video channel value is cast to
		// int before it is appended, so it is printed as an integer.
		builder.setMessage("uboot:" + verInfo.getuBootVersion() + "\r\n内核版本: " + verInfo.getKernelVersion() + "\r\n程序版本: "
				+ verInfo.getAppVersion() + "\r\n发布日期: " + verInfo.getPublishDate() + "\r\n视频通道: " + (int) verInfo.getVideoChn());
		builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.show().dismiss();
			}
		});
		// The dialog is built from the configured builder and shown at once. Its positive button
		// carries the decided label.
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
