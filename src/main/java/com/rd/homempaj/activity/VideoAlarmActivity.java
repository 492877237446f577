/*
 * Shows one alarm passed in the launching intent on a landscape screen, with its text details, an
 * optional linked video channel, pan/tilt gestures, two-way talk and a disarm request. onCreate
 * reads the AlarmContent, copies its device id into devRegInfo and lets showVideoInfo choose
 * mLinkVideoChn, which surfaceCreated then uses to start the stream through the shared MediaPlayer
 * singleton. Player callbacks arrive through the IMediaPlayer methods and are turned into Messages
 * for mHandle, which updates buttons and the flags mbChnStatus, mCurrentChn and mbStartTalk. Talk
 * runs as prompt sound, then initAudio, then startTalk, with onSendAudio and onAudioData
 * converting between microphone PCM and ADPCM.
 */
package com.rd.homempaj.activity;

import android.app.NotificationManager;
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nh.view.IMediaPlayer;
import com.nh.view.MediaPlayer;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.AlarmContent;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.lib.BaseActivity;

/**
 * 视频报警窗口
 */
public class VideoAlarmActivity extends BaseActivity implements SurfaceHolder.Callback,View.OnTouchListener, GestureDetector.OnGestureListener,IMediaPlayer {
	/**
	 * Identifies the alarming device for streaming, talk and disarm: only the id comes from the
	 * alarm, with empty user name and password and a fixed type of 5.
	 */
	private DevRegInfo devRegInfo = new DevRegInfo();

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private ProgressBar progressBar;
	private Button mBtnBack;
	private Button mBtnX1;
	private Button mBtnCf;
	private Button mBtnTalk;
	private Button mBtnVideo;
	private TextView mTxX1;
	private TextView mTvTitle;
	private LinearLayout mVideoLayout;

	/**
	 * Zoom step cycled by the X1 button: 0, 1 and 2 show as X1, X2 and X4.
	 */
	private int mScrollRate = 0;
	/**
	 * Base surface size, recorded in surfaceCreated only while at X1, and multiplied by the zoom
	 * factor on each zoom click.
	 */
	private int mViewH = 0;
	private int mViewW = 0;
	
	private TextView mTvAlarmInfo;   //报警信息内容
	private TextView mTvVideoInfo;  //视频信息内容
	private AlarmContent alarmContent;
	private LoadingDialog bcfDialog;
	/**
	 * Latest disarm request; any earlier one still running is cancelled before a new one starts.
	 */
	private AsyncTask mBcfTask;
	private TextView mTvChn;
	
	private FrameLayout flCircle;
	private ImageView imgCircle;
	private ImageView imgCircleCenter;
	private ImageView imgCircleUp ;
	private ImageView imgCircleDown;
	private ImageView imgCircleLeft;
	private ImageView imgCircleRight;
	private ImageView imgColour;
	private ImageView imgExitPlayback;
	private ScrollView mScrollView ;
	
	/**
	 * Static, so the ring state outlives this instance and initView restores it; -1 means nothing
	 * shown, 0 the direction ring, 1 the colour mode.
	 */
	private static volatile int visibilityWhat=-1;  //0 上下左右按钮 1 彩色灰色按钮

	private LoadingDialog m_dialogWait;
	private AudioRecord mInRecord;
	private AudioTrack mOutTrack;
	/**
	 * Microphone buffer, sized in initAudio to the minimum record buffer; onSendAudio reads at
	 * most 320 bytes into it.
	 */
	private byte[] mInBytes;
	private android.media.MediaPlayer mStartTalkPlayer;
	private android.media.MediaPlayer mStopTalkPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns the screen on and keeps it on, so the alarm is visible even if the device was
		// asleep when it arrived.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_alarm_pop_plus_horiz);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Intent intent = getIntent();
		// Precondition: the intent must carry an AlarmContent under the key "alarmInfo";
		// everything below reads from it.
		alarmContent = (AlarmContent) intent.getExtras().getSerializable("alarmInfo");
		devRegInfo.setSzUserID(alarmContent.getDevId());
		devRegInfo.setSzPsw("");
		devRegInfo.setSzUserName("");
		devRegInfo.setlDevType(5);
		initView();

		// The detector is fed from onTouch; flings on the video panel become PTZ commands and
		// single taps toggle the info panel.
		mGestureDetector = new GestureDetector(this);
		mVideoLayout.setOnTouchListener(this);
		// onDown returns false, so the detector does not claim ACTION_DOWN; being long-clickable
		// lets the layout consume it itself, so later move and up events still reach the detector.
		mVideoLayout.setLongClickable(true);
		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		
		//报警信息
		showAlarmInfo(alarmContent);
		//联动视频
		showVideoInfo(alarmContent);

		DeviceUtils.wakeUpAndUnlock(this);

	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.sur_view);
		surfaceView.getHolder().addCallback(this);

		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mBtnX1 = (Button) findViewById(R.id.btn_video_x1);
		mTxX1 = (TextView) findViewById(R.id.txt_x1);
		mVideoLayout = (LinearLayout) findViewById(R.id.layout_video_video_panel);
		
		mScrollView = (ScrollView) findViewById(R.id.scroll_alarm);
		mTvChn = (TextView) findViewById(R.id.txt_ch);
		mTvAlarmInfo = (TextView) findViewById(R.id.tv_alarm_info);//报警信息内容
		mTvVideoInfo = (TextView) findViewById(R.id.tv_alarm_video_info);//视频联动信息内容
		progressBar = (ProgressBar) findViewById(R.id.proStatus1);//联动视频正在获取图标
		mBtnCf=(Button)findViewById(R.id.btn_video_cf);//撤防
		mBtnTalk=(Button)findViewById(R.id.btn_video_start_talk);//对讲
		mBtnVideo=(Button)findViewById(R.id.btn_video_chn);//手动通道
		mBtnCf.setOnClickListener(mBtnClickListener);
		mBtnTalk.setOnClickListener(mBtnClickListener);
		mBtnVideo.setOnClickListener(mBtnClickListener);	
		//---bcf
		mBtnX1.setOnClickListener(mBtnClickListener);
		bcfDialog = new LoadingDialog(this);
		
		//---video
		mStartTalkPlayer = android.media.MediaPlayer.create(this, R.raw.kqdj);
		mStopTalkPlayer = android.media.MediaPlayer.create(this, R.raw.jsdj);
		m_dialogWait = new LoadingDialog(this);
		
		//---video panel
		flCircle = (FrameLayout) findViewById(R.id.flCircle);
		// Restores the ring visibility from the static state, so a ring left open in an earlier
		// instance is shown again.
		flCircle.setVisibility(visibilityWhat == 0 ? View.VISIBLE : View.INVISIBLE);
		imgCircle = (ImageView) findViewById(R.id.imgCircle);
		imgCircleCenter = (ImageView) findViewById(R.id.imgCircleCenter);
		imgCircleUp = (ImageView) findViewById(R.id.imgCircleUp);
		imgCircleDown = (ImageView) findViewById(R.id.imgCircleDown);
		imgCircleLeft = (ImageView) findViewById(R.id.imgCircleLeft);
		imgCircleRight = (ImageView) findViewById(R.id.imgCircleRight);

		imgCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 panelChanger(0);
			}
		});

		//设置轮盘 上下左右触摸事件
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int id = v.getId();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					command = 0;
					switch (id) {
					case   R.id.imgCircleUp: {
						command = 3;
						ptzCommand();
					}
						break;
					case R.id.imgCircleDown: {
						command = 4;
						ptzCommand();
					}
						break;
					case R.id.imgCircleLeft: {
						command = 1;
						ptzCommand();
					}
						break;
					case R.id.imgCircleRight: {
						command = 2;
						ptzCommand();
					}
						break;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					command = 0;
					switch (id) {
					case R.id.imgCircleCenter:
					case R.id.imgCircleUp:
					case R.id.imgCircleDown:
					case R.id.imgCircleLeft:
					case R.id.imgCircleRight:
					case R.id.imgCircleLeftDown:
					case R.id.imgCircleRightUp:
					case R.id.imgCircleRightDown: {
						ptzCommand();
					}
						break;
					}
				}
				// Returning true keeps the image as the target of the gesture, so its ACTION_UP
				// arrives and the stop command is always sent.
				return true;
			}
        };
       imgCircleCenter.setOnTouchListener(touchListener);
       imgCircleUp.setOnTouchListener(touchListener);
       imgCircleDown.setOnTouchListener(touchListener);
       imgCircleLeft.setOnTouchListener(touchListener);
       imgCircleRight.setOnTouchListener(touchListener);

	}
	
	//控制轮盘圆形的隐藏和显示
		private void panelChanger(int what){
				// what 0 toggles the ring: from state -1 or 1 it fades in and becomes 0, from 0 it
				// hides and returns to -1. what 1 always hides the ring and flips the state
				// between 1 and -1.
				if (what == 0) {
					if (visibilityWhat == -1 || visibilityWhat == 1) {
						setAnimation(flCircle, R.anim.fade_into);
						flCircle.setVisibility(View.VISIBLE);
						visibilityWhat = 0;
					} else if (visibilityWhat == 0) {
						flCircle.setVisibility(View.INVISIBLE);
						visibilityWhat = -1;
					}
				} else if (what == 1) {
					if (visibilityWhat == -1 || visibilityWhat == 0) {
						flCircle.setVisibility(View.INVISIBLE);
						visibilityWhat = 1;
					} else if (visibilityWhat == 1) {
						flCircle.setVisibility(View.INVISIBLE);
						visibilityWhat = -1;
					}
				}
			}
		private void setAnimation(View view, int what) {
			Animation getAnim = AnimationUtils.loadAnimation(this, what);
			view.startAnimation(getAnim);
			}
		
		//---bcf
		private void AsnyBcfStatus(final int bcfctrl) {
			// cancel(true) stops the previous task from reaching onPostExecute; the new task then
			// shows the shared dialog again.
			if (mBcfTask != null)
				mBcfTask.cancel(true);

			mBcfTask = new AsyncTask() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					bcfDialog.setText(getString(R.string.tips_please_wait));
					bcfDialog.show();
				}

				@Override
				protected Object doInBackground(Object... params) {
                            // Stays -1 if the request throws, so the success toast is skipped and
                            // the dialog is simply dismissed.
                            int res = -1;
					try {
						OptDevInfo opdi = new OptDevInfo();
						
						opdi.setId(devRegInfo.getSzUserID());
						opdi.setPassword(devRegInfo.getSzPsw());
						opdi.setType(devRegInfo.getlDevType());
						
						 res =
								MPNetUtil.setDevBcfState(VideoAlarmActivity.this,
										bcfctrl,
										DeviceList.getInstance().getDevType(devRegInfo.getSzUserID()),
										opdi);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				@Override
				protected void onPostExecute(Object result) {
					bcfDialog.dismiss();
					
					// Any result other than -1 counts as success; a failure shows no message.
					if (DataUtil.getInt(result) != -1) {
						ToastUtil.show(VideoAlarmActivity.this, getString(R.string.tips_operation_success));
					}
					super.onPostExecute(result);
				}
			}.execute();
		}
		
		  //显示报警信息内容
		private void showAlarmInfo(AlarmContent alarmContent){
			if (alarmContent != null) {
				// Builds five lines separated by CRLF: device id and name, time, zone, channel
				// (the empty-text string when the alarm has no linked video) and the alarm text
				// looked up from the code.
				mTvAlarmInfo.setText(getString(R.string.tips_device) + alarmContent.getDevId() + "("+ alarmContent.getDevName() + ")" + "\r\n" + 
									getString(R.string.tips_time) + alarmContent.getDateTime() + "\r\n" + 
									getString(R.string.tips_zone) + alarmContent.getZone() + "\r\n" + 
									getString(R.string.tips_channel) + (alarmContent.isLinkVideo() ? alarmContent.getVideoChn() : getString(R.string.tips_empty)) + "\r\n" + 
									getString(R.string.tips_alarminfo)+ DeviceUtils.getAlarm(alarmContent.getAlarmCode()));
			}
		}

		// 显示视频联动信息内容
		private void showVideoInfo(AlarmContent alarmContent) {
			String alarmCode = alarmContent.getAlarmCode();
			if (alarmContent != null) {
				// Three outcomes: no linked video, one of the three listed alarm codes (handled
				// exactly like no linked video, even if isLinkVideo is true), or a linked channel.
				// Only the last sets mLinkVideoChn and shows the channel button.
				if (!alarmContent.isLinkVideo()) {
					mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
					mBtnVideo.setVisibility(View.INVISIBLE);
					mTvChn.setVisibility(View.INVISIBLE);
				} else if (alarmCode.equals("3456") || alarmCode.equals("1401") || alarmCode.equals("3401")) {
					mTvVideoInfo.setText(getString(R.string.tips_nolinkvideo));
					mBtnVideo.setVisibility(View.INVISIBLE);
					mTvChn.setVisibility(View.INVISIBLE);
				} else {
					mTvVideoInfo.setText(getString(R.string.tips_linkvideo)+ getString(R.string.tips_channel)+
							alarmContent.getVideoChn());
					mTvChn.setText(getString(R.string.tips_channel) + alarmContent.getVideoChn());
					// The displayed channel is 1-based and the player uses 0-based indices, so
					// channel 3 becomes index 2; mHandle adds 1 back when it reports a channel.
					mLinkVideoChn = alarmContent.getVideoChn() - 1;
					mBtnVideo.setVisibility(View.VISIBLE);
					mTvChn.setVisibility(View.VISIBLE);
				}
			}
		}
		
		@Override
		protected void onDestroy() {
			// Drops pending events and the delayed stop prompt, so nothing touches the players
			// released on the next lines.
			mHandle.removeCallbacksAndMessages(null);
			if (mStartTalkPlayer != null) {
				mStartTalkPlayer.release();
			}
			if (mStopTalkPlayer != null) {
				mStopTalkPlayer.release();
			}
			releaseAudio();
			super.onDestroy();
			Log.i("homemp", "VideoAlarmActivity destroy");
		}

		@Override
		protected void onPause() {
			m_dialogWait.dismiss();
			// Leaving the screen ends the video stream and any talk session; onResume and
			// surfaceCreated set the surface again and restart the linked channel.
			MediaPlayer.getInstance().stop();
			stopAudio();
			super.onPause();
			Log.i("homemp", "VideoAlarmActivity onPause");
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Re-registers this activity as the singleton player's surface and event listener,
			// because another screen may have replaced them while this one was paused.
			MediaPlayer.getInstance().setSurface(surfaceHolder,this);
			Log.i("homemp", "VideoAlarmActivity onResume");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			MediaPlayer.getInstance().setSurface(surfaceHolder, this);
			// The size is read only at X1, so a zoomed surface is never stored as the base size.
			if (mScrollRate == 0) {
				mViewW = surfaceView.getWidth();
				mViewH = surfaceView.getHeight();
			}
			// Auto-starts the linked channel each time a surface is created, including when
			// returning after onPause stopped it; -1 means showVideoInfo found no linked video.
			if(mLinkVideoChn != -1){
				startChnVideo(mLinkVideoChn);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
		
		// ////////////////////////////ptz------
		GestureDetector mGestureDetector;
		/**
		 * Smallest travel in pixels for a fling to count; with a minimum speed of 0, any movement
		 * speed passes.
		 */
		private int minFlingDistance = 50;
		private int minVelocity = 0;
		/**
		 * PTZ command sent by ptzCommand: 0 stops, 1 to 4 move left, right, up and down.
		 */
		private int command = 0;

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap toggles the info panel and also sends stop, which ends any movement still
			// running.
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
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Directions are tested in order left, right, up, down, and only the first match is
			// sent. Example: a swipe from x=300 to x=200 travels 100 > 50 pixels, so command 1 is
			// sent, as with the left ring button.
			if (e1.getX() - e2.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
				command = 1;
				ptzCommand();
			} else if (e2.getX() - e1.getX() > minFlingDistance && Math.abs(velocityX) > minVelocity) {
				command = 2;
				ptzCommand();
			} else if (e1.getY() - e2.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {
				command = 3;
				ptzCommand();
			} else if (e2.getY() - e1.getY() > minFlingDistance && Math.abs(velocityY) > minVelocity) {
				command = 4;
				ptzCommand();
			}
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}

		private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Back, zoom and disarm form one if-chain; talk and video are tested separately
				// below, and each id matches at most one branch.
				if (id == mBtnBack.getId()) {
					finish();
				} else if (id == R.id.btn_video_x1) {
					// Cycles 0→1→2→0; one more press from X4 gives (2+1)%3 = 0 and restores the
					// base size taken in surfaceCreated.
					mScrollRate++;
					mScrollRate %= 3;

					if (mScrollRate == 0) {
						mTxX1.setText("X1");

						LinearLayout.LayoutParams sufaceviewParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
						sufaceviewParams.height = mViewH * 1;
						sufaceviewParams.width = mViewW * 1;
						// Centred at normal size; when zoomed, FILL lets the enlarged surface
						// extend beyond the panel.
						sufaceviewParams.gravity = Gravity.CENTER;
						surfaceView.setLayoutParams(sufaceviewParams);
					} else if (mScrollRate == 1) {
						mTxX1.setText("X2");

						LinearLayout.LayoutParams sufaceviewParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
						sufaceviewParams.height = mViewH * 2;
						sufaceviewParams.width = mViewW * 2;
						sufaceviewParams.gravity = Gravity.FILL;
						surfaceView.setLayoutParams(sufaceviewParams);
					} else if (mScrollRate == 2) {
						mTxX1.setText("X4");

						LinearLayout.LayoutParams sufaceviewParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
						sufaceviewParams.height = mViewH * 4;
						sufaceviewParams.width = mViewW * 4;
						sufaceviewParams.gravity = Gravity.FILL;
						surfaceView.setLayoutParams(sufaceviewParams);
					}
				} else if (id == mBtnCf.getId()){//撤防
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(4387);
					// Cancels the alarm notification, then sends the disarm request off the UI
					// thread with control value 3.
					AsnyBcfStatus(3);
					
				}
				if (id == mBtnTalk.getId()) {//打开对讲接口	
				  // mbStartTalk becomes true only when mHandle receives Audio_StartSuccess, so the
				  // button stops talk only once the session has been confirmed.
				  if(!mbStartTalk){
					    mStartTalkPlayer.start();
					    m_dialogWait.setText(getString(R.string.tips_please_wait));
						m_dialogWait.show();
						startAudio();
					}else{
						stopAudio();
						// The stop prompt is posted 500 ms later, so the click never blocks the
						// UI thread.
						mHandle.postDelayed(new Runnable() {
							@Override
							public void run() {
								mStopTalkPlayer.start();
							}
						}, 500);
						mbStartTalk = false;
						m_dialogWait.dismiss();
					}
				}
				if (id == mBtnVideo.getId()) { // 手动打开或关闭联动通道视频
					// Clearing the current channel blocks PTZ until mHandle gets the next
					// StartSuccess.
					mCurrentChn = -1;// 当前通道号置为无
                    // mbChnStatus follows the player events in mHandle, so the button starts the
                    // linked channel or stops the running stream.
                    if(!mbChnStatus){
                    	startChnVideo(mLinkVideoChn);
                    } else {
						MediaPlayer.getInstance().stop();
						mbChnStatus = false;
						showVideoBtnUnSelected();
					}
				}else if(id == R.id.layout_video_video_panel) {
					showControl();
				}
			}
		};

		/**
		 * 0-based linked channel set by showVideoInfo, or -1 when there is none.
		 */
		private int mLinkVideoChn = -1;
		
		protected void showVideoBtnUnSelected(){
			for (int i = 0; i < 4; i++) {
				mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
			}
		}
		
		private void ptzCommand(){
			// Commands go out only while a stream is known to be running on mCurrentChn; gestures
			// before StartSuccess do nothing.
			if (mCurrentChn != -1) {
				MediaPlayer.getInstance().ptzCtrl(mCurrentChn, command);
			}
		}
		private long exitTime = 0;
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean catchBack = false;
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				catchBack = true;
				// Back must be pressed twice within 2000 ms to leave. Example: with exitTime 0, a
				// press at 10000 ms shows the hint and stores 10000; a press at 11500 ms is 1500
				// ms later and exits. Returning true stops the default back action.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit), Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					onExit();
				}
			} else {
				catchBack = super.onKeyDown(keyCode, event);
			}
			return catchBack;
		}

		private void onExit() {
			finish();
		}
		
		private boolean mbShow = false;
		private void showControl() {
			if (mbShow) {
				mbShow = false;
				mScrollView.setVisibility(View.INVISIBLE);
			} else {
				mbShow = true;
				mScrollView.setVisibility(View.VISIBLE);
			}			
		}

		private boolean mbChnStatus = false;
		private int mCurrentChn = -1;
		Handler mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what holds an NHMediaEvent ordinal set by onMediaEvent or onAudioEvent.
				// Video events carry the channel as an Integer in obj; audio events carry none,
				// and their branches never read obj.
				if (msg.what == NHMediaEvent.StartSuccess.ordinal()){
					int chn = (Integer) msg.obj;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_on));
					Log.i("homemp", "VideoAlarm 通道" + (chn+1) + "获取视频成功");    
					 progressBar.setVisibility(View.INVISIBLE);
					 mbChnStatus = true;
					 // Recording the channel enables ptzCommand for it.
					 mCurrentChn = chn;
				} else if (msg.what == NHMediaEvent.ConnectErr.ordinal() || msg.what == NHMediaEvent.CmsAckErr.ordinal()
						|| msg.what == NHMediaEvent.SendReqErr.ordinal() ){
					int chn = (Integer) msg.obj;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
					ToastUtil.show(VideoAlarmActivity.this,getString(R.string.tips_channel) + (chn+1) + getString(R.string.tips_operation_open_video_fail),100);
					progressBar.setVisibility(View.INVISIBLE);
					mbChnStatus = false;
				} else if (msg.what == NHMediaEvent.LinkOut.ordinal()) {
					int chn = (Integer) msg.obj;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
					mbChnStatus = false;
				} else if (msg.what == NHMediaEvent.End.ordinal()) {
					int chn = (Integer) msg.obj;
					mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
					mbChnStatus = false;
				}else if (msg.what == NHMediaEvent.Audio_StartSuccess.ordinal()) {
				    mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_selected));
                    ToastUtil.show(VideoAlarmActivity.this,getString(R.string.tips_operation_open_talk_success),200);
				    mbStartTalk = true;
				    m_dialogWait.dismiss();
				} else if (msg.what == NHMediaEvent.Audio_ConnectErr.ordinal()
						|| msg.what == NHMediaEvent.Audio_CmsAckErr.ordinal()
						|| msg.what == NHMediaEvent.Audio_SendReqErr.ordinal()) {
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					ToastUtil.show(VideoAlarmActivity.this,getString(R.string.tips_operation_open_talk_fail),200);
					// A failed start closes the microphone and output track that initAudio opened
					// for this attempt.
					releaseAudio();
					mbStartTalk = false;
					m_dialogWait.dismiss();
				} else if (msg.what == NHMediaEvent.Audio_LinkOut.ordinal()) {
					// A session ended by the stopTalk that follows initAudio must not release the new pair.
					if (mbStartTalk) {
						releaseAudio();
					}
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					mbStartTalk = false;
					m_dialogWait.dismiss();
				} else if (msg.what == NHMediaEvent.Audio_End.ordinal()) {
					if (mbStartTalk) {
						releaseAudio();
					}
					mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
					mbStartTalk = false;
					m_dialogWait.dismiss();
				}
			}
		};

		// ///////////////////////视频代码///////////////////////
		@Override
		public void onMediaEvent(int chn, MediaStreamType mst, NHMediaEvent event) {
			// Player events are passed to mHandle, created on the main thread, so all widget and
			// flag changes happen on the main thread.
			Message msg = new Message();
			msg.what = event.ordinal();
			msg.obj = chn;
			mHandle.sendMessage(msg);
			Log.i("homemp", "chn " + chn + " video event " + event.ordinal());
		}

		@Override
		public void onAudioEvent(NHMediaEvent event) {
			Message msg = new Message();
			msg.what = event.ordinal();
			mHandle.sendMessage(msg);
			Log.i("homemp", "audio event " + event.ordinal());
		}

		@Override
		public void onMediaData(int chn, MediaStreamType mst, byte[] dataBuf, int dataSize) {
			// Passes each received frame to the player's decoder, which draws it on the surface
			// given in setSurface.
			MediaPlayer.getInstance().decode(dataBuf, dataSize);
		}

		@Override
		public void onAudioData(byte[] dataBuf, int dataSize) {
			// Received ADPCM is decoded to 16-bit PCM and written to the output track that
			// initAudio started; this relies on initAudio having run first.
			byte[] pcmData = adpcmDecoder.decode(dataBuf);
			mOutTrack.write(pcmData, 0, pcmData.length);
		}

		@Override
		public int onSendAudio(byte[] dataBuf) {
			// 320 bytes is 160 16-bit samples, 20 ms at 8000 Hz. The encoded bytes are copied to
			// the start of the caller's buffer, and their count is returned as the send length.
			int len = mInRecord.read(mInBytes, 0, 320);
			byte[] adpcmData = adpcmEncoder.encode(mInBytes, len);
			System.arraycopy(adpcmData, 0, dataBuf, 0, adpcmData.length);
			return adpcmData.length;
		}
		
		/**
		 * One codec object per direction, so encoding outgoing audio and decoding incoming audio
		 * use separate instances.
		 */
		private ADPCM adpcmEncoder = new ADPCM();
		private ADPCM adpcmDecoder = new ADPCM();
		private boolean mbStartTalk = false;

		// ------
		private void initAudio() {
			// Frees any earlier pair first, so repeated talk starts do not keep old recorders or
			// tracks open.
			releaseAudio();
			int nInBufSize = AudioRecord.getMinBufferSize(8000,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			mInRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, nInBufSize);

			int nOutBufSize = AudioTrack.getMinBufferSize(
					8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// 8000 Hz mono 16-bit PCM on the voice call stream; playback starts before any data
			// arrives, so decoded audio is heard as soon as onAudioData writes it.
			mOutTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, nOutBufSize,
					AudioTrack.MODE_STREAM);
			mOutTrack.play();
			mInBytes = new byte[nInBufSize];
			mInRecord.startRecording();
		}

		private void startAudio() {
			m_dialogWait.setText(getString(R.string.tips_please_wait));
			m_dialogWait.show();

			mStartTalkPlayer.start();
			// The audio device is opened only after the prompt has finished. Any earlier talk
			// session is stopped before startTalk opens a new one.
			mStartTalkPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(android.media.MediaPlayer mp) {
					initAudio();
					MediaPlayer.getInstance().stopTalk();
					MediaPlayer.getInstance().startTalk(devRegInfo);
				}
			});
		}

		/**
		 * Unlike releaseAudio, this also ends the talk session on the player before freeing the
		 * microphone and track.
		 */
		private void stopAudio() {
			MediaPlayer.getInstance().stopTalk();
			if (mInRecord != null) {
				mInRecord.release();
			}
			if (mOutTrack != null) {
				mOutTrack.release();
			}
		}

		private void releaseAudio() {
			if (mInRecord != null) {
				mInRecord.release();
			}
			if (mOutTrack != null) {
				mOutTrack.release();
			}
		}

		private void startChnVideo(int chn) {
			// The spinner stays until mHandle gets StartSuccess or an error; any running stream is
			// stopped before the CIF stream for the chosen channel is requested.
			showVideoBtnUnSelected();
	        progressBar.setVisibility(View.VISIBLE);
			MediaPlayer.getInstance().stop();
			MediaPlayer.getInstance().start(chn, devRegInfo, MediaStreamType.MediaCif);
		}
}
