/*
 * Shows a device's live H.264 video full-screen in landscape on a SurfaceView. onCreate reads the
 * device from the intent and calls startVideo(0). Meanwhile surfaceChanged starts PlayerThreadEx,
 * which sets up a 1280x720 AVC decoder on the surface, creates the PlayStream and sets mbReady.
 * startVideo's background task waits on mbReady before asking the stream to play the channel. Each
 * incoming VideoPacket is split into chunks that decoderFrame queues into the decoder and renders.
 * surfaceDestroyed and onDestroy call releasePlayer to stop the stream and free the codec.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.zenvenex.android.view.PlayStream;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.network.Callback;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.Packet;
import com.rd.homempaj.network.VideoPacket;
import com.rd.lib.BaseActivity;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public class VideoHActivity extends BaseActivity implements SurfaceHolder.Callback{
    private MediaExtractor extractor;
    private MediaCodec decoder;
    private Surface surface;

    /**
     * Device read from the "devRegInfo" intent extra and passed to PlayStream.
     */
    private DevRegInfo mCurrDev;
    private int mDevType = 5;
    private FileInputStream mFile;
    private PlayStream mPlayStream;
    private PlayerThreadEx mPlayer = null;
    /**
     * Chunk size limit for onData: packets of this length or longer are fed to the decoder in
     * pieces no larger than this.
     */
    private static int mMaxLen = 304128 ;
    private int mCount = 0;
    private byte[] mByteBuffer = new byte[152064];
    /**
     * Volatile because the player thread and the UI thread write it, and startVideo's background
     * thread polls it.
     */
    private volatile boolean mbReady = false;
    SurfaceView sv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_h);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Intent intext =  getIntent();
        mCurrDev = (DevRegInfo) intext.getExtras().getSerializable("devRegInfo");
        initView();
        startVideo(0);
    }
    private void initView(){
        sv= (SurfaceView) findViewById(R.id.sur_view);
        sv.getHolder().addCallback(this);

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only one player thread at a time. A stream left from earlier playback means the surface
        // was recreated, so playback is restarted. On first creation mPlayStream is still null,
        // and the startVideo from onCreate is already waiting on mbReady.
        if (mPlayer == null) {
            boolean restart = mPlayStream != null;
            mPlayer = new PlayerThreadEx(holder.getSurface());
            mPlayer.start();
            if (restart) {
                startVideo(0);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            // mPlayer is cleared, so a later surfaceChanged creates a new thread for the new surface.
            mPlayer.interrupt();
            mPlayer = null;
        }
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        // Cleared first so a later startVideo waits for the next player thread instead of using
        // this stream.
        mbReady = false;
        // Copied to a final local so the background task stops this instance even if mPlayStream
        // is replaced later.
        final PlayStream stream = mPlayStream;
        if (stream != null) {
            // The stop request goes over the network, so it runs off the UI thread, queued ahead
            // of any restart.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object... params) {
                    stream.stopVideo();
                    return null;
                }
            }.execute();
        }
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    private class PlayerThreadEx extends Thread {
        public PlayerThreadEx(Surface surface) {
            // Stored on the activity because run configures the decoder onto this surface.
            VideoHActivity.this.surface = surface;
        }

        @Override
        public void run() {
            try {
                extractor = new MediaExtractor();
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                        1280, 720);
                String mime = format.getString(MediaFormat.KEY_MIME);

                decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(format, surface, null, 0);

                if (decoder == null) {
                    Log.e("DecodeActivity", "Can't find video info!");
                    return;
                }

                decoder.start();

                // decoderFrame uses these fields. They are set only after start, before mbReady
                // lets playback begin.
                mInputBuffers = decoder.getInputBuffers();
                mOutputBuffers = decoder.getOutputBuffers();
                mInfo = new MediaCodec.BufferInfo();
                long startMs = System.currentTimeMillis();
                // The stream delivers its packets to mVideoCallback, which feeds decoderFrame.
                mPlayStream = new PlayStream(mCurrDev, mVideoCallback);
                mbReady = true;
            } catch (Throwable t) {
                // The thread ends with the original throwable, and mbReady stays false.
                throw sneakyThrow(t);
            }
        }

        // Rethrows the throwable unchanged, checked exceptions included
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private Callback mVideoCallback = new Callback() {
        @Override
        public void onData(Packet packet) {
            if (packet instanceof VideoPacket) {
                // Example: a 700000-byte packet gives len / mMaxLen = 2 full chunks, at offsets 0
                // and 304128. The remainder of 91744 bytes goes in at offset 608256. A packet of
                // exactly 304128 bytes gives one chunk and no remainder.
                if (packet.getLength() >= mMaxLen) {
                    int len = packet.getLength();
                    int i = 0;
                    for (; i < len / mMaxLen; i++) {
                        decoderFrame(packet.getData(), 0 + mMaxLen * i, mMaxLen, 0);
                    }
                    if (len % mMaxLen != 0) {
                        decoderFrame(packet.getData(), 0 + mMaxLen * i, len % mMaxLen, 0);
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
    private void startVideo(final int chn) {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {
                int err = -1;
                try {
                    int i = 0;
                    // Waits at most 300 polls of 10 ms, about 3 s. An interrupted sleep does not
                    // advance the count. After the wait it goes on whether or not the player is
                    // ready.
                    while (!mbReady && i < 300) {
                        try {
                            Thread.sleep(10);
                            i++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Stops any earlier stream before requesting the channel. If mPlayStream is
                    // still null, the exception is caught and err stays -1.
                    mPlayStream.stopVideo();
                    err = mPlayStream.startPlayStream(chn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return err;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // A result of -1, as converted by DataUtil.getInt, selects code 4098, and any
                // other result selects 4097. Either way the channel number goes in obj.
                if (DataUtil.getInt(o) == -1) {
                    Message message = new Message();
                    message.what = 4098;
                    message.obj = chn;
                } else {
                    Message message = new Message();
                    message.what = 4097;
                    message.obj = chn;
                }
            }
        }.execute();
    }

    MediaCodec.BufferInfo mInfo;
    ByteBuffer[] mInputBuffers;
    ByteBuffer[] mOutputBuffers;



    /**
     * Feeds one chunk to the decoder, then drains at most one output buffer, so each call renders
     * at most one frame.
     */
    private void decoderFrame(byte[] buffer, int offset, int length, int flag) {
        // put frame to the decoder
        int inputIndex = decoder.dequeueInputBuffer(40 * 1000);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mInputBuffers[inputIndex];
            inputBuffer.clear();
            inputBuffer.put(buffer, offset, length);
            // Every chunk is queued with presentation time 0 and no flags.
            decoder.queueInputBuffer(inputIndex, 0 /* offset */, length /* size */,
                    0 /* presentationTimeUs */, 0/* flags */);
            // Counts only chunks actually queued.
            mCount++;
        }

        int outputIndex = decoder.dequeueOutputBuffer(mInfo, 40 * 1000);
        switch (outputIndex) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                Log.d("DecodeActivity", "New format " + decoder.getOutputFormat());
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Log.d("DecodeActivity", "dequeueOutputBuffer timed out!");
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Log.d("DecodeActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
                // Refreshed so the default branch indexes the codec's current output array.
                mOutputBuffers = decoder.getOutputBuffers();
                break;
            default:
                ByteBuffer outputBuffer = mOutputBuffers[outputIndex];
                Log.v("DecodeActivity", "We can't use this buffer but render it due to the API limit, "
                        + outputBuffer);

                // Passing true renders the buffer onto the configured surface as it is released.
                decoder.releaseOutputBuffer(outputIndex, true);
                break;
        }

        // All decoded frames have been rendered
        if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.d("DecodeActivity", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
        }
    }}
