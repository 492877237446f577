/*
 * Shows one device's state and the actions on it. The screen shows a title of device type name and
 * user ID, a supply voltage and door state read from the device's channel name, a banner gallery,
 * and an action list. initView fixes the list's click handling once, from the login kind and from
 * the rights value in the channel name. Both the first list row and the refresh button run
 * getMCConfigAnsyTask. On success, mBFleshParam decides whether that opens MCSetIndexActivity or
 * redraws the status views. Deleting goes through a confirm dialog and an unlink task that drops
 * the device from DeviceList and closes the screen.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.DeviceOptExAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

/**
 * 魔镜设备操作界面
 * 
 * @filename:com.rd.homempaj.activity.MCOptActivity
 *
 */
public class MCOptActivity extends BaseActivity {
	private TextView mTvTitle;
	private Button mBtnBack;
	private ListView m_lvIndexList;

	private DevRegInfo mDevRegInfo;

	private Gallery mGalryAdv;
	private TextView mTxtDianLiang;
	private TextView mTxtWorkMode;
	private ImageView mImgDianliang;
	private ImageView mImgDoorStatus;
	private Handler mHandle;
	private DeviceOptExAdapter mAdapter;

	/**
	 * Becomes true after the first successful parameter fetch; onResume redraws the work mode only
	 * when it is set.
	 */
	private boolean mBGetParamSucc = false;
	/**
	 * True when the fetch came from the refresh button and false when it came from the first list
	 * row; it picks what onPostExecute does after success.
	 */
	private boolean mBFleshParam = false;

	private Button mBtnSX;

	private LoadingDialog m_dialogWait = null;
	/**
	 * Banner images cycled by the gallery adapter in initAdv.
	 */
	private int[] imageIds = new int[] { R.drawable.adv_01, R.drawable.adv_02, R.drawable.adv_03 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mc_opt);

		Intent itent = this.getIntent();
		mDevRegInfo = (DevRegInfo) itent.getExtras().getSerializable("devRegInfo");

		initView();
		mBGetParamSucc = false;
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		DeviceList.getInstance().getDeviceType(mDevRegInfo);
		String szTitle = RdDataUtil.getDevNameByListPosition(this,
				RdDataUtil.getDevTypeByDevRegInfo(mDevRegInfo))
				+ ": " + mDevRegInfo.getSzUserID();
		mTvTitle.setText(szTitle);

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		m_lvIndexList = (ListView) findViewById(R.id.list_mc_opt);
		mTxtDianLiang = (TextView) findViewById(R.id.txt_dianliang);
		mTxtWorkMode = (TextView) findViewById(R.id.tx_mc_ms);
		mImgDoorStatus = (ImageView) findViewById(R.id.img_mc_door_status);
		mImgDianliang = (ImageView) findViewById(R.id.img_mc_diangliang);
		mBtnSX = (Button) findViewById(R.id.btn_mc_sx);

		mAdapter = new DeviceOptExAdapter(this, mDevRegInfo);
		m_lvIndexList.setAdapter(mAdapter);

		// Phone login with a rights value of 1 gets the six-row admin handler, any other phone
		// login gets the four-row handler, and device login gets the three-row one.
		if (DeviceList.getInstance().mIsPhoneLogin) {
			if (RdDataUtil.getOptRightFromChannelName(mDevRegInfo.getSzChannelName()) == 1) {
				regMCDeviceListClickListenerByPhoneAdmin();
			} else {
				regMCDeviceListClickListenerByPhoneNormal();
			}
		} else {
			regMCDeviceListClickListenerByDevLogin();
		}

		mBtnSX.setOnClickListener(mBtnClickListener);
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});

		initAdv();
		updateDianliang();
		updateDoorStatus();
	}

	// 初始化广告图片
	private void initAdv() {
		mGalryAdv = (Gallery) findViewById(R.id.gary_adv);// 获取布局文件中的Gallery组件

		// The banner keeps a 480:180 ratio to the screen width; for example, a 720-pixel-wide
		// screen gives images of 720 by 270.
		int nScreenWidth = ViewUtil.getScreenWidth(this);
		final int nX = nScreenWidth;
		final int nY = nScreenWidth * 180 / 480;

		// 为Gallery创建一个自定义适配器
		BaseAdapter garyAdapter = new BaseAdapter() {
			public int getCount() {// 获取图片的总数
				return imageIds.length;
			}

			public Object getItem(int position) {// 获取图片在库中的位置i
				return position;
			}

			public long getItemId(int position) {// 获取图片ID
				return position;
			}

			public View getView(int position, View convertView,
					ViewGroup parent) {// 定义每个Item的显示效果
				ImageView imageview = new ImageView(MCOptActivity.this);// 实例化一个ImageView对象
				// The modulo keeps the index inside imageIds even if the gallery asks for a
				// position past getCount.
				imageview.setImageResource(imageIds[position % imageIds.length]);// 为ImageView设置要显示的图片
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview.setLayoutParams(new Gallery.LayoutParams(nX, nY));
				return imageview;// 返回这个ImageView对象
			}
		};

		mGalryAdv.setAdapter(garyAdapter);// 为Gallery设置适配器

		// Starts on the middle of the three banners.
		mGalryAdv.setSelection(1);
	}

	private void regMCDeviceListClickListenerByDevLogin() {
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Device login only acts on rows 0 to 2; taps on any other row are ignored.
				if (position == 0) {
					showMCSet();
				} else if (position == 1) {
					showAccountInfo();
				} else if (position == 2) {
					showAlarmLog();
				}
			}
		});
	}

	/**
	 * Admin rows 0 to 2 match the other handlers; rows 3 to 5 add share, delete and shared-user
	 * info.
	 */
	private void regMCDeviceListClickListenerByPhoneAdmin() {
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					showMCSet();
				} else if (position == 1) {
					showAccountInfo();
				} else if (position == 2) {
					showAlarmLog();
				} else if (position == 3) {
					// 分享设备
					shareDevice();
				} else if (position == 4) {
					// 删除设备
					delDeviceDialog();
				} else if (position == 5) {
					// 分享用户信息
					showShareUserInfo();
				}
			}
		});
	}

	/**
	 * Rows 0 to 2 match the admin handler, but row 3 here is delete, not share.
	 */
	private void regMCDeviceListClickListenerByPhoneNormal() {
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					showMCSet();
				} else if (position == 1) {
					showAccountInfo();
				} else if (position == 2) {
					showAlarmLog();
				} else if (position == 3) {
					// 删除设备
					delDeviceDialog();
				}
			}
		});
	}

	/**
	 * shareDevice, showShareUserInfo, showAccountInfo and showAlarmLog all pass the same
	 * DevRegInfo under the key "devRegInfo", which is the key MCModeSetActivity reads back.
	 */
	private void shareDevice() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(this, PhoneShareDeviceActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showShareUserInfo() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(this, PhoneShareInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Clears the refresh flag so that a successful fetch opens the settings screen instead of
	 * redrawing in place.
	 */
	private void showMCSet() {
		mBFleshParam = false;
		getMCConfigAnsyTask();
	}

	private void showAccountInfo() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(this, AccountInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showAlarmLog() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(this, AlarmLogActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void updateDianliang() {
		if (mTxtDianLiang != null && mImgDianliang != null) {
			String name = DeviceList.getInstance().getChannelName(mDevRegInfo.getSzUserID());
			// The value is read from the device's channel name in hundredths of a volt; for
			// example, 305 gives 3 and 5, the 5 is padded to 05, and the text is "3.05V".
			int nDianliang = RdDataUtil.getPowFromChannelName(name);
			// 电压以百分之一伏为单位，小数部分补足两位
			mTxtDianLiang.setText(nDianliang / 100 + "." + (nDianliang % 100 < 10 ? "0" : "") + nDianliang % 100 + "V");
			// More than 300 (above 3.00 V) shows the first icon, 291 to 300 the second, and 290 or
			// less the third.
			if (nDianliang > 300) {
				mImgDianliang.setImageResource(R.drawable.image_icondianliang1);
			} else if (nDianliang > 290) {
				mImgDianliang.setImageResource(R.drawable.image_icondianliang2);
			} else {
				mImgDianliang.setImageResource(R.drawable.image_icondianliang3);
			}
		}
	}

	private void updateDoorStatus() {
		if (mImgDoorStatus != null) {
			String name = DeviceList.getInstance().getChannelName(mDevRegInfo.getSzUserID());
			int nStatus = RdDataUtil.getDoorStatusFromChannelName(name);
			// Only a status of 0 shows the closed door; any other value shows it open.
			if (nStatus == 0) {
				mImgDoorStatus.setImageResource(R.drawable.image_doorclose);
			} else {
				mImgDoorStatus.setImageResource(R.drawable.image_dooropen);
			}
		}
	}

	/**
	 * Shared by the back and refresh buttons; it tells them apart by view ID.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_back) {
				MCOptActivity.this.finish();
			} else if (id == R.id.btn_mc_sx) {
				// Set before the task starts so onPostExecute redraws the status views instead of
				// opening a new screen.
				mBFleshParam = true;
				getMCConfigAnsyTask();
			}
		}
	};

	/**
	 * The unlink request is sent only from the confirm button; cancel just closes the dialog.
	 */
	protected void delDeviceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.tips_operation_confirm_del_device));
		builder.setTitle(getString(R.string.prompt));
		builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				unLinkDeviceAnsyTask();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private void unLinkDeviceAnsyTask() {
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
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(mDevRegInfo.getSzUserID());
					optDevInfo.setPassword(mDevRegInfo.getSzPsw());
					optDevInfo.setType(mDevRegInfo.getlDevType());

					// The device is unlinked by its user ID for the logged-in user.
					res = MPNetUtil.phoneUnlinkDevice(MCOptActivity.this, DeviceList.getInstance()
							.getLoginUserInfo(), mDevRegInfo.getSzUserID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				if (DataUtil.getInt(result) != -1) {
					ToastUtil.show(MCOptActivity.this, getString(R.string.tips_operation_success));
					// The device is removed from the shared list only after the call succeeds, and
					// the screen is then closed because it refers to a device that is gone.
					DeviceList.getInstance().removeDev(mDevRegInfo.getSzUserID());
					MCOptActivity.this.finish();
				} else {
					ToastUtil.show(MCOptActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	private void getMCConfigAnsyTask() {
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
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(mDevRegInfo.getSzUserID());
					optDevInfo.setPassword(mDevRegInfo.getSzPsw());
					optDevInfo.setType(mDevRegInfo.getlDevType());

					// Fetches the device's parameters for the logged-in user; any result other
					// than -1 is treated as success in onPostExecute.
					res = MPNetUtil.phoneGetDadParam(MCOptActivity.this, DeviceList.getInstance()
							.getLoginUserInfo(), mDevRegInfo.getSzUserID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				if (DataUtil.getInt(result) != -1) {
					ToastUtil.show(MCOptActivity.this, getString(R.string.tips_operation_success));
					// Recorded so that onResume redraws the work mode from now on, such as when
					// returning from the settings screens.
					mBGetParamSucc = true;
					if (!mBFleshParam) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("devRegInfo", mDevRegInfo);

						Intent intent = new Intent(MCOptActivity.this, MCSetIndexActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {// 如果是刷新的情况，要更新状态
						// A refresh leaves the user on this screen, so mode, voltage and door
						// views are redrawn from the current shared data.
						updateWorkMode();
						updateDianliang();
						updateDoorStatus();
					}
				} else {
					ToastUtil.show(MCOptActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	public void updateWorkMode() {
		if (mTxtWorkMode != null) {
			// Mode 0, 1 and 2 each have their own text; every other value, including 3, shows the
			// timed-mode text. The sync suffix is added only while mIsDadParamToDevice is true,
			// and MCModeSetActivity clears that flag after a successful set.
			int nMode = DeviceList.getInstance().getmDadParam().getM_stAlarmParam().getU8WorkMode();
			boolean bSync = DeviceList.getInstance().mIsDadParamToDevice;
			if (nMode == 0) {
				mTxtWorkMode.setText(getString(R.string.tips_dev_status_bf)+ (bSync ? getString(R.string.tips_operation_already_sync_device) : ""));
			} else if (nMode == 1) {
				mTxtWorkMode.setText(getString(R.string.tips_dev_status_cf)+ (bSync ? getString(R.string.tips_operation_already_sync_device) : ""));
			} else if (nMode == 2) {
				mTxtWorkMode.setText(getString(R.string.tips_dev_status_ynbj)+ (bSync ? getString(R.string.tips_operation_already_sync_device) : ""));
			} else {
				mTxtWorkMode.setText(getString(R.string.tips_dev_status_dsms)+ (bSync ? getString(R.string.tips_operation_already_sync_device) : ""));
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (m_dialogWait != null && m_dialogWait.isShowing()) {
			m_dialogWait.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The work mode shown comes from the shared parameter, so it is redrawn only after this
		// screen has fetched parameters at least once.
		if (mBGetParamSucc) {
			updateWorkMode();
		}
		// Voltage and door state are redrawn each time the screen comes back, using the device's
		// current channel name in DeviceList.
		if (mImgDoorStatus != null) {
			updateDoorStatus();
			updateDianliang();
		}
	}
}
