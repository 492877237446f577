/*
 * Shows a landscape alarm pop-up for one device: the alarm details as text, live video from the
 * alarm's linked channel, two-way talk, a button that sends control value 3 to the device, and
 * gestures on the video panel that send PTZ commands. Video is decoded as H.264 by a MediaCodec
 * bound to the SurfaceView's surface. A player thread creates that decoder and the PlayStream, and
 * the stream's callback feeds packets into decoderFrame. Background tasks start and stop video and
 * talk, then report results to a UI-thread Handler as message codes 4097–4101. On a successful
 * talk connection, that Handler starts a thread that records, ADPCM-encodes and sends microphone
 * audio until mIsTalk is cleared.
 */
package com.rd.homempaj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenex.android.view.PlayStream;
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
import com.rd.homempaj.network.VideoPacket;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.lib.BaseActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Receives surface callbacks so decoding follows the SurfaceView's lifetime, and receives touch
 * and gesture callbacks so taps and flings on the video panel become ptzCommand calls.
 */
public class AlarmPopPlusHorizActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener{
	/**
	 * Largest chunk handed to decoderFrame at once: 38016*8 = 304128 bytes; larger video packets
	 * are split in mVideoCallback.
	 */
	private static int mMaxLen = 38016*8;
	private static final String SAMPLE = Environment.getExternalStorageDirectory() + "/stream_chn1.avi";
	private TextView mTvTitle;
	private Button mBtnBack;
	private LinearLayout mVideoLayout;
	private ScrollView mScrollView;
	private AlarmContent alarmContent;
	private TextView mTvVideoInfo;
	private TextView mTvAlarmInfo;
	private TextView mTvChn;
	private ProgressBar bar;
	LoadingDialog mDialogWait;
	private Button mBtnCf;
	private Button mBtnTalk;
	private Button mBtnVideo;
	private DevRegInfo devRegInfo = new DevRegInfo();
	private int mPicWidth = 352; // 解码视频的宽
	private int mPicHeight = 288; // 解码视频的高
	/**
	 * Zero-based channel index, taken from the alarm's 1-based channel in showVideoInfo;
	 * startVideo accepts only 0 to 3.
	 */
	private int mCurrentChn = 0;
	/**
	 * Command code of the last tap or fling; ptzCommand copies it before its task runs.
	 */
	private int command = 0;
	private PlayStream mPlayStream;
	private boolean mbShow;
	private boolean mIsChnOpen = false;
	/**
	 * Volatile because the talk sender thread polls it; clearing it ends that thread's loop.
	 */
	private volatile boolean mIsTalk = false;
	/**
	 * Cleared by the sender thread when it starts and set again after its teardown; startTalk
	 * waits briefly on it.
	 */
	private boolean mIsTalkStopped = true;
	private PlayerThreadEx mPlayer = null;
	private int mCount = 0;
	ByteBuffer[] mInputBuffers;
	ByteBuffer[] mOutputBuffers;
	private byte[] mByteBuffer = new byte[mMaxLen / 2];
	private FileInputStream mFile;
	private Handler mHandle;
	private AsyncTask mVideoTask;
	private AsyncTask mBcfTask;
	private AsyncTask mTalkTask;
	private AudioTrack outTrack;
	private byte[] inBytes;
	private AudioRecord inRecord;
	private MPClient client;
	
	SurfaceView sv;
	private MediaExtractor extractor;
	private MediaCodec decoder;
	MediaCodec.BufferInfo mInfo;
	private Surface surface;
	/**
	 * Set by the player thread once the decoder and mPlayStream exist, and cleared when the
	 * surface goes away; it gates decoderFrame and the wait in startVideo.
	 */
	private boolean mbReady = false; 
	GestureDetector mGestureDetector;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Keeps the display on and turns it on when the activity appears, so the alarm shows on a
		// sleeping device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		final float density = dm.density;
		final int densityDpi = dm.densityDpi;
		// The decode-size fields take the screen's pixel size in place of their 352x288 defaults.
		this.mPicWidth = width;
		this.mPicHeight = height;
		this.mbShow = true;
		setContentView(R.layout.activity_alarm_pop_plus_horiz);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		// The alarm must arrive as the serializable extra "alarmInfo"; getExtras() returns null
		// for an intent with no extras.
		alarmContent = (AlarmContent) intent.getExtras().getSerializable("alarmInfo");
		devRegInfo.setSzUserID(alarmContent.getDevId());
		// Only the device ID comes from the alarm; password and user name are left empty for every
		// OptDevInfo built from devRegInfo.
		devRegInfo.setSzPsw("");
		devRegInfo.setSzUserName("");
		initView();
		mGestureDetector = new GestureDetector(this);
		mVideoLayout.setOnTouchListener(this);
		// Long-clickable lets the layout consume the down event that onDown declines, so the move
		// and up events still reach onTouch and the detector.
		mVideoLayout.setLongClickable(true);
		// showVideoInfo may call startVideo before any surface exists; startVideo's background
		// wait for mbReady covers that.
		showAlarmInfo(alarmContent);
		showVideoInfo(alarmContent);
		DeviceUtils.wakeUpAndUnlock(this);
	}
	
	private void initView(){
		sv = (SurfaceView) findViewById(R.id.sur_view);
		sv.getHolder().addCallback(this);
		
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mVideoLayout = (LinearLayout) findViewById(R.id.layout_video_video_panel);
		mScrollView = (ScrollView) findViewById(R.id.scroll_alarm);
		mTvChn = (TextView) findViewById(R.id.txt_ch);
		mTvAlarmInfo = (TextView) findViewById(R.id.tv_alarm_info);
		mTvVideoInfo = (TextView) findViewById(R.id.tv_alarm_video_info);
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
	
	private void initHandler(){
		// Built on the UI thread in onCreate, so these branches may update views. Codes 4097/4098
		// carry the channel in obj, while 4099–4101 are talk states.
		this.mHandle = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 4097) {
					// 视频打开成功
					int chn = (Integer)msg.obj;
					mIsChnOpen = true;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_on));
				}else if(msg.what == 4098){
					// 视频打开失败
					int chn = (Integer)msg.obj;
					mIsChnOpen = false;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
					ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_channel)+(chn+1)+getString(R.string.tips_operation_open_video_fail),100);
				}else if(msg.what == 4099){
					//正式开始模拟开始对讲
					ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_operation_open_talk_success),200);
					mIsTalk = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_selected));
					// The sender thread captures the current session's objects, so a later
					// startTalk that replaces these fields cannot have its new objects stopped by
					// this thread.
					Thread t = new Thread() {
						// This session's client, recorder and track, taken when the thread is created.
						private final MPClient talkClient = client;
						private final AudioRecord talkRecord = inRecord;
						private final AudioTrack talkTrack = outTrack;
						public void run() {
							mIsTalkStopped = false;
							try {
								ADPCM adpcm = new ADPCM();
								int size = 0;
								while (mIsTalk) {
									// 320 bytes of 16-bit mono PCM are 160 samples, which is 20 ms
									// at 8000 Hz, matching the sleep below.
									size = talkRecord.read(inBytes, 0, 320);
									byte[] encoded = adpcm.encode(inBytes, size);
									talkClient.sendTalkData(encoded, encoded.length);
									Thread.sleep(20);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A send or read error ends the loop; the link-down message resets the button.
								if (mIsTalk && client == talkClient) {
									mHandle.sendEmptyMessage(4101);
								}
							}
							// Runs whether the loop ended by request or by error, and stops only
							// the captured objects.
							talkClient.stopTalk();
							talkClient.stop();
							talkRecord.stop();
							talkRecord.release();
							talkTrack.stop();
							talkTrack.release();
							// Lets a waiting startTalk know the previous session is torn down.
							mIsTalkStopped = true;
							Log.d("audio", "completed ");
						}
					};
					t.start();
				}else if(msg.what == 4100){
					// 对讲连接失败
					mIsTalk = false;
					// The failed attempt's objects were already stopped in initGetAudio's
					// onPostExecute, so only the state and button are reset here.
					mIsTalkStopped = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_operation_open_talk_fail),500);
				}else if(msg.what == 4101){
					// 对讲连接断开
					mIsTalk = false;
					mIsTalkStopped = true;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_operation_talk_link_down),500);
				}
			}
		};
	}
	/**
	 * Back and Cf share one if/else chain, while talk and video are checked separately; each
	 * toggles on its current flag.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if(id == mBtnBack.getId()){
				//退出
				finish();
			}else if(id == mBtnCf.getId()){
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
				// Removes the notification with id 4387 before sending control value 3.
				nm.cancel(4387); 
				AsnyBcfStatus(3);
			}
			if(id == mBtnTalk.getId()){
				if(mIsTalk){
					stopTalk();
				}else{
					startTalk();
				}
			}
			if(id == mBtnVideo.getId()){
				if(!mIsChnOpen){
					startVideo(mCurrentChn);
				}else{
					stopVideo();
				}
			}
		}
    };
	
	/**
	 * Cancels any earlier request, shows the wait dialog, and sends bcfctrl for this device in the
	 * background; the result decides the toast.
	 */
	private void AsnyBcfStatus(final int bcfctrl){
		if(mBcfTask!=null){
			mBcfTask.cancel(true);
		}
		mBcfTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText(AlarmPopPlusHorizActivity.this.getString(R.string.tips_please_wait));
				mDialogWait.show();
			}
			@Override
			protected Object doInBackground(Object... params) {
				// Starts at -1, so an exception inside the try is reported as failure.
				int res = -1;
				try{
					OptDevInfo optDevInfo = new OptDevInfo();
					optDevInfo.setId(devRegInfo.getSzUserID());
					optDevInfo.setPassword(devRegInfo.getSzPsw());
					optDevInfo.setType(devRegInfo.getlDevType());
					res = MPNetUtil.setDevBcfState(AlarmPopPlusHorizActivity.this, bcfctrl,DeviceList.getInstance().getDevType(devRegInfo.getSzUserID()),optDevInfo);
				}catch(Exception e){
					e.printStackTrace();
				}
				return res;
			}
			@Override
			protected void onPostExecute(Object o) {
				mDialogWait.dismiss();
				// Any result other than -1 counts as success.
				if(DataUtil.getInt(o)!=-1){
					ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_operation_success));
				}else{
					ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_operation_net_too_slow));
				}
				super.onPostExecute(o);
			}
		}.execute();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void startVideo(final int chn){
		// Only four channels, 0 to 3, are accepted; showVideoInfo's 1-based channel 5 becomes 4
		// and is rejected here.
		if(chn < 0 || chn >= 4){
			//通道号出出错
			ToastUtil.show(AlarmPopPlusHorizActivity.this, getString(R.string.tips_operation_chn_err));
			return;
		}
		// Shows the button as pending, and leaves mIsChnOpen false until the 4097 message confirms
		// the open.
		mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
		mIsChnOpen = false;
		mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_selected));
		if(mVideoTask!=null){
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
				int cnt = 0,res = -1;
				try{
					// Waits up to 300 × 10 ms = 3 s for the player thread, then continues whether
					// it is ready or not.
					while(!mbReady && cnt < 300){
						try {
							Thread.sleep(10);
							cnt++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Stops first, so a channel already playing is replaced. If mPlayStream does
					// not exist yet, the exception is caught and -1 is returned, which is reported
					// as an open failure.
					mPlayStream.stopVideo();
					/** 播放图像 **/
					res = mPlayStream.startPlayStream(chn);
				}catch(Exception e){
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				bar.setVisibility(View.GONE);
				// -1 posts 4098 (open failed) and any other result posts 4097, both with the
				// channel.
				if(DataUtil.getInt(o) == -1){
					Message msg = new Message();
					msg.what = 4098;
					msg.obj = chn;
					mHandle.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 4097;
					msg.obj = chn;
					mHandle.sendMessage(msg);
				}
			}
		}.execute();
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void stopVideo(){
		// Button and flag reset at once instead of waiting for the background stop.
		mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
		mIsChnOpen = false;
		if(mVideoTask!=null){
			mVideoTask.cancel(true);
		}
		mVideoTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				try{
					/** 停止播放图像 **/
					if(mPlayStream!=null){
						mPlayStream.stopVideo();
					}
				}catch(Exception e){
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
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void startTalk(){
		// Clearing the flag tells a running sender thread to leave its loop.
		mIsTalk = false;
		if(mTalkTask!=null){
			mTalkTask.cancel(true);
		}
		int cnt = 0;
		try {
			// Waits on the UI thread up to 5 × 10 ms = 50 ms for the old sender to finish, then
			// proceeds anyway.
			while(cnt<5 && !mIsTalkStopped){
				Thread.sleep(10);
				cnt++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The button stays unselected until the 4099 message confirms the connection.
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
		try {
			initGetAudio();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void stopTalk(){
		mIsTalk = false;
		if(mTalkTask!=null){
			mTalkTask.cancel(true);
		}
		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
		mTalkTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				// The network stop runs in the background, while the client and audio stops run on
				// the UI thread afterwards. An IllegalStateException from an object in the wrong
				// state, such as one the sender thread already released, is caught and logged.
				if(client!=null){
					client.stopTalk();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				try {
					if(client!=null){
						client.stop();
					}
					if(inRecord!=null){
						inRecord.stop();
					}
					if(outTrack!=null){
						outTrack.stop();
					}
				}catch(IllegalStateException es){
					Log.d("audio", "close  error ");
					es.printStackTrace();
				}
			}
		}.execute();
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initGetAudio() throws IOException {
		/***对讲*/
		int sampleRate = 8000;
		int inBufSize = AudioRecord.getMinBufferSize(sampleRate,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,sampleRate,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT,inBufSize);
		int outBufSize = AudioTrack.getMinBufferSize(sampleRate,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
		// Playback uses the voice-call stream and starts before any data arrives, so onData can
		// write at once.
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, outBufSize, AudioTrack.MODE_STREAM);
		outTrack.play();
		// Sized to the recorder's minimum buffer; the sender reads at most 320 bytes into it each
		// time.
		inBytes = new byte[inBufSize];
		inRecord.startRecording();
		/**启动通道*/
		if(mTalkTask!=null){
			mTalkTask.cancel(true);
		}
		mTalkTask = new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread: stops the previous client's talk and makes a fresh
				// client, which the background step and the later sender thread use.
				if(client!=null){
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
					// given the device identity; otherwise startTalk is called directly.
					if(MPNetUtil.isCmsModel){
						client.start(MPNetUtil.cmsIP, 7971);
						OptDevInfo optDevInfo = new OptDevInfo();
						optDevInfo.setId(devRegInfo.getSzUserID());
						optDevInfo.setPassword(devRegInfo.getSzPsw());
						optDevInfo.setType(devRegInfo.getlDevType());
						client.setOptDeviceInfo(optDevInfo);
					}
					res = client.startTalk(new com.rd.homempaj.network.Callback() {
						
						ADPCM adpcm = new ADPCM();

						@Override
						public void onError() {
							Message msg = new Message();
							msg.what = 4101;
							mHandle.sendMessage(msg);
						}

						@Override
						public void onData(Packet packet) {
							// Each incoming packet is ADPCM-decoded with this session's decoder
							// and written to the outTrack field as it is at call time.
							byte[] decoded = adpcm.decode(packet.getData());
							outTrack.write(decoded, 0, decoded.length);
						}

						@Override
						public void onEnd() {
						}
					});
				}catch(IOException e){
					e.printStackTrace();
					// Only an IOException maps to -1; any other value from startTalk passes
					// through as success.
					res = -1;
				}
				return res;
			}

			/**
			 * result返回值-1、操作异常
			 * 其它操作正常
			 */
			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				// On -1, the client, recorder and track are stopped and released, and 4100 is
				// posted; otherwise 4099 starts the sender thread.
				if(DataUtil.getInt(o) == -1){
					try {
						if(client!=null){
							client.stop();
						}
						if(inRecord!=null){
							inRecord.stop();
							inRecord.release();
						}
						if(outTrack!=null){
							outTrack.stop();
							outTrack.release();
						}
					}catch(IllegalStateException es){
						es.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 4100;
					mHandle.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 4099;
					mHandle.sendMessage(msg);
				}
			}
		}.execute();
	}
	
	/**
	 * One CRLF-separated line per field; the channel line shows the empty-text string when the
	 * alarm has no linked video.
	 */
	private void showAlarmInfo(AlarmContent alarmInfo){
		if(alarmInfo!=null){
			mTvAlarmInfo.setText(new StringBuilder()
					.append(getString(R.string.tips_device))
					.append(alarmInfo.getDevId())
					.append("(")
					.append(alarmInfo.getDevName())
					.append(")")
					.append("\r\n").append(getString(R.string.tips_time))
					.append(alarmInfo.getDateTime()).append("\r\n")
					.append(getString(R.string.tips_zone))
					.append(alarmInfo.getZone()).append("\r\n")
					.append(getString(R.string.tips_channel))
					.append(alarmInfo.isLinkVideo() ?alarmInfo.getVideoChn(): getString(R.string.tips_empty))
					.append("\r\n").append(getString(R.string.tips_alarminfo))
					.append(DeviceUtils.getAlarm(alarmInfo.getAlarmCode()))
					.toString());
		}
	}
	
	private void showVideoInfo(AlarmContent alarmInfo){
		String alarmCode = alarmInfo.getAlarmCode();
		// Video controls are hidden when the alarm has no linked video or its code is 3456, 1401
		// or 3401; otherwise video starts at once.
		if(alarmInfo!=null){
			if(!alarmInfo.isLinkVideo()){
				mIsChnOpen = false;
				mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
				mBtnVideo.setVisibility(View.INVISIBLE);
				mTvChn.setVisibility(View.INVISIBLE);
			}else{
				if(alarmCode.equals("3456")||
						alarmCode.equals("1401")||
						alarmCode.equals("3401")){
					mIsChnOpen = false;
					mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
					mBtnVideo.setVisibility(View.INVISIBLE);
					mTvChn.setVisibility(View.INVISIBLE);
				}else{
					mTvVideoInfo.setText(getString(R.string.tips_linkvideo)+getString(R.string.tips_channel)+alarmInfo.getVideoChn());
					mTvChn.setText(getString(R.string.tips_channel)+alarmInfo.getVideoChn());
					// The alarm's channel is 1-based: channel 1 becomes index 0.
					mCurrentChn = alarmInfo.getVideoChn()-1;
					mBtnVideo.setVisibility(View.VISIBLE);
					mTvChn.setVisibility(View.VISIBLE);
					startVideo(mCurrentChn);
				}
			}
		}
	}
	
	private void ptzCommand(){
		// Copied so a later gesture cannot change the code of a task already queued; mCurrentChn
		// is still read when the task runs.
		final int cmd = command;
		new AsyncTask() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... arg0) {
				OptDevInfo optDevInfo = new OptDevInfo();
				optDevInfo.setId(devRegInfo.getSzUserID());
				optDevInfo.setPassword(devRegInfo.getSzPsw());
				optDevInfo.setType(devRegInfo.getlDevType());
				MPNetUtil.setPtzCommand(AlarmPopPlusHorizActivity.this, mCurrentChn, cmd, optDevInfo);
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
		// Releasing the decoder first makes decoderFrame's null check drop further packets; the
		// stream, talk and control task are then stopped.
		releaseDecoder();
		this.stopVideo();
		this.stopTalk();
		if(mBcfTask!=null){
			mBcfTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		// The surface can change many times, but only one player thread is created for each
		// surface. Its decoder is bound to that Surface.
		if (mPlayer == null) {
			mPlayer = new PlayerThreadEx(holder.getSurface());
			mPlayer.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.interrupt();
			mPlayer = null;
		}
		// The decoder goes with its surface; the next surface gets a new one, fed by the same
		// stream.
		mbReady = false;
		releaseDecoder();
	}

	/**
	 * Synchronized on the activity like decoderFrame, so a release waits for a frame in progress
	 * and never frees the decoder mid-feed.
	 */
	private synchronized void releaseDecoder() {
		if (decoder != null) {
			decoder.stop();
			decoder.release();
			decoder = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class PlayerThreadEx extends Thread {
		public PlayerThreadEx(Surface surface){
			AlarmPopPlusHorizActivity.this.surface = surface;
		}
		
		 @SuppressLint("NewApi") 
		 @Override
		public void run() {
			try {
	            extractor = new MediaExtractor();

		        // The format is always 1280x720 AVC whatever the screen size; frames render
		        // straight into the stored surface.
		        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
		        String mime = format.getString(MediaFormat.KEY_MIME);
				decoder = MediaCodec.createDecoderByType(mime);
				decoder.configure(format, surface, null, 0);
				
				if (decoder == null) {
					Log.e("DecodeActivity", "Can't find video info!");
					return;
				}

				decoder.start();
				// Cached for decoderFrame; the output array is refreshed on
				// INFO_OUTPUT_BUFFERS_CHANGED.
				mInputBuffers = decoder.getInputBuffers();
				mOutputBuffers = decoder.getOutputBuffers();
				
				mInfo = new MediaCodec.BufferInfo();

				long startMs = System.currentTimeMillis();
				
				// mVideoCallback routes the stream's packets into decoderFrame.
				if (mPlayStream == null)
					mPlayStream = new PlayStream(devRegInfo,mVideoCallback);
				// Set last, so decoderFrame only ever sees a started decoder and cached buffers.
				mbReady = true;
			} catch (IOException e) {
				// An IOException from createDecoderByType is rethrown unchecked, ending the thread
				// with mbReady still false.
				throw new RuntimeException(e);
			}
		}
	}
	
	private com.rd.homempaj.network.Callback mVideoCallback = new com.rd.homempaj.network.Callback() {
		@Override
		public void onEnd() {
		}

		@Override
		public void onError() {
		}

		@Override
		public void onData(Packet packet) {
			// Packets that are not VideoPacket are ignored.
			if(packet instanceof VideoPacket){
				// 超过解码缓冲长度时分段送入解码器
				if(packet.getLength()>=mMaxLen){
					int len = packet.getLength();
					int i = 0;
					for(i=0;i<len/mMaxLen;i++){
						decoderFrame(packet.getData(),i*mMaxLen,mMaxLen,0);
					}
					if(len % mMaxLen != 0){
						decoderFrame(packet.getData(),i*mMaxLen,len%mMaxLen,0);
					}
				}else{
					decoderFrame(packet.getData(),0,packet.getLength(),0);
				}
			}
		}
	};
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private synchronized void decoderFrame(byte[] buf,int offset,int len,int flag){
		// Packets arriving before the player thread is ready, or after release, are dropped.
		if (!mbReady || decoder == null) {
			return;
		}
		// The timeout is in microseconds, so 40 ms; if no input buffer frees up in time, this
		// chunk is skipped.
		int inIndex = decoder.dequeueInputBuffer(40 * 1000);
		if (inIndex >= 0) {
			ByteBuffer buffer = mInputBuffers[inIndex];
			buffer.clear();
			buffer.put(buf,offset,len);
			// Queued with presentation time 0 and no flags.
			decoder.queueInputBuffer(inIndex, 0, len,0, 0);
			mCount++;
		}

		// At most one output buffer is drained per call; any others wait for later calls.
		int outIndex = decoder.dequeueOutputBuffer(mInfo, 40 * 1000);
		switch (outIndex) {
		case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			Log.d("DecodeActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
			mOutputBuffers = decoder.getOutputBuffers();
			break;
		case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			Log.d("DecodeActivity","New format " + decoder.getOutputFormat());
			break;
		case MediaCodec.INFO_TRY_AGAIN_LATER:
			Log.d("DecodeActivity", "dequeueOutputBuffer timed out!");
			break;
		default:
			ByteBuffer outputBuffer = mOutputBuffers[outIndex];
			Log.v("DecodeActivity", "We can't use this"					+ " buffer but render it due to the API limit, " + outputBuffer);
			// Passing true renders the buffer to the surface.
			decoder.releaseOutputBuffer(outIndex, true);
			break;
		}
		// End of stream reached
		if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			Log.d("DecodeActivity",	"OutputBuffer BUFFER_FLAG_END_OF_STREAM");
			return;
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
		showControl();
		// A single tap toggles the info panel and sends command 0.
		command = 0;
		ptzCommand();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	private int minFlingDistance = 50;
	private int minVelocity         = 0;
	@SuppressLint("FloatMath")
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal moves are tested first, so a diagonal fling past 50 px on both axes counts as
		// horizontal. Example: x going from 300 to 200 is a 100 px leftward move, so command 1;
		// 200 to 300 gives command 2; upward and downward give 3 and 4.
		if (e1.getX() - e2.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
			command = 1;
			ptzCommand();
		} else if (e2.getX() - e1.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
			command = 2;
			ptzCommand();
		}else if (e1.getY() - e2.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {
			command = 3;
			ptzCommand();
		} else if (e2.getY() - e1.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {
			command = 4;
			ptzCommand();
		}
		return false;
	}
	
    /**
     * Only the video panel is registered, so only its touches reach the gesture detector.
     */
    public boolean onTouch(View v, MotionEvent event) {
    	return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Shows or hides the scrolling alarm-info panel on alternate calls.
	 */
	private void showControl(){
		if(mbShow){
			mbShow = false;
			mScrollView.setVisibility(View.INVISIBLE);
		}else{
			mbShow = true;
			mScrollView.setVisibility(View.VISIBLE);
		}
	}
	
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used = false;
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Exit needs two back presses within 2000 ms. The first press always shows the toast,
			// since exitTime starts at 0. A second press 1500 ms later exits, while one 2500 ms
			// later shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),getString(R.string.tips_operation_push_again_exit),Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				onExit();
			}
    		used = true;
    	}else{
    		used = super.onKeyDown(keyCode, event);
    	}
    	return used;
	}
	
	private void onExit(){
		finish();
	}
}
