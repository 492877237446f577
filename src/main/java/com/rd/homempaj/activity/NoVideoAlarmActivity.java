/*
 * Shows one alarm for a device with no video. onCreate reads the AlarmContent passed under the
 * "alarmInfo" extra and copies its device ID into a DevRegInfo. It then binds the views and lets
 * showAlarmInfo pick labels by the device type derived from the device name. For device type 0, it
 * also writes a door status into the shared DeviceList channel name, may cancel a notification,
 * and a second later plays a sound through MediaPlayers created in onCreate. The clear button
 * cancels that notification, a second back press within two seconds finishes, and onDestroy tears
 * down the task, the handler and the players.
 */
package com.rd.homempaj.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.AlarmContent;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.lib.BaseActivity;

public class NoVideoAlarmActivity extends BaseActivity {

	private TextView mTvTitle;
	private Button mBtnBack;
	private TextView mTvZone;
	private TextView mTvAlarm;
	private TextView mTvDevType;
	private TextView mTvDevName;
	private TextView mTvDevId;
	private TextView mTvTime;

	private Button mBtnCf;


	/**
	 * Holds only the alarm's device ID, with empty password and user name; AsnyBcfStatus builds
	 * its OptDevInfo from these values.
	 */
	private DevRegInfo devRegInfo = new DevRegInfo();
	private Gallery mGalryAdv;

	/**
	 * Last request started by AsnyBcfStatus; a new call and onDestroy both cancel it.
	 */
	AsyncTask mBcfTask;

	LoadingDialog mDialogWait;
	/**
	 * Both players are created only when the device name contains "mc:", otherwise they stay null.
	 */
	private MediaPlayer mMCDoorOpen = null;
	private MediaPlayer mMCDoorClosed = null;
	/**
	 * Handler on the main thread that runs the delayed door sound; onDestroy clears its queue.
	 */
	private final Handler mDelayHandler = new Handler();

	/**
	 * Drawables the gallery adapter cycles through.
	 */
	private int[] imageIds = new int[] { R.drawable.adv_01, R.drawable.adv_02,
			R.drawable.adv_03 };

	private AlarmContent alarmContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novideo_alarm);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching Intent must carry a serializable AlarmContent under "alarmInfo"; bundle
		// and alarmContent are used below without checks.
		alarmContent = (AlarmContent) bundle
				.getSerializable("alarmInfo");
		devRegInfo.setSzUserID(alarmContent.getDevId());
		devRegInfo.setSzPsw("");
		devRegInfo.setSzUserName("");
		// initView must run before showAlarmInfo, which writes into the TextViews looked up there.
		initView();
		showAlarmInfo(alarmContent);
		DeviceUtils.wakeUpAndUnlock(this);
		// The players are prepared here so the delayed Runnable posted from showAlarmInfo can
		// start them.
		if (alarmContent.getDevName().contains("mc:"))
		{

			mMCDoorClosed = MediaPlayer.create(this, R.raw.mc_closed);
			mMCDoorOpen = MediaPlayer.create(this, R.raw.mc_open);

			
		}

	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mTvZone = (TextView) findViewById(R.id.rq_zone);
		mTvAlarm = (TextView) findViewById(R.id.rq_alarm);
		mTvDevType = (TextView) findViewById(R.id.rq_dev_type);
		mTvDevName = (TextView) findViewById(R.id.rq_dev_name);
		mTvDevId = (TextView) findViewById(R.id.rq_dev_id);
		mTvTime = (TextView) findViewById(R.id.rq_update_time);

		mBtnCf = (Button) findViewById(R.id.btn_clear_alarm);
		mBtnCf.setOnClickListener(mBtnClickListener);
		// Wait dialog shown and dismissed around the request in AsnyBcfStatus.
		mDialogWait = new LoadingDialog(NoVideoAlarmActivity.this);

	}

	// <start>广告模块
	private void initAdv() {

		mGalryAdv = (Gallery) findViewById(R.id.gary_adv);
		int width = ViewUtil.getScreenWidth(this);// 得到屏幕的宽
		// For example, a width of 1080 gives a height of 1080 * 180 / 480 = 405; integer division
		// drops any fraction.
		final int height = width * 180 / 480;// 按 480:180 的宽高比计算显示高度
		BaseAdapter galyAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return imageIds.length;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(NoVideoAlarmActivity.this);
				// The modulo keeps the index inside the array even if the gallery asks for a
				// larger position.
				imageView.setImageResource(imageIds[position % imageIds.length]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸填满显示区域
				imageView.setLayoutParams(new Gallery.LayoutParams(width,
						height));

				return imageView;
			}
		};
		mGalryAdv.setAdapter(galyAdapter);
		// Opens on the second of the three images, index 1.
		mGalryAdv.setSelection(1);
	}

	// <start>一键设防撤防模块
	private void AsnyBcfStatus(final int bcfctrl) {
		// Cancels any earlier request so only the latest one reports; a cancelled AsyncTask does
		// not run onPostExecute.
		if (mBcfTask != null)
			mBcfTask.cancel(true);

		mBcfTask = new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Stays -1 if building the request or the network call throws, which onPostExecute
				// reports as a slow network.
				int rst = -1;
				try {
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					optDevInfo.setType(devRegInfo.getlDevType());
					// Sends the requested state bcfctrl with the device type DeviceList holds for
					// this device ID.
					rst = MPNetUtil.setDevBcfState(NoVideoAlarmActivity.this, bcfctrl,
							DeviceList.getInstance()
									.getDevType(devRegInfo.getSzUserID()),
							optDevInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return rst;
			}

			@Override
			protected void onPostExecute(Object result) {
				mDialogWait.dismiss();
				// Any result other than -1 counts as success.
				if (DataUtil.getInt(result) != -1) {
					ToastUtil.show(NoVideoAlarmActivity.this,
							getString(R.string.tips_operation_success));
				} else {
					ToastUtil.show(NoVideoAlarmActivity.this,getString(
							R.string.tips_operation_net_too_slow));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Both buttons share this listener, so the clicked view is told apart by its ID.
			if (id == mBtnBack.getId()) {

				 finish();
				
			} else if (id == mBtnCf.getId()) {
				NotificationManager manager = (NotificationManager)getSystemService(Application.NOTIFICATION_SERVICE);
				// Removes the posted notification with ID 4387, the same ID showAlarmInfo cancels
				// for some door codes.
				manager.cancel(4387);
				ToastUtil.show(NoVideoAlarmActivity.this, getString(R.string.tips_operation_success), 1000);

			}
		}
	};

	private void showAlarmInfo(AlarmContent alarmContent) {
		if (alarmContent != null) {
			// Each branch below sets the type label, time and alarm text. An unmatched type leaves
			// those three views as laid out, while name, ID and zone are still filled in after the
			// chain.
			int devtype = RdDataUtil.getDevTypeByName(alarmContent.getDevName(),6);
			if (devtype == 1) {

				mTvDevType.setText(getString(R.string.tips_title_smart_fire));
				// This type shows the phone's current time instead of the alarm's own date and
				// time.
				mTvTime.setText(RdDataUtil.getDateHMS());
				
				if (alarmContent.getAlarmCode().equals("1602")) {
					// For code 1602 the alarm text gets the device's online status appended: 1
					// gives the ok text, any other value the offline text.
					int isOnLine = DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID());
					String olStatus = isOnLine == 1 ? getString(R.string.tips_dev_ok) : getString(R.string.tips_dev_offline);
					mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()) + ":" + olStatus);
				} else {
					mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
				}
				
			} else if (devtype == 0) {

				mTvDevType.setText(getString(R.string.spin_device_mc));
				
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
				// 延时 1 秒后播放门磁提示音
				mDelayHandler.postDelayed(new Runnable() {
			          public void run() {
				// Runs on the main thread a second after posting. 2001 plays the open sound, 2002
				// the closed sound, and 2003 or any other code plays nothing.
				if (alarmContent.getAlarmCode().equals("2001"))
				{

					mMCDoorOpen.start();
					

				} else if (alarmContent.getAlarmCode().equals("2002"))
				{
					
					mMCDoorClosed.start();
				} else if (alarmContent.getAlarmCode().equals("2003"))
				{
				}
			          }
				}, 1000);	
				
				// Updates the door status kept in the shared DeviceList channel name. 2001 and
				// 2003 write status 1, 2002 writes 0, and other codes leave it as it is.
				if (alarmContent.getAlarmCode().equals("2001"))
				{
					String channelNames = DeviceList.getInstance().getChannelName(alarmContent.getDevId());
					String rChanels = RdDataUtil.updateDoorStatusToChannelName(channelNames, 1);
					DeviceList.getInstance().setChannelName(alarmContent.getDevId(),rChanels);
				} else if (alarmContent.getAlarmCode().equals("2002"))
				{
					String rChanels = RdDataUtil.updateDoorStatusToChannelName(DeviceList.getInstance().getChannelName(alarmContent.getDevId()), 0);
					DeviceList.getInstance().setChannelName(alarmContent.getDevId(),rChanels);
					// 2002 also cancels notification 4387, as do 2004, 2005, 2006 and 1302 in the
					// last branch.
					NotificationManager manager = (NotificationManager)getSystemService(Application.NOTIFICATION_SERVICE);
					manager.cancel(4387);
				} else if (alarmContent.getAlarmCode().equals("2003"))
				{
					String channelNames = DeviceList.getInstance().getChannelName(alarmContent.getDevId());
					String rChanels = RdDataUtil.updateDoorStatusToChannelName(channelNames, 1);
					DeviceList.getInstance().setChannelName(alarmContent.getDevId(),rChanels);
				} 
				else if (alarmContent.getAlarmCode().equals("2004") || alarmContent.getAlarmCode().equals("2005") || alarmContent.getAlarmCode().equals("2006") || alarmContent.getAlarmCode().equals("1302")) 
				{
					NotificationManager manager = (NotificationManager)getSystemService(Application.NOTIFICATION_SERVICE);
					manager.cancel(4387);
				}

			} else if (devtype == 3) {
				mTvDevType.setText(getString(R.string.spin_device_gprs));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));

			} else if (devtype == 4) {
				mTvDevType.setText(getString(R.string.spin_device_16gprs));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			} else if (devtype == 2) {
				mTvDevType.setText(getString(R.string.spin_device_jtb));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			} 
			 else if (devtype == 7) {
				mTvDevType.setText(getString(R.string.spin_device_pir));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}else if (devtype == 8) {
				mTvDevType.setText(getString(R.string.spin_device_vib));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}else if (devtype == 9) {
				mTvDevType.setText(getString(R.string.spin_device_mt));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}else if (devtype == 12) {
				mTvDevType.setText(getString(R.string.spin_device_zx));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}else if (devtype == 11) {
				mTvDevType.setText(getString(R.string.spin_device_zl));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}else if (devtype == 10) {
				mTvDevType.setText(getString(R.string.spin_device_wl));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}else if (devtype == 13) {
				mTvDevType.setText(getString(R.string.spin_device_gs));
				mTvTime.setText(alarmContent.getDateTime());
				mTvAlarm.setText(DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}
			// The displayed name is derived from the raw device name by RdDataUtil, not shown as
			// received.
			mTvDevName.setText(RdDataUtil.getDevNameByDevRegInfoName(alarmContent.getDevName()));
			mTvDevId.setText(alarmContent.getDevId());

			// 40 及以上为扩展防区
			if (alarmContent.getZone() >= 40)
			{
				// Extended zones are renumbered to start at 9: zone 40 shows as 9 after the label,
				// and zone 45 shows as 14.
				mTvZone.setText(getString(R.string.tips_ext_zone)
						+ (alarmContent.getZone() - 40 + 9));
			} else
			{
				// Zones below 40 show as their raw number, for example 3.
				mTvZone.setText("" + alarmContent.getZone());
			}
		}

	}

	@Override
	protected void onDestroy() {
		// This cancels any pending request and door sound and stops and releases both players before the activity goes away.
		if (mBcfTask != null)
			mBcfTask.cancel(true);
		mDelayHandler.removeCallbacksAndMessages(null);

		if (mMCDoorClosed != null) {
			mMCDoorClosed.stop();
			mMCDoorClosed.release();
		}

		if (mMCDoorOpen != null) {
			mMCDoorOpen.stop();
			mMCDoorOpen.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// <start>再按一次返回键退出
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			 // exitTime starts at 0, so the first press always shows the toast and records the
			 // time; a second press within 2000 ms of it calls onExit.
			 if ((System.currentTimeMillis() - exitTime) > 2000) {
				 Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit),
				 Toast.LENGTH_SHORT).show();
				 exitTime = System.currentTimeMillis();
			 } else {
				 onExit();
			 }
			// Returning true consumes the back key, so the default handling does not also finish
			// the activity on the first press.
			return true;
		}
		// Other keys and other actions go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void onExit() {
		finish();
	}

}
