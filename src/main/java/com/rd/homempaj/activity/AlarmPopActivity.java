/*
 * Shows one real-time alarm passed in through the launching intent, and lets the user watch the
 * linked video channel, steer its pan/tilt head and hold a two-way voice talk with the device.
 * onCreate reads the AlarmContent extra and fills devRegInfo with its device id and blank
 * credentials. It then builds the views, shows the alarm text and, when the alarm links a video
 * channel, starts that channel at once. Video start and stop and each pan/tilt command run in
 * AsyncTasks, and the talk runs on a plain Thread. The talk state is the starting flag, the
 * record/track pair and client: startTalkBack's thread fills them and closeTalkBack tears them
 * down.
 */
package com.rd.homempaj.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.AlarmContent;
import com.rd.homempaj.network.Callback;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.Packet;
import com.rd.homempaj.network.TalkOpt;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.lib.BaseActivity;

import java.io.IOException;

/**
 * 实时报警弹窗：显示报警信息、联动视频、云台控制与对讲
 */
public class AlarmPopActivity extends BaseActivity{

	private TextView mTvTitle;
	private Button mBtnBack;
	/**
	 * Holds the alarm's device id plus an empty user name and password; the video view, every
	 * pan/tilt command and the talk client all build their device info from it.
	 */
	private DevRegInfo devRegInfo = new DevRegInfo();
	/**
	 * Picture width and height given to the VideoView constructor in initView.
	 */
	private int mPicWidth = 352;
	private int mPicHeight = 288;
	/**
	 * Zero-based channel index. showVideoInfo sets it to the alarm's channel minus one, so channel
	 * 1 becomes index 0; the video button and every pan/tilt command use it.
	 */
	private int mCurrentChn = 0;
	/**
	 * Last pan/tilt code chosen by the touch listener, which resets it to 0 on every down and up
	 * event before choosing.
	 */
	private int command = 0;
	/**
	 * Toggle flags for the video and talk buttons; each click flips its flag and then starts or
	 * stops to match.
	 */
	private boolean isStartVideo = false;
	private boolean isStartTalk = false;
	private AlarmContent alarmContent;
	private TalkOpt mTalkOpt;
	private TextView mTvAlarmInfo,mTvVideoInfo;
	private LinearLayout mVideoLayout;

	private VideoView mVideoView;
	
	private FrameLayout flCircle;
	private ImageView imgCircle,imgCircleCenter,imgCircleUp,imgCircleDown,imgCircleLeft,
		imgCircleRight,imgCircleRightUp,imgCircleRightDown,imgCircleLeftUp,imgCircleLeftDown,imgColour,imgExitPlayback;

	private ProgressBar bar;
	private volatile boolean starting=false;//是否开启播放对讲
	LoadingDialog mDialogWait;//加载进度
	private AudioRecord inRecord;//录音类
	private AudioTrack outTrack; //播放类
	private byte[] inBytes;//音频数据
	private MPClient client;
	/**
	 * mAsyncTask keeps the latest video start task so that startVideo can cancel it before
	 * starting another.
	 */
	private AsyncTask mAsyncTask,mTalkTask;
	private Button mBtnCf,mBtnRec,mBtnSnap,mBtnTalk,mBtnVideo;
	/**
	 * Panel state used only by panelChanger: -1 hidden, 0 pad shown, 1 hidden by the other mode.
	 * Being static, it keeps its value across instances of this activity within the process.
	 */
	private static volatile int visibilityWhat = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmpop);
		// The thread policy is relaxed so that network calls are allowed on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Intent intent = getIntent();
		// The launching intent must carry a serializable AlarmContent under "alarmInfo"; if it has
		// no extras at all, getExtras returns null and this line throws.
		alarmContent = (AlarmContent)intent.getExtras().getSerializable("alarmInfo");
		devRegInfo.setSzUserID(alarmContent.getDevId());
		devRegInfo.setSzPsw("");// default
		devRegInfo.setSzUserName("");
		
		// initView must run before the two show methods, because they write into the text views
		// and buttons it looks up.
		initView();
		showAlarmInfo(alarmContent);
		showVideoInfo(alarmContent);
		
		DeviceUtils.wakeUpAndUnlock(this);
	}

	private void initView(){
		mTvTitle = (TextView)findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));
		mBtnBack = (Button)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		
		mTvAlarmInfo = (TextView)findViewById(R.id.tv_alarm_info);
		mTvVideoInfo = (TextView)findViewById(R.id.tv_alarm_video_info);
		// The video view is built in code from devRegInfo, which must already hold the device id
		// set in onCreate, and is then added to the panel at full width.
		mVideoView = new VideoView(this,devRegInfo,mPicWidth,mPicHeight);
		mVideoLayout = (LinearLayout)findViewById(R.id.layout_alarm_video_panel);
		mVideoLayout.addView(mVideoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mVideoView.setBackgroundDrawable(getResources().getDrawable(R.color.color_local_device_bar));
		
		flCircle = (FrameLayout) findViewById(R.id.flCircle);
		imgCircle = (ImageView) findViewById(R.id.imgCircle);
		imgCircleCenter = (ImageView) findViewById(R.id.imgCircleCenter);// 圆点
		imgCircleUp = (ImageView) findViewById(R.id.imgCircleUp);// 圆点上
		imgCircleDown = (ImageView) findViewById(R.id.imgCircleDown);// 圆点下
		imgCircleLeft = (ImageView) findViewById(R.id.imgCircleLeft);// 圆点左
		imgCircleRight = (ImageView) findViewById(R.id.imgCircleRight);// 圆点右
		imgCircleRightUp = (ImageView) findViewById(R.id.imgCircleRightUp);// 圆点右上
		imgCircleRightDown = (ImageView) findViewById(R.id.imgCircleRightDown);// 圆点右下
		imgCircleLeftUp = (ImageView) findViewById(R.id.imgCircleLeftUp);// 圆点左上
		imgCircleLeftDown = (ImageView) findViewById(R.id.imgCircleLeftDown);// 圆点左下

		// initListener needs the nine pad images found just above.
		initListener();
		
		bar = (ProgressBar)findViewById(R.id.proStatus1);
		
		mBtnCf = (Button)findViewById(R.id.btn_video_cf);
		mBtnRec = (Button)findViewById(R.id.btn_video_rec);
		mBtnSnap = (Button)findViewById(R.id.btn_video_snap);
		mBtnTalk = (Button)findViewById(R.id.btn_video_start_talk);
		mBtnVideo = (Button)findViewById(R.id.btn_video_chn);
		
		mBtnCf.setOnClickListener(mBtnClickListener);
		mBtnRec.setOnClickListener(mBtnClickListener);
		mBtnSnap.setOnClickListener(mBtnClickListener);
		mBtnTalk.setOnClickListener(mBtnClickListener);
		mBtnVideo.setOnClickListener(mBtnClickListener);
		mDialogWait = new LoadingDialog(this);
	}

	private OnClickListener mBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every button. With distinct ids, only one of the branches below
			// matches a given click.
			int id = v.getId();
			if(id == mBtnBack.getId()){//返回按钮
				finish();
			}else if(id == mBtnCf.getId()){
				//取消报警通知
				((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(4387);
			}
			if(id == mBtnRec.getId()){
				//录像
				ToastUtil.show(AlarmPopActivity.this, getString(R.string.tips_operation_device_not_correspond), 500);
			}
			if(id == mBtnSnap.getId()){
				//抓拍
				ToastUtil.show(AlarmPopActivity.this, getString(R.string.tips_operation_device_not_correspond), 500);
			}
			if(id == mBtnTalk.getId()){
				//对讲
				if(!isStartTalk){
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.color.color_local_device_bar));
					isStartTalk = true;
					startTalk();
				}else{
					isStartTalk = false;
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_comm_blue_disabled));
					stopTalk();
				}
			}
			if(id == mBtnVideo.getId()){
				//开启关闭视频
				if(!isStartVideo){
					isStartVideo = true;
					startVideo(mCurrentChn);
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.color.color_local_device_bar));
				}else{
					isStartVideo = false;
					stopVideo();
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_comm_blue_disabled));
				}
			}
		}
	};
	
	private void showAlarmInfo(AlarmContent alarmContent){
		if(alarmContent != null){
			// Builds five CRLF-separated lines: device id with name, time, zone, channel and alarm
			// text. A channel of -1 shows the empty-value string instead of the number.
			mTvAlarmInfo.setText(new StringBuilder().append(getString(R.string.tips_device)).append(alarmContent.getDevId()).append("(").append(alarmContent.getDevName()).append(")").append("\r\n")
					.append(getString(R.string.tips_time)).append(alarmContent.getDateTime()).append("\r\n")
					.append(getString(R.string.tips_zone)).append(alarmContent.getZone()).append("\r\n")
					.append(getString(R.string.tips_channel)).append(alarmContent.getVideoChn()==-1? getString(R.string.tips_empty) : alarmContent.getVideoChn()).append("\r\n")
					.append(getString(R.string.tips_alarminfo)).append(DeviceUtils.getAlarm(alarmContent.getAlarmCode())).toString());
		}
	}
	
	private void showVideoInfo(AlarmContent alarmContent){
		String alarmCode = alarmContent.getAlarmCode();
		if(alarmContent != null){
			// Video starts only when the alarm links video and its code is none of the three
			// listed below; otherwise the pad and the video button are hidden and isStartVideo
			// stays false.
			if(!alarmContent.isLinkVideo()){//是否有联动视图  关联视频通道
				isStartVideo = false;
				mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
				flCircle.setVisibility(View.INVISIBLE);
				mBtnVideo.setVisibility(View.INVISIBLE);
			}else{
				//这些报警码不联动视频
				if(alarmCode.equals("3456") || alarmCode.equals("1401") || alarmCode.equals("3401")){
					isStartVideo = false;
					mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
					flCircle.setVisibility(View.INVISIBLE);
					mBtnVideo.setVisibility(View.INVISIBLE);
				}else{// 关联视频通道号
					mTvVideoInfo.setText(getString(R.string.tips_linkvideo) + getString(R.string.tips_channel) + alarmContent.getVideoChn());
					mBtnVideo.setText(getString(R.string.tips_channel) + alarmContent.getVideoChn());
					// Example: an alarm on channel 3 shows the text "channel 3" but plays index 2.
					mCurrentChn = alarmContent.getVideoChn() - 1;
					mBtnVideo.setVisibility(View.VISIBLE);
					startVideo(mCurrentChn);
					isStartVideo = true;
				}
			}
		}
	}
	
	/**
	 * 初始化触屏监听事件
	 */
	private void initListener() {
		imgCircle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the circle image shows or hides the pad through panelChanger(0).
				panelChanger(0);
			}
		});
		
		
		OnTouchListener touchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int id = v.getId();
				// On touch down, the touched image's id picks a direction code, which is sent at
				// once; on touch up, code 0 is sent for the images listed in the second switch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					command = 0;
					switch (id) {
					case R.id.imgCircleCenter:
						command = 19;//自动
						ptzCommand();
						break;
					case R.id.imgCircleUp:
						command = 3;//向上
						ptzCommand();
						break;
					case R.id.imgCircleDown:
						command = 4;//向下
						ptzCommand();
						break;
					case R.id.imgCircleLeft:
						command = 1;//左
						ptzCommand();
						break;
					case R.id.imgCircleRight:
						command = 2;//右
						ptzCommand();
						break;
					case R.id.imgCircleLeftUp:
						command = 5;//左上
						ptzCommand();
						break;						
					case R.id.imgCircleLeftDown:
						command = 6;//左下
						ptzCommand();
						break;
					case R.id.imgCircleRightUp:
						command = 7;//右上
						ptzCommand();
						break;
					case R.id.imgCircleRightDown:
						command = 8;//右下
						ptzCommand();
						break;

					default:
						break;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					command = 0;//UP时都默认停止
					switch (id) {
					case R.id.imgCircleCenter:
					case R.id.imgCircleUp:
					case R.id.imgCircleDown:
					case R.id.imgCircleLeft:
					case R.id.imgCircleRight:
					case R.id.imgCircleLeftDown:
					case R.id.imgCircleRightUp:
					case R.id.imgCircleRightDown:
						ptzCommand();//以上8个都发送UP
						break;
					default:
						break;
					}
				}
				// Returning true consumes the down event, which is what lets the same view receive
				// the matching up event.
				return true;
			}
		};

		// 圆点上下左右移动，如果隐藏，不监听
		imgCircleCenter.setOnTouchListener(touchListener);
		imgCircleUp.setOnTouchListener(touchListener);
		imgCircleDown.setOnTouchListener(touchListener);
		imgCircleLeft.setOnTouchListener(touchListener);
		imgCircleRight.setOnTouchListener(touchListener);
		imgCircleLeftUp.setOnTouchListener(touchListener);
		imgCircleLeftDown.setOnTouchListener(touchListener);
		imgCircleRightUp.setOnTouchListener(touchListener);
		imgCircleRightDown.setOnTouchListener(touchListener);
		//最多只显示5个
		imgCircleLeftDown.setVisibility(View.INVISIBLE);
		imgCircleLeftUp.setVisibility(View.INVISIBLE);
		imgCircleRightDown.setVisibility(View.INVISIBLE);
		imgCircleRightUp.setVisibility(View.INVISIBLE);
	}
	
	/**
	 *  发送云台控制命令
	 */
	private void ptzCommand() {

		final int cmd = command;
		// execute() runs tasks one at a time on AsyncTask's shared serial executor (Android 3.0
		// and later), so a down command goes out before the up command that follows it.
		new AsyncTask() {
			@Override
			protected void onPreExecute() {//在doInBackground执行之前运行
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {//运行后台任务
				// The device info is rebuilt from devRegInfo on each command, carrying its id,
				// password and type.
				OptDevInfo optDevInfo = new OptDevInfo();
				optDevInfo.setId(devRegInfo.getSzUserID());
				optDevInfo.setPassword(devRegInfo.getSzPsw());
				optDevInfo.setType(devRegInfo.getlDevType());
				// The command is taken when the task is created; mCurrentChn is read when it runs.
				MPNetUtil.setPtzCommand(AlarmPopActivity.this, mCurrentChn, cmd, optDevInfo);
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {//处理结果
				super.onPostExecute(o);
			}
		}.execute();
	}
	
	/**
	 * @param what <br>0:左右上下
	 *
	 */
	private void panelChanger(int what) {
		// With what 0, a state of -1 or 1 fades the pad in and sets 0, and a state of 0 hides it
		// and sets -1, so each tap toggles. Example: -1, tap, shown (0), tap, hidden (-1).
		if(what==0){
			 if(visibilityWhat==-1 || visibilityWhat == 1){
				 setAnimation(flCircle, R.anim.fade_into);
				 flCircle.setVisibility(View.VISIBLE);
				 visibilityWhat=0;
			}else if(visibilityWhat == 0){
				flCircle.setVisibility(View.INVISIBLE);
				 visibilityWhat=-1;
			}       
		}else if(what==1){
			 // With what 1, the pad is always left invisible, and the state alternates between 1
			 // and -1.
			 if(visibilityWhat==-1 || visibilityWhat == 0){
				 flCircle.setVisibility(View.INVISIBLE);
				 visibilityWhat=1;
			}else if(visibilityWhat == 1){
				flCircle.setVisibility(View.INVISIBLE);
				 visibilityWhat=-1;
			}       
		}
		
	}

	private void setAnimation(View view, int alphaAnimation) {
		Animation animation = AnimationUtils.loadAnimation(this,
				alphaAnimation);
		view.startAnimation(animation);
	}
	
	/**
	 * start video
	 */
	private void startVideo(final int chn) {
		// Cancelling with interruption keeps only the newest start alive, and a cancelled
		// AsyncTask never reaches onPostExecute, so no stale toast appears.
		if(mAsyncTask!=null){
			mAsyncTask.cancel(true);
		}
		mAsyncTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				bar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground(Object... params) {
				// res stays -1 if playVideo throws, and onPostExecute reports that as a failure.
				int res = -1;
				try {
					// Any current stream is stopped before the new channel plays, so switching
					// channels reuses the one view.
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
				// A -1 result, from playVideo or from an exception, shows the failure toast; any
				// other value is taken as success and shows nothing.
				if (DataUtil.getInt(o) == -1) {
					ToastUtil.show(AlarmPopActivity.this, getString(R.string.tips_operation_fail), 500);
				}
			}
		}.execute();
	}

	private void stopVideo() {
		// Queued on the same serial executor as startVideo, this stop runs after any start that is
		// already queued.
		new AsyncTask() {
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
	
	@Override
	protected void onDestroy() {
		// Stopping here ends the stream and the talk when the activity closes.
		stopVideo();
		stopTalk();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Opens playback and recording at 8000 Hz mono 16-bit PCM, then opens the talk on a new
	 * client. It runs on startTalkBack's thread, which is why the result toast is posted to the UI
	 * thread. At this rate one second is 16000 bytes, so the send loop's 320-byte reads hold 160
	 * samples, or 20 ms, matching its 20 ms sleep.
	 */
	private void initGetAudio() throws IOException {
		// 定义最小缓冲区
		int inBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// 创建AudioRecord对象
		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, inBufSize);
		// 定义最小缓冲区
		int outBufSize = AudioTrack.getMinBufferSize(8000,	AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 创建AudioTrack对象
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, outBufSize,
				AudioTrack.MODE_STREAM);
		outTrack.play();
		// 定义缓冲区
		inBytes = new byte[inBufSize];
		inRecord.startRecording();

		client = new MPClient();
		// In CMS mode the client first connects to the CMS address on port 7971 and is told which
		// device to reach; otherwise startTalk is called without this setup.
		if(MPNetUtil.isCmsModel){
			client.start(MPNetUtil.cmsIP,7971);
			OptDevInfo optDevInfo = new OptDevInfo();
			optDevInfo.setId(devRegInfo.getSzUserID());
			optDevInfo.setPassword(devRegInfo.getSzPsw());
			optDevInfo.setType(devRegInfo.getlDevType());
			client.setOptDeviceInfo(optDevInfo);
		}
		
		int res = client.startTalk(new Callback() {
			// Each callback keeps its own ADPCM object for decoding, separate from the one the
			// send loop encodes with.
			ADPCM adpcm=new ADPCM();
			@Override
			public void onError() {
			}
			@Override
			public void onEnd() {
			}
			@Override
			public void onData(Packet packet) {
				byte[] data=this.adpcm.decode(packet.getData());
				try {
					// Sleeping 20 ms before each write paces playback on whatever thread delivers
					// the packets.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				outTrack.write(data, 0, data.length);
			}
		});
		
		mDialogWait.dismiss();
		// A result of -1 means the talk could not be opened. The loading dialog is dismissed
		// either way, and the toast is shown on the UI thread.
		final int result = res;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == -1) {
					ToastUtil.show(AlarmPopActivity.this, getString(R.string.tips_operation_open_talk_fail), 500);
				} else {
					ToastUtil.show(AlarmPopActivity.this, getString(R.string.tips_operation_open_talk_success), 500);
				}
			}
		});
	}
	
	/**
	 * closeTalkBack runs first so that any recorder and player still open are stopped before
	 * initGetAudio creates new ones.
	 */
	private void startTalk(){
		closeTalkBack();
		startTalkBack();
	}
	
	private void stopTalk(){
		closeTalkBack();
	}
	
	
	/**
	 * Opens the talk on the calling thread; an IOException is only logged, and no send loop is
	 * started.
	 */
	public void startMonitor(){
		try {
			initGetAudio();
		} catch (IOException e) {
			Log.d("audio", "monitor error ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike closeTalkBack, this also ends the client's talk and connection. An
	 * IllegalStateException from any stop skips the stops after it and is logged.
	 */
	public void closeMonitor(){
		try {
			if(client!=null){
				client.stopTalk();
				client.stop();
			}
		   
			if(inRecord!=null){
				inRecord.stop();
			}
			if(outTrack!=null){
				outTrack.stop();
			}
		} catch (IllegalStateException e) {
			Log.d("audio", "close  error ");
			e.printStackTrace();
		}
	}
	 /**开始录音***/
	public void startTalkBack(){
		mDialogWait.setText(getString(R.string.tips_please_wait));
		mDialogWait.show();
		// starting must be true before the thread starts, or the send loop would exit at once,
		// and a stop pressed while the talk connects must not be undone.
		starting=true;
		// The thread opens the audio and the talk, then loops: read, encode, send, sleep 20 ms,
		// until starting turns false. However the loop ends, it then stops the client and both
		// audio objects.
		Thread t=new Thread(){
			@Override
			public void run() {
				// The talk connection is opened here, off the UI thread, before the send loop.
				try {
					initGetAudio();
				} catch (IOException e1) {
					e1.printStackTrace();
					// If initGetAudio fails, the dialog is closed and the talk is torn down, and
					// the thread returns before the loop.
					mDialogWait.dismiss();
					closeTalkBack();
					return;
				}
				try {
					ADPCM adpcm=new ADPCM();
					while (starting) {
						// size is the count read by this call, passed to encode together with the
						// buffer.
						int size=inRecord.read(inBytes, 0, 320);
						byte[] data=adpcm.encode(inBytes, size);
						client.sendTalkData(data, data.length);
						Thread.sleep(20);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				client.stopTalk();
				client.stop();
				inRecord.stop();
				outTrack.stop();
				Log.d("audio", "completed ");
			}
		};
		t.start();

	}
	
	
	/**
	 * Clearing starting ends the send loop after its current pass, and that thread then stops the
	 * client. This method only stops the recorder and player, catching the IllegalStateException
	 * that stop throws on an object that was never initialized.
	 */
	public void closeTalkBack(){
		starting=false;
		try {
			if(inRecord!=null){
				inRecord.stop();
			}
			if(outTrack!=null){
				outTrack.stop();
			}
		} catch (IllegalStateException e) {
			Log.d("audio", "close  error ");
			e.printStackTrace();
		}
		
	}

}
