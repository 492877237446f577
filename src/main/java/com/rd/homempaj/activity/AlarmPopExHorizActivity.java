/*
 * Shows one incoming alarm in a landscape screen that turns the display on, lists the alarm's
 * details, and plays the linked video channel as soon as the screen opens. Buttons toggle the
 * video, toggle two-way talk, or dismiss the notification, while flings and taps on the video
 * panel send direction commands through MPNetUtil.setPtzCommand. Network work runs in AsyncTasks
 * that post what-codes to one main-thread Handler, which owns the button state. For talk, that
 * Handler also starts the thread that captures and sends microphone audio. That thread and the UI
 * share the volatile mIsTalk flag, which stops it, and mIsTalkStopped, which reports that it has
 * exited.
 */
package com.rd.homempaj.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class AlarmPopExHorizActivity extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	/**
	 * Carries the alarm's device id with an empty user name and password; the VideoView and every
	 * OptDevInfo built for network calls read from it.
	 */
	private DevRegInfo devRegInfo = new DevRegInfo();

	private AlarmContent alarmContent;

	private VideoView mVideoView;
	private LinearLayout mVideoLayout;

	private ProgressBar bar;
	
	/**
	 * These defaults are overwritten with the screen's pixel size in onCreate before the VideoView
	 * is built with them.
	 */
	private int mPicWidth = 352;
	private int mPicHeight = 288;

	/**
	 * Zero-based channel: set to the alarm's one-based channel minus one, and again by the Handler
	 * when a channel opens.
	 */
	private int mCurrentChn = 0;
	/**
	 * Last gesture code, which ptzCommand copies when it starts: 0 for a tap, 1 for a leftward
	 * fling, 2 rightward, 3 upward, 4 downward.
	 */
	private int command = 0;

	private boolean mIsChnOpen = false;
	/**
	 * Volatile because the audio send thread polls it in its loop; clearing it on the UI thread
	 * ends that loop.
	 */
	private volatile boolean mIsTalk = false;

	/**
	 * True while no send thread is running; startTalk briefly waits on it before opening a new
	 * session.
	 */
	private boolean mIsTalkStopped = true;

	private TextView mTvTitle,mTvChn;
	private ScrollView mScrollView;
	private Button mBtnBack, mBtnVideo, mBtnCf, mBtnTalk;

	private TextView mTvAlarmInfo;
	private TextView mTvVideoInfo;

	private AsyncTask mVideoTask,mBcfTask;

	private Handler mHandle;

	private AsyncTask mTalkTask;

	LoadingDialog mDialogWait;

	/**
	 * Back and confirm are exclusive through else-if, while talk and video each flip on their
	 * current flag.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == mBtnBack.getId()) {
				AlarmPopExHorizActivity.this.finish();
			} else if (id == mBtnCf.getId()) {
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(4387);
				ToastUtil.show(AlarmPopExHorizActivity.this,
						getString(R.string.tips_operation_success), 1000);
			}
			if (id == mBtnTalk.getId()) {
				if (mIsTalk) {
					stopTalk();
				} else {
					startTalk();

				}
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turning the screen on and keeping it on makes the alarm visible even when it arrives on
		// a sleeping device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		float density = metric.density;
		int densityDpi = metric.densityDpi;
		mPicWidth = width;
		mPicHeight = height;
		// Starting at true makes the first single tap hide the scroll view.
		mbShow=true;
		setContentView(R.layout.activity_alarm_pop_ex_horiz);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Intent intent = this.getIntent();
		// The launching intent must carry the serialized AlarmContent under "alarmInfo";
		// everything after this dereferences it.
		alarmContent = (AlarmContent) intent.getExtras().getSerializable(
				"alarmInfo");
		devRegInfo.setSzUserID(alarmContent.getDevId());
		devRegInfo.setSzPsw("");
		devRegInfo.setSzUserName("");

		// initView must run first because showAlarmInfo and showVideoInfo write into its views and
		// may start video through its Handler.
		initView();
		mGestureDetector = new GestureDetector(this);
		mVideoLayout.setOnTouchListener(this);
		mVideoLayout.setLongClickable(true);
		showAlarmInfo(alarmContent);
		showVideoInfo(alarmContent);
		DeviceUtils.wakeUpAndUnlock(this);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mTvChn=(TextView)findViewById(R.id.txt_ch);
		
		mTvAlarmInfo = (TextView) findViewById(R.id.tv_alarm_info);

		mTvVideoInfo = (TextView) findViewById(R.id.tv_alarm_video_info);

		// The VideoView is built with devRegInfo, so the device id has to be set before initView
		// runs.
		mVideoView = new VideoView(this, devRegInfo, mPicWidth, mPicHeight);

		mVideoLayout = (LinearLayout) findViewById(R.id.layout_alarm_video_panel);
		mVideoLayout.addView(mVideoView, new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		mVideoView.setBackgroundDrawable(getResources().getDrawable(R.color.color_local_device_bar));
		mScrollView=(ScrollView)findViewById(R.id.scroll_alarm);
		// The Handler must exist before showVideoInfo calls startVideo, whose task posts its
		// result to it.
		initHandler();

		bar = (ProgressBar) findViewById(R.id.proStatus1);
		mBtnCf = (Button) findViewById(R.id.btn_video_cf);
		mBtnTalk = (Button) findViewById(R.id.btn_video_start_talk);
		mBtnVideo = (Button) findViewById(R.id.btn_video_chn);

		mBtnCf.setOnClickListener(mBtnClickListener);
		mBtnTalk.setOnClickListener(mBtnClickListener);
		mBtnVideo.setOnClickListener(mBtnClickListener);
		mDialogWait = new LoadingDialog(this);
	}

	private void initHandler() {
		// Created on the main thread, so every message below, including all button drawable
		// changes, is handled there.
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				// Video opened: the channel becomes current and the button shows the on state.
				if (msg.what == 4097) {
					int chn = (Integer) msg.obj;
					mIsChnOpen = true;
					mCurrentChn = chn;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_video_on));
				} else if (msg.what == 4098) {
					// Video failed; the toast shows the channel one-based, so chn 0 appears as 1.
					int chn = (Integer) msg.obj;
					mIsChnOpen = false;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_video_unselected));
					ToastUtil.show(AlarmPopExHorizActivity.this, getString(R.string.tips_channel) + (chn+1)
							+ getString(R.string.tips_operation_open_video_fail), 100);
				} else if (msg.what == 4099) {
					ToastUtil.show(AlarmPopExHorizActivity.this, getString(R.string.tips_operation_open_talk_success),200);
					mIsTalk = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_talk_selected));
					// Snapshot the session objects into finals so this thread keeps using its own
					// client, recorder and track even if a later startTalk replaces the fields.
					final MPClient talkClient = client;
					final AudioRecord talkRecord = inRecord;
					final AudioTrack talkTrack = outTrack;
					final byte[] talkBytes = inBytes;
					Thread t = new Thread() {
						@Override
						public void run() {
							// Reads at most 320 bytes, which is 160 16-bit samples or 20 ms at
							// 8000 Hz, then ADPCM-encodes and sends them, sleeps 20 ms, and
							// repeats until mIsTalk is cleared.
							mIsTalkStopped = false;
							try {
								ADPCM adpcm = new ADPCM();
								while (mIsTalk) {
									int size = talkRecord.read(talkBytes, 0, 320);
									byte[] data = adpcm.encode(talkBytes, size);
									talkClient.sendTalkData(data, data.length);
									Thread.sleep(20);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A send or read error ends the loop; the link-down message resets the button.
								if (mIsTalk && client == talkClient) {
									mHandle.sendEmptyMessage(4101);
								}
							}
							// Teardown order: end the talk, close the client, stop and release the
							// recorder and track, and only then mark stopped so startTalk's wait
							// can end.
							talkClient.stopTalk();
							talkClient.stop();
							talkRecord.stop();
							talkTrack.stop();
							talkRecord.release();
							talkTrack.release();
							mIsTalkStopped = true;
							Log.d("audio", "completed ");
						};
					};
					t.start();
				} else if (msg.what == 4100) {
					// Talk failed to start, so the send thread never ran; the recorder and track
					// made in initGetAudio are released here instead.
					mIsTalk = false;
					mIsTalkStopped = true;
					inRecord.release();
					outTrack.release();
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(AlarmPopExHorizActivity.this,getString(R.string.tips_operation_open_talk_fail),500);
				} else if (msg.what == 4101) {
					// Link down, posted by the talk callback's onError or by the send thread; this
					// only resets flags and the button.
					mIsTalk = false;
					mIsTalkStopped = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(AlarmPopExHorizActivity.this,getString(R.string.tips_operation_talk_link_down),500);
				} 
			};
		};
	}
	
	/**
	 * Cancels any earlier request, shows the wait dialog, and sends the state with the device type
	 * looked up in DeviceList; -1, which is also the result after an exception, shows the
	 * slow-network toast.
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
				int res = -1;
				try {
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					optDevInfo.setType(devRegInfo.getlDevType());
					res = MPNetUtil.setDevBcfState(
							AlarmPopExHorizActivity.this, bcfctrl,DeviceList.getInstance().getDevType(devRegInfo.getSzUserID()),
							optDevInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				mDialogWait.dismiss();
				if(DataUtil.getInt(o) != -1) {
					ToastUtil.show(AlarmPopExHorizActivity.this, getString(R.string.tips_operation_success));
					
				}else{
					ToastUtil.show(AlarmPopExHorizActivity.this,
							getString(R.string.tips_operation_net_too_slow));
				}
				super.onPostExecute(o);
			}
			
		}.execute();
	}

	private void startVideo(final int chn) {
		// Only zero-based channels 0 to 3 are accepted.
		if (chn < 0 || chn >= 4) {
			ToastUtil.show(this, getString(R.string.tips_operation_chn_err));
		} else {
			// The button shows a pending state while opening; mIsChnOpen stays false until the
			// Handler receives the success message.
			mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_btn_video_unselected));
			mIsChnOpen = false;
			mBtnVideo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_btn_video_selected));
			// cancel(true) may interrupt the earlier task's thread; the new task stops any playing
			// video before playing the channel.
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
						mVideoView.stopVideo();
						res = mVideoView.playVideo(chn);

					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				protected void onPostExecute(Object r) {
					super.onPostExecute(r);
					bar.setVisibility(View.GONE);
					// -1 from playVideo or from an exception means failure, and any other value
					// means success; the result goes through the Handler so state changes stay in
					// one place.
					if (DataUtil.getInt(r) == -1) {
						Message msg = new Message();
						msg.what = 4098;
						msg.obj = chn;
						mHandle.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 4097;
						msg.obj = chn;
						mHandle.sendMessage(msg);
					}
				}

			}.execute();
		}
	}

	/**
	 * The UI state changes immediately, while the blocking stop runs off the main thread.
	 */
	private void stopVideo() {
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

			protected void onPostExecute(Object r) {
				super.onPostExecute(r);
			}

		}.execute();
	}

	/**
	 * Objects of the current talk session, created in initGetAudio and replaced on each start; the
	 * send thread works on its own captured copies.
	 */
	private AudioRecord inRecord;
	private AudioTrack outTrack;
	private MPClient client;
	private byte[] inBytes;

	/**
	 * Clears mIsTalk so a running send thread exits, then waits on the UI thread up to 5 × 10 ms
	 * for mIsTalkStopped before opening a new session.
	 */
	private void startTalk() {
		mIsTalk = false;
		if (mTalkTask != null) {
			mTalkTask.cancel(true);
		}

		try {
			for (int i = 0; i < 5; i++) {
				if (mIsTalkStopped) {
					break;
				}
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_btn_talk_unselected));

		// An IOException is only logged, so the button stays unselected.
		try {
			initGetAudio();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing mIsTalk ends the send thread, which tears down its own session; this task also ends
	 * the talk in the background and stops the client, recorder and track on the UI thread,
	 * catching IllegalStateException if they are already stopped.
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
			protected Object doInBackground(Object... nil) {
				// no client exists if talk was never started
				if (client != null) {
					client.stopTalk();
				}
				return null;
			}

			protected void onPostExecute(Object r) {
				super.onPostExecute(r);
				try {
					if (client != null) {
						client.stop();
					}
					if (inRecord != null) {
						inRecord.stop();
					}
					if (outTrack != null) {
						outTrack.stop();
					}
				} catch (IllegalStateException e) {
					Log.d("audio", "close  error ");
					e.printStackTrace();
				}
			}

		}.execute();
	}

	/**
	 * Both directions use 8000 Hz, mono, 16-bit PCM with the minimum buffer sizes; inBytes matches
	 * the record buffer, of which the send loop reads only 320 bytes.
	 */
	private void initGetAudio() throws IOException {
		int inBufSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, inBufSize);

		int outBufSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, outBufSize,
				AudioTrack.MODE_STREAM);
		// The track starts playing before any packet arrives, so decoded data is heard as soon as
		// it is written.
		outTrack.play();
		inBytes = new byte[inBufSize];
		inRecord.startRecording();
		if (mTalkTask != null) {
			mTalkTask.cancel(true);
		}
		// onPreExecute runs on the UI thread: it ends the previous client's talk and creates the
		// new MPClient before doInBackground uses it.
		mTalkTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (client != null) {
					client.stopTalk();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				client = new MPClient();
			};

			@Override
			protected Object doInBackground(Object... nil) {
				int res = 0;
				try {
					// In CMS mode the client first connects to the CMS server and sends the device
					// identity; otherwise talk starts directly.
					if (MPNetUtil.isCmsModel) {
						client.start(MPNetUtil.cmsIP, 7971);
						OptDevInfo optDevInfo = new OptDevInfo();
						optDevInfo.setId(devRegInfo.getSzUserID());
						optDevInfo.setPassword(devRegInfo.getSzPsw());
						optDevInfo.setType(devRegInfo.getlDevType());
						client.setOptDeviceInfo(optDevInfo);
					}
					// onData decodes each ADPCM packet to PCM and writes it to the track; onError
					// posts the link-down message; onEnd does nothing.
					res = client.startTalk(new com.rd.homempaj.network.Callback() {
						ADPCM adpcm = new ADPCM();

						@Override
						public void onData(Packet pkt) {
							byte[] data = adpcm.decode(pkt.getData());
							outTrack.write(data, 0, data.length);
						}

						@Override
						public void onError() {
							Message msg = new Message();
							msg.what = 4101;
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

			protected void onPostExecute(Object r) {
				super.onPostExecute(r);
				// Only -1 counts as failure; an IOException above also yields -1.
				if (DataUtil.getInt(r) == -1) {
					Message msg = new Message();
					msg.what = 4100;
					mHandle.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 4099;
					mHandle.sendMessage(msg);
				}

			}
		}.execute();
	}

	/**
	 * Builds one text block with lines separated by \r\n; the channel line shows the empty text
	 * when no video is linked, and DeviceUtils.getAlarm turns the alarm code into text.
	 */
	private void showAlarmInfo(AlarmContent alarmContent) {
		if (alarmContent != null) {
			mTvAlarmInfo.setText(getString(R.string.tips_device)
					+ alarmContent.getDevId() + "("
					+ alarmContent.getDevName() + ")"+"\r\n"+getString(R.string.tips_time)
					+ alarmContent.getDateTime()+"\r\n"+getString(R.string.tips_zone)
					+ alarmContent.getZone()+"\r\n"+getString(R.string.tips_channel)
					+ (!alarmContent.isLinkVideo() ? getString(R.string.tips_empty)
							: alarmContent.getVideoChn())+"\r\n"+getString(R.string.tips_alarminfo)
					+ DeviceUtils
							.getAlarm(alarmContent.getAlarmCode()));
		}
	}

	/**
	 * Hides the video controls when the alarm has no linked video or has one of the three listed
	 * codes; otherwise it shows the one-based channel and starts the zero-based one, so channel 2
	 * calls startVideo(1).
	 */
	private void showVideoInfo(AlarmContent alarmContent) {
		String alarmCode = alarmContent.getAlarmCode();
		if (alarmContent != null) {
			if (!alarmContent.isLinkVideo()) {
				mIsChnOpen = false;
				mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
				mBtnVideo.setVisibility(View.INVISIBLE);
				mTvChn.setVisibility(View.INVISIBLE);
			} else {
				if (alarmCode.equals("3456") || alarmCode.equals("1401")||alarmCode.equals("3401")) {
					mIsChnOpen = false;
					mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
					mBtnVideo.setVisibility(View.INVISIBLE);
					mTvChn.setVisibility(View.INVISIBLE);
				} else {
					mTvVideoInfo.setText(getString(R.string.tips_linkvideo)
							+ getString(R.string.tips_channel)
							+ alarmContent.getVideoChn());
					mTvChn.setText(getString(R.string.tips_channel)
							+ alarmContent.getVideoChn());
					mCurrentChn=alarmContent.getVideoChn()-1;
					mBtnVideo.setVisibility(View.VISIBLE);
					mTvChn.setVisibility(View.VISIBLE);
					startVideo(alarmContent.getVideoChn() - 1);
				}
			}
		}
	}
	
	
	
	/**
	 * 云台控制
	 */
	private void ptzCommand(){
		// The command is captured now so a later gesture cannot change it, but mCurrentChn is read
		// when the background step runs; the network result is ignored.
		final int cmd = command;
		new AsyncTask(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... nil) {
				OptDevInfo optDevInfo = new OptDevInfo();
				optDevInfo.setId(devRegInfo.getSzUserID());
				optDevInfo.setPassword(devRegInfo.getSzPsw());
				optDevInfo.setType(devRegInfo.getlDevType());
				MPNetUtil.setPtzCommand(AlarmPopExHorizActivity.this, mCurrentChn, cmd, optDevInfo);
				return null;
			}

			@Override
			protected void onPostExecute(Object r) {
				super.onPostExecute(r);
			}
			
		}.execute();
	}

	//手势识别的方法
	GestureDetector mGestureDetector;
	/**
	 * A fling counts only after moving more than 50 px along its axis; with minVelocity at 0, any
	 * nonzero speed passes. exitTime holds the last back press.
	 */
	private int minFlingDistance = 50;
	private int minVelocity = 0;
	private long exitTime = 0;
		
	@Override
	protected void onDestroy() {
		// Stops the video and talk and cancels the pending request before the activity goes away.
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
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal moves are tested first, so a fling of dx −80 and dy −60 is sent as command 1,
		// not 3.
		if (e1.getX() - e2.getX() > minFlingDistance
				&& Math.abs(velocityX) > minVelocity) {
			command=1;
			ptzCommand();
		} else if (e2.getX() - e1.getX() > minFlingDistance
				&& Math.abs(velocityX) > minVelocity) {
			command=2;
			ptzCommand();
		}else if (e1.getY() - e2.getY() > minFlingDistance
				&& Math.abs(velocityY) > minVelocity) {
			command=3;
			ptzCommand();
		} else if (e2.getY() - e1.getY() > minFlingDistance
				&& Math.abs(velocityY) > minVelocity) {
			command=4;
			ptzCommand();
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
	 	// A tap both toggles the control panel and sends command 0.
	 	showControl();
		command=0;
		ptzCommand();
		
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Routes every touch on the video panel to the detector, which calls the gesture methods
		// above.
		return mGestureDetector.onTouchEvent(event);
	}
	
	private boolean mbShow;
	/**
	 * Each call flips mbShow and shows or hides the scroll view to match.
	 */
	private void showControl(){
		if(mbShow){
			mbShow=false;
			mScrollView.setVisibility(View.INVISIBLE);

		}else{
			mbShow=true;
			mScrollView.setVisibility(View.VISIBLE);

		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isflag = false;
		// A back press within 2000 ms of the previous one exits: a second press 1500 ms after the
		// first finishes the activity, while one after 2500 ms only shows the toast again and
		// restarts the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			/** 点击两次退出 */
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit), 0).show();
				exitTime = System.currentTimeMillis();
			} else {
				onExit();
			}
			isflag = true;
		} else {
			isflag = super.onKeyDown(keyCode, event);
		}

		return isflag;
	}
	
    /**
     * Only finishes the activity; onDestroy does the cleanup.
     */
    private void onExit() {
		this.finish();
	}

}
