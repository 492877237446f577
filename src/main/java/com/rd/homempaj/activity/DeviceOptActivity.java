/*
 * Runs the control screen for one registered device, which arrives as the serialized "devRegInfo"
 * extra and is passed on under the same key to every screen opened from here. Arm, disarm,
 * clear-alarm and state queries each run on an AsyncTask that calls MPNetUtil. They write the
 * result into mDevRegInfo and the shared DeviceList singleton and then redraw the status labels. A
 * success also posts a code to mHandle, which plays the matching voice prompt. For two-way talk,
 * startAudio plays a prompt and then opens the microphone, the speaker track and a CMSAudioNetwork
 * session. That session pulls ADPCM-encoded microphone data through onSendAudio, pushes decoded
 * speech into onAudioData, and reports its state through onAudioEvent. stopAudio tears the session
 * down and restores the saved system audio settings; onPause calls it, and onDestroy releases the
 * prompt players.
 */
package com.rd.homempaj.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nh.view.IMediaPlayer;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.DeviceOptAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.CMSAudioNetwork;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.GprsSysParaUtil;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

/**
 * Module List界面
 *
 */
public class DeviceOptActivity extends BaseActivity implements IMediaPlayer {

	/**返回按钮*/
	private Button mBtnBack;
	/**标题*/
	private TextView mTvTitle;
	/**listView*/
	private ListView m_lvIndexList;
	/**等待对话框*/
	private LoadingDialog m_dialogWait = null;
	/*布防状态*/
	private TextView mTxtStatus;
	/**
	 * Holds the arm-state text that updateDevStatus picks from the DeviceList values.
	 */
	private TextView mTxtAlarmStatus;
	/*离家布防*/
	private Button mBtnLeaveDefence;
	/**
	 * Prompt started by the handler on code 4102, which is sent after a successful bcfCtrl(0).
	 */
	private MediaPlayer mWCBFPlayer;
	/*在家布防*/
	private Button mBtnStayDefence;
	/**
	 * Prompt started on code 4103, which is sent after a successful bcfCtrl(1).
	 */
	private MediaPlayer mZJBJPlayer;
	/*撤防*/
	private Button mBtnCancelDefence;
	/**
	 * Prompt started on code 4104, which is sent after a successful bcfCtrl(2).
	 */
	private MediaPlayer mCFPlayer;
	/*清除告警*/
	private Button mBtnClear;
	/**
	 * Starts getBcfTask, which reads the arm state from the device without changing it.
	 */
	private Button mBtnGetBcfStatus;
	/**获取系统参数任务*/
	private AsyncTask getSysParaTask;
	/**
	 * Prompt started on code 4105, which is sent after a successful bcfCtrl(3).
	 */
	private MediaPlayer mQCBJPlayer;
	/**广告位置*/
	private Gallery mGalryAdv;

	private MediaPlayer mBackPlayer;
	/**设备注册信息*/
	private DevRegInfo mDevRegInfo;
    /*布防操作任务*/
    private AsyncTask bcfTask;

    /**
     * Built in initView on the UI thread, so handleMessage may touch views. Its message codes come
     * from two sources: 4102 to 4105 from AsnyBcfStatus, and NHMediaEvent ordinals from
     * onAudioEvent.
     */
    private Handler mHandle;
    
    /**
     * Non-null only between initAudio and the next stopAudio; onSendAudio reads from it.
     */
    private AudioRecord mInRecord;
	private AudioTrack mOutTrack;

	/**
	 * The gallery cycles through these images in order.
	 */
	private int[] imageIds = new int[]{
			R.drawable.adv_01,
			R.drawable.adv_02,
			R.drawable.adv_03
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_opt);

		// Allowing everything on this thread lifts StrictMode's checks, so network work started
		// from the main thread, such as the audio session opened in the prompt's completion
		// listener, is not flagged by the policy.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
        
        Intent intent = getIntent();
        // The launching intent must carry extras holding "devRegInfo"; every later method reads
        // this object.
        this.mDevRegInfo = (DevRegInfo)intent.getExtras().getSerializable("devRegInfo");

        initView();
    }
    
    private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);

		// The device type only picks the title prefix, and the user ID always follows it. For
		// example, type 5 gives the IPC label followed by ": " and the ID, and any type other than
		// 6, 5 or 3 gives the unknown label.
		int devType = DeviceList.getInstance().getDeviceType(this.mDevRegInfo);
		String strTile = "";
		if(devType == 6){//DVR主机
			strTile = getString(R.string.spin_device_dvr) + ": " + this.mDevRegInfo.getSzUserID();
		}else if(devType == 5){
			strTile = getString(R.string.spin_device_ipc) + ": " + this.mDevRegInfo.getSzUserID();
		}else if(devType == 3){
			strTile = getString(R.string.spin_device_gprs) + ": " + this.mDevRegInfo.getSzUserID();
		}else{
			strTile = getString(R.string.spin_device_unknow) + ": " + this.mDevRegInfo.getSzUserID();
		}
		mTvTitle.setText(strTile);

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		m_lvIndexList = (ListView) findViewById(R.id.lv_module);

		mTxtStatus = (TextView)findViewById(R.id.txt_index_status);
		mTxtAlarmStatus = (TextView)findViewById(R.id.txt_index_alarmstatus);

		mBtnLeaveDefence = (Button) findViewById(R.id.btn_leaveDefense);
		mBtnStayDefence = (Button) findViewById(R.id.btn_stayDefense);
		mBtnCancelDefence = (Button) findViewById(R.id.btn_cancelDefense);
		mBtnClear = (Button) findViewById(R.id.btn_clearAlarm);
		mBtnGetBcfStatus = (Button) findViewById(R.id.btn_getBcfStatus);

		// The list's click handler maps row positions 0 to 5 to the actions below.
		mAdapter = new DeviceOptAdapter(this, this.mDevRegInfo);
		m_lvIndexList.setAdapter(mAdapter);
		m_lvIndexList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Any running talk session is stopped before the video screen opens, so the
				// microphone and speaker are released first.
				if(position == 0){//视频监控
					stopAudio();
					mbStartTalk = false;
					startVideoPreview();
				}else if(position == 1){//设备对讲
					// Type 3 devices get a toast instead of talk; the same type is refused for
					// video in startVideoPreview.
					if(DeviceList.getInstance().getDeviceType(mDevRegInfo) == 3){
						ToastUtil.show(DeviceOptActivity.this, getString(R.string.tips_operation_device_not_correspond));
						return;
					}
					// mbStartTalk becomes true only when the handler sees Audio_StartSuccess, so a
					// tap while a start is still pending runs startAudio again.
					if(!mbStartTalk){
						startAudio();
					}else{
                        stopAudio();
                        
                    	// Plays the end-of-talk prompt 500 ms after the stop, posted to the UI
                    	// thread so the list click is not blocked.
                    	mHandle.postDelayed(new Runnable() {
							@Override
							public void run() {
		                        mStopTalkPlayer.start();
							}
						}, 500);
                        // Dismissing the dialog also runs its dismiss listener, which cancels
                        // bcfTask if one was started.
                        m_dialogWait.dismiss();                        
                        mbStartTalk = false;
					}
				}else if(position == 2){//报警管理
					// This row always shows a fixed not-supported toast, whatever the device type.
					ToastUtil.show(DeviceOptActivity.this, "您的设备类型不支持此操作", 300);
				}else if(position == 3){//告警记录
					showAlarmLog();
				}else if(position == 4){//帐户信息
					showAccountInfo();
				}else if(position == 5){//系统设置
					showDevSet();
				}
			}
		});

		mBtnLeaveDefence.setOnClickListener(mBtnClickListener);
		mBtnStayDefence.setOnClickListener(mBtnClickListener);
		mBtnCancelDefence.setOnClickListener(mBtnClickListener);
		mBtnClear.setOnClickListener(mBtnClickListener);
		mBtnGetBcfStatus.setOnClickListener(mBtnClickListener);

		// One dialog is shared by every task and by the talk start. Its dismiss listener cancels
		// the last arm or disarm task, so a dismissal caused by another task also cancels that
		// one; once a task has finished, cancel has no effect.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(bcfTask != null){
					bcfTask.cancel(true);
				}
			}
		});

		mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 4102 to 4105 come only from AsnyBcfStatus.onPostExecute, one code per
                // bcfctrl value.
                if(msg.what == 4102)//离家布防成功
                {
                    mWCBFPlayer.start();
                }else if(msg.what == 4103)//在家布防
                {
                    mZJBJPlayer.start();
                }else if(msg.what == 4105)//清除告警
                {
                    mQCBJPlayer.start();
                }else if(msg.what == 4104)//撤防
                {
                    mCFPlayer.start();
                }else if(msg.what == 4106)
                {
                }else if(msg.what == 4107){
                }else if(msg.what == IMediaPlayer.NHMediaEvent.Audio_StartSuccess.ordinal()){//语音启动成功
                	ToastUtil.show(DeviceOptActivity.this, getString(R.string.tips_operation_open_talk_success), 200);
                	m_dialogWait.dismiss();
                	Log.i("homemp", "Device opt start talk success " + msg.what);
                	mbStartTalk = true;
                }else if(msg.what == IMediaPlayer.NHMediaEvent.Audio_ConnectErr.ordinal()
                		|| msg.what == IMediaPlayer.NHMediaEvent.Audio_CmsAckErr.ordinal()
                		|| msg.what == IMediaPlayer.NHMediaEvent.Audio_SendReqErr.ordinal()){	// 声音连接失败
                	Log.i("homemp", "Device opt start talk failed " + msg.what);
                	m_dialogWait.dismiss();
                	mbStartTalk = false;
                }else if(msg.what == IMediaPlayer.NHMediaEvent.Audio_LinkOut.ordinal()){	//设备返回失败
                	Log.i("homemp", "Device opt start talk failed " + msg.what);
                	m_dialogWait.dismiss();
                	mbStartTalk = false;
                }else if(msg.what == IMediaPlayer.NHMediaEvent.Audio_End.ordinal()){
                	Log.i("homemp", "Device opt start talk failed " + msg.what);
                	m_dialogWait.dismiss();
                	mbStartTalk = false;
                }
            }
        };
        
        // MediaPlayer.create returns players that are already prepared, so the handler and
        // startAudio can call start on them directly. They must exist before any click or message
        // reaches those calls.
        this.mWCBFPlayer = MediaPlayer.create(this, R.raw.wcbf);
        this.mZJBJPlayer = MediaPlayer.create(this, R.raw.zjbf);	
        this.mCFPlayer = MediaPlayer.create(this, R.raw.cf);	
        this.mQCBJPlayer = MediaPlayer.create(this, R.raw.qcbj);	
        this.mBackPlayer = MediaPlayer.create(this, R.raw.back);	
        this.mStartTalkPlayer = MediaPlayer.create(this, R.raw.kqdj);
        this.mStopTalkPlayer = MediaPlayer.create(this, R.raw.jsdj);
        initAdv();        
	}

	/**
	 * Starts whichever of the two talk prompts has finished preparing; any other player is
	 * ignored.
	 */
	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {	
			if(mp.equals(mStopTalkPlayer)){
				mStopTalkPlayer.start();
			}else if(mp.equals(mStartTalkPlayer)){
				mStartTalkPlayer.start();
			}
			
		}
	};

	/**
	 * Sizes every gallery item to the screen width at a 480:180 ratio. For example, a width of
	 * 1080 gives a height of 1080 * 180 / 480 = 405.
	 */
	private void initAdv(){
		this.mGalryAdv = (Gallery)findViewById(R.id.gary_adv);
		int width = ViewUtil.getScreenWidth(this);
		final int height = width * 180 / 480;
		BaseAdapter garyAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return imageIds.length;
			}

			@Override
			public Object getItem(int i) {
				return i;
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				ImageView image = new ImageView(DeviceOptActivity.this);
				// The modulo keeps the index inside the three-image array for any position the
				// gallery asks for.
				image.setImageResource(imageIds[i % imageIds.length]);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(width, height));
				return image;
			}
		};

		mGalryAdv.setAdapter(garyAdapter);
		// The gallery opens on the second image.
		mGalryAdv.setSelection(1);
	}

	/**
	 * Type 3 devices are refused here as well; every other type opens MonitorExActivity with the
	 * device.
	 */
	private void startVideoPreview(){
		if(DeviceList.getInstance().getDeviceType(this.mDevRegInfo) == 3){
			ToastUtil.show(this, getString(R.string.tips_operation_device_not_correspond));
		}else{
			Bundle bundle = new Bundle();
			bundle.putSerializable("devRegInfo", this.mDevRegInfo);
			Intent intent = new Intent(this, MonitorExActivity.class);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}

	private void showAccountInfo(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", this.mDevRegInfo);
		Intent intent = new Intent(this, AccountInfoActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	private void showAlarmLog(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", this.mDevRegInfo);
		Intent intent = new Intent(this, AlarmLogActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * The device settings screen is opened only for devices that are online, meaning their online
	 * status is not 0.
	 */
	private void showDevSet(){
		if(DeviceList.getInstance().getOnlineStatus(mDevRegInfo.getSzUserID()) == 0){
            ToastUtil.show(this, getString(R.string.tips_operation_device_offline), 1000);
            return;
        }
        // Before fetching, an IPC clears the cached network, disk, main-panel, recording and WiFi
        // data in DeviceList, so what is there afterwards can only come from this fetch.
        if(DeviceList.getInstance().getDeviceType(this.mDevRegInfo) == 5){
            DeviceList.getInstance().setmIPCNetwork(null);
            DeviceList.getInstance().setmDiskInfo(null);
            DeviceList.getInstance().setMainpanelPara(null);
            DeviceList.getInstance().setmRecInfo(null);
            DeviceList.getInstance().resetWiFiList();
            getSysPara();
        }else if(DeviceList.getInstance().getDeviceType(this.mDevRegInfo) == 3){
        	// Setting res to -1 lets doGetGprsSysParaTask treat any other value afterwards as a
        	// fresh reply.
        	GprsSysParaUtil.getInstance().setRes(-1);
            doGetGprsSysParaTask();
        }else{
            ToastUtil.show(this, getString(R.string.tips_operation_device_not_correspond));
        }
	}

	 /**
	  * Each button is matched by its view id; the back button compares against the resource id
	  * directly.
	  */
	 private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            int viewId = view.getId();
	            if (viewId == R.id.btn_back) {
	                finish();
	            }else if(viewId == mBtnLeaveDefence.getId()){//离家布防
	                bcfCtrl(0);
	            }else if(viewId == mBtnStayDefence.getId()){//在家布防
	                bcfCtrl(1);
	            }else if(viewId == mBtnCancelDefence.getId()){//撤防
	                bcfCtrl(2);
	            }else if(viewId == mBtnClear.getId()){//清除告警
	                bcfCtrl(3);
	            }else if(viewId == mBtnGetBcfStatus.getId()){//获取布防状态
	                getBcfTask();
	            }
	        }
	    };
	    
    
	
	/*
     * 布防
     * 0 离家布防
     * 1 在家布防
     * 2 撤防
     * 3 清除告警
	 */
    private void bcfCtrl(int bcfctrl){
        // bcfctrl is 0 to 3, as listed above; the work is done in AsnyBcfStatus.
        AsnyBcfStatus(bcfctrl);
    }

    /**
     * This task is not stored in bcfTask, so dismissing the dialog or destroying the activity does
     * not cancel it. A result of -1 means failure, and any other value is saved as the new arm
     * state.
     */
    private void getBcfTask(){
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }
            @Override
            protected Object doInBackground(Object... params) {
            	int res = -1;
                try{                    
                    OptDevInfo opt = new OptDevInfo();
                    opt.setId(mDevRegInfo.getSzUserID());
                    opt.setPassword(mDevRegInfo.getSzPsw());
                    opt.setType(mDevRegInfo.getlDevType());
                    res = MPNetUtil.getDevBcfState(DeviceOptActivity.this, 
                            DeviceList.getInstance().getDeviceType(mDevRegInfo), opt);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object result) {
                m_dialogWait.dismiss();
                // DataUtil.getInt converts the boxed result back to an int; on failure the labels
                // are left as they were.
                int res = DataUtil.getInt(result);
                if(res != -1){
                	if(res != -1){
            			mDevRegInfo.setnBcfStatus(res);
            			DeviceList.getInstance().updateBcfStatus(mDevRegInfo.getSzUserID(), res);
            		}
                    updateDevStatus(mDevRegInfo.getSzUserID());                	
                    super.onPostExecute(result);
                }
            }
        }.execute();
    }
    
	/**
	 * The task is kept in bcfTask so the dialog's dismiss listener and onDestroy can cancel it. A
	 * result of -1 from setDevBcfState means failure.
	 */
	private void AsnyBcfStatus(final int bcfctrl) {
        bcfTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }
            @Override
            protected Object doInBackground(Object... params) {
            	int res = -1;
                try{                    
                    OptDevInfo opt = new OptDevInfo();
                    opt.setId(mDevRegInfo.getSzUserID());
                    opt.setPassword(mDevRegInfo.getSzPsw());
                    opt.setType(mDevRegInfo.getlDevType());
        		    // This runs on the worker thread, and on success for values 0 to 2 it writes
        		    // the new state into mDevRegInfo and DeviceList before onPostExecute redraws
        		    // the labels.
        		    res = MPNetUtil.setDevBcfState(DeviceOptActivity.this, bcfctrl, 
        		    		DeviceList.getInstance().getDeviceType(mDevRegInfo), opt);
        		    if(bcfctrl != 3 && res != -1){
        		    	//布防、挂机情况下，中心需上报状态，此处手动设置，清除告警状态由中心上报			
        		    	mDevRegInfo.setnBcfStatus(bcfctrl);
        	            DeviceList.getInstance().updateBcfStatus(mDevRegInfo.getSzUserID(), bcfctrl);
        			}
                }catch (Exception e){
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object result) {
            	m_dialogWait.dismiss();
            	int res = DataUtil.getInt(result);
            	// Any bcfctrl other than 0, 1 or 2 gets the clear-alarm text.
            	String tips = "";	//警告提示
            	if(bcfctrl == 0)
            	{
                	tips = getString(R.string.tips_dev_status_wcbf);
            	}else if(bcfctrl == 1){
            		tips = getString(R.string.tips_dev_status_zjbf);
            	}else if(bcfctrl == 2){
            		tips = getString(R.string.tips_dev_status_cf);
            	}else
            	{ 
            		tips = getString(R.string.tips_dev_status_clear_alarm);
            	}
                // For example, bcfctrl 1 with a result of 0 shows the stay-arm text plus the
                // success text and sends 4103, which plays mZJBJPlayer.
                if(res != -1){
                    ToastUtil.show(DeviceOptActivity.this, tips + getString(R.string.tips_operation_success));
                    if(bcfctrl == 0)
                    {   //离家布防
                        Message msg = new Message();
                        msg.what = 4102;
                        mHandle.sendMessage(msg);
                    }else if(bcfctrl == 1)
                    {   //在家布防
                        Message msg = new Message();
                        msg.what = 4103;
                        mHandle.sendMessage(msg);
                    }else if(bcfctrl == 2)
                    {   //撤防
                        Message msg = new Message();
                        msg.what = 4104;
                        mHandle.sendMessage(msg);
                    }else
                    {   //清除告警
                        Message msg = new Message();
                        msg.what = 4105;
                        mHandle.sendMessage(msg);                    
                    }
                    
                }else{
                    ToastUtil.show(DeviceOptActivity.this, tips + getString(R.string.tips_operation_fail));
                }
                // The labels are redrawn on both success and failure, using whatever DeviceList
                // now holds.
                updateDevStatus(mDevRegInfo.getSzUserID());
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * An online status of 0 or 4 shows offline and error, whatever the arm state is. Otherwise arm
     * states 0 to 2 pick a label, 3 leaves the alarm label unchanged, and any other value shows
     * error.
     */
    private void updateDevStatus(final String strDevInfo){
        int bcf = DeviceList.getInstance().getBcfStatus(strDevInfo);
        int netStatus = DeviceList.getInstance().getOnlineStatus(strDevInfo);
        if(netStatus == 0
        		|| netStatus == 4){
        	mTxtStatus.setText(R.string.yw_dev_status_offline);
            mTxtAlarmStatus.setText(R.string.yw_dev_status_error);
        }else{
        	mTxtStatus.setText(R.string.yw_dev_status_online);
            switch (bcf) {
            case 0:
            	mTxtAlarmStatus.setText(R.string.yw_dev_status_wcbf);
            	break;
            case 1:
            	mTxtAlarmStatus.setText(R.string.yw_dev_status_zjbf);
            	break;
            case 2:
            	mTxtAlarmStatus.setText(R.string.yw_dev_status_cf);
            	break;
            case 3:
            	break;
            default:
            	mTxtAlarmStatus.setText(R.string.yw_dev_status_error);
            	break;
        	}
        }        
    }

    
	/**
	 * Any earlier fetch is cancelled first. Success is judged only by DeviceList's main-panel
	 * parameters being non-null once the task ends; they are cleared in onPreExecute, and the
	 * value doInBackground returns is never read.
	 */
	private void getSysPara() {
        if (getSysParaTask != null) {
        	getSysParaTask.cancel(true);
        }
        getSysParaTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DeviceList.getInstance().setMainpanelPara(null);
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
            	int res = -1;
                try {
                    OptDevInfo opt = new OptDevInfo();
                    opt.setId(mDevRegInfo.getSzUserID());
                    opt.setPassword(mDevRegInfo.getSzPsw());
                    opt.setType(mDevRegInfo.getlDevType());
                    MPNetUtil.getSysPara(DeviceOptActivity.this, opt);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object result) {
                m_dialogWait.dismiss();
                if (DeviceList.getInstance().getMainpanelPara() != null) {
                    ToastUtil.show(DeviceOptActivity.this, getString(R.string.tips_operation_success));
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("devRegInfo", mDevRegInfo);
					// Only type 5 devices go on to IPCSetIndexActivity; for other types only the
					// toast is shown.
					if (DeviceList.getInstance().getDeviceType(mDevRegInfo) == 5){//网络摄像机
						Intent intent = new Intent(DeviceOptActivity.this, IPCSetIndexActivity.class);
			    		intent.putExtras(bundle);
			    		startActivity(intent);
					}
                } else {
                	ToastUtil.show(DeviceOptActivity.this, getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

	/**
	 * Success is judged by GprsSysParaUtil's res no longer being -1; showDevSet resets it before
	 * starting this task.
	 */
	private void doGetGprsSysParaTask() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				try {
					OptDevInfo opt = new OptDevInfo();
					opt.setId(mDevRegInfo.getSzUserID());
					opt.setPassword(mDevRegInfo.getSzPsw());
					opt.setType(mDevRegInfo.getlDevType());
					MPNetUtil.getGprsSysPara(DeviceOptActivity.this, opt);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				if (GprsSysParaUtil.getInstance().getRes() != -1) {
					ToastUtil.show(DeviceOptActivity.this, getString(R.string.tips_operation_success));
					Bundle bundle = new Bundle();
					bundle.putSerializable("devRegInfo", mDevRegInfo);
					Intent intent = new Intent(DeviceOptActivity.this, GPRSSetIndexActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ToastUtil.show(DeviceOptActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

    @Override
    public void onPause() {
       	// Talk stops whenever the screen leaves the foreground, and the flag is cleared so the
       	// next tap starts a new session.
       	stopAudio();
       	mbStartTalk = false;
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (bcfTask != null) {
            bcfTask.cancel(true);
        }
        // Removes the pending stop-talk prompt and any queued messages, so nothing starts a player
        // after it has been released below.
        mHandle.removeCallbacksAndMessages(null);
        releasePlayer(mWCBFPlayer);
        releasePlayer(mZJBJPlayer);
        releasePlayer(mCFPlayer);
        releasePlayer(mQCBJPlayer);
        releasePlayer(mBackPlayer);
        releasePlayer(mStartTalkPlayer);
        releasePlayer(mStopTalkPlayer);
        super.onDestroy();
    }

    private void releasePlayer(MediaPlayer player) {
        if(player != null){
            player.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so changes that other screens made to DeviceList are shown.
        updateDevStatus(mDevRegInfo.getSzUserID());
    }
    
    /**
     * Sets up 8 kHz mono 16-bit capture and playback, using the smallest buffer each side allows.
     */
    private void initAudio() {
    	
    	int bufferSize = 0;
    	bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mInRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        //8000代表采样率，AudioFormat.CHANNEL_CONFIGURATION_MONO代表单声道
        int outBufferSize = AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
        mOutTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
        		AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
        		outBufferSize, AudioTrack.MODE_STREAM);

        AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The mode, speakerphone and music volume are saved only once per session, so a repeated
        // initAudio does not replace them with the talk settings; stopAudio restores them and
        // clears the flag.
        if(!mAudioSaved){
            mSavedMode = mAudioManager.getMode();
            mSavedSpeakerOn = mAudioManager.isSpeakerphoneOn();
            mSavedMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioSaved = true;
        }
    	int maxRingerVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxRingerVolume, 0);
        mAudioManager.setSpeakerphoneOn(true);
	    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		mOutTrack.play();

		// The capture buffer has the recorder's minimum size; onSendAudio reads into it.
		mInBytes = new byte[bufferSize];
		mInRecord.startRecording();
        
    }
    /**
     * The wait dialog stays up until the handler receives a start-success or failure event. Audio
     * setup and the network start run only in the prompt's completion listener, that is, after the
     * start prompt ends.
     */
    private void startAudio() {
    	m_dialogWait.setText(getString(R.string.tips_please_wait));
		m_dialogWait.show();
		
		mStartTalkPlayer.start();
		mStartTalkPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				initAudio();
				// Stopping first drops any session still open before a new one starts with this
				// activity as the callback.
				mCmsAudioNetwork.stopAudioNetwork();
				mCmsAudioNetwork.startAudioNetwork(mDevRegInfo, DeviceOptActivity.this);
			}
		});
    }
    private void stopAudio() {
    	// Removing the listener stops a prompt that is still playing from starting audio after the
    	// stop.
    	mStartTalkPlayer.setOnCompletionListener(null);
    	mCmsAudioNetwork.stopAudioNetwork();
		// The recorder and the track exist only while a session set up by initAudio is open.
		// Otherwise, only the network session is stopped.
		if(mInRecord != null){
			mInRecord.stop();
			mInRecord.release();
			mInRecord = null;
		}
		if(mOutTrack != null){
			mOutTrack.stop();
			mOutTrack.release();
			mOutTrack = null;
		}
		if(mAudioSaved){
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(mSavedMode);
			audioManager.setSpeakerphoneOn(mSavedSpeakerOn);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedMusicVolume, 0);
			mAudioSaved = false;
		}
    }
    /**
     * The saved fields hold the audio settings from before the first initAudio; mAudioSaved marks
     * them as valid and still to be restored.
     */
    private boolean mAudioSaved = false;
    private int mSavedMode;
    private boolean mSavedSpeakerOn;
    private int mSavedMusicVolume;
    
    @Override
    public void onMediaEvent(int result, MediaStreamType streamType, NHMediaEvent event) {


    }
    @Override
    public void onAudioEvent(NHMediaEvent event) {
        // Forwards the event as its ordinal through mHandle, so the dialog and flag changes happen
        // on the UI thread.
        Message msg=new Message();
        msg.what = event.ordinal();
        mHandle.sendMessage(msg);
        Log.i("homemp", "device opt audio event " + event.ordinal());
    }
	@Override
	public void onMediaData(int chn, MediaStreamType streamType, byte[] netBuffer, int length) {

	}
	@Override
	public void onAudioData(byte[] netBuffer, int length) {
		// Decoded PCM goes straight to the speaker track, so this must only run while mOutTrack
		// exists.
		byte[] decoded = adpcmDecoder.decode(netBuffer);
        mOutTrack.write(decoded, 0, decoded.length);
	}
	@Override
	public int onSendAudio(byte[] netBuffer) {
		//read captured data
	    int len = 0;
	    // Reads up to 320 bytes, which is 160 16-bit samples, or 20 ms at 8000 Hz. The encoded
	    // bytes are copied into netBuffer and their count is returned, so netBuffer must hold at
	    // least that many bytes.
	    len = mInRecord.read(mInBytes, 0, 320);
	    byte[] data = adpcmEncoder.encode(mInBytes, len);
        
        System.arraycopy(data, 0, netBuffer, 0, data.length);
        return data.length;
	}
	/**
	 * One network object is reused for every talk session; startAudio and stopAudio open and close
	 * it.
	 */
	private CMSAudioNetwork mCmsAudioNetwork = new CMSAudioNetwork();
	// 音频
	private byte[] mInBytes;
	
    /**
     * Separate ADPCM instances handle the outgoing and incoming directions.
     */
    private ADPCM adpcmEncoder = new ADPCM();
    private ADPCM adpcmDecoder = new ADPCM();
    //设备对讲
    private MediaPlayer mStartTalkPlayer;
    private MediaPlayer mStopTalkPlayer;
    private DeviceOptAdapter mAdapter;
    /**
     * True only from Audio_StartSuccess until a stop, a failure event, a pause or a video start.
     */
    private boolean mbStartTalk = false;
}
