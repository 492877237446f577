/*
 * Shows live video from the device passed in the launching intent, lets the user open one of up to
 * four channels, runs two-way voice talk, and turns taps and swipes on the video into
 * camera-control commands. Channel buttons start background tasks on the VideoView, and each task
 * reports back through handler messages that update the per-channel open flags and button
 * backgrounds. Talk builds a fresh recorder, a player and an MPClient. When the connection
 * succeeds, a sender thread encodes microphone audio until mIsTalk clears or client is replaced.
 * That thread then stops and releases the audio objects it captured.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenex.android.view.PlayStream;
import com.zenvenex.android.view.VideoView;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.Packet;
import com.rd.lib.BaseActivity;

import java.io.IOException;

/**
 * 在线视频监控
 */
public class VideoHExActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private LinearLayout mVideoLayout;
	private VideoView mVideoView;

	private ProgressBar bar;

	/**
	 * Replaced in initView by the registry's type when a device was passed. Type 5 hides channel
	 * buttons 2 to 4, and types 6, 5 and 3 choose the title label.
	 */
	private int mDevType = 5;

	private TextView mTvTitle;
	private Button mBtnBack;
	private Button mBtnTalk;
	/**
	 * Indices 0 to 3 are the channel numbers passed to startVideo and carried in handler messages
	 * as msg.obj.
	 */
	private Button[] mBtnChnArray = new Button[4];
	private LinearLayout mBtnLayout;
	private RelativeLayout mHeadLayout;
	private ScrollView mScrollView;

	/**
	 * These defaults are overwritten in onCreate with the screen size in pixels before initView
	 * hands them to the VideoView constructor, height first.
	 */
	private int mPicWidth = 352;
	private int mPicHeight = 288;
	private boolean mbShow = false; // 是否显示控制条

	private TextView mTvtChn1;
	private TextView mTvtChn2;
	private TextView mTvtChn3;
	private TextView mTvtChn4;

	private DevRegInfo mCurrDev;
	private AsyncTask mVideoTask;
	private AsyncTask mTalkTask;

	private int mCurrentChn = 0;// 点击是通道

	private int command = 0;

	/**
	 * Set true only by handler message 0x1001. Cleared by startVideo, stopVideo and message
	 * 0x1002. onClick reads it to decide whether a channel button opens or stops video.
	 */
	private boolean mIsChnOpenArray[] = new boolean[4];// 某一通道是否被打开

	/**
	 * Becomes true only when message 0x1003 confirms the talk connection. The sender thread keeps
	 * looping while it stays true.
	 */
	private boolean mIsTalk = false;

	/**
	 * False while a sender thread is between its start and the release of its recorder and player.
	 * startTalk polls it, and onDestroy checks it so audio objects held by a running thread are
	 * not released twice.
	 */
	private boolean mIsTalkStopped = true;

	/**
	 * Time of the last back press that showed the exit hint, used for the 2000 ms double-press
	 * exit.
	 */
	private long exitTime = 0;

	/**
	 * inRecord, outTrack and inBytes are recreated by initGetAudio on every talk start. The sender
	 * thread copies them to locals, so later replacement does not affect a running session.
	 */
	private AudioRecord inRecord;

	private AudioTrack outTrack;

	private byte[] inBytes;

	GestureDetector mGestureDetector; // 定义手势检测器实例
	private Handler mHandle;

	/**
	 * Replaced in the talk task's onPreExecute. A running sender thread compares this field with
	 * its own copy and ends its loop once a newer client has been assigned.
	 */
	private MPClient client;

	private PlayStream mPlayStream;

	/**
	 * 上下滑动监测的最小距离
	 */
	private int minFlingDistance = 50;
	/**
	 * 最小的滑动速度
	 */
	private int minVelocity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		// Both values must be set before initView, because the VideoView is sized from them there.
		mPicWidth = width;
		mPicHeight = height;

		mbShow = true;

		setContentView(R.layout.activity_video_hex);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		// Read before initView, which uses the device for the VideoView and the title. getExtras()
		// must be non-null here.
		mCurrDev = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		initView();
		// 实例化手势检测器并设置监听器
		mGestureDetector = new GestureDetector(this);
		mVideoLayout.setOnTouchListener(this);
		// onDown returns false, so the touch listener does not consume ACTION_DOWN. Making the
		// layout long-clickable lets its own touch handling claim the gesture, so the later move
		// and up events that fling and tap detection need still arrive.
		mVideoLayout.setLongClickable(true);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mBtnBack = (Button) findViewById(R.id.btn_back);

		mBtnBack.setOnClickListener(this);

		// Built after mCurrDev is read in onCreate, so the view receives the device and the
		// screen-sized picture dimensions.
		mVideoView = new VideoView(this, mCurrDev, mPicHeight, mPicWidth);
		mVideoLayout = (LinearLayout) findViewById(R.id.layout_video_video_panel);
		mVideoLayout.addView(mVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mVideoView.setBackgroundDrawable(getResources().getDrawable(R.color.color_local_device_bar));

		mHeadLayout = (RelativeLayout) findViewById(R.id.layout_navi);
		mScrollView = (ScrollView) findViewById(R.id.video_scroll_hex);

		bar = (ProgressBar) findViewById(R.id.proStatus1);

		mBtnTalk = (Button) findViewById(R.id.btn_video_start_talk);
		mBtnChnArray[0] = (Button) findViewById(R.id.btn_video_chn_1);
		mBtnChnArray[1] = (Button) findViewById(R.id.btn_video_chn_2);
		mBtnChnArray[2] = (Button) findViewById(R.id.btn_video_chn_3);
		mBtnChnArray[3] = (Button) findViewById(R.id.btn_video_chn_4);

		mBtnTalk.setOnClickListener(this);
		mBtnChnArray[0].setOnClickListener(this);
		mBtnChnArray[1].setOnClickListener(this);
		mBtnChnArray[2].setOnClickListener(this);
		mBtnChnArray[3].setOnClickListener(this);

		mTvtChn1 = (TextView) findViewById(R.id.txt_ch1);
		mTvtChn2 = (TextView) findViewById(R.id.txt_ch2);
		mTvtChn3 = (TextView) findViewById(R.id.txt_ch3);
		mTvtChn4 = (TextView) findViewById(R.id.txt_ch4);

		String title = "";
		if (null != mCurrDev) {
			// With no device the title stays empty and mDevType keeps its default of 5.
			mDevType = DeviceList.getInstance().getDeviceType(mCurrDev);
			if (6 == mDevType) {
				title = getString(R.string.spin_device_dvr) + ": " + mCurrDev.getSzUserID();
			} else if (5 == mDevType) {
				title = getString(R.string.spin_device_ipc) + ": " + mCurrDev.getSzUserID();
			} else if (3 == mDevType) {
				title = getString(R.string.spin_device_gprs) + ": " + mCurrDev.getSzUserID();
			} else {
				title = getString(R.string.spin_device_unknow) + ": " + mCurrDev.getSzUserID();
			}
		}
		mTvTitle.setText(title);

		for (int i = 0; i < 4; i++) {
			mIsChnOpenArray[i] = false;
		}

		// Created on the UI thread, so messages posted from background tasks and callbacks run
		// here, where views may be touched. Codes: 0x1001 means the channel in obj opened, 0x1002
		// means it failed, 0x1003 means talk connected, 0x1004 means talk failed to start, 0x1005
		// means the talk link was lost.
		mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int chn = 0;

				if (msg.what == 0x1001) {
					chn = (Integer) msg.obj;
					mIsChnOpenArray[chn] = true;
					mCurrentChn = chn;
					mBtnChnArray[chn].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_on));
				} else if (msg.what == 0x1002) {
					chn = (Integer) msg.obj;
					mIsChnOpenArray[chn] = false;
					mBtnChnArray[chn].setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.bg_btn_video_unselected));
					ToastUtil.show(
							VideoHExActivity.this,
							getString(R.string.tips_channel) + (chn + 1)
									+ getString(R.string.tips_operation_open_video_fail), 100);
				} else if (msg.what == 0x1003) {
					ToastUtil.show(VideoHExActivity.this, getString(R.string.tips_operation_open_talk_success), 200);
					mIsTalk = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_selected));
					// Snapshot of the current session. If startTalk later replaces the fields,
					// this thread keeps sending on, and finally releasing, only its own objects.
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
								while (mIsTalk && client == talkClient) {
									// 320 bytes of 16-bit mono audio is 160 samples, which at 8000
									// Hz is 20 ms. This matches the 20 ms sleep below.
									int size = talkRecord.read(talkBytes, 0, 320);
									byte[] data = adpcm.encode(talkBytes, size);
									talkClient.sendTalkData(data, data.length);
									Thread.sleep(20);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Reports link loss only while this session is still the active
								// one, so a deliberate stop or replacement shows no error.
								if (mIsTalk && client == talkClient) {
									mHandle.sendEmptyMessage(0x1005);
								}
							}
							// Runs after the loop ends, whether normally or through an exception.
							// This thread owns the shutdown of its captured client, recorder and
							// player.
							talkClient.stopTalk();
							talkClient.stop();
							talkRecord.stop();
							talkRecord.release();
							talkTrack.stop();
							talkTrack.release();
							mIsTalkStopped = true;
							Log.d("audio", "completed ");
						}

					};
					t.start();
				} else if (msg.what == 0x1004) {
					// No sender thread was started on this path, so the handler releases the
					// recorder and player here itself.
					mIsTalk = false;
					mIsTalkStopped = true;
					if (null != inRecord) {
						inRecord.release();
					}
					if (null != outTrack) {
						outTrack.release();
					}
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(VideoHExActivity.this, getString(R.string.tips_operation_open_talk_fail), 500);
				} else if (msg.what == 0x1005) {
					mIsTalk = false;
					mIsTalkStopped = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(VideoHExActivity.this, getString(R.string.tips_operation_talk_link_down), 500);
				}
			}

		};

		// Type 5 devices expose only channel 1, so the other three buttons and their labels are
		// hidden but keep their layout space.
		if (mDevType == 5) {
			mBtnChnArray[1].setVisibility(View.INVISIBLE);
			mBtnChnArray[2].setVisibility(View.INVISIBLE);
			mBtnChnArray[3].setVisibility(View.INVISIBLE);

			mTvtChn2.setVisibility(View.INVISIBLE);
			mTvtChn3.setVisibility(View.INVISIBLE);
			mTvtChn4.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onResume() {
		// Re-asserts landscape in case the requested orientation was changed while the activity
		// was in the background.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// If talk is active, stopTalk lets the sender thread release the audio objects. Otherwise
		// the pending talk task is cancelled, and the recorder and player are released here only
		// when no sender thread still holds them.
		stopVideo();
		if (mIsTalk) {
			stopTalk();
		} else {
			if (null != mTalkTask) {
				mTalkTask.cancel(true);
			}
			if (mIsTalkStopped && null != inRecord) {
				inRecord.release();
			}
			if (mIsTalkStopped && null != outTrack) {
				outTrack.release();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.btn_back) {
			onExit();
		} else if (id == R.id.layout_video_video_panel) {
			showControl();
		} else if (id == R.id.btn_video_chn_1) {
			// Each channel button toggles. When its channel is open, stopVideo stops whatever is
			// currently playing.
			if (!mIsChnOpenArray[0]) {
				startVideo(0);
			} else {
				stopVideo();
			}
		} else if (id == R.id.btn_video_chn_2) {
			if (!mIsChnOpenArray[1]) {
				startVideo(1);
			} else {
				stopVideo();
			}
		} else if (id == R.id.btn_video_chn_3) {
			if (!mIsChnOpenArray[2]) {
				startVideo(2);
			} else {
				stopVideo();
			}
		} else if (id == R.id.btn_video_chn_4) {
			if (!mIsChnOpenArray[3]) {
				startVideo(3);
			} else {
				stopVideo();
			}
		} else if (v.getId() == R.id.btn_video_start_talk) {
			if (mIsTalk) {
				stopTalk();
			} else {
				startTalk();
			}
		}

	}

	/**
	 * 播放视频
	 * 
	 * @param chn
	 */
	private void startVideo(final int chn) {
		// Indices of 4 and above are refused with a toast, because the button and flag arrays hold
		// four entries.
		if (chn >= 4) {
			ToastUtil.show(this, getString(R.string.tips_operation_chn_err));
			return;
		}

		// All channels are cleared first, and the chosen one is marked selected. It only shows as
		// "on" once message 0x1001 arrives.
		for (int i = 0; i < 4; i++) {
			mBtnChnArray[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
			mIsChnOpenArray[i] = false;
		}
		mBtnChnArray[chn].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_selected));

		// Cancelling the previous start or stop task means its onPostExecute does not run, so only
		// the latest request reports a result.
		if (null != mVideoTask) {
			mVideoTask.cancel(true);
		}
		mVideoTask = new AsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();

				bar.setVisibility(View.VISIBLE);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Object doInBackground(Object... params) {
				int result = -1;
				try {
					mVideoView.stopVideo();
					// A result of -1, including the case where playVideo threw and result kept its
					// initial -1, posts 0x1002. Any other value posts 0x1001 with the channel.
					result = mVideoView.playVideo(chn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				bar.setVisibility(View.GONE);
				if (DataUtil.getInt(result) == -1) {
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

	/**
	 * 停止播放视频
	 */
	private void stopVideo() {
		// Buttons and flags are cleared at once on the UI thread. The blocking stop call runs in
		// the background task.
		for (int i = 0; i < 4; i++) {
			mBtnChnArray[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
			mIsChnOpenArray[i] = false;
		}

		if (null != mVideoTask) {
			mVideoTask.cancel(true);
		}
		mVideoTask = new AsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Object doInBackground(Object... params) {
				try {
					if (null != mVideoView) {
						mVideoView.stopVideo();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

			}
		}.execute();

	}

	/**
	 * 开启语音对讲
	 */
	private void startTalk() {
		// Clearing mIsTalk ends any running sender loop. The wait below then allows it up to 5 ×
		// 10 ms = 50 ms to finish, and setup proceeds after that even if it has not.
		mIsTalk = false;
		if (null != mTalkTask) {
			mTalkTask.cancel(true);
		}

		// 等待上一次对讲线程结束
		int count = 0;
		try {
			while (count < 5) {
				if (mIsTalkStopped) {
					break;
				}
				count++;
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
		try {
			// An IOException here is only printed, so the talk button stays unselected with no
			// message shown.
			initGetAudio();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 关闭语音对讲
	 */
	private void stopTalk() {
		// Clearing mIsTalk stops the sender loop. The client's talk stop runs in the background,
		// then the client, recorder and player are stopped on the UI thread.
		mIsTalk = false;
		if (null != mTalkTask) {
			mTalkTask.cancel(true);
		}
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
		mTalkTask = new AsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				client.stopTalk();

				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				try {
					client.stop();
					if (null != inRecord) {
						inRecord.stop();
					}
					if (null != outTrack) {
						outTrack.stop();
					}
				} catch (IllegalStateException e) {
					Log.d("audio", "close  error ");
					e.printStackTrace();
				}
			}
		}.execute();

	}

	private void initGetAudio() throws IOException {
		// Capture and playback both use 8000 Hz mono 16-bit PCM, with buffers of the platform
		// minimum size for that format.
		int inBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, inBufSize);

		int outBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, outBufSize, AudioTrack.MODE_STREAM);
		// Playback and recording start before the connection exists, so incoming packets can be
		// written at once and the sender can read immediately.
		outTrack.play();
		inBytes = new byte[inBufSize];
		inRecord.startRecording();

		if (null != mTalkTask) {
			mTalkTask.cancel(true);
		}

		mTalkTask = new AsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();

				// The old client's talk is stopped before the new client is assigned. The
				// assignment is what ends an older sender thread's loop.
				if (null != client) {
					client.stopTalk();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				client = new MPClient();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int result = 0;
				try {
					// In the CMS connection mode, the client first connects to the configured CMS
					// address on port 7971 and registers the device's id, password and type before
					// talk starts.
					if (MPNetUtil.isCmsModel) {
						client.start(MPNetUtil.cmsIP, 7971);
						// cms方式连接，必要
						OptDevInfo optDevInfo = new OptDevInfo();
						optDevInfo.setId(mCurrDev.getSzUserID());
						optDevInfo.setPassword(mCurrDev.getSzPsw());
						optDevInfo.setType(mCurrDev.getlDevType());
						client.setOptDeviceInfo(optDevInfo);
					}
					// Incoming packets are ADPCM-decoded to PCM and written straight to the
					// player. A transport error posts 0x1005 to the UI handler.
					result = client.startTalk(new com.rd.homempaj.network.Callback() {
						ADPCM adpcm = new ADPCM();

						@Override
						public void onData(Packet packet) {
							byte[] data = adpcm.decode(packet.getData());
							outTrack.write(data, 0, data.length);
						}

						@Override
						public void onEnd() {
						}

						@Override
						public void onError() {
							Message msg = new Message();
							msg.what = 0x1005;
							mHandle.sendMessage(msg);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					result = -1;
				}

				return result;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// -1, whether returned by startTalk or set after an IOException, posts 0x1004. Any
				// other value posts 0x1003, which starts the sender thread.
				if (DataUtil.getInt(result) == -1) {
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: exitTime starts at 0, so the first press always shows the hint and records
			// the time. A second press within 2000 ms exits, while one after 2500 ms shows the
			// hint again. Returning true keeps the default back handling from also finishing the
			// activity.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				onExit();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private void onExit() {
		finish();
	}

	private void showControl() {
		// mbShow starts true in onCreate, so the first toggle hides the control panel.
		if (mbShow) {
			mbShow = false;
			mScrollView.setVisibility(View.INVISIBLE);
		} else {
			mbShow = true;
			mScrollView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap toggles the controls and also sends command 0 for the current channel.
		showControl();
		command = 0;
		ptzCommand();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// 手指向左滑动
		if (e1.getX() - e2.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
			command = 1;
			this.ptzCommand();

		} else if (e2.getX() - e1.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {// 手指向右滑动
			command = 2;
			this.ptzCommand();
		} else if (e1.getY() - e2.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {// 手指向上滑动
			command = 3;
			this.ptzCommand();
		}

		else if (e2.getY() - e1.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {// 手指向下滑动
			command = 4;
			this.ptzCommand();

		}
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every touch on the video panel goes through the gesture detector, whose result decides
		// whether the event counts as consumed.
		return mGestureDetector.onTouchEvent(event);
	}

	private void ptzCommand() {
		// The task takes command when it is queued and reads mCurrentChn when it runs. The caller
		// must set command first.
		final int cmd = command;
		// A new untracked task is started for each gesture. It builds the device credentials from
		// mCurrDev each time and sends the command with the channel last opened.
		new AsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				OptDevInfo optDevInfo = new OptDevInfo();
				optDevInfo.setId(mCurrDev.getSzUserID());
				optDevInfo.setPassword(mCurrDev.getSzPsw());
				optDevInfo.setType(mCurrDev.getlDevType());
				MPNetUtil.setPtzCommand(VideoHExActivity.this, mCurrentChn, cmd, optDevInfo);

				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

			}
		}.execute();
	}
}
