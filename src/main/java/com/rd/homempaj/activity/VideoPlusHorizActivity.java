/*
 * Plays a device's live H.264 video full-screen in landscape on a SurfaceView, runs two-way voice
 * talk with the device, and sends ptzCommand values chosen by touch gestures. Once the surface
 * exists, a worker thread builds a MediaCodec decoder bound to it and a PlayStream whose callback
 * feeds each video packet into decoderFrame; mbReady holds channel starts back until then. Channel
 * and talk buttons start AsyncTasks whose results return to the UI thread through mHandle as
 * message codes, which update flags, button backgrounds and toasts. Talk records 8 kHz microphone
 * audio, encodes and sends it from a thread, and plays decoded incoming audio through an
 * AudioTrack; the phone's audio mode is saved once and restored in onDestroy.
 */
package com.rd.homempaj.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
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
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenex.android.view.PlayStream;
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
import com.rd.homempaj.network.VideoPacket;
import com.rd.lib.BaseActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Surface callbacks drive the decoder's lifecycle, and touches on the video panel are forwarded to
 * a GestureDetector whose callbacks are implemented here.
 */
public class VideoPlusHorizActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

	private Button mBtnBack;
	private DevRegInfo mCurrDev;
	private LinearLayout mVideoLayout;
	private RelativeLayout mHeadLayout;
	private ScrollView mScrollView;
	private Button mBtnTalk;
	/**
	 * Index i is channel i; every loop over channels uses the literal bound 4.
	 */
	private Button mBtnChnArray[] = new Button[4];
	/**
	 * Stays 5 when no device was passed, which also hides channels 2 to 4 in initView.
	 */
	private int mDevType = 5;
	private TextView mTvTitle;
	/**
	 * Overwritten in onCreate with the display's pixel size.
	 */
	private int mPicWidth = 352, mPicHeight = 288;
	private Handler mHandle;

	private int mCurrentChn = 0;
	private int command = 0;
	private ProgressBar bar;
	/**
	 * Set true only by the success message from startVideo; startVideo and stopVideo clear every
	 * entry first.
	 */
	private boolean[] mIsChnOpenArray = new boolean[4];

	/**
	 * mIsTalk is the sending thread's loop condition; mIsTalkStopped is false while that thread
	 * runs, and startTalk waits on it.
	 */
	private boolean mIsTalk = false;
	private boolean mIsTalkStopped = true;

	private MediaPlayer mStartTalkPlayer;
	private MediaPlayer mStopTalkPlayer;
	/**
	 * MODE_INVALID means "not saved yet"; the first initGetAudio saves the real mode and onDestroy
	 * restores it.
	 */
	private int mSavedAudioMode = AudioManager.MODE_INVALID;
	private boolean mSavedSpeakerphoneOn;

	/**
	 * Null until the player thread has run, so stopVideo checks it.
	 */
	private PlayStream mPlayStream;

	private TextView mTvtChn1, mTvtChn2, mTvtChn3, mTvtChn4;

	/**
	 * Recorder, track and read buffer are replaced by each initGetAudio call.
	 */
	private AudioRecord inRecord;
	private AudioTrack outTrack;
	private byte[] inBytes;
	/**
	 * A new MPClient is made per talk session; the sending thread compares this field to its own
	 * copy to notice it was replaced.
	 */
	private MPClient client;

	/**
	 * Kept so a new video or talk task can cancel the previous one before starting.
	 */
	private AsyncTask mVideoTask;
	private AsyncTask mTalkTask;

	GestureDetector mGestureDetector;
	/**
	 * Tracks whether the control scroll view is visible; showControl flips it.
	 */
	private boolean mbShow;

	// for test 
	private FileInputStream mFile;  
    /**
     * Non-null while a player thread exists for the current surface.
     */
    private PlayerThreadEx mPlayer = null;  
    SurfaceView sv;  
    private Surface surface;  
    private int mCount = 0;  
    private byte[] mByteBuffer = new byte[152064];  
    /**
     * Set by the player thread after the decoder is started and PlayStream exists; cleared in
     * surfaceDestroyed; startVideo and decoderFrame check it.
     */
    private boolean mbReady = false;  
    /**
     * Largest byte count passed to decoderFrame in one call; larger packets are split in
     * mVideoCallback.
     */
    private static int mMaxLen = 304128;
    
 // used in decoder    
    MediaCodec.BufferInfo mInfo;  
    /**
     * Codec buffer arrays indexed by the indices that dequeueInputBuffer and dequeueOutputBuffer
     * return; the output array is refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
     */
    ByteBuffer[] mInputBuffers;  
    ByteBuffer[] mOutputBuffers;  
    private MediaExtractor extractor;  
    /**
     * Read and released only inside the synchronized methods decoderFrame and releaseDecoder.
     */
    private MediaCodec decoder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on and turns it on while this screen is shown.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		int densityDpi = dm.densityDpi;

		// The metrics are read before landscape is requested, so they reflect the orientation at
		// that moment.
		mPicWidth = screenWidth;
		mPicHeight = screenHeight;

		mbShow = true;
		setContentView(R.layout.activity_videoplus_horiz);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so callers must put a
		// DevRegInfo under "devRegInfo".
		mCurrDev = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");

		initView();
		
		// The activity is its own gesture listener; onTouch hands every panel touch to this
		// detector.
		mGestureDetector = new GestureDetector(this);
		// 获取view对象
		mVideoLayout.setOnTouchListener(this);
		// 设置view对象可接收长按事件
		mVideoLayout.setLongClickable(true);
	}

	private void initView() {
		sv = (SurfaceView)this.findViewById(R.id.sur_view);  
        // Registering here makes surfaceChanged start the decoding thread once the surface is
        // sized.
        sv.getHolder().addCallback(this);  
        
		String title = "";

		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mVideoLayout = (LinearLayout) findViewById(R.id.layout_video_video_panel);
		mHeadLayout = (RelativeLayout) findViewById(R.id.layout_navi);
		mHeadLayout.setOnClickListener(mBtnClickListener);
		mScrollView = (ScrollView) findViewById(R.id.video_scroll_hex);
		mBtnTalk = (Button) findViewById(R.id.btn_video_start_talk);

		mBtnChnArray[0] = (Button) findViewById(R.id.btn_video_chn_1);
		mBtnChnArray[1] = (Button) findViewById(R.id.btn_video_chn_2);
		mBtnChnArray[2] = (Button) findViewById(R.id.btn_video_chn_3);
		mBtnChnArray[3] = (Button) findViewById(R.id.btn_video_chn_4);

		mBtnTalk.setOnClickListener(mBtnClickListener);
		mBtnChnArray[0].setOnClickListener(mBtnClickListener);
		mBtnChnArray[1].setOnClickListener(mBtnClickListener);
		mBtnChnArray[2].setOnClickListener(mBtnClickListener);
		mBtnChnArray[3].setOnClickListener(mBtnClickListener);

		mTvtChn1 = (TextView) findViewById(R.id.txt_ch1);
		mTvtChn2 = (TextView) findViewById(R.id.txt_ch2);
		mTvtChn3 = (TextView) findViewById(R.id.txt_ch3);
		mTvtChn4 = (TextView) findViewById(R.id.txt_ch4);

		bar = (ProgressBar) findViewById(R.id.proStatus1);

		// mDevType picks which device-kind label prefixes the user ID; with no device the title
		// stays empty.
		if (null != mCurrDev) {
			mDevType = DeviceList.getInstance().getDeviceType(mCurrDev);

			if (mDevType == 6) {
				title = getString(R.string.spin_device_dvr) + ": " + mCurrDev.getSzUserID();
			} else if (mDevType == 5) {
				title = getString(R.string.spin_device_ipc) + ": " + mCurrDev.getSzUserID();
			} else if (mDevType == 3) {
				title = getString(R.string.spin_device_gprs) + ": " + mCurrDev.getSzUserID();
			} else {
				title = getString(R.string.spin_device_unknow) + ": " + mCurrDev.getSzUserID();
			}

		}

		mTvTitle.setText(title);

		for (int i = 0; i < 4; i++) {
			mIsChnOpenArray[i] = false;
		}
		mStartTalkPlayer = MediaPlayer.create(this, R.raw.kqdj);
		mStopTalkPlayer = MediaPlayer.create(this, R.raw.jsdj);

		// Created on the UI thread, so handleMessage runs there and may touch views; background
		// tasks and callbacks only post codes to it.
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				// Posted by startVideo when startPlayStream did not return -1: the channel becomes
				// open and current.
				if (msg.what == 0x1001) {
					int chn = (Integer) msg.obj;
					mIsChnOpenArray[chn] = true;
					mCurrentChn = chn;
					mBtnChnArray[chn].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_on));
				} else if (msg.what == 0x1002) {
					int chn = (Integer) msg.obj;
					mIsChnOpenArray[chn] = false;
					mBtnChnArray[chn].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));

					ToastUtil.show(VideoPlusHorizActivity.this, getString(R.string.tips_channel) + (chn + 1)
							+ getString(R.string.tips_operation_open_video_fail), 100);
				} else if (msg.what == 0x1003) {
					ToastUtil.show(VideoPlusHorizActivity.this, getString(R.string.tips_operation_open_talk_success), 200);
					if (mStartTalkPlayer != null)
						mStartTalkPlayer.start();
					mIsTalk = true;

					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_selected));

					// Copies are captured so that when the loop ends it tears down the objects it
					// started with, even if a later startTalk has replaced the fields.
					final MPClient talkClient = client;
					final AudioRecord talkRecord = inRecord;
					final AudioTrack talkTrack = outTrack;
					final byte[] talkBytes = inBytes;
					Thread t = new Thread() {
						public void run() {
							// 开启读音频线程
							mIsTalkStopped = false;
							try {
								ADPCM adpcm = new ADPCM();
								// Ends when stopTalk clears mIsTalk or a new session swaps in
								// another client.
								while (mIsTalk && client == talkClient) {
									// 320 bytes of 16-bit mono audio is 160 samples, which at 8000
									// Hz is 20 ms, matching the sleep below.
									int len = talkRecord.read(talkBytes, 0, 320);
									byte[] encoded = adpcm.encode(talkBytes, len);
									talkClient.sendTalkData(encoded, encoded.length);
									Thread.sleep(20);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Runs after a normal loop exit or an exception, stopping the captured
							// client and releasing the captured recorder and track.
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
					mIsTalk = false;
					mIsTalkStopped = true;
					inRecord.release();
					outTrack.release();
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(VideoPlusHorizActivity.this, getString(R.string.tips_operation_open_talk_fail), 500);
				} else if (msg.what == 0x1005) {
					if (mStopTalkPlayer != null)
						mStopTalkPlayer.start();
					mIsTalk = false;
					mIsTalkStopped = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(VideoPlusHorizActivity.this, getString(R.string.tips_operation_talk_link_down), 500);
				}
			}
		};

		// Type 5 devices expose only the first channel.
		if (mDevType == 5) {
			mBtnChnArray[1].setVisibility(View.INVISIBLE);
			mBtnChnArray[2].setVisibility(View.INVISIBLE);
			mBtnChnArray[3].setVisibility(View.INVISIBLE);
			mTvtChn2.setVisibility(View.INVISIBLE);
			mTvtChn3.setVisibility(View.INVISIBLE);
			mTvtChn4.setVisibility(View.INVISIBLE);
		}
	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				onExit();
			} else if (id == R.id.btn_video_chn_1) {
				// Clicking a closed channel opens it; clicking the open one calls stopVideo, which
				// stops playback of whatever is playing.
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
			} else if (id == R.id.btn_video_start_talk) {
				if (mIsTalk) {
					stopTalk();
				} else {
					startTalk();
				}
			} else if (id == R.id.layout_video_video_panel) {
				showControl();
			} else if (id == R.id.layout_navi) {
				command = 0;
				ptzCommand();
			}
		}
	};

	private void startVideo(int chn) {

		// Only channels 0 to 3 exist; nothing plays until the player thread has set mbReady.
		if (chn >= 4) {
			ToastUtil.show(this, getString(R.string.tips_operation_chn_err));
			return;
		}
		if (!mbReady){
			ToastUtil.show(this, getString(R.string.tips_operation_try_later));
			return;
		}

		// All channels are marked closed first, so opening one replaces the previous channel.
		for (int i = 0; i < 4; i++) {
			mBtnChnArray[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
			mIsChnOpenArray[i] = false;
		}

		// The "selected" background marks a pending open; mHandle later swaps it for "on" or back
		// to "unselected".
		mBtnChnArray[chn].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_selected));

		// Cancelling stops a queued or running task from posting its result for the old request.
		if (null != mVideoTask)
			mVideoTask.cancel(true);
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
					int cnt = 0;
					// Waits up to 300 × 10 ms = 3 s in case mbReady was cleared after the
					// UI-thread check.
					while (!mbReady && cnt < 300) {
						try {
							Thread.sleep(10);
							cnt++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// The current stream is stopped before the new channel is started on the same
					// PlayStream.
					mPlayStream.stopVideo();
					res = mPlayStream.startPlayStream(chn);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				bar.setVisibility(View.GONE);
				// res stays -1 when an exception was thrown before assignment, so that also counts
				// as failure.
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

	/**
	 * The UI is reset at once; stopping the stream runs in the background.
	 */
	private void stopVideo() {
		for (int i = 0; i < 4; i++) {
			mBtnChnArray[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
			mIsChnOpenArray[i] = false;
		}

		if (null != mVideoTask)
			mVideoTask.cancel(true);
		mVideoTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				try {
					if (mPlayStream != null) {
						mPlayStream.stopVideo();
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

	private void startTalk() {
		// Clearing mIsTalk first makes any running sending loop exit.
		mIsTalk = false;

		if (null != mTalkTask)
			mTalkTask.cancel(true);

		try {
			int i = 0;
			// Waits on the UI thread at most 5 × 10 ms = 50 ms for the old sending thread to
			// finish, then continues whatever its state.
			while (i < 5 && !mIsTalkStopped) {
				Thread.sleep(10);
				i++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));

		// An IOException from audio setup is only logged; the button stays unselected.
		try {
			initGetAudio();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopTalk() {
		// The stop tone plays only if a talk was active.
		if (mIsTalk) {
			mStopTalkPlayer.start();
		}
		mIsTalk = false;

		if (null != mTalkTask)
			mTalkTask.cancel(true);

		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
		mTalkTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				// client.stopTalk runs in the background; stopping the client and audio happens
				// afterwards on the UI thread.
				if (client != null)
					client.stopTalk();
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);

				try {
					if (client != null)
						client.stop();
					if (inRecord != null)
						inRecord.stop();
					if (outTrack != null)
						outTrack.stop();
				} catch (IllegalStateException ie) {
					Log.d("audio", "close  error ");
					ie.printStackTrace();
				}
			}
		}.execute();
	}

	// 初始化音频
	private void initGetAudio() throws IOException {

		// Both directions use 8000 Hz mono 16-bit PCM with the platform's minimum buffer sizes.
		int minBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				minBufSize);

		int outBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, outBufSize, AudioTrack.MODE_STREAM);

		AudioManager mAudioManager;
		// 得到音频管理
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 得到最大音频
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Raises the music stream to its maximum volume before talk starts.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		// Saving only once keeps repeated talks from overwriting the original settings with the
		// communication mode set below.
		if (mSavedAudioMode == AudioManager.MODE_INVALID) {
			mSavedAudioMode = mAudioManager.getMode();
			mSavedSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
		}
		mAudioManager.setSpeakerphoneOn(true);
		mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		outTrack.play();
		// The read buffer is sized to the recorder's minimum buffer; the sending thread reads 320
		// bytes at a time into it.
		inBytes = new byte[minBufSize];
		inRecord.startRecording();

		if (null != mTalkTask)
			mTalkTask.cancel(true);

		mTalkTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Runs on the UI thread: the previous client's talk is stopped and a fresh
				// MPClient replaces it, which also ends the old sending loop through its client
				// check.
				if (client != null) {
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
				int res = 0;
				try {
					// In CMS mode the client first connects to MPNetUtil.cmsIP on port 7971 and is
					// given the device's ID, password and type.
					if (MPNetUtil.isCmsModel) {
						client.start(MPNetUtil.cmsIP, 7971);
						OptDevInfo optDevInfo = new OptDevInfo();
						optDevInfo.setId(mCurrDev.getSzUserID());
						optDevInfo.setPassword(mCurrDev.getSzPsw());
						optDevInfo.setType(mCurrDev.getlDevType());
						client.setOptDeviceInfo(optDevInfo);
					}

					// startTalk's return becomes the task result; an IOException turns it into -1,
					// which onPostExecute reports as failure.
					res = client.startTalk(new com.rd.homempaj.network.Callback() {
						ADPCM adpcm = new ADPCM();

						@Override
						public void onData(Packet packet) {

							// Incoming talk packets are decoded and written straight to the
							// playback track.
							byte[] decoded = adpcm.decode(packet.getData());
							outTrack.write(decoded, 0, decoded.length);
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
					res = -1;
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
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
	
	/**
	 * Fling thresholds in pixels; a minimum velocity of 0 accepts any nonzero speed.
	 */
	private int minFlingDistance = 50;
	private int minVelocity = 0;
	private void ptzCommand() {
		// The command is copied now, so a later gesture changing the field cannot alter this
		// request.
		final int cmd = command;
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				OptDevInfo optDevInfo = new OptDevInfo();
				optDevInfo.setId(mCurrDev.getSzUserID());
				optDevInfo.setPassword(mCurrDev.getSzPsw());
				optDevInfo.setType(mCurrDev.getlDevType());
				// mCurrentChn is read when the background work runs, not when the command was
				// issued.
				MPNetUtil.setPtzCommand(VideoPlusHorizActivity.this, mCurrentChn, cmd, optDevInfo);

				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);

			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// stopVideo and stopTalk only launch AsyncTasks, so their work can finish after this
		// method returns.
		releaseDecoder();
		stopVideo();
		stopTalk();
		if (mStartTalkPlayer != null)
			mStartTalkPlayer.release();
		mStartTalkPlayer = null;
		if (mStopTalkPlayer != null)
			mStopTalkPlayer.release();
		mStopTalkPlayer = null;
		// Settings are restored only if initGetAudio saved them.
		if (mSavedAudioMode != AudioManager.MODE_INVALID) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(mSavedSpeakerphoneOn);
			audioManager.setMode(mSavedAudioMode);
		}
		super.onDestroy();
	}

	private class PlayerThreadEx extends Thread {  
        /**
         * The constructor runs on the UI thread and stores the surface the decoder will render
         * into.
         */
        public PlayerThreadEx(Surface surface) {  
            VideoPlusHorizActivity.this.surface = surface;  
        }  
        public void run() {  
        	try{
				// The decoder is configured for a fixed 1280×720 AVC format and renders directly
				// onto the surface.
				extractor = new MediaExtractor();  
				// Create a MediaFormat object with the type of video to display
            	MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
            	// retrieve the type of stream/track received (a String)
            	String mimeType = format.getString(MediaFormat.KEY_MIME);
            	// create the associated H264 decoder
            	decoder = MediaCodec.createDecoderByType(mimeType);
            	decoder.configure(format, surface, null, 0);
            	
	            if (decoder == null) {  
	                Log.e("DecodeActivity", "Can't find video info!");  
	                return;  
	            }  
	  
	            decoder.start();  
	  
	            mInputBuffers = decoder.getInputBuffers();  
	            mOutputBuffers = decoder.getOutputBuffers();  
	            mInfo = new MediaCodec.BufferInfo();  
	            long startMs = System.currentTimeMillis();  
	            
	            // PlayStream is built once and reused when the surface is recreated.
	            if (mPlayStream == null)
	            	mPlayStream = new PlayStream(mCurrDev, mVideoCallback);
	            // Set last, so startVideo proceeds only after the decoder has started and
	            // PlayStream exists.
	            mbReady = true;
        }catch (Throwable rt){
        	// Any failure escapes unchecked from run, leaving mbReady false so startVideo keeps
        	// refusing.
        	throw rethrow(rt);
        }
        }  

        // Rethrows any throwable, checked ones included, without wrapping it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        	throw (T) thrown;
        }
    }    
	
    /**
     * Feeds one chunk to the decoder and renders at most one decoded frame per call.
     */
    private synchronized void decoderFrame(byte[] bytes, int offset, int length, int isEnd){
        // Frames that arrive before setup or after release are dropped.
        if (!mbReady || decoder == null) {
            return;
        }
        // Waits up to 40000 µs (40 ms) for an input slot; if none is free the chunk is dropped,
        // but output is still drained below.
        int inIndex = decoder.dequeueInputBuffer(40000);  
        if (inIndex >= 0) {  
            ByteBuffer buffer = mInputBuffers[inIndex];  
            buffer.clear();  
            buffer.put(bytes, offset, length);  
            // Every chunk is queued with presentation time 0 and no flags.
            decoder.queueInputBuffer(inIndex, 0, length, 0, 0);
  
            mCount++;  
        }
  
        // Get output buffer index  
        int outIndex = decoder.dequeueOutputBuffer(mInfo, 40000);  
        switch (outIndex) {  
        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:  
            Log.d("DecodeActivity", "INFO_OUTPUT_BUFFERS_CHANGED");  
            mOutputBuffers = decoder.getOutputBuffers();  
            break;  
        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:  
            Log.d("DecodeActivity", "New format " + decoder.getOutputFormat());  
            break;  
        case MediaCodec.INFO_TRY_AGAIN_LATER:  
            Log.d("DecodeActivity", "dequeueOutputBuffer timed out!");  
            break;  
        default:  
            ByteBuffer buffer = mOutputBuffers[outIndex];  
            Log.v("DecodeActivity", "We can't use this buffer but render it due to the API limit, " + buffer);  
  
            // Passing true renders the decoded frame to the surface as the buffer is returned.
            decoder.releaseOutputBuffer(outIndex, true);  
            break;  
        }  
  
        // Log when the end-of-stream flag is reached
        if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {  
            Log.d("DecodeActivity", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");    
        }
    }
    
	@Override  
    public void surfaceCreated(SurfaceHolder holder) {  

    }  
  
    @Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {  
    	// surfaceChanged can run several times, so the player thread is started only once per surface.
    	if (null == mPlayer) {  
            // The thread reference prevents repeated surfaceChanged calls from starting more
            // threads.
            mPlayer = new PlayerThreadEx(holder.getSurface());  
            mPlayer.start();  
        }  

    }  
    
	@Override  
    public void surfaceDestroyed(SurfaceHolder holder) {  
		// mbReady is cleared before release so decoderFrame returns early, and mPlayer is nulled
		// so the next surface starts a fresh thread.
		if (null != mPlayer) {  
			mPlayer.interrupt();  
			mPlayer = null;
        }  
		mbReady = false;
		releaseDecoder();
	}

	/**
	 * Being synchronized with decoderFrame, release waits until any frame being decoded has
	 * finished.
	 */
	private synchronized void releaseDecoder() {
		if (decoder != null) {
			decoder.stop();
			decoder.release();
			decoder = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A single tap toggles the controls and sends command 0.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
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
		// 当滑动方向和初始方向差大于50 并且 X轴方向的速度要大于0,则说明是向左滑动
		if (e1.getX() - e2.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
			command = 1;
			ptzCommand();
			// 当滑动方向和初始方向差大于50 并且 X轴方向的速度要大于0,则说明是向右滑动
		} else if (e2.getX() - e1.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
			command = 2;
			ptzCommand();
			// 当滑动方向和初始方向差大于50 并且 Y轴方向的速度要大于0,则说明是向上滑动
		} else if (e1.getY() - e2.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {
			command = 3;
			ptzCommand();
			// 当滑动方向和初始方向差大于50 并且 Y轴方向的速度要大于0,则说明是向下滑动
		} else if (e2.getY() - e1.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {
			command = 4;
			ptzCommand();
		}

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result reports whether the gesture was consumed.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		// Re-locks landscape in case the requested orientation was changed while paused.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within 2000 ms exits: pressing at t shows the toast and stores
			// t, and pressing again at t+1500 calls onExit.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				onExit();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onExit() {
		finish();
	}

	/**
	 * Flips mbShow and the scroll view's visibility together so they stay in step.
	 */
	private void showControl() {
		if (mbShow) {
			mbShow = false;
			mScrollView.setVisibility(View.INVISIBLE);
		} else {
			mbShow = true;
			mScrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handed to PlayStream; only VideoPacket data reaches the decoder.
	 */
	private com.rd.homempaj.network.Callback mVideoCallback = new com.rd.homempaj.network.Callback() {
		@Override
		public void onData(Packet rec) {
			if (rec instanceof VideoPacket) {
				// Packets of mMaxLen bytes or more are fed in pieces: 700000 bytes gives two
				// chunks of 304128 and a final 91744.
				if (rec.getLength() >= mMaxLen){
					int len = rec.getLength();
					int i;
					for (i = 0; i < len / mMaxLen; i++) {
						decoderFrame(rec.getData(), mMaxLen * i, mMaxLen, 0);
					}
					if (len % mMaxLen != 0) {
						decoderFrame(rec.getData(), mMaxLen * i, len % mMaxLen, 0);
					}					
				}
				else{
					decoderFrame(rec.getData(), 0, rec.getLength(), 0);
				}
             } 
        }
		@Override
		public void onError() {
		}

		@Override
		public void onEnd() {
		}
	};
	
}
