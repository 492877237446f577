/*
 * Plays a device stream through a MediaCodec H.264 decoder that draws straight onto a
 * SurfaceHolder's surface. surfaceCreated builds the decoder at the constructor's size and
 * surfaceDestroyed stops and releases it, both under the object lock that onFrame also holds, so
 * onFrame does not run against a released codec. playVideo opens the channel on a new MPClient and
 * delivers packets to the Callback given at construction. decodeVideo splits a packet into pieces
 * of at most mMaxLen bytes and passes each to onFrame.
 */
package com.zenvenex.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rd.homempaj.network.Callback;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.VideoPacket;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Feeds stream data to a MediaCodec decoder that renders straight to its surface. The decoder is
 * made when the surface is created and released when it is destroyed.
 */
public class VideoViewEx  implements SurfaceHolder.Callback {


    public VideoViewEx(Callback callback,DevRegInfo devInfo,int videoWidht,int videoHeight) {

    	mDevRegInfo = devInfo;
    	mWidth = videoWidht;
    	mHeight = videoHeight;
    	mCallback = callback;
    }

    private static final String SAMPLE = Environment.getExternalStorageDirectory() + "/stream_chn1.avi";
    MPClient client;
    private DevRegInfo mDevRegInfo = null;
    private Callback mCallback = null;

    private int channel = 0;
    private MediaExtractor extractor;
    private MediaCodec decoder;
    private Surface surface;
    
    private int mWidth = 352;
    private int mHeight = 288;
    private int mCount =0;
    

    ByteBuffer[] mInputBuffers;
    ByteBuffer[] mOutputBuffers;

    
   

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The stream is H.264 at the size given to the constructor.
            MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight),
                    holder.getSurface(), null, 0);
            codec.start();
            synchronized (this) {
                // Assigned under the lock so onFrame, which checks decoder under the same lock,
                // sees either null or a started codec.
                decoder = codec;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
     
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            // Nulling it makes onFrame drop frames until a new surface is created.
            decoder = null;
        }
    }

    /**
     * Largest chunk passed to onFrame, 304128 bytes.
     */
    private static int mMaxLen = 0x4A400;

    /**
     * A frame is dropped while no surface holds a decoder.
     */
    public synchronized void onFrame(byte[] buf, int offset, int length, int flags) {
        if (decoder == null) {
            return;
        }
        // Get input buffer index

        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        // A timeout of -1 waits until an input buffer is free, so this call can block while the
        // object lock is held.
        int inputBufferIndex = decoder.dequeueInputBuffer(-1);

        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(buf, offset, length);
            
            // Presentation time in microseconds at 25 frames per second: with mCount at 50 the
            // chunk gets 2,000,000, two seconds.
            decoder.queueInputBuffer(inputBufferIndex, 0, length, mCount*1000000L/25, 0);
            mCount++;
        }


        // Get output buffer index
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Drains every output buffer ready now without waiting; releasing with render true draws
        // it on the surface, and any negative index, including the try-again code, ends the loop.
        int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);

        while (outputBufferIndex >= 0) {

            decoder.releaseOutputBuffer(outputBufferIndex, true);

            outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
            
        }


    }

    /**
     * 播放视频
     */
    public int  playVideo(int chn) {
        int ret = -1;
        try {

            client = new MPClient();

            this.channel = chn;
            if (MPNetUtil.isCmsModel) {
                client.start(MPNetUtil.cmsIP, MPNetUtil.cmsVideoPort);
                OptDevInfo optDevInfo = new OptDevInfo();
                optDevInfo.setId(mDevRegInfo.getSzUserID());
                optDevInfo.setPassword(mDevRegInfo.getSzPsw());
                optDevInfo.setType(mDevRegInfo.getlDevType());
                client.setOptDeviceInfo(optDevInfo);
            }

            Thread.sleep(100);

            // The stream goes to the Callback given at construction, not to decodeVideo.
            ret = client.openVideo(chn, mCallback);

       

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 停止视频
     */
    public synchronized void stopVideo() {
        if (client != null) {
            Log.d("VideoView", "stopVideo ");
            client.closeVideo((byte) channel);
            client.stop();


            // Nulling the client makes repeated stopVideo calls do nothing.
            client = null;
        }
    }

  

    private void decodeVideo(VideoPacket packet) {
        try {

            // Example: a 700000-byte packet gives 700000 / 304128 = 2 full chunks at offsets 0 and
            // 304128, then 700000 % 304128 = 91744 bytes from offset 608256. A packet of exactly
            // 304128 bytes takes this branch as one full chunk with no remainder.
            if (packet.getLength() >= mMaxLen) {
            	int len = packet.getLength();
        		int i = 0;
    			for (; i < len/mMaxLen; i++)
    			{
    				onFrame(packet.getData(), mMaxLen*i, mMaxLen, 0);
    			}

    			if ((len % mMaxLen) != 0)
    			{
    				onFrame(packet.getData(), mMaxLen*i, len % mMaxLen, 0);
    			}
            	
            }else{
            	
            	onFrame(packet.getData(), 0, packet.getLength(), 0);
            }
      
      

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
    public void onDraw(Canvas canvas) {

    }


    /**
     * 使用Matrix类缩放
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        // 获取起始图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放的比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 生成新的图片大小
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }


}
