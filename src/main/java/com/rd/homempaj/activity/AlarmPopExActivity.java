/*
 * Shows a received alarm in its own screen: the alarm's details, an optional live video channel,
 * two-way audio talk, PTZ camera control and a button that sends a state change to the device.
 * Network work runs in AsyncTasks whose onPostExecute posts coded messages (0x1001 to 0x1005) to
 * mHandle, which updates button backgrounds, flags and toasts on the UI thread. Talk is a chain:
 * startTalk waits for an earlier send loop, initGetAudio opens microphone and speaker and starts
 * an MPClient talk session, and message 0x1003 launches a thread that ADPCM-encodes microphone
 * audio and sends it until mIsTalk is cleared. The flags mIsChnOpen, mIsTalk and mIsTalkStopped
 * tie the click toggles to the results of these tasks.
 */
package com.rd.homempaj.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvenex.android.view.VideoView;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.AlarmContent;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.Packet;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.lib.BaseActivity;

import java.io.IOException;

public class AlarmPopExActivity extends BaseActivity {
	/** 顶部标题 */
	private TextView mTvTitle;
	private Button mBtnBack,mBtnCf;
	private TextView mTvChn;
	private TextView mTvAlarmInfo,mTvVideoInfo;
	private VideoView mVideoView;
	private ProgressBar bar;
	private LinearLayout mVideoLayout;
	private Button mBtnTalk;
	private AudioRecord inRecord;
	private AudioTrack outTrack;
	/**
	 * Capture buffer, sized in initGetAudio to the AudioRecord minimum buffer; the send loop reads
	 * at most 320 bytes of it per pass.
	 */
	private byte[] inBytes;
	private MPClient client;
	private Button mBtnVideo;
	/**
	 * Each task field holds the latest task of its kind so that starting a new one can cancel the
	 * previous one first.
	 */
	private AsyncTask mTalkTask;
	private AsyncTask mVideoTask;
	private AsyncTask mBcfTask;
	private Handler mHandle;
	// 设备注册信息
	private DevRegInfo devRegInfo = new DevRegInfo();
	
	private FrameLayout flCircle;
	private ImageView imgCircle;
	private ImageView  imgCircleCenter, imgCircleUp, imgCircleDown,
			imgCircleLeft, imgCircleRight, imgCircleRightUp, imgCircleRightDown,
			imgCircleLeftUp, imgCircleLeftDown;
	private ImageView imgColour, imgExitPlayback;
	/**
	 * Panel state shared by panelChanger: -1 hidden, 0 PTZ panel shown, 1 panel hidden in the
	 * other mode. Being static, it keeps its value across instances of this activity.
	 */
	private static volatile int visibilityWhat = -1;


	/**
	 * Picture size handed to the VideoView constructor.
	 */
	private int mPicWidth = 352;
	private int mPicHeight = 288;

	/**
	 * Zero-based channel index used both for playback and for PTZ commands; showVideoInfo derives
	 * it from the alarm's channel number.
	 */
	private int mCurrentChn = 0;
	/**
	 * Last PTZ command chosen by the touch listener; ptzCommand copies it before its task runs.
	 */
	private int command = 0;// 设备PTZ
	/**
	 * Becomes true only when message 0x1001 reports a successful start, so the video button
	 * toggles on the confirmed state, not the requested one.
	 */
	private boolean mIsChnOpen = false;
	/**
	 * Volatile because the talk send thread polls it to decide when to stop.
	 */
	private volatile boolean mIsTalk = false;
	/**
	 * Starts true so the first startTalk does not wait; the send thread clears it while running
	 * and sets it again after releasing its resources.
	 */
	private boolean mIsTalkStopped = true;
	private AlarmContent alarmContent;

	LoadingDialog mDialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmpop_ex);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry an AlarmContent under "alarmInfo"; without it this line
		// fails.
		alarmContent = (AlarmContent) bundle.getSerializable("alarmInfo");

		// The device ID comes from the alarm, with empty user name and password, and is filled in
		// before initView hands devRegInfo to the VideoView.
		devRegInfo.setSzUserID(alarmContent.getDevId());
		devRegInfo.setSzPsw("");
		devRegInfo.setSzUserName("");

		// Views must exist before showAlarmInfo and showVideoInfo write to them, and showVideoInfo
		// may already start playback.
		initView();
		showAlarmInfo(alarmContent);
		showVideoInfo(alarmContent);
		//唤醒屏幕解锁
		DeviceUtils.wakeUpAndUnlock(this);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mTvChn = (TextView) findViewById(R.id.txt_ch);

		mTvAlarmInfo = (TextView) findViewById(R.id.tv_alarm_info);
		mTvVideoInfo = (TextView) findViewById(R.id.tv_alarm_video_info);
		mVideoView = new VideoView(AlarmPopExActivity.this, devRegInfo,
				mPicWidth, mPicHeight);
		mVideoLayout = (LinearLayout) findViewById(R.id.layout_alarm_video_panel);

		mVideoLayout.addView(mVideoView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mVideoView.setBackgroundDrawable(getResources().getDrawable(
				R.color.color_local_device_bar));

		// 加入云台
		flCircle = (FrameLayout) findViewById(R.id.flCircle);
		imgCircle = (ImageView) findViewById(R.id.imgCircle);

		imgCircleCenter = (ImageView) findViewById(R.id.imgCircleCenter);
		imgCircleUp = (ImageView) findViewById(R.id.imgCircleUp);
		imgCircleDown = (ImageView) findViewById(R.id.imgCircleDown);
		imgCircleLeft = (ImageView) findViewById(R.id.imgCircleLeft);
		imgCircleRight = (ImageView) findViewById(R.id.imgCircleRight);
		imgCircleRightUp = (ImageView) findViewById(R.id.imgCircleRightUp);
		imgCircleRightDown = (ImageView) findViewById(R.id.imgCircleRightDown);
		imgCircleLeftUp = (ImageView) findViewById(R.id.imgCircleLeftUp);
		imgCircleLeftDown = (ImageView) findViewById(R.id.imgCircleLeftDown);
		

		// Runs after the PTZ images are looked up, since it attaches listeners to them and hides
		// the four diagonal buttons.
		initListener();

		// The handler is created before any task can post a result; the buttons it changes are
		// looked up below but only touched once a message arrives.
		initHandler();

		bar = (ProgressBar) findViewById(R.id.proStatus1);

		mBtnCf = (Button) findViewById(R.id.btn_video_cf);
		mBtnTalk = (Button) findViewById(R.id.btn_video_start_talk);
		mBtnVideo = (Button) findViewById(R.id.btn_video_chn);

		mBtnCf.setOnClickListener(mBtnClickListener);
		mBtnTalk.setOnClickListener(mBtnClickListener);
		mBtnVideo.setOnClickListener(mBtnClickListener);

		// Created here so the device-state button always finds a dialog to show.
		mDialogWait = new LoadingDialog(this);
	}

	private void initHandler() {
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				// 0x1001: video started; mark the channel open and light the video button.
				if (msg.what == 0x1001) {
					int chn = (Integer) msg.obj;
					mIsChnOpen = true;
					mBtnVideo
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_btn_video_on));
				} else if (msg.what == 0x1002) {

					// 0x1002: video failed; the toast shows the one-based channel, so a failure on
					// index 0 reads as channel 1.
					int chn = (Integer) msg.obj;
					mIsChnOpen = false;
					mBtnVideo
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_btn_video_unselected));
					ToastUtil.show(AlarmPopExActivity.this,
							getString(R.string.tips_channel) + (chn + 1)
									+ getString(R.string.tips_operation_open_video_fail),
									100);

				} else if (msg.what == 0x1003) {
					// 0x1003: talk session started. The send thread is started only from here,
					// after the network session succeeded.
					ToastUtil
							.show(AlarmPopExActivity.this,
									getString(R.string.tips_operation_open_talk_success),
									200);
					mIsTalk = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_talk_selected));
					// Local copies pin this session's client, recorder, track and buffer, so a
					// later startTalk reassigning the fields cannot change what this thread uses
					// or releases.
					final MPClient talkClient = client;
					final AudioRecord talkRecord = inRecord;
					final AudioTrack talkTrack = outTrack;
					final byte[] talkBytes = inBytes;
					Thread t = new Thread() {
						@Override
						public void run() {
							mIsTalkStopped = false;
							try {
								ADPCM adpcm = new ADPCM();
								while (mIsTalk) {
									// 320 bytes of 16-bit mono at 8000 Hz is 160 samples, which is
									// 20 ms of audio and matches the 20 ms sleep below.
									int size = talkRecord.read(talkBytes, 0, 320);
									byte[] data = adpcm.encode(talkBytes, size);
									talkClient.sendTalkData(data, data.length);
									Thread.sleep(20);
								}

							} catch (Exception e) {
								e.printStackTrace();
								// A send or read error ends the loop; the link-down message resets the button.
								if (mIsTalk && client == talkClient) {
									mHandle.sendEmptyMessage(0x1005);
								}
							}
							// Cleanup runs whether the loop ended normally or by exception, and
							// releases the pinned recorder and track; mIsTalkStopped is set last
							// so startTalk can wait for it.
							talkClient.stopTalk();
							talkClient.stop();
							talkRecord.stop();
							talkTrack.stop();
							talkRecord.release();
							talkTrack.release();
							mIsTalkStopped = true;

							Log.d("audio", "completed ");
						}
					};
					t.start();
				} else if (msg.what == 0x1004) {
					// 0x1004: talk session failed to start; the recorder and track opened by
					// initGetAudio are stopped and released here because no send thread will own
					// them.
					mIsTalk = false;
					mIsTalkStopped = true;
					inRecord.stop();
					outTrack.stop();
					inRecord.release();
					outTrack.release();
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(AlarmPopExActivity.this,
							getString(R.string.tips_operation_open_talk_fail),
							500);
				} else if (msg.what == 0x1005) {
					// 0x1005: talk link lost, sent by the send thread or by the session callback's
					// onError; it only resets flags and the button.
					mIsTalk = false;
					mIsTalkStopped = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(AlarmPopExActivity.this,
							getString(R.string.tips_operation_talk_link_down),
							500);
				}
			}
		};
	}

	/**
	 * Sends device state value bcfctrl through MPNetUtil with a wait dialog shown; a newer call
	 * cancels the previous task.
	 */
	private void AsnyBcfStatus(final int bcfctrl) {
		if (mBcfTask != null) {
			mBcfTask.cancel(true);
		}
		mBcfTask = new AsyncTask() {

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();

			}

			@Override
			protected Object doInBackground(Object... objects) {
				// Stays -1 if the request throws, which onPostExecute reports as failure; any
				// other return value counts as success.
				int res = -1;
				try {
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					optDevInfo.setType(devRegInfo.getlDevType());
					res = MPNetUtil.setDevBcfState(AlarmPopExActivity.this,
							bcfctrl,
							DeviceList.getInstance().getDevType(
									devRegInfo.getSzUserID()), optDevInfo);

				} catch (Exception e) {

					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				mDialogWait.dismiss();
				if (DataUtil.getInt(o) != -1) {
					ToastUtil.show(AlarmPopExActivity.this,
							getString(R.string.tips_operation_success));
				} else {
					ToastUtil.show(AlarmPopExActivity.this,
							getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(o);
			}
		}.execute();
	}

	private void startVideo(final int chn) {
		// Only indexes 0–3 are accepted. Any other index shows an error toast and leaves the button
		// and mIsChnOpen unchanged.
		if (chn < 0 || chn >= 4) {
			ToastUtil.show(AlarmPopExActivity.this,
					getString(R.string.tips_operation_chn_err));
			return;
		}

		// The button goes to the "selected" look while the start is pending and mIsChnOpen stays
		// false until message 0x1001 confirms it.
		mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_btn_video_unselected));
		mIsChnOpen = false;

		mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_btn_video_selected));

		if (mVideoTask != null) {
			mVideoTask.cancel(true);
		}
		mVideoTask = new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				bar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				try {

					// Any current stream is stopped before the requested channel is played, so
					// repeated starts do not stack streams.
					mVideoView.stopVideo();
					res = mVideoView.playVideo(chn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);

				bar.setVisibility(View.GONE);

				// A -1 from playVideo or an exception posts 0x1002; any other result posts 0x1001.
				if (DataUtil.getInt(o) == -1) {
					Message msg = new Message();
					msg.what = 0x1002;
					msg.obj = chn;
					mHandle.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0x1001;
					msg.obj = chn;
					mHandle.sendMessage(msg);
				}
			}
		}.execute();
	}

	private void stopVideo() {
		// The UI shows video off at once; the actual stop runs in the background.
		mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_btn_video_unselected));
		mIsChnOpen = false;

		if (mVideoTask != null) {
			mVideoTask.cancel(true);
		}
		mVideoTask = new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				try {
					if (mVideoView != null) {
						mVideoView.stopVideo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
			}
		}.execute();
	}

	/**
	 * Restarts talk: clearing mIsTalk makes a running send thread leave its loop, then this waits
	 * up to 5 × 10 ms = 50 ms on the UI thread for that thread to set mIsTalkStopped.
	 */
	private void startTalk() {
		mIsTalk = false;
		if (mTalkTask != null) {
			mTalkTask.cancel(true);
		}
		try {
			for (int i = 0; i < 5 && !mIsTalkStopped; i++)
				Thread.sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_btn_talk_unselected));

		try {
			// An IOException here only leaves the button unselected, with no message to the user.
			initGetAudio();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears mIsTalk so the send thread exits and releases its resources; this method itself only
	 * stops them.
	 */
	private void stopTalk() {
		mIsTalk = false;
		if (mTalkTask != null) {
			mTalkTask.cancel(true);
		}
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_btn_talk_unselected));

		mTalkTask = new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// no client exists if talk was never started
				if (client != null)
					client.stopTalk();
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				// Stopping runs on the UI thread after the session has been told to stop talking;
				// an IllegalStateException from an already stopped or released recorder or track
				// is logged and ignored.
				try {
					if (client != null)
						client.stop();
					if (inRecord != null)
						inRecord.stop();
					if (outTrack != null)
						outTrack.stop();
				} catch (IllegalStateException e) {
					Log.d("audio", "close  error ");
					e.printStackTrace();
				}

			}
		}.execute();
	}

	private void initGetAudio() throws IOException {
		// Microphone and speaker both use 8000 Hz mono 16-bit PCM, the format the send loop
		// encodes and the callback plays back after decoding.
		int inBufSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, inBufSize);
		int outBufSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				outBufSize, AudioTrack.MODE_STREAM);
		// Playback and recording start before the network session exists; if the session fails,
		// message 0x1004 stops and releases them.
		outTrack.play();
		inBytes = new byte[inBufSize];
		inRecord.startRecording();
		if (mTalkTask != null) {
			mTalkTask.cancel(true);
		}
		mTalkTask = new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Runs on the UI thread: any previous session is told to stop talking, then a
				// fresh MPClient replaces it.
				if (client != null)
					client.stopTalk();

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				client = new MPClient();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = 0;
				try {

					// In CMS mode the client first connects to the CMS server on port 7971 and is
					// given the device's ID, password and type; otherwise startTalk is called
					// without this setup.
					if (MPNetUtil.isCmsModel) {
						client.start(MPNetUtil.cmsIP, 7971);

						OptDevInfo optDevInfo = new OptDevInfo();
						optDevInfo.setId(devRegInfo.getSzUserID());
						optDevInfo.setPassword(devRegInfo.getSzPsw());
						optDevInfo.setType(devRegInfo.getlDevType());
						client.setOptDeviceInfo(optDevInfo);
					}

					res = client.startTalk(new com.rd.homempaj.network.Callback() {
						ADPCM adpcm = new ADPCM();

						// Incoming packets are ADPCM-decoded and written straight to the speaker
						// track on the client's callback thread.
						@Override
						public void onData(Packet packet) {
							byte[] data = adpcm.decode(packet.getData());
							outTrack.write(data, 0, data.length);
						}

						@Override
						public void onError() {
							Message msg = new Message();
							msg.what = 0x1005;
							mHandle.sendMessage(msg);
						}

						@Override
						public void onEnd() {
						}

					});
				} catch (IOException e) {
					e.printStackTrace();
					res = -1;
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);

				// -1 (from startTalk or an IOException) posts 0x1004; any other value posts
				// 0x1003, which starts the send thread.
				if (DataUtil.getInt(o) == -1) {
					Message msg = new Message();
					msg.what = 0x1004;
					mHandle.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0x1003;
					mHandle.sendMessage(msg);
				}
			}
		}.execute();
	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();

			// Back and the device-state button are exclusive; talk and video are checked
			// separately but their IDs differ, so one click runs one branch.
			if (id == mBtnBack.getId()) {
				finish();

			} else if (id == mBtnCf.getId()) {
				// Clears notification ID 4387 before sending device state value 3.
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager
						.cancel(4387);
				AsnyBcfStatus(3);
			}
			if (id == mBtnTalk.getId()) {
				// Toggles on mIsTalk, which only becomes true after message 0x1003, so a tap while
				// a start is pending calls startTalk again.
				if (mIsTalk)
					stopTalk();
				else
					startTalk();
			}

			if (id == mBtnVideo.getId()) {
				if (!mIsChnOpen) {
					startVideo(mCurrentChn);
				} else {
					stopVideo();
				}
			}
		}
	};

	/**
	 * Builds one multi-line text from the alarm: device ID and name, time, zone, channel and the
	 * alarm text from DeviceUtils; a channel of -1 shows the "empty" string instead of a number.
	 */
	private void showAlarmInfo(AlarmContent alarmContent) {
		if (alarmContent != null) {
			mTvAlarmInfo.setText(new StringBuilder()
			.append(getString(R.string.tips_device))
			.append(alarmContent.getDevId()).append("(")
			.append(alarmContent.getDevName()).append(")")
			.append("\r\n")
			.append(getString(R.string.tips_time))
			.append(alarmContent.getDateTime()).append("\r\n")
			.append(getString(R.string.tips_zone))
			.append(alarmContent.getZone())
			.append("\r\n")
			.append(getString(R.string.tips_channel))
			.append((alarmContent.getVideoChn()==-1)?getString(R.string.tips_empty):alarmContent.getVideoChn())
			.append("\r\n")
			.append(getString(R.string.tips_alarminfo))
			.append(DeviceUtils.getAlarm(alarmContent.getAlarmCode())).toString());
		}
	}

	/**
	 * Decides whether the alarm has video: no linked video, or alarm code "3456", "1401" or
	 * "3401", hides the PTZ panel, video button and channel label; otherwise video starts at once.
	 */
	private void showVideoInfo(AlarmContent alarmContent) {

		String alarmCode = alarmContent.getAlarmCode();
		if (alarmContent != null) {
			if (!alarmContent.isLinkVideo()) {
				mIsChnOpen = false;
				mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
				flCircle.setVisibility(View.INVISIBLE);
				mBtnVideo.setVisibility(View.INVISIBLE);
				mTvChn.setVisibility(View.INVISIBLE);
			} else {
				if (alarmCode.equals("3456") || alarmCode.equals("1401")
						|| alarmCode.equals("3401")) {
					mIsChnOpen = false;
					mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
					flCircle.setVisibility(View.INVISIBLE);
					mBtnVideo.setVisibility(View.INVISIBLE);
					mTvChn.setVisibility(View.INVISIBLE);
				} else {
					//linkvideo -- channelid
					mTvVideoInfo.setText(getString(R.string.tips_linkvideo)+getString(R.string.tips_channel)+ alarmContent.getVideoChn());
					mTvChn.setText(getString(R.string.tips_channel)+alarmContent.getVideoChn());
					// The alarm's channel is one-based: channel 1 gives index 0, while channel 5
					// gives index 4, which startVideo rejects with an error toast.
					mCurrentChn = alarmContent.getVideoChn() - 1;
					mBtnVideo.setVisibility(View.VISIBLE);
					mTvChn.setVisibility(View.VISIBLE);
					startVideo(mCurrentChn);
				}
			}
		}
	}

	private void initListener() {

		// 设置云台是否显示
		imgCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the circle toggles the PTZ panel: from -1 or 1 it fades in and state
				// becomes 0; from 0 it hides and state returns to -1.
				panelChanger(0);

			}
		});

		View.OnTouchListener listener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int id = v.getId();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Each press maps a button to a PTZ command number and sends it at once:
					// center 19, up 3, down 4, left 1, right 2, diagonals 5 to 8.
					command = 0;

					switch (id) {

					case R.id.imgCircleCenter:
						command = 19;
						ptzCommand();
						break;
					case R.id.imgCircleUp:
						command = 3;
						ptzCommand();
						break;
					case R.id.imgCircleDown:
						command = 4;
						ptzCommand();
						break;
					case R.id.imgCircleLeft:
						command = 1;
						ptzCommand();
						break;
					case R.id.imgCircleRight:
						command = 2;
						ptzCommand();
						break;
					case R.id.imgCircleLeftUp:
						command = 5;
						ptzCommand();
						break;
					case R.id.imgCircleLeftDown:
						command = 6;
						ptzCommand();
						break;
					case R.id.imgCircleRightUp:
						command = 7;
						ptzCommand();
						break;
					case R.id.imgCircleRightDown:
						command = 8;
						ptzCommand();
						break;
					default:
						break;
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					// Releasing one of the listed buttons sends command 0.
					command = 0;

					switch (id) {

					case R.id.imgCircleCenter:

					case R.id.imgCircleUp:

					case R.id.imgCircleDown:

					case R.id.imgCircleLeft:

					case R.id.imgCircleRight:

					case R.id.imgCircleLeftDown:

					case R.id.imgCircleRightUp:

					case R.id.imgCircleRightDown:

						ptzCommand();
						break;

					default:
						break;
					}

				}

				// Returning true consumes the event, which is what lets the matching ACTION_UP
				// reach this listener after ACTION_DOWN.
				return true;
			}
		};

		// 设置云台组按键监听事件
		imgCircleCenter.setOnTouchListener(listener);
		imgCircleUp.setOnTouchListener(listener);
		imgCircleDown.setOnTouchListener(listener);
		imgCircleLeft.setOnTouchListener(listener);
		imgCircleRight.setOnTouchListener(listener);
		imgCircleLeftUp.setOnTouchListener(listener);
		imgCircleLeftDown.setOnTouchListener(listener);
		imgCircleRightUp.setOnTouchListener(listener);
		imgCircleRightDown.setOnTouchListener(listener);


		// Only the four straight directions and center stay usable; the diagonal buttons keep
		// listeners but are hidden.
		imgCircleLeftDown.setVisibility(View.INVISIBLE);
		imgCircleLeftUp.setVisibility(View.INVISIBLE);
		imgCircleRightDown.setVisibility(View.INVISIBLE);
		imgCircleRightUp.setVisibility(View.INVISIBLE);

	}

	/**
	 * 云台操作
	 */
	private void ptzCommand() {
		// The command is copied now because the next touch may change the field before the task
		// runs; the channel, by contrast, is read when the task runs. The network result is
		// ignored.
		final int cmd = command;
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				OptDevInfo optDevInfo = new OptDevInfo();
				optDevInfo.setId(devRegInfo.getSzUserID());
				optDevInfo.setPassword(devRegInfo.getSzPsw());
				optDevInfo.setType(devRegInfo.getlDevType());
				MPNetUtil.setPtzCommand(AlarmPopExActivity.this, mCurrentChn,
						cmd, optDevInfo);

				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
			}
		}.execute();
	}

	/**
	 * Only what == 0 is used in this activity; what == 1 hides the panel and either enters state 1
	 * or, from 1, returns to -1.
	 */
	private void panelChanger(int what) {
		if (what == 0) {
			if (visibilityWhat == 1 || visibilityWhat == -1) {
				// 打开云台
				setAnimation(flCircle, R.anim.fade_into);
				flCircle.setVisibility(View.VISIBLE);

				visibilityWhat = 0;// 云台显示中
			} else if (visibilityWhat == 0) {
				flCircle.setVisibility(View.INVISIBLE);
				visibilityWhat = -1;
			}
		} else if (what == 1) {
			if (visibilityWhat == 0 || visibilityWhat == -1) {

				flCircle.setVisibility(View.INVISIBLE);

				visibilityWhat = 1;// 全景显示
			} else if (visibilityWhat == 1) {

				flCircle.setVisibility(View.INVISIBLE);
				visibilityWhat = -1;

			}
		}
	}

	/*
	 * 设置显示动画
	 */
	private void setAnimation(View view, int what) {
		Animation ani = AnimationUtils.loadAnimation(this, what);
		view.startAnimation(ani);
	}

	@Override
	protected void onDestroy() {
		// Video and talk are stopped and the device-state task cancelled before the activity is
		// destroyed; stopTalk's own cleanup runs afterwards in its task.
		stopVideo();
		stopTalk();

		if (mBcfTask != null) {
			mBcfTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
