/*
 * Shows the status screen for one device. It sets a title chosen by device type, shows the
 * device's name and ID, and shows its online state and update time, read through the DeviceList
 * singleton, above an image banner. The device arrives as the serialized "devRegInfo" extra.
 * updateDevStatus refreshes the status fields: it runs once from initView, again on every
 * onResume, and whenever the refresh button is pressed.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

public class RQActivity extends BaseActivity {
	private TextView mTvTitle;
	private Button mBtnBack;
	private Button mBtnTimeSet;
	private Button mBtnAlarm;

	private TextView mDevName, mDevID;
	private TextView mOnLineStatus, mRQStatus, mUpdateTime;
	private Button mBtnReflesh;

	private Gallery mGalryAdv;

	private DevRegInfo mDevRegInfo;

	/**
	 * Banner images shown by the gallery adapter in initAdv, in this order.
	 */
	private int[] imageIds = { R.drawable.adv_01, R.drawable.adv_02, R.drawable.adv_03 };

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				finish();
			} else if (id == R.id.btn_rq_reflesh) {
				// Refresh re-reads the status fields through DeviceList for the current device ID;
				// nothing else on the screen changes.
				updateDevStatus(mDevRegInfo.getSzUserID());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rq_opt);

		// 展开传过来的参数
		Intent intent = getIntent();
		mDevRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");

		// On API levels above 9, the thread policy for this thread becomes permitAll, so
		// StrictMode applies no penalties to any operation run on it.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		String devName = "";
		// The type code picks the title. 6, 5 and 3 give a labelled title followed by the ID, for
		// example type 5 with ID "A1" gives the IPC label plus ": A1". 1 gives the smart-fire
		// title with no ID. Any other value gives the unknown-device label plus the ID.
		int type = DeviceList.getInstance().getDeviceType(mDevRegInfo);
		if (type == 6) {
			devName = getString(R.string.spin_device_dvr) + ": " + mDevRegInfo.getSzUserID();
		} else if (type == 5) {
			devName = getString(R.string.spin_device_ipc) + ": " + mDevRegInfo.getSzUserID();
		} else if (type == 3) {
			devName = getString(R.string.spin_device_gprs) + ": " + mDevRegInfo.getSzUserID();
		} else if (type == 1) {
			devName = getString(R.string.tips_title_smart_fire);
		} else {
			devName = getString(R.string.spin_device_unknow) + ": " + mDevRegInfo.getSzUserID();
		}

		mTvTitle.setText(devName);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mDevName = (TextView) findViewById(R.id.rq_dev_name);
		mDevID = (TextView) findViewById(R.id.rq_dev_id);
		mOnLineStatus = (TextView) findViewById(R.id.rq_online_status);
		mRQStatus = (TextView) findViewById(R.id.rq_rq_status);
		mUpdateTime = (TextView) findViewById(R.id.rq_update_time);
		mBtnReflesh = (Button) findViewById(R.id.btn_rq_reflesh);
		mBtnReflesh.setOnClickListener(mBtnClickListener);

		// Drops the first three characters of the stored user name before showing it, so
		// "abcKitchen" is shown as "Kitchen".
		String realName = mDevRegInfo.getSzUserName().substring(3);

		mDevName.setText(realName);
		mDevID.setText(mDevRegInfo.getSzUserID());

		updateDevStatus(mDevRegInfo.getSzUserID());

		initAdv();
	}

	private void initAdv() {
		mGalryAdv = (Gallery) this.findViewById(R.id.gary_adv);
		// 计算图片实际显示大小
		final int width = ViewUtil.getScreenWidth(this);
		// Keeps the banner at a 480:180 ratio using integer math; a 1080-pixel-wide screen gives a
		// height of 1080*180/480 = 405.
		final int height = width * 180 / 480;

		// 创建一个BaseAdapter对象
		BaseAdapter garyAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// One gallery item per banner image, three in all.
				return imageIds.length;
			}

			// 获取图片在库中的位置
			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			// 重写的方法，该方法返回的View将作为左右滑动View
			@Override
			public View getView(int position, View view, ViewGroup viewGroup) {
				// A new ImageView is built on each call; the recycled view passed in is not used.
				ImageView imageView = new ImageView(RQActivity.this);
				// 根据position来设置imageView显示的图片
				imageView.setImageResource(imageIds[position % imageIds.length]);
				// 设置缩放方式
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// 设置实际显示大小
				imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
				return imageView;
			}
		};
		// 为mGalryAdv设置Adapter
		mGalryAdv.setAdapter(garyAdapter);
		// 设置默认选中那个
		mGalryAdv.setSelection(1);
	}

	/**
	 * Opens account management for this device, passing the same DevRegInfo under "devRegInfo".
	 */
	private void showAccountInfo() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQActivity.this, AccountInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showAlarmLog() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQActivity.this, AlarmLogActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void updateDevStatus(String szUserID) {
		// The text shown as the update time is the device's channel name, as held by DeviceList.
		String szUpdateTime = DeviceList.getInstance().getChannelName(szUserID);
		int online = DeviceList.getInstance().getOnlineStatus(szUserID);
		mUpdateTime.setText(szUpdateTime);
		// An online value of 1 means online; any other value shows as offline. The status line
		// shows OK when the device is online and the offline text otherwise.
		mOnLineStatus.setText(online == 1 ? getString(R.string.tips_dev_online)
				: getString(R.string.tips_dev_offline));

		mRQStatus.setText(online == 1 ? getString(R.string.tips_dev_ok)
				: getString(R.string.tips_dev_offline));
	}

	@Override
	public void onResume() {

		super.onResume();

		// Re-reads the status each time the screen comes back to the front. Together with the call
		// in initView, the first display runs updateDevStatus twice.
		updateDevStatus(mDevRegInfo.getSzUserID());
	}

}
