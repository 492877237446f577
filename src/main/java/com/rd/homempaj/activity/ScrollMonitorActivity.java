/*
 * Shows a live video stream from the device passed in the "devRegInfo" extra on a SurfaceView, in
 * landscape with the screen kept on. The shared com.nh.view.MediaPlayer singleton draws into this
 * activity's surface; onResume and surfaceCreated attach the surface, and onPause and onDestroy
 * stop video and talk. Flings and the zoom button resize the surface to 1x, 2x or 4x the size it
 * had when first created. Player callbacks arrive through IMediaPlayer and are passed to mHandle,
 * which stores the started channel for PTZ commands. Two-way talk plays a start tone, then opens 8
 * kHz mono PCM capture and playback, with ADPCM coding in between.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nh.view.IMediaPlayer;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.lib.BaseActivity;

/**
 * Acts as its own surface callback, touch listener, gesture listener and media-player listener, so
 * every callback reads and writes the fields declared below.
 */
public class ScrollMonitorActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener, IMediaPlayer {
	private LoadingDialog m_dialogWait = null;
	/**
	 * Defaults to 5 and keeps that value when no device extra is given; initView replaces it with
	 * the type looked up in DeviceList.
	 */
	private int mDevType = 5;//设备类型（ipc或者dvr）
	/**
	 * Zoom step cycled by the zoom button: 0 is normal size, 1 is twice the size, 2 is four times
	 * the size.
	 */
	private int mScrollRate=0;
	/**
	 * Base surface size taken once in surfaceCreated; every zoom level multiplies these values, so
	 * zoom never compounds.
	 */
	private int mViewH=0;
	private int mViewW=0;
	private TextView mTvTitle;//标题
	private Button mBtnBack;//返回
	private LinearLayout mVideoLayout;
	private RelativeLayout mHeadLayout;
	private boolean mbShow = true;
	private int command = 0; //控制命令
	/**
	 * Stays -1 until a StartSuccess event arrives; while it is -1, ptzCommand sends nothing.
	 */
	private int mCurrentChn = -1; //当前视频
	private AudioRecord mInRecord;
	private AudioTrack mOutTrack;
	private byte[] mInBytes;
	private MediaPlayer mStartTalkPlayer;
	private MediaPlayer mStopTalkPlayer;
	private DevRegInfo mCurrDev;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_scroll_monitor);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		mCurrDev = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");			
		initView();
		
		// The detector gets touches only through onTouch on the video panel; setLongClickable lets
		// the panel keep receiving the rest of a gesture after the down event.
		mGestureDetector = new GestureDetector(this);
		mVideoLayout.setOnTouchListener(this);
		mVideoLayout.setLongClickable(true);
		surfaceHolder = sv.getHolder();// 获得句柄
		surfaceHolder.addCallback(this);
		m_dialogWait = new LoadingDialog(this);

	}

	@Override
	protected void onPause() {
		// Stops playback and talk whenever the activity leaves the foreground; onResume only
		// reattaches the surface and does not restart a stream.
		m_dialogWait.dismiss();
		// 停止对接
		com.nh.view.MediaPlayer.getInstance().stop();
		com.nh.view.MediaPlayer.getInstance().stopTalk();
		super.onPause();
		Log.i("homemp", "MonitorExActivity onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives the shared player this activity's holder and listener again, since another screen
		// may have taken them while this one was paused.
		com.nh.view.MediaPlayer.getInstance().setSurface(surfaceHolder, this);
		Log.i("homemp", "MonitorExActivity onResume");
	}

	@Override
	protected void onDestroy() {
		// 停止对接
		com.nh.view.MediaPlayer.getInstance().stop();
		com.nh.view.MediaPlayer.getInstance().stopTalk();
		// The tone players are created in initView, so they are released only here, after the
		// stream and talk have been stopped.
		if (mStartTalkPlayer != null) {
			mStartTalkPlayer.release();
		}
		if (mStopTalkPlayer != null) {
			mStopTalkPlayer.release();
		}
		super.onDestroy();
		Log.i("homemp", "MonitorExActivity destroy");
	}
	/**
	 * @Title: Change_RawPicture_Size 
	 * @Description: 控制视频窗口放大或缩小
	 * @param sv
	 * @param width
	 * @param height
	 * @return void 
	 */
	public void Change_RawPicture_Size(SurfaceView sv,int width,int height) 
	{    
        // The new params are RelativeLayout params, so the SurfaceView passed in must sit inside a
        // RelativeLayout for them to apply.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);    
            params.leftMargin = 0;    
            params.topMargin = 0;
            sv.setLayoutParams(params);      
    } 
	
	private SurfaceView sv; // 声明SurfaceView对象
	private SurfaceHolder surfaceHolder; // 声明 SurfaceHolder对象
	private void initView() {
		sv=(SurfaceView) findViewById(R.id.sur_view);
		sv.getHolder().addCallback(this);

		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mVideoLayout = (LinearLayout) findViewById(R.id.layout_video_video_panel); // 视频窗口
		
		mHeadLayout = (RelativeLayout) findViewById(R.id.layout_navi);
		mHeadLayout.setOnClickListener(mBtnClickListener);

		String sTitle = "";
		if (null != mCurrDev) {
			// 确定设备类型
			mDevType = DeviceList.getInstance().getDeviceType(mCurrDev);
			// Type code 6 uses the DVR label, 5 the IPC label, 3 the GPRS label, and any other
			// code the unknown label; the user ID follows after ": ".
			if (mDevType == 6) {
				sTitle = getString(R.string.spin_device_dvr) + ": "
						+ mCurrDev.getSzUserID();
			} else if (mDevType == 5) {
				sTitle = getString(R.string.spin_device_ipc) + ": "
						+ mCurrDev.getSzUserID();
			} else if (mDevType == 3) {
				sTitle = getString(R.string.spin_device_gprs) + ": "
						+ mCurrDev.getSzUserID();
			} else {
				sTitle = getString(R.string.spin_device_unknow) + ": "
						+ mCurrDev.getSzUserID();
			}
		}
		mTvTitle.setText(sTitle);

		if (mDevType == 5) {
		}

		// Both tones are created here; startAudio plays the first one and starts talk only when it
		// finishes.
		mStartTalkPlayer = MediaPlayer.create(this, R.raw.kqdj);
		mStopTalkPlayer = MediaPlayer.create(this, R.raw.jsdj);
	}

	private void showControl() {

		if (mbShow) {
			mbShow = false;
		} else {
			mbShow = true;
		}

	}
	
	// 点击通道按钮目前按顺序来
	private void startChnVideo(int nChn) {
		// Stops the current stream before starting the new one, so only one channel plays at a
		// time, always at the MediaCif stream type.
		showVideoBtnUnSelected();
		com.nh.view.MediaPlayer.getInstance().stop();
		com.nh.view.MediaPlayer.getInstance().start(nChn, mCurrDev, MediaStreamType.MediaCif);
	}

	public void clearDraw() {
		// Clears the whole surface with CLEAR mode, then draws a one-pixel red line from (0,0) to
		// (1,1) in SRC mode before posting the frame.
		Canvas canvas = surfaceHolder.lockCanvas();// 关键:获取画布
		canvas.drawColor(Color.TRANSPARENT);
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(p);

		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		p.setAntiAlias(true);// 设置画笔的锯齿效果

		p.setColor(Color.RED);
		p.setStyle(Paint.Style.FILL);

		canvas.drawLine(0, 0, 1, 1, p);
		surfaceHolder.unlockCanvasAndPost(canvas);// 解锁画布,提交画好的图像
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Reattaches the surface each time it is recreated, because the player must draw into the
		// current holder.
		com.nh.view.MediaPlayer.getInstance().setSurface(surfaceHolder, this);		
		// The size is recorded only once. For example, a first surface of 640x360 stays the base
		// size even after zooming to 2560x1440.
		if (mViewW == 0 && mViewH == 0) {
			mViewW=sv.getWidth();
			mViewH=sv.getHeight();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		

	}

	private void ptzCommand() {
		
		if (mCurrentChn != -1) {
			// Sends the value now in command to the channel that last reported StartSuccess.
			com.nh.view.MediaPlayer.getInstance().ptzCtrl(mCurrentChn, command);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		showControl();
		// A single tap toggles mbShow and sends PTZ command 0.
		command = 0;
		ptzCommand();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		

	}

	private GestureDetector mGestureDetector;
	private int minFlingDistance = 50; // 最小距离
	private int minVelocity = 0; // 最小速度

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1相当于运动的起点，e2相当于终点
		if ((e1.getX() - e2.getX()) > minFlingDistance
				&& Math.abs(velocityX) > minVelocity) {
			Log.i("homemp", "向左手势");
			// A leftward fling of more than 50 px always starts channel 0.
			startChnVideo(0);

		} else if ((e2.getX() - e1.getX()) > minFlingDistance
				&& Math.abs(velocityX) > minVelocity) {
			android.view.ViewGroup.LayoutParams Params = sv.getLayoutParams();
			// A rightward fling sets 4x zoom; for example, a 640x360 base becomes 2560x1440. This
			// does not change mScrollRate, so the zoom button keeps its own step.
			Params.height = mViewH * 4;
			Params.width = mViewW * 4;
			sv.setLayoutParams(Params);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ((e1.getY() - e2.getY()) > minFlingDistance
				&& Math.abs(velocityY) > minVelocity) {
			android.view.ViewGroup.LayoutParams Params2 = sv.getLayoutParams();
			// An upward fling sets 2x the base size.
			Params2.height = mViewH * 2;
			Params2.width = mViewW * 2;
			sv.setLayoutParams(Params2);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ((e2.getY() - e1.getY()) > minFlingDistance
				&& Math.abs(velocityY) > minVelocity) {

			Log.i("homemp1", "向下手势");
			android.view.ViewGroup.LayoutParams Params3 = sv.getLayoutParams();
			// A downward fling returns the surface to the base size saved in surfaceCreated.
			Params3.height = mViewH ;
			Params3.width = mViewW;
			sv.setLayoutParams(Params3);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
		return false;
	}

	/**
	 * 手势获取
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result means the touch is consumed only when the detector
		// reports it handled.
		return mGestureDetector.onTouchEvent(event);
	}

	
	/**
	 * 按钮点击
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == R.id.btn_back) {
				onExit();		
			}else if (id == R.id.btn_video_x1) {
				// The modulo keeps the step in 0..2, so clicks go 0→1→2→0: normal, then 2x, then
				// 4x, then back to normal.
				mScrollRate++;
				mScrollRate=mScrollRate%3;
				if(mScrollRate==0){//若为0代表正常尺寸
					android.view.ViewGroup.LayoutParams Params3 = sv.getLayoutParams();
					Params3.height = mViewH ;
					Params3.width = mViewW;
					sv.setLayoutParams(Params3);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if(mScrollRate==1){//若为1代表放大1倍
					android.view.ViewGroup.LayoutParams Params2 = sv.getLayoutParams();
					Params2.height = mViewH * 2;
					Params2.width = mViewW * 2;
					sv.setLayoutParams(Params2);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if(mScrollRate==2){//若为2代表放大为4倍
					android.view.ViewGroup.LayoutParams Params2 = sv.getLayoutParams();
					Params2.height = mViewH * 4;
					Params2.width = mViewW * 4;
					sv.setLayoutParams(Params2);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				
			}
			
			
		}
	};

	Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			// Only StartSuccess is acted on. msg.obj carries the channel that onMediaEvent boxed,
			// and the store happens on the thread that owns this handler.
			if (msg.what == NHMediaEvent.StartSuccess.ordinal()) {
				mCurrentChn = (Integer) msg.obj;
			}
		}
	};

	protected void showVideoBtnUnSelected() {
	}

	private ADPCM adpcmEncoder = new ADPCM();
	private ADPCM adpcmDecoder = new ADPCM();
	private boolean mbStartTalk = false;

	@Override
	public void onMediaEvent(int chn, MediaStreamType streamType, NHMediaEvent event) {
		// Player events are posted to mHandle rather than handled here, so mCurrentChn is written
		// only from the handler's thread.
		Message msg = new Message();
		msg.what = event.ordinal();
		msg.obj = chn;
		mHandle.sendMessage(msg);
		Log.i("homemp", "chn "+chn+" video event " + event.ordinal());
	}

	@Override
	public void onAudioEvent(NHMediaEvent event) {
		Message msg = new Message();
		msg.what = event.ordinal();
		mHandle.sendMessage(msg);
		Log.i("homemp", "audio event " + event.ordinal());
	}

	@Override
	public void onMediaData(int chn, MediaStreamType streamType, byte[] dataBuf, int len) {
		// Each video packet goes straight back to the shared player for decoding, together with
		// its valid length.
		com.nh.view.MediaPlayer.getInstance().decode(dataBuf, len);
	}

	@Override
	public void onAudioData(byte[] dataBuf, int len) {
		// Decodes the ADPCM packet to PCM and writes all of it to the output track, which
		// initAudio must have created and started first.
		byte[] outData = adpcmDecoder.decode(dataBuf);
		mOutTrack.write(outData, 0, outData.length);
	}

	@Override
	public int onSendAudio(byte[] dataBuf) {
		// Reads up to 320 bytes, which is 160 16-bit samples or 20 ms at 8000 Hz. Only the nCount
		// bytes actually read are encoded, and the encoded length is returned to the caller.
		int nCount = mInRecord.read(mInBytes, 0, 320);
		byte[] outData = adpcmEncoder.encode(mInBytes, nCount);
		System.arraycopy(outData, 0, dataBuf, 0, outData.length);
		return outData.length;
	}

	private void initAudio() {
		int audioSampleRate = 8000;
		// Capture and playback both use 8000 Hz, mono and 16-bit PCM, with the smallest buffer
		// sizes the platform allows.
		int inBufSize = AudioRecord.getMinBufferSize(audioSampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mInRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				audioSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, inBufSize);

		int outBufSize = AudioTrack.getMinBufferSize(audioSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mOutTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
				audioSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, outBufSize,
				AudioTrack.MODE_STREAM);
		mOutTrack.play();
		// The read buffer matches the capture buffer size, and recording starts only after the
		// output track is already playing.
		mInBytes = new byte[inBufSize];
		mInRecord.startRecording();
	}

	private void startAudio() {
		m_dialogWait.setText(getString(R.string.tips_please_wait));
		m_dialogWait.show();
		mStartTalkPlayer.start();
		// The listener is registered after start(), so talk setup runs only when the start tone
		// finishes. initAudio must run before startTalk so that the record and track exist when
		// audio callbacks begin.
		mStartTalkPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						initAudio();
						com.nh.view.MediaPlayer.getInstance().stopTalk();
						com.nh.view.MediaPlayer.getInstance().startTalk(mCurrDev);
					}
				});
	}

	private void stopAudio() {
		com.nh.view.MediaPlayer.getInstance().stopTalk();
		// Each null check covers the case where the record or track was never created because talk
		// was never started.
		if (mInRecord != null) {
			mInRecord.stop();
		}
		if (mOutTrack != null) {
			mOutTrack.stop();
		}
	}
	
	private long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit =false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back exits only when pressed twice within 2000 ms. For example, a press at t shows
			// the toast; a press at t+1500 exits; a press at t+2500 shows the toast again and
			// resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit)
						, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				onExit();
			}
			// Returning true for every Back press stops the default handling, so the activity
			// closes only through onExit.
			isExit =  true;
		} else {
			isExit =  super.onKeyDown(keyCode, event);
		}		
		return isExit;
	}	
	
	//退出
	private void onExit(){
		finish();
	}
}
