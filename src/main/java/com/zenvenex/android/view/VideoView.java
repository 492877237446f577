/*
 * Shows a live device stream in a custom View, decoding it through a native library into a 352x288
 * RGB_565 frame. playVideo opens the channel with a callback that sends video packets to
 * decodeVideo, which decodes into mDataBuffer and copies the frame into mPixel under a lock on
 * mPixel. onDraw takes the same lock, loads mPixel into videoBit and draws it scaled. stopVideo
 * clears the start flag so late packets are dropped, then closes the stream.
 */
package com.zenvenex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.rd.homempaj.network.Callback;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.Packet;
import com.rd.homempaj.network.VideoPacket;

import java.nio.ByteBuffer;

public class VideoView extends View {

    static {
        // Supplies the native InitDecoder, UninitDecoder and DecoderNal methods.
        System.loadLibrary("H264Android");
    }

    public VideoView(Context context, DevRegInfo devInfo, int width, int height) {
        super(context);
        this.context = context;
        setFocusable(true);
        for (int i = 0; i < mPixel.length; i++) {
            mPixel[i] = 0;
        }
        this.mDevRegInfo = devInfo;
        this.mPicWidth = width;
        this.mPicHeight = height;
        this.mViewHeight = height;
    }

    public VideoView(Context context, DevRegInfo devInfo, int width, int height, int viewHeight) {
        super(context);
        this.context = context;
        setFocusable(true);
        for (int i = 0; i < mPixel.length; i++) {
            mPixel[i] = 0;
        }
        this.mDevRegInfo = devInfo;
        this.mPicWidth = width;
        this.mPicHeight = height;

        // Replaces the 352x288 bitmap made by the field initializer, which has already run by this
        // point.
        videoBit = Bitmap.createBitmap(mPicWidth, mPicHeight, Bitmap.Config.RGB_565);
        this.mViewHeight = viewHeight;
    }

    Bitmap mBitQQ = null;
    Paint mPaint = null;
    Bitmap mSCBitmap = null;
    /**
     * Decoder frame size: mPixel and the default videoBit are sized from these, and playVideo
     * passes them to InitDecoder.
     */
    static int width = 352;
    static int height = 288;
    MPClient client;
    private int channel = 1;

    /**
     * Output buffer for DecoderNal; it is larger than mPixel, and only the first mPixel.length
     * bytes are copied out per frame.
     */
    byte[] mDataBuffer = new byte[9216000];
    /**
     * One RGB_565 frame at two bytes a pixel, 352 * 288 * 2 = 202752 bytes; also the lock shared
     * by decodeVideo and onDraw.
     */
    byte[] mPixel = new byte[width * height * 2];
    /**
     * Wraps mPixel without copying, so onDraw reads whatever frame was last copied in.
     */
    ByteBuffer buffer = ByteBuffer.wrap(mPixel);
    Bitmap videoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    private DevRegInfo mDevRegInfo = null;
    /**
     * Set only after openVideo returns and cleared by stopVideo; onData ignores packets while it
     * is false.
     */
    private boolean start = false;
    private Context context;
    /**
     * Becomes true when a packet carrying the flag value checked in decodeVideo arrives; no
     * decoding happens before that.
     */
    private boolean mbStartDecoder = false;
    private int mViewHeight = 480;
    private int mPicWidth;
    private int mPicHeight;


    public int playVideo(int chn) {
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
            // The native decoder is set up before openVideo so it is ready for the first packet.
            InitDecoder(width, height);

            ret = client.openVideo(chn, new Callback() {

                @Override
                public void onEnd() {
                    UninitDecoder();

                }

                @Override
                public void onData(Packet packet) {
                    if (start) {
                        if (packet instanceof VideoPacket) {
                            // 视频处理
                            decodeVideo((VideoPacket) packet);


                        }
                    }
                }

                @Override
                public void onError() {
                    System.out.println("openVideo.packet:err");

                }
            });

            // If openVideo throws, this line is skipped and start stays false, so no packet is
            // ever decoded.
            start = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 停止视频
     */
    public synchronized void stopVideo() {
        // Cleared first so packets still arriving in onData are ignored while the stream closes.
        start = false;

        if (client != null) {
            Log.d("VideoView", "stopVideo ");
            client.closeVideo((byte) channel);
            client.stop();


            client = null;
        }
    }

    public native int InitDecoder(int width, int height);

    public native int UninitDecoder();

    /**
     * decodeVideo treats a positive return as a decoded frame written to out and anything else as
     * a failure.
     */
    public native int DecoderNal(byte[] in, int insize, byte[] out);

    private void decodeVideo(VideoPacket packet) {
        try {
            if (packet.getFlag() == 0x63643030) {
                mbStartDecoder = true;

            }

            // Packets before the first matching flag are skipped; after a failed decode the same
            // wait for that flag starts again.
            if (mbStartDecoder) {

                int comsumedLen = DecoderNal(packet.getData(), packet.getLength(), mDataBuffer);

                Log.i("VideoView", "video size: " + packet.getLength() + " video type:" + packet.getFlag() + " comsume data len:" + comsumedLen);

                if (comsumedLen > 0) {        //如果解码成功,重新拷贝数据至显示缓冲区域.再刷新View.
                    // Copying under the mPixel lock keeps onDraw from loading a half-written
                    // frame.
                    synchronized (mPixel) {
                        System.arraycopy(mDataBuffer, 0, mPixel, 0, mPixel.length);
                    }
                    // postInvalidate may be called from a non-UI thread and schedules onDraw.
                    postInvalidate();
                } else {//如果解码失败,放弃解码状态
                    mbStartDecoder = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            synchronized (mPixel) {
                // copyPixelsFromBuffer advances the buffer position, so it must go back to zero
                // before each copy.
                buffer.rewind();
                videoBit.copyPixelsFromBuffer(buffer);
            }
            // Scales to the current view width and mViewHeight, making a new bitmap on every draw.
            Bitmap newMap = resizeBitmap(videoBit, getWidth(), mViewHeight);
            canvas.drawBitmap(newMap, 0, 0, null);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static Bitmap resizeBitmapEx(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float ratio = (float) height / (float) width;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 缩放结果未被使用, 返回原图
        Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);

        return bitmap;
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
