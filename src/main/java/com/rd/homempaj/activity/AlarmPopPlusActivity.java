/*
 * Shows one alarm taken from the intent and lets the user watch a live video channel of the
 * alarming device, talk to it both ways, steer its pan-tilt head and send it a control command.
 * Button clicks start AsyncTasks, and their results come back to the UI thread as Handler messages
 * that update the state flags and button backgrounds. Video flows from a PlayStream, created by
 * the player thread once the surface has a decoder, through mVideoCallback into decoderFrame,
 * which feeds a MediaCodec AVC decoder that renders onto the SurfaceView. Talk opens an MPClient
 * and plays the decoded ADPCM it receives on an AudioTrack, while a separate thread records
 * microphone PCM, encodes it and sends it until mIsTalk clears or the client is replaced. mbReady,
 * mIsTalk and mIsTalkStopped are shared between the UI thread and these worker threads.
 */
package com.rd.homempaj.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * Implements SurfaceHolder.Callback so the decoder's life follows the SurfaceView's surface: the
 * player thread starts when the surface first reports its size, and the decoder is released when
 * the surface goes away.
 */
public class AlarmPopPlusActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * State of the pan-tilt panel as kept by panelChanger: 0 means shown, -1 and 1 mean hidden.
     * Because it is static, it keeps its value across instances of this activity.
     */
    private static volatile int visibilityWhat = -1;
    /**
     * Largest chunk, in bytes, passed to decoderFrame at once: 1024 × 297 = 304128. mVideoCallback
     * splits larger video packets.
     */
    private static int mMaxLen = 1024 * 297;
    private static final String SAMPLE = Environment.getExternalStorageDirectory() + "/stream_chn1.avi";
    /**
     * Alarm read from the intent extra "alarmInfo" in onCreate; its device ID becomes the user ID
     * in devRegInfo.
     */
    private AlarmContent alarmContent;
    private TextView mTvAlarmInfo;
    private TextView mTvVideoInfo;
    private TextView mTvChn;

    private ImageView imgCircle;
    private FrameLayout flCircle;
    private ImageView imgCircleCenter;
    private ImageView imgCircleUp, imgCircleDown,
            imgCircleLeft, imgCircleRight;

    private ImageView imgCircleLeftUp, imgCircleLeftDown,
            imgCircleRightUp, imgCircleRightDown;
    private ImageView imgColour;

    private ImageView imgExitPlayback;
    private TextView mTvTitle;
    private Button mBtnBack;
    private Button mBtnCf;
    private Button mBtnTalk;
    private Button mBtnVideo;
    private Handler mHandle;

    private ProgressBar bar;
    LoadingDialog mDialogWait;

    /**
     * Device login, filled in onCreate from the alarm; the control, talk and pan-tilt calls copy
     * its fields into fresh OptDevInfo objects.
     */
    private DevRegInfo devRegInfo = new DevRegInfo();

    /**
     * Each new request cancels the task stored in these fields before it stores its own.
     */
    private AsyncTask mBcfTask;
    private AsyncTask mVideoTask;

    private int mPicWidth = 352;
    private int mPicHeight = 288;

    /**
     * Zero-based channel: showVideoInfo stores the alarm's channel minus one, and both startVideo
     * and ptzCommand read it.
     */
    private int mCurrentChn = 0;

    /**
     * Pan-tilt code set by the touch listener and read by ptzCommand; a button release sends 0.
     */
    private int command = 0;

    /**
     * True after a stream start has been reported as succeeded (message 4097); the video button
     * uses it to choose between starting and stopping.
     */
    private boolean mIsChnOpen = false;
    /**
     * The talk thread reads this on every loop pass, so it is volatile; clearing it ends the send
     * loop.
     */
    private volatile boolean mIsTalk = false;
    /**
     * The talk thread clears this when it starts and sets it again after releasing its audio
     * objects; startTalk polls it briefly before opening a new session.
     */
    private boolean mIsTalkStopped = true;
    /**
     * Created by the first player thread with mVideoCallback as its data sink and only assigned
     * while still null.
     */
    private PlayStream mPlayStream;
    /**
     * Non-null from the first surfaceChanged until surfaceDestroyed.
     */
    private PlayerThreadEx mPlayer = null;
    private int mCount = 0;
    private FileInputStream mFile;
    private byte[] mByteBuffer = new byte[152064];
    /**
     * Set by the player thread after the decoder is started and its buffers cached, and cleared in
     * surfaceDestroyed; startVideo waits on it, and decoderFrame drops input while it is false.
     */
    private boolean mbReady = false;
    /**
     * Microphone recorder, its read buffer and the speaker track for the current talk session, all
     * built in initGetAudio.
     */
    private AudioRecord inRecord;
    private byte[] inBytes;
    private AudioTrack outTrack;
    private AsyncTask mTalkTask;
    /**
     * Talk connection, replaced in each new talk task's onPreExecute; the talk thread exits once
     * this field no longer refers to its own client.
     */
    private MPClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_pop_plus);
        Intent intent = getIntent();
        alarmContent = (AlarmContent) intent.getExtras().getSerializable(
                "alarmInfo");

        devRegInfo.setSzUserID(alarmContent.getDevId());
        devRegInfo.setSzPsw("");
        devRegInfo.setSzUserName("");

        initView();
        showAlarmInfo(alarmContent);
        showVideoInfo(alarmContent);

        DeviceUtils.wakeUpAndUnlock(this);
    }

    SurfaceView sv;

    /**
     * Binds views and listeners; initHandler runs before the control, talk and video buttons are
     * wired, so mHandle exists before any task can post to it.
     */
    private void initView() {
        sv = (SurfaceView) findViewById(R.id.sur_view);
        sv.getHolder().addCallback(this);

        mTvTitle = (TextView) this.findViewById(R.id.txt_head_navi);
        mTvTitle.setText(getString(R.string.tips_title_realtime_alarm));
        mBtnBack = (Button) this.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnClickListener);
        mTvChn = (TextView) this.findViewById(R.id.txt_ch);
        mTvAlarmInfo = (TextView) this.findViewById(R.id.tv_alarm_info);
        mTvVideoInfo = (TextView) this.findViewById(R.id.tv_alarm_video_info);
        flCircle = (FrameLayout) this.findViewById(R.id.flCircle);
        imgCircle = (ImageView) this.findViewById(R.id.imgCircle);
        imgCircleCenter = (ImageView) this.findViewById(R.id.imgCircleCenter);
        imgCircleUp = (ImageView) this.findViewById(R.id.imgCircleUp);
        imgCircleDown = (ImageView) this.findViewById(R.id.imgCircleDown);
        imgCircleLeft = (ImageView) this.findViewById(R.id.imgCircleLeft);
        imgCircleRight = (ImageView) this.findViewById(R.id.imgCircleRight);

        imgCircleRightUp = (ImageView) this.findViewById(R.id.imgCircleRightUp);
        imgCircleRightDown = (ImageView) this
                .findViewById(R.id.imgCircleRightDown);
        imgCircleLeftUp = (ImageView) this.findViewById(R.id.imgCircleLeftUp);
        imgCircleLeftDown = (ImageView) this
                .findViewById(R.id.imgCircleLeftDown);
        initListener();

        initHandler();

        bar = (ProgressBar) this.findViewById(R.id.proStatus1);
        mBtnCf = (Button) this.findViewById(R.id.btn_video_cf);
        mBtnTalk = (Button) this.findViewById(R.id.btn_video_start_talk);
        mBtnVideo = (Button) this.findViewById(R.id.btn_video_chn);
        mBtnCf.setOnClickListener(mBtnClickListener);
        mBtnTalk.setOnClickListener(mBtnClickListener);
        mBtnVideo.setOnClickListener(mBtnClickListener);
        mDialogWait = new LoadingDialog(this);
    }

    /**
     * The Handler is created on the UI thread and turns task results into UI state: 4097 and 4098
     * report a stream start that succeeded or failed, 4099 a talk session that opened, 4100 one
     * that failed to open, and 4101 a talk link that dropped.
     */
    private void initHandler() {
        mHandle = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 4097) {
                    int chn = (Integer) msg.obj;
                    mIsChnOpen = true;
                    mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_on));
                } else if (msg.what == 4098) {
                    // The toast shows the channel one-based, so a failure on channel 0 reads as
                    // channel 1.
                    int chn = (Integer) msg.obj;
                    mIsChnOpen = false;
                    mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
                    ToastUtil.show(AlarmPopPlusActivity.this,
                            getString(R.string.tips_channel) + (chn + 1)
                                    + getString(R.string.tips_operation_open_video_fail), 100);
                } else if (msg.what == 4099) {
                    ToastUtil.show(AlarmPopPlusActivity.this,
                            getString(R.string.tips_operation_open_talk_success), 200);
                    // mIsTalk is set before the thread starts, so its loop runs at least one pass.
                    mIsTalk = true;
                    mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_selected));
                    // The session's client, recorder and track are captured here, so the thread
                    // below stops and releases exactly these objects even after a later startTalk
                    // replaces the fields.
                    final MPClient talkClient = client;
                    final AudioRecord talkRecord = inRecord;
                    final AudioTrack talkTrack = outTrack;
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            mIsTalkStopped = false;
                            try {
                                ADPCM adpcm = new ADPCM();
                                // Each pass reads 320 bytes, which at 8000 Hz 16-bit mono is 160
                                // samples or 20 ms of audio, encodes them to ADPCM, sends them and
                                // sleeps 20 ms to keep pace with capture. The loop ends when talk
                                // is switched off or this client has been replaced.
                                while (mIsTalk && client == talkClient) {
                                    int inRead = talkRecord.read(inBytes, 0, 320);
                                    byte[] adpcmData = adpcm.encode(inBytes, inRead);
                                    talkClient.sendTalkData(adpcmData, adpcmData.length);
                                    Thread.sleep(20);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure is reported only while this session is still the
                                // current one, so the thread of a replaced session stays silent.
                                if (mIsTalk && client == talkClient) {
                                    mHandle.sendEmptyMessage(4101);
                                }
                            }
                            // Cleanup runs after both a normal loop exit and a caught exception,
                            // closing the connection before the audio objects.
                            talkClient.stopTalk();
                            talkClient.stop();
                            talkRecord.stop();
                            talkRecord.release();
                            talkTrack.stop();
                            talkTrack.release();
                            // Lets startTalk's wait loop see that the old session has been torn
                            // down.
                            mIsTalkStopped = true;
                            Log.d("audio", "completed ");
                        }
                    };
                    t.start();

                } else if (msg.what == 4100) {
                    // Talk could not be opened, so no talk thread was started; the recorder and
                    // track made by initGetAudio are released here instead.
                    mIsTalk = false;
                    mIsTalkStopped = true;
                    if (inRecord != null) {
                        inRecord.stop();
                        inRecord.release();
                    }
                    if (outTrack != null) {
                        outTrack.stop();
                        outTrack.release();
                    }
                    mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
                    ToastUtil.show(AlarmPopPlusActivity.this, getString(R.string.tips_operation_open_talk_fail), 500);
                } else if (msg.what == 4101) {
                    // Only the flags and the button are reset here; a running talk thread sees
                    // mIsTalk cleared, leaves its loop and releases its own audio objects.
                    mIsTalk = false;
                    mIsTalkStopped = true;
                    mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));
                    ToastUtil.show(AlarmPopPlusActivity.this,
                            getString(R.string.tips_operation_talk_link_down), 500);
                }

            }
        };
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back and control buttons share one if-else chain, while the talk and video
            // buttons toggle on mIsTalk and mIsChnOpen.
            int id = v.getId();
            if (id == mBtnBack.getId()) {
                finish();
            } else if (id == mBtnCf.getId()) {
                NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the notification with ID 4387 before control value 3 is sent to the
                // device.
                mManager.cancel(4387);
                AsnyBcfStatus(3);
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


    /**
     * Sends control value bcfctrl to the device in the background while a wait dialog is shown.
     * res stays -1 if the call throws, so an exception leads to the slow-network toast and any
     * other result to the success toast.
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
                    res = MPNetUtil.setDevBcfState(AlarmPopPlusActivity.this, bcfctrl, DeviceList.getInstance().getDevType(devRegInfo.getSzUserID()), optDevInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                mDialogWait.dismiss();
                if (DataUtil.getInt(o) != -1) {
                    ToastUtil.show(AlarmPopPlusActivity.this, getString(R.string.tips_operation_success));
                } else {
                    ToastUtil.show(AlarmPopPlusActivity.this, getString(R.string.tips_operation_net_too_slow));
                }
                super.onPostExecute(o);
            }
        }.execute();
    }

    private void startVideo(final int chn) {
        // Only channels 0 to 3 are accepted: an alarm naming channel 5 arrives here as 4 and is
        // refused with a toast before any task starts.
        if (chn < 0 || chn >= 4) {
            ToastUtil.show(this, getString(R.string.tips_operation_chn_err));
            return;
        }
        mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
        mIsChnOpen = false;

        mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_selected));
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
                int i = 0;
                int res = -1;
                try {
                    // wait up to 3 seconds for the decoder to become ready
                    while (mbReady == false && i < 300) {
                        try {
                            Thread.sleep(10);
                            i++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Any running stream is stopped before the new channel is requested. If the
                    // wait ended without a ready decoder, these calls may throw; the catch then
                    // leaves res at -1, which is reported as a failure.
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
                if (DataUtil.getInt(o) == -1) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 4098;
                    // msg.obj carries the zero-based channel, which the handler uses for its
                    // failure toast.
                    msg.obj = chn;
                    mHandle.sendMessage(msg);
                } else {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 4097;
                    msg.obj = chn;
                    mHandle.sendMessage(msg);
                }
            }
        }.execute();
    }

    /**
     * Marks the channel closed and resets the button at once, then stops the stream off the UI
     * thread; onDestroy calls it first.
     */
    private void stopVideo() {

        mBtnVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_video_unselected));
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


    /**
     * Clears mIsTalk so an old talk thread leaves its loop, then polls mIsTalkStopped up to 20 / 4
     * = 5 times with 10 ms sleeps, blocking the UI thread for at most 50 ms, before initGetAudio
     * opens new audio objects. The button stays unselected until message 4099 marks it selected.
     */
    private void startTalk() {
        mIsTalk = false;

        if (mTalkTask != null) {
            mTalkTask.cancel(true);
        }
        try {
            for (int i = 0; i < 20 / 4; i++) {
                if (mIsTalkStopped) {
                    break;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mBtnTalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_talk_unselected));

        try {
            initGetAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Data sink handed to PlayStream; each video packet goes to decoderFrame, and other packet
     * types are ignored.
     */
    private com.rd.homempaj.network.Callback mVideoCallback = new com.rd.homempaj.network.Callback() {
        @Override
        public void onData(Packet packet) {
            if (packet instanceof VideoPacket) {
                // large frames are fed to the decoder in chunks of at most mMaxLen bytes
                if (packet.getLength() >= mMaxLen) {
                    // For example, a 700000-byte frame gives 700000 / 304128 = 2 full chunks at
                    // offsets 0 and 304128, then the remaining 91744 bytes at offset 608256.
                    int size = packet.getLength();
                    int count = 0;
                    for (count = 0; count < size / mMaxLen; count++) {
                        decoderFrame(packet.getData(), mMaxLen * count, mMaxLen, 0);
                    }
                    if (size % mMaxLen != 0) {
                        decoderFrame(packet.getData(), mMaxLen * count, size % mMaxLen, 0);
                    }

                } else {
                    decoderFrame(packet.getData(), 0, packet.getLength(), 0);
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

    /**
     * Clearing mIsTalk ends the talk thread's loop. The client's talk is stopped in the
     * background, then the client, recorder and track are stopped on the UI thread.
     */
    private void stopTalk() {
        mIsTalk = false;
        if (mTalkTask != null) {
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
                if (client != null) {
                    client.stopTalk();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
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
     * Builds an 8000 Hz mono 16-bit recorder and track with the platform minimum buffer sizes,
     * starts both, then opens the talk connection in mTalkTask.
     */
    private void initGetAudio() throws IOException {
        int minInBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                minInBufferSize);

        int minOutBufferSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // The track plays on the voice-call stream and is started before the connection opens, so
        // the talk callback can write received audio to it as soon as it arrives.
        outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minOutBufferSize,
                AudioTrack.MODE_STREAM);

        outTrack.play();

        // The talk thread reads 320 bytes into this buffer, so it relies on the minimum record
        // buffer being at least that size.
        inBytes = new byte[minInBufferSize];

        inRecord.startRecording();


        if (mTalkTask != null) {
            mTalkTask.cancel(true);
        }
        mTalkTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This runs on the UI thread: any previous client's talk is stopped, and a new
                // MPClient is stored before the background step runs and before message 4099
                // captures it.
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
                    // In CMS mode the client first connects to the CMS address on port 7971 and is
                    // given the device login; otherwise startTalk is called on the fresh client
                    // directly.
                    if (MPNetUtil.isCmsModel) {
                        client.start(MPNetUtil.cmsIP, 7971);
                        OptDevInfo optDevInfo = new OptDevInfo();
                        optDevInfo.setId(devRegInfo.getSzUserID());
                        optDevInfo.setPassword(devRegInfo.getSzPsw());
                        optDevInfo.setType(devRegInfo.getlDevType());
                        client.setOptDeviceInfo(optDevInfo);
                    }
                    // The callback decodes each received ADPCM packet and writes the PCM to
                    // outTrack; an error posts 4101, so the UI shows the link as down.
                    res = client.startTalk(new com.rd.homempaj.network.Callback() {
                        ADPCM adpcm = new ADPCM();

                        @Override
                        public void onData(Packet packet) {
                            byte[] decoded = adpcm.decode(packet.getData());
                            outTrack.write(decoded, 0, decoded.length);
                        }

                        @Override
                        public void onError() {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 4101;
                            mHandle.sendMessage(msg);
                        }

                        @Override
                        public void onEnd() {
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException maps to -1, the same value onPostExecute treats as a failed
                    // start when startTalk itself returns it.
                    res = -1;
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (DataUtil.getInt(o) == -1) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 4100;
                    mHandle.sendMessage(msg);
                } else {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 4099;
                    mHandle.sendMessage(msg);
                }
            }
        }.execute();
    }

    /**
     * Builds one multi-line text, lines separated by \r\n, from the device ID and name, time,
     * zone, channel and alarm description; a channel of -1 is shown as the tips_empty string
     * instead of a number.
     */
    private void showAlarmInfo(AlarmContent alarmContent) {
        if (alarmContent != null) {
            mTvAlarmInfo.setText(getString(R.string.tips_device)
                    + alarmContent.getDevId() + "("
                    + alarmContent.getDevName() + ")" + "\r\n"
                    + getString(R.string.tips_time) + alarmContent.getDateTime()
                    + "\r\n" + getString(R.string.tips_zone)
                    + alarmContent.getZone() + "\r\n" + getString(R.string.tips_channel)
                    + (alarmContent.getVideoChn() == -1 ? getString(R.string.tips_empty) : alarmContent
                    .getVideoChn()) + "\r\n" + getString(R.string.tips_alarminfo)
                    + DeviceUtils.getAlarm((alarmContent.getAlarmCode())));
        }
    }

    /**
     * Covers three cases. An alarm without linked video, or one with linked video that carries one
     * of the three listed alarm codes, hides the channel label, video button and pan-tilt panel.
     * Any other linked alarm shows its channel and starts that channel's video at once.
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
                    mTvVideoInfo.setText(getString(R.string.tips_linkvideo)
                            + getString(R.string.tips_channel) + alarmContent.getVideoChn());
                    mTvChn.setText(getString(R.string.tips_channel)
                            + alarmContent.getVideoChn());
                    // Alarm channels are one-based: channel 1 becomes index 0.
                    mCurrentChn = alarmContent.getVideoChn() - 1;
                    mBtnVideo.setVisibility(View.VISIBLE);
                    mTvChn.setVisibility(View.VISIBLE);
                    startVideo(mCurrentChn);
                }
            }
        }
    }

    /**
     * Tapping the ring image toggles the pan-tilt panel. Pressing a direction button sends its
     * code once, and releasing it sends 0. The four diagonal buttons get the listener but are
     * hidden at the end.
     */
    private void initListener() {
        imgCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                panelChanger(0);
            }
        });
        // Returning true consumes ACTION_DOWN, which the view system requires before it delivers
        // the matching ACTION_UP to this listener.
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int id = v.getId();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // command is reset first, so a touch on a view not listed below leaves it at 0
                    // and sends nothing.
                    command = 0;
                    switch (id) {
                        case R.id.imgCircleCenter:// 停止云台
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
                        case R.id.imgCircleLeftUp://		左上
                            command = 5;
                            ptzCommand();
                            break;
                        case R.id.imgCircleLeftDown://	左下
                            command = 6;
                            ptzCommand();
                            break;
                        case R.id.imgCircleRightUp://	右上
                            command = 7;
                            ptzCommand();
                            break;
                        case R.id.imgCircleRightDown://	右下
                            command = 8;
                            ptzCommand();
                            break;
                        default:
                            break;

                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release sends command 0 for the buttons listed below.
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

                return true;
            }

        };
        imgCircleCenter.setOnTouchListener(touchListener);
        imgCircleUp.setOnTouchListener(touchListener);
        imgCircleDown.setOnTouchListener(touchListener);
        imgCircleLeft.setOnTouchListener(touchListener);
        imgCircleRight.setOnTouchListener(touchListener);
        imgCircleLeftUp.setOnTouchListener(touchListener);
        imgCircleLeftDown.setOnTouchListener(touchListener);
        imgCircleRightUp.setOnTouchListener(touchListener);
        imgCircleRightDown.setOnTouchListener(touchListener);

        imgCircleLeftDown.setVisibility(View.INVISIBLE);
        imgCircleLeftUp.setVisibility(View.INVISIBLE);
        imgCircleRightDown.setVisibility(View.INVISIBLE);
        imgCircleRightUp.setVisibility(View.INVISIBLE);
    }

    /**
     * command is copied into cmd on the UI thread, so the task sends the value current at the
     * touch even if the next touch changes command before doInBackground runs. The channel is read
     * from mCurrentChn in the background.
     */
    private void ptzCommand() {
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
                MPNetUtil.setPtzCommand(
                        AlarmPopPlusActivity.this, mCurrentChn, cmd, optDevInfo);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

            }
        }.execute();
    }

    /**
     * With what 0, the panel is shown with the fade_into animation from state -1 or 1 and hidden
     * from state 0. With what 1, it is hidden and moves between states 1 and -1. Other values do
     * nothing.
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

    private void setAnimation(View view, int what) {
        // Loads the animation resource and starts it on the view right away.
        Animation animation = AnimationUtils.loadAnimation(this, what);
        view.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // The decoder is stopped and released by a task queued after the stream stop task, unless
        // its surface has already released it.
        stopVideo();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                releaseDecoder();
                return null;
            }
        }.execute();
        // Talk is shut down and a pending control task cancelled before the activity goes.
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

    /**
     * Nothing happens here; the player starts in surfaceChanged, once the surface has a size.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can be called more than once. The null check keeps to a single player
        // thread and a single decoder for each surface.
        if (mPlayer == null) {
            mPlayer = new PlayerThreadEx(holder.getSurface());
            mPlayer.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.interrupt();
            // Clearing the reference lets the next surfaceChanged start a new player thread for
            // the new surface.
            mPlayer = null;
        }
        // The decoder goes with its surface; the next surface gets a new one, fed by the same
        // stream.
        mbReady = false;
        // releaseDecoder and decoderFrame are synchronized on this activity, so a chunk already
        // being decoded finishes before the decoder stops, and the cleared mbReady makes later
        // chunks return at once.
        releaseDecoder();
    }

    /**
     * Stops and releases the decoder and nulls the field, so when both surfaceDestroyed and
     * onDestroy call this, the second call finds nothing to do.
     */
    private synchronized void releaseDecoder() {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
    }

    private MediaExtractor extractor;
    private MediaCodec decoder;
    /**
     * Surface the decoder renders to, stored by the PlayerThreadEx constructor.
     */
    private Surface surface;
    /**
     * Decoder state cached by the player thread and used by decoderFrame; mOutputBuffers is
     * fetched again when the decoder reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    MediaCodec.BufferInfo mInfo;
    ByteBuffer[] mInputBuffers;
    ByteBuffer[] mOutputBuffers;

    /**
     * One-shot setup thread: it does not loop, but creates and starts a decoder for the given
     * surface and then ends. Decoding itself runs on whichever thread delivers packets to
     * mVideoCallback.
     */
    private class PlayerThreadEx extends Thread {
        public PlayerThreadEx(Surface surface) {
            // This runs on the thread calling the constructor, so the field is set before run
            // reads it.
            AlarmPopPlusActivity.this.surface = surface;
        }

        @Override
        public void run() {
            try {
                extractor = new MediaExtractor();
                // The decoder is configured for AVC at 1280×720 whatever the stream's real size,
                // and it draws its output straight onto the surface.
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(mediaFormat, surface, null, 0);
                if (decoder == null) {
                    Log.e("DecodeActivity", "Can't find video info!");

                } else {
                    decoder.start();
                    mInputBuffers = decoder.getInputBuffers();
                    mOutputBuffers = decoder.getOutputBuffers();
                    mInfo = new MediaCodec.BufferInfo();
                    if (mPlayStream == null)
                        mPlayStream = new PlayStream(devRegInfo, mVideoCallback);
                    // Set last, after the buffers and stream are in place, so startVideo's wait
                    // and decoderFrame proceed only on a started decoder.
                    mbReady = true;

                }
            } catch (IOException e) {
                // A decoder that cannot be created ends the thread with a RuntimeException, and
                // mbReady stays false.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Pushes one chunk into the decoder and renders at most one decoded frame per call. The input
     * and output waits each last up to 40000 µs, which is 40 ms. If no input buffer frees up in
     * time, the index is negative and the chunk is dropped; an accepted chunk is queued with
     * presentation time 0 and no flags.
     */
    private synchronized void decoderFrame(byte[] data, int off, int len, int flag) {
        // Chunks that arrive while no surface holds a decoder are dropped.
        if (!mbReady || decoder == null) {
            return;
        }
        int inputIndex = decoder.dequeueInputBuffer(40000);
        if (inputIndex >= 0) {
            ByteBuffer buffer = mInputBuffers[inputIndex];
            buffer.clear();
            buffer.put(data, off, len);
            decoder.queueInputBuffer(inputIndex, 0, len, 0, 0);
            // Counts the chunks the decoder has accepted.
            mCount++;
        }
        int outIndex = decoder.dequeueOutputBuffer(mInfo, 40000);
        // A non-negative index is a decoded frame, and releasing it with render set to true draws
        // it on the surface. The three negative info codes only log, except that a buffers change
        // fetches the output array again.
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
                decoder.releaseOutputBuffer(outIndex, true);
                break;
        }
        // The end-of-stream flag is only logged; later calls decode as before.
        if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.d("DecodeActivity", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
        }

    }
}
