/*
 * Shows live video from the device passed in the launching intent, and lets the user switch
 * between up to four channels, zoom the picture, steer the camera with an on-screen direction pad,
 * and run two-way talk. The shared MediaPlayer instance reports stream events through onMediaEvent
 * and onAudioEvent. These wrap each event's ordinal (and the channel, for video) in a Message for
 * mHandle. The handler then updates the button backgrounds, the progress bar, mbChnStatus,
 * mCurrentChn and mbStartTalk on the thread that created the activity. For talk, startAudio waits
 * for the start prompt to finish, then initAudio builds an 8000 Hz mono 16-bit recorder and player
 * before startTalk is called. After that, onSendAudio encodes microphone samples and onAudioData
 * decodes the received audio and plays it. onResume and surfaceCreated bind the surface, onPause
 * stops both streams, and onDestroy also releases the audio objects.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nh.view.IMediaPlayer;
import com.nh.view.MediaPlayer;
import com.qianzhi.android.util.ToastUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.lib.BaseActivity;

/**
 * Implements SurfaceHolder.Callback to bind the surface and learn its size, the touch and gesture
 * interfaces to turn taps on the video into control toggles and pan-tilt stops, and IMediaPlayer
 * to receive stream events and data.
 */
public class MonitorExActivity extends BaseActivity 
implements 
SurfaceHolder.Callback, 
View.OnTouchListener,
GestureDetector.OnGestureListener,
IMediaPlayer
{
	/**
	 * Video surface; its holder is handed to MediaPlayer, and its layout params are scaled by the
	 * zoom button.
	 */
	private SurfaceView sv;
	private SurfaceHolder surfaceHolder;
	
	private TextView mTvTitle;
	private Button mBtnBack;
	private LinearLayout mVideoLayout;
	private RelativeLayout mHeadLayout;
	private ScrollView mScrollView;
	private Button mBtnTalk;
	private Button mBtnX1;
	/**
	 * The index equals the channel number 0..3 that startChnVideo passes on and that comes back in
	 * mHandle's msg.obj.
	 */
	private Button[] mBtnChnArray = new Button[4];
	private ScrollView mFullScroll ;
	private TextView mTvtChn1;
	private TextView mTvtChn2;
	private TextView mTvtChn3;
	private TextView mTvtChn4;
	private TextView mTxX1;
	private ProgressBar bar;
	
	private DevRegInfo mCurrDev;
	// device type: 6 = DVR, 5 = IPC, 3 = GPRS
	private int mDevType = 5;
	/**
	 * Zoom step: 0, 1 and 2 map to X1, X2 and X4; the value also decides whether surfaceCreated
	 * may record the base size.
	 */
	private int mScrollRate = 0;
	/**
	 * Base surface height and width at X1, recorded in surfaceCreated; they stay 0 until then, so
	 * zooming before that sets a zero size.
	 */
	private int mViewH = 0;
	private int mViewW = 0;
	/**
	 * True for a channel only after its StartSuccess event; each channel button reads it to decide
	 * between start and stop.
	 */
	private boolean mbChnStatus[] = new boolean[4];
	private LoadingDialog m_dialogWait = null;
	private boolean mbShow = true;
	
	private AudioRecord mInRecord;
	private AudioTrack mOutTrack;
	/**
	 * Sized in initAudio to the recorder's minimum buffer; onSendAudio reads at most 320 bytes
	 * into it.
	 */
	private byte[] mInBytes;
	
	private android.media.MediaPlayer mStartTalkPlayer;
	private android.media.MediaPlayer mStopTalkPlayer;

	/**
	 * Static, so the direction pad's state outlives this activity instance and is restored in
	 * initView: -1 hidden, 0 shown, 1 hidden by mode 1.
	 */
	private static volatile int visibilityWhat = -1;
	private FrameLayout flCircle;
	private ImageView imgCircle, imgCircleCenter, imgCircleUp, imgCircleDown,
			imgCircleLeft, imgCircleRight, imgColour;
	/**
	 * Pan-tilt code sent by ptzCommand: 0 stop, 1 left, 2 right, 3 up, 4 down, as set by the pad's
	 * touch listener.
	 */
	private int command = 0;
	/**
	 * Channel that pan-tilt commands go to; -1 blocks them, and it is set only when a StartSuccess
	 * event arrives.
	 */
	private int mCurrentChn = -1;
	private GestureDetector mGestureDetector;
	// 定义手势动作两点之间的最小距离
	private int minFlingDistance = 20;
	private int minVelocity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display awake and switches it on while video is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_monitor);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Intent intent = getIntent();
		// The launching intent must carry extras holding a Serializable DevRegInfo under
		// "devRegInfo"; without any extras getExtras() returns null and this line throws.
		mCurrDev = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");

		// initView reads mCurrDev for the title and channel layout, so the device has to be
		// assigned first.
		initView();
		
		// Fed by onTouch below; of the gesture callbacks, only onSingleTapUp acts.
		mGestureDetector = new GestureDetector(this);
		sv.setOnTouchListener(this);
		// onDown returns false, so the listener declines ACTION_DOWN; because the view is
		// long-clickable, its own touch handling consumes that event, and the later events of the
		// gesture still reach onTouch.
		sv.setLongClickable(true);
		
		surfaceHolder = sv.getHolder();
		surfaceHolder.addCallback(this);
				
		m_dialogWait = new LoadingDialog(this);
				
		for(int i=0; i<4; i++)
		{
			mbChnStatus[i] = false;
		}		
	}

	@Override
	protected void onPause()
	{
		// Stops video and talk on pause; onResume only rebinds the surface, so the user must press
		// a channel again.
		m_dialogWait.dismiss();
		
		MediaPlayer.getInstance().stop();
		MediaPlayer.getInstance().stopTalk();
		
		super.onPause();		
		
		Log.i("homemp", "MonitorExActivity onPause");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Rebinds the surface and this listener so stream events and frames come back to this
		// activity after a pause.
		MediaPlayer.getInstance().setSurface(surfaceHolder, this);
		
		Log.i("homemp", "MonitorExActivity onResume");
	}

	@Override
	protected void onDestroy()
	{			
		// Drops pending event messages and the delayed stop-prompt runnable before the players are
		// released below, so none of them runs afterwards.
		mHandle.removeCallbacksAndMessages(null);
		MediaPlayer.getInstance().stop();
		MediaPlayer.getInstance().stopTalk();
		
		if(mInRecord != null)
			mInRecord.release();
		if(mOutTrack != null)
			mOutTrack.release();
		mStartTalkPlayer.release();
		mStopTalkPlayer.release();
		
		super.onDestroy();
		
		Log.i("homemp", "MonitorExActivity destroy");
	}

	/**
	 * Replaces the surface's layout params with RelativeLayout params of the given size, anchored
	 * at the top-left with zero margins.
	 */
	public void Change_RawPicture_Size(SurfaceView sv, int width, int height)  
    {  
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);  
        lp.leftMargin = 0;  
        lp.topMargin = 0; 
        sv.setLayoutParams(lp);  
    }
	
	/**
	 * Looks up the views and wires the click listeners. It also builds the title from the device
	 * type and hides channels 2 to 4 for type 5. Finally it loads the two talk prompts and sets up
	 * the pan-tilt pad.
	 */
	private void initView()
	{
		sv = (SurfaceView) findViewById(R.id.sur_view);
		sv.getHolder().addCallback(this);
		
    	mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
    	String title = "";
        
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnClickListener);
        
        mVideoLayout = (LinearLayout) findViewById(R.id.layout_video_video_panel);
        
        mHeadLayout = (RelativeLayout) findViewById(R.id.layout_navi);
        mHeadLayout.setOnClickListener(mBtnClickListener);
        
        mScrollView = (ScrollView) findViewById(R.id.video_scroll_hex);
        mBtnTalk = (Button) findViewById(R.id.btn_video_start_talk);
        mBtnX1 = (Button) findViewById(R.id.btn_video_x1);
        mBtnChnArray[0] = (Button) findViewById(R.id.btn_video_chn_1);
        mBtnChnArray[1] = (Button) findViewById(R.id.btn_video_chn_2);     
        mBtnChnArray[2] = (Button) findViewById(R.id.btn_video_chn_3);
        mBtnChnArray[3] = (Button) findViewById(R.id.btn_video_chn_4);
        
        mBtnTalk.setOnClickListener(mBtnClickListener);
        mBtnX1.setOnClickListener(mBtnClickListener);
        mBtnChnArray[0].setOnClickListener(mBtnClickListener);
        mBtnChnArray[1].setOnClickListener(mBtnClickListener);
        mBtnChnArray[2].setOnClickListener(mBtnClickListener);
        mBtnChnArray[3].setOnClickListener(mBtnClickListener);    
        
        mTvtChn1 = (TextView) findViewById(R.id.txt_ch1);
        mTvtChn2 = (TextView) findViewById(R.id.txt_ch2);     
        mTvtChn3 = (TextView) findViewById(R.id.txt_ch3);
        mTvtChn4 = (TextView) findViewById(R.id.txt_ch4);     
        mTxX1 = (TextView) findViewById(R.id.txt_x1); 
        
        bar = (ProgressBar) findViewById(R.id.proStatus1);
        
        if(mCurrDev != null)
        {
        	// Asks the device list for the type code; it replaces the default of 5 only when a
        	// device was passed in.
        	mDevType = DeviceList.getInstance().getDeviceType(mCurrDev);
            
            if(mDevType == 6)
            	title = getString(R.string.spin_device_dvr) + ": " + mCurrDev.getSzUserID();
            else if(mDevType == 5)
            	title = getString(R.string.spin_device_ipc) + ": " + mCurrDev.getSzUserID();
            else if(mDevType == 3)
            	title = getString(R.string.spin_device_gprs) + ": " + mCurrDev.getSzUserID();
            else           	
            	title = getString(R.string.spin_device_unknow) + ": " + mCurrDev.getSzUserID();
        }        
        mTvTitle.setText(title);
        
        // an IPC has only one channel
        if(mDevType == 5)
        {
        	mBtnChnArray[1].setVisibility(View.INVISIBLE);
        	mBtnChnArray[2].setVisibility(View.INVISIBLE);   	
        	mBtnChnArray[3].setVisibility(View.INVISIBLE);   

        	mTvtChn2.setVisibility(View.INVISIBLE);
        	mTvtChn3.setVisibility(View.INVISIBLE);   	
        	mTvtChn4.setVisibility(View.INVISIBLE);
        }
        
        // Both prompts are created once here and released in onDestroy.
        mStartTalkPlayer = android.media.MediaPlayer.create(this, R.raw.kqdj);
        mStopTalkPlayer = android.media.MediaPlayer.create(this, R.raw.jsdj);
        
        flCircle = (FrameLayout) findViewById(R.id.flCircle);
        // Restores the pad from the static state, so it reappears shown only when visibilityWhat
        // was 0.
        flCircle.setVisibility(visibilityWhat == 0 ? View.VISIBLE : View.INVISIBLE);
		imgCircle = (ImageView) findViewById(R.id.imgCircle);
		imgCircleCenter = (ImageView) findViewById(R.id.imgCircleCenter);
		imgCircleUp = (ImageView) findViewById(R.id.imgCircleUp);
		imgCircleDown = (ImageView) findViewById(R.id.imgCircleDown);
		imgCircleLeft = (ImageView) findViewById(R.id.imgCircleLeft);
		imgCircleRight = (ImageView) findViewById(R.id.imgCircleRight);
		
		// Tapping the circle toggles the pad through panelChanger(0).
		imgCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panelChanger(0);
			}
		});
		// 触发器
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On press, a direction pad sends its move code at once; on release, any pad sends
				// 0, so the camera moves only while a finger is held down.
				int id = v.getId();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Reset first so a press on the centre image, which no case matches, leaves
					// command at 0 and sends nothing.
					command = 0;
					switch (id) {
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
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// releasing any direction sends the stop command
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
					}
				}
				// Consumes every event so the matching ACTION_UP is delivered here and the stop
				// command is sent.
				return true;
			}
		};
		imgCircleCenter.setOnTouchListener(touchListener);
		imgCircleUp.setOnTouchListener(touchListener);
		imgCircleDown.setOnTouchListener(touchListener);
		imgCircleLeft.setOnTouchListener(touchListener);
		imgCircleRight.setOnTouchListener(touchListener);
	}

	/**
	 * Example for what 0: from -1 it fades the pad in and sets 0; a second call hides it and sets
	 * -1. What 1 always hides the pad and flips the state between 1 and -1.
	 */
	private void panelChanger(int what) {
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

	/**
	 * Loads the animation resource and runs it on the view.
	 */
	private void setAnimation(View view, int what) {
		Animation into = AnimationUtils.loadAnimation(this, what);
		view.startAnimation(into);
	}
	/**
	 * Toggles the control scroll view; single taps on the video call it.
	 */
	private void showControl()
    {
		if(mbShow)
		{
			mbShow = false;			
			mScrollView.setVisibility(View.INVISIBLE);
		}
		else
		{
			mbShow = true;			
			mScrollView.setVisibility(View.VISIBLE);
		}
    }
	
	/**
	 * Shared click handler for back, zoom, the four channel buttons, talk and the video panel,
	 * told apart by view id.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener()
    { 
    	public void onClick(View v)
        {
     	   int nId = v.getId();
     	   
     	   if(nId == R.id.btn_back)
     	   {
     		   onExit();
     	   }    	   
     	   else if(nId == R.id.btn_video_x1)
    	   {
     		   // cycle the zoom rate X1 -> X2 -> X4
     		   mScrollRate++;
     		   // Example: from 2, the increment gives 3, and 3 % 3 is 0, so the next press returns
     		   // to X1.
     		   mScrollRate= mScrollRate % 3;
     		   
     		   if(mScrollRate == 0)
     		   {
     			   mTxX1.setText("X1");
       	           // Sizes are multiples of the base captured at X1; at X2 each side doubles, so
       	           // the area is four times the base. Gravity is centre at X1 and fill when
       	           // enlarged.
       	           LinearLayout.LayoutParams  sufaceviewParams=(LinearLayout.LayoutParams) sv.getLayoutParams();  
    	           sufaceviewParams.height=mViewH*1;  
    	           sufaceviewParams.width=mViewW*1;  
    	           sufaceviewParams.gravity = Gravity.CENTER;
    	           sv.setLayoutParams(sufaceviewParams); 
     		   }
     		   else if(mScrollRate == 1)
     		   {
     			   mTxX1.setText("X2");
     			   
     			   LinearLayout.LayoutParams  sufaceviewParams=(LinearLayout.LayoutParams) sv.getLayoutParams();  
    	           sufaceviewParams.height=mViewH*2;  
    	           sufaceviewParams.width=mViewW*2; 
    	           sufaceviewParams.gravity = Gravity.FILL;
    	           sv.setLayoutParams(sufaceviewParams); 
     		   }
     		   else  if(mScrollRate == 2)
   		   	   {
     			   mTxX1.setText("X4");
       	           
     			   LinearLayout.LayoutParams  sufaceviewParams=(LinearLayout.LayoutParams) sv.getLayoutParams();  
    	           sufaceviewParams.height=mViewH*4;  
    	           sufaceviewParams.width=mViewW*4; 
    	           sufaceviewParams.gravity = Gravity.FILL;
    	           sv.setLayoutParams(sufaceviewParams); 
     		   }         	   
    	   }
    	   else if(nId == R.id.btn_video_chn_1)
    	   {
    		   // Each channel button resets zoom to X1 and clears the pan-tilt target; the target
    		   // is set again only when the new stream reports StartSuccess.
    		   mCurrentChn = -1;
    		   mScrollRate = 0;
			   mTxX1.setText("X1");
			   android.view.ViewGroup.LayoutParams lp=sv.getLayoutParams();
			   lp.height = mViewH;
			   lp.width = mViewW;
		   	   sv.setLayoutParams(lp);
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		   
        	   // Toggle: a channel not yet playing is started, and a playing one stops the player
        	   // and clears the channel's flag and the button highlight.
        	   if(!mbChnStatus[0])
        	   {
        		   startChnVideo(0);     
         	   }
         	   else
         	   {
         		  MediaPlayer.getInstance().stop(); 
         		  mbChnStatus[0] = false;
         		  
         		  showVideoBtnUnSelected();
         	   }         	    
    	   }
      	   else if(nId == R.id.btn_video_chn_2)
     	   {
      		   mScrollRate = 0;
			   mTxX1.setText("X1");
			   android.view.ViewGroup.LayoutParams lp=sv.getLayoutParams();
			   lp.height = mViewH;
			   lp.width = mViewW;
		   	   sv.setLayoutParams(lp);			
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      		   mCurrentChn = -1;
      		   if(!mbChnStatus[1])
      		   {
      			   startChnVideo(1);     
      		   }
      		   else
      		   {
      		   	  MediaPlayer.getInstance().stop(); 
         		  mbChnStatus[1] = false;
         		  
         		  showVideoBtnUnSelected();
      		   }
     	   }
     	   else if(nId == R.id.btn_video_chn_3)
     	   {
	      	    mScrollRate = 0;
				mTxX1.setText("X1");
				android.view.ViewGroup.LayoutParams lp=sv.getLayoutParams();
				lp.height = mViewH;
				lp.width = mViewW;
				sv.setLayoutParams(lp);			
		       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                mCurrentChn = -1;
         	   if(!mbChnStatus[2])
         	   {
         		   startChnVideo(2);     
         	   }
         	   else
         	   {
         		  MediaPlayer.getInstance().stop(); 
         		 mbChnStatus[2] = false;
          		  
         		showVideoBtnUnSelected();
         	   }      		   
       	   }  
     	   else if(nId == R.id.btn_video_chn_4)
     	   {
       	   	    mScrollRate = 0;
			    mTxX1.setText("X1");
			    android.view.ViewGroup.LayoutParams lp=sv.getLayoutParams();
			    lp.height = mViewH;
			    lp.width = mViewW;
			    sv.setLayoutParams(lp);			
	        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        	 
	        	 mCurrentChn = -1;
         	   if(!mbChnStatus[3])
         	   {
         		   startChnVideo(3);     
         	   }
         	   else
         	   {
         		   MediaPlayer.getInstance().stop(); 
          		  mbChnStatus[3] = false;
          		  
          		 showVideoBtnUnSelected();
         	   }  
       	   }
     	   else if(nId == R.id.btn_video_start_talk)
     	   {
      		   // mbStartTalk becomes true only through the Audio_StartSuccess event, so a press
      		   // before that event arrives takes the start branch again.
      		   if(!mbStartTalk)
      		   {      	
      			  mStartTalkPlayer.start();         		
         		
          		  m_dialogWait.setText(getString(R.string.tips_please_wait));
        	      m_dialogWait.show();
      			  
      			  startAudio();
      		   }
      		   else
      		   {    
      			   stopAudio();
  		    	   
      			   m_dialogWait.dismiss();
      			   
      			   // The stop prompt is posted 500 ms later, so the click handler returns at once.
      			   mHandle.postDelayed(new Runnable() {
					@Override
					public void run() {
						mStopTalkPlayer.start();
					}      				   
      			}, 500);
      			   
  		    	   // Cleared at once on stop; the later Audio_End or error events clear it too.
  		    	   mbStartTalk = false;
      		   }
     	   }
     	   else if(nId == R.id.layout_video_video_panel)
    	   {
    		   showControl();     
    	   }	      	             
         }
    };
    
    /**
     * Clears all channel highlights and shows the progress bar. It stops any current stream, then
     * requests the channel as a CIF stream. The result returns through onMediaEvent and mHandle,
     * which hides the bar and highlights the button.
     */
    private void startChnVideo(int chn)
    {
    	showVideoBtnUnSelected();
    	bar.setVisibility(View.VISIBLE);
    	
    	MediaPlayer.getInstance().stop();
    	MediaPlayer.getInstance().start(chn, mCurrDev, MediaStreamType.MediaCif);
    }
    
    /**
     * Locks the surface canvas, wipes it with the CLEAR transfer mode, and draws a one-pixel red
     * line in SRC mode before posting it.
     */
    public  void  clearDraw()  
    {  
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT);  
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));  
        canvas.drawPaint(p);
        p.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));  
        //设置抗锯齿，防止边缘出现锯齿  
        p.setAntiAlias(true);  
        p.setColor(Color.RED);  
        p.setStyle(Paint.Style.FILL);  
        canvas.drawLine(0, 0, 1, 1, p);  
        surfaceHolder.unlockCanvasAndPost(canvas);  
    } 
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{	
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The base size is taken only at X1, so a surface recreated while zoomed does not store
		// the enlarged size as the base.
		MediaPlayer.getInstance().setSurface(surfaceHolder, this);
		
		if (mScrollRate == 0) {
			mViewW = sv.getWidth();
			mViewH = sv.getHeight();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	 @Override
	public boolean onDown(MotionEvent e) {
		// Declines ACTION_DOWN; the view's long-clickable setting keeps the rest of the gesture
		// flowing, as set in onCreate.
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Sends the current command only once a channel has started; while mCurrentChn is -1, pad
	 * presses do nothing.
	 */
	private void ptzCommand() {
		if (mCurrentChn != -1) {
			MediaPlayer.getInstance().ptzCtrl(mCurrentChn, command);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		// A tap on the video toggles the controls and also sends a stop, halting any camera move
		// still running.
		showControl();
		command = 0;
		ptzCommand();
		Log.i("homemp1", "stop ptz");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY)
	{
		 return true;
	}

	@Override
	public void onLongPress(MotionEvent e) 
	{
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
	// Hands every touch on the surface to the gesture detector and returns its result.
	return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Resets all four channel buttons to the unselected background.
	 */
	protected void showVideoBtnUnSelected()
    {
		for(int i=0; i<4; i++)
		{
			mBtnChnArray[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
		}		
    }
	
	/**
	 * msg.what holds an NHMediaEvent ordinal. Video events carry the channel as a boxed Integer in
	 * msg.obj, and audio events carry no obj.
	 */
	Handler mHandle = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	if(msg.what == NHMediaEvent.StartSuccess.ordinal())
            {
        		// Only the video branches unbox obj, because audio messages leave it null.
        		int chn = (Integer)msg.obj;
        		mBtnChnArray[chn].setBackgroundDrawable(
        				getResources().getDrawable(R.drawable.bg_btn_video_on));
        		
        		Log.i("homemp", "MonitorEx 通道" + (chn+1) + "获取视频成功");
        		bar.setVisibility(View.INVISIBLE  );
        		mbChnStatus[chn] = true;
        		
            	// Pan-tilt commands are allowed only from this point on, and they go to this
            	// channel.
            	mCurrentChn = chn;
            }
        	else if(msg.what == NHMediaEvent.ConnectErr.ordinal() ||
    				msg.what == NHMediaEvent.CmsAckErr.ordinal() ||
    				msg.what == NHMediaEvent.SendReqErr.ordinal())
            {
        		// A connect, acknowledgement or send failure restores the button, shows a toast
        		// naming the channel as chn+1, and hides the progress bar.
        		int chn = (Integer)msg.obj;
        		
        		mBtnChnArray[chn].setBackgroundDrawable(
        				getResources().getDrawable(R.drawable.bg_btn_video_unselected));
        		
        		ToastUtil.show(MonitorExActivity.this, 
        				getString(R.string.tips_channel) + (chn+1) + getString(R.string.tips_operation_open_video_fail), 100);
        		bar.setVisibility(View.INVISIBLE  );
        		mbChnStatus[chn] = false;
            }
        	else if(msg.what == NHMediaEvent.LinkOut.ordinal())
            {
        		int chn = (Integer)msg.obj;
        		mBtnChnArray[chn].setBackgroundDrawable(
        				getResources().getDrawable(R.drawable.bg_btn_video_unselected));
        		mbChnStatus[chn] = false;
            }
        	else if(msg.what == NHMediaEvent.End.ordinal())
            {
        		int chn = (Integer)msg.obj;
        		mBtnChnArray[chn].setBackgroundDrawable(
        				getResources().getDrawable(R.drawable.bg_btn_video_unselected));
        		mbChnStatus[chn] = false;
            }        	
        	else if(msg.what == NHMediaEvent.Audio_StartSuccess.ordinal())
            {
        		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(
    					R.drawable.bg_btn_talk_selected));
    			
    			ToastUtil.show(MonitorExActivity.this, getString(R.string.tips_operation_open_talk_success), 200);
    			
        		mbStartTalk = true;
        		
    			// Closes the wait dialog that the talk button opened.
    			m_dialogWait.dismiss();        			
            } 
        	else if(msg.what == NHMediaEvent.Audio_ConnectErr.ordinal() ||
    				msg.what == NHMediaEvent.Audio_CmsAckErr.ordinal() ||
    				msg.what == NHMediaEvent.Audio_SendReqErr.ordinal())
            {
        		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
    			
        		m_dialogWait.dismiss();  			
    			
        		mbStartTalk = false;
            }
        	else if(msg.what == NHMediaEvent.Audio_LinkOut.ordinal())
            {
        		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
    			
        		m_dialogWait.dismiss();  			
    			
        		mbStartTalk = false;
            }
        	else if(msg.what == NHMediaEvent.Audio_End.ordinal())
            {
        		mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
    			
        		mbStartTalk = false;
        		
        		m_dialogWait.dismiss();  			
            }
        }
    };
    
	@Override
	public void onMediaEvent(int chn, MediaStreamType streamType, NHMediaEvent event)
	{
		// Posts the event to mHandle so the view changes run on the handler's thread; the stream
		// type is not passed on.
		Message msg = new Message();
		msg.what = event.ordinal();
		msg.obj = chn;
		mHandle.sendMessage(msg);
		
		Log.i("homemp", "chn " + chn + " video event " + event.ordinal());
	}
	
	@Override
	public void onAudioEvent(NHMediaEvent event)
	{
		Message msg = new Message();
		msg.what = event.ordinal();
		mHandle.sendMessage(msg);
		
		Log.i("homemp", "audio event " + event.ordinal());
	}
	
	@Override
	public void onMediaData(int chn, MediaStreamType streamType, byte[] dataBuf, int dataSize)
	{
		// Passes each received video buffer straight to the player's decoder, which draws onto the
		// bound surface.
		MediaPlayer.getInstance().decode(dataBuf, dataSize);
	}
	
	/**
	 * One ADPCM instance for each direction: encoding microphone audio and decoding received
	 * audio.
	 */
	private ADPCM adpcmEncoder = new ADPCM();
	private ADPCM adpcmDecoder = new ADPCM();
	private boolean mbStartTalk = false;
	
	@Override
	public void onAudioData(byte[] dataBuf, int dataSize)
	{
		// Needs mOutTrack to exist, which holds because startTalk is called only after initAudio
		// has created the track.
		byte[] data = adpcmDecoder.decode(dataBuf);
		mOutTrack.write(data, 0, data.length);
	}
	
	@Override
	public int onSendAudio(byte[] dataBuf)
	{
		// Reads up to 320 bytes, which is 160 16-bit samples, or 20 ms at 8000 Hz.
		int nReadSize = mInRecord.read(mInBytes, 0, 320);
		
		byte[] data = adpcmEncoder.encode(mInBytes, nReadSize);
		// Copies the encoded bytes into the caller's buffer and returns their count as the number
		// of bytes to send.
		System.arraycopy(data, 0, dataBuf, 0, data.length);
		
		return data.length;
	}
	
	/**
	 * Rebuilds both audio objects on every talk start and releases any earlier pair first, so
	 * repeated starts do not pile up open devices.
	 */
	private void initAudio()
	{
		if(mInRecord != null)
			mInRecord.release();
		if(mOutTrack != null)
			mOutTrack.release();
		// Both sides use 8000 Hz, mono and 16-bit PCM, so the bytes recorded and the bytes played
		// share one format.
		int inBufSize = AudioRecord.getMinBufferSize(8000, 
						AudioFormat.CHANNEL_IN_MONO, 
						AudioFormat.ENCODING_PCM_16BIT);   
		
		mInRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 
				AudioFormat.CHANNEL_IN_MONO,  
				AudioFormat.ENCODING_PCM_16BIT, inBufSize);  
		
		int outBufSize = AudioTrack.getMinBufferSize(8000, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);
		
		// Plays on the voice-call stream in streaming mode, so onAudioData can keep writing
		// decoded chunks.
		mOutTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT, 
				outBufSize, AudioTrack.MODE_STREAM);
		
		// Playback starts before any data arrives, so each write is played as soon as it is
		// queued.
		mOutTrack.play();  		
		
		mInBytes = new byte[inBufSize];
		mInRecord.startRecording();
	}
	
	/**
	 * Shows the wait dialog and plays the start prompt; the audio setup and the talk request wait
	 * until the prompt has finished.
	 */
	private void startAudio()
	{
		m_dialogWait.setText(getString(R.string.tips_please_wait));
		m_dialogWait.show();
			
		mStartTalkPlayer.start();
			
		// talk starts once the start prompt has finished playing
		mStartTalkPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				initAudio();
				// Ends any earlier talk session before opening a new one for the current device.
				MediaPlayer.getInstance().stopTalk();
		      	MediaPlayer.getInstance().startTalk(mCurrDev); 
			}        				   
		});
	}
	
	/**
	 * Stops the talk session, recording and playback without releasing them; initAudio or
	 * onDestroy does the release.
	 */
	private void stopAudio()
	{		
		MediaPlayer.getInstance().stopTalk();
		
		if(mInRecord != null)
			mInRecord.stop();
		
		if(mOutTrack != null)
			mOutTrack.stop();   	   
	}
	
	/**
	 * Time of the last back press that showed the exit hint, in milliseconds.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {  
               // Example: a back press at t shows the hint, and another before t+2000 ms exits. A
               // later press shows the hint again and restarts the window.
               if((System.currentTimeMillis()-exitTime) > 2000){  
               Toast.makeText(getApplicationContext(), getString(R.string.tips_operation_push_again_exit), Toast.LENGTH_SHORT).show();                                
               exitTime = System.currentTimeMillis();   
            } else {           
            	onExit();
            }  
            return true;  
        }     
        return super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * Closes the activity; onDestroy then stops the streams and releases the players.
	 */
	private void onExit() 
	{
		finish();
	}
}
