/*
 * Runs one video preview session on a background thread: startVideoNetwork stores the channel,
 * stream type, device login and player, then the thread steps a state machine from connecting to
 * connected to receiving. Each loop pass handles one state, and receiving is itself split into
 * header, length and body steps by parseVideoData. Any connect, send or read failure drops the
 * state to init, which ends the loop and sends the End event. stopVideoNetwork clears the run flag
 * and closes the socket so a blocked read fails, then waits for the thread, and ptzCtrl writes on
 * the streams the worker opened.
 */
package com.rd.homempaj.network;

import android.util.Log;

import com.nh.view.IMediaPlayer;
import com.nh.view.IMediaPlayer.MediaStreamType;
import com.nh.view.IMediaPlayer.NHMediaEvent;
import com.qianzhi.core.io.ReverseDataInput;
import com.qianzhi.core.io.ReverseDataOutput;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 用于视频的网络访问，处理视频连接及各种视频返回状态
 * 1.发送视频请求 
 * 2.接收视频数据
 * 3.发送云台控制命令
 * 4.定义了四种状态，保证连接的可用能性，同时能控制云台等功能
 */
public class CMSVideoNetwork {
	private Socket mSocket;
	private DataInput dataIn;
	private DataOutput dataOut;
	private InputStream in;
	private OutputStream out;
	private VideoPreviewStatus mVideoPreviewStatus;
	private VideoDataRecvStatus mVideoRecvStatus;
	private DevRegInfo mDevRegInfo;
	private int mChn = -1;
	/**
	 * Serves as both the connect timeout and the read timeout, in ms; a read waiting over 10 s
	 * fails and ends the session.
	 */
	private int mTimeOut = 10000;
	private IMediaPlayer mIMediaPlayer;
	private MediaStreamType mStreamType;
	/**
	 * Stays false until an I-frame header arrives; until then bodies are read but not handed to
	 * the player, and a failing read reports CmsAckErr instead of LinkOut.
	 */
	private boolean mbFirstRecvIFrame;
	/**
	 * A single packet object, reused for every frame body.
	 */
	private VideoPacket mVideoPacket = new VideoPacket();
	private Thread mThread;
	/**
	 * volatile so the worker thread sees stopVideoNetwork clearing it.
	 */
	private volatile boolean mbRun;
	/**
	 * Header of the frame in progress, kept between parseVideoData calls so the body step can tag
	 * the packet.
	 */
	private int mhead;
	/**
	 * Body length read in the length step and used by the body step.
	 */
	private int mLen;

	/**
	 * 定义视频返回的状态即四个状态，只能同时包含一个 
	 */
	enum VideoPreviewStatus {
		video_preview_init, 			//初始化/结束
		video_preview_connecting, 		//正在连接
		video_preview_connected, 		//已连接
		video_preview_recvData			//接收数据
	}

	/**
	 * 定义视频接受数据的状态 
	 */
	enum VideoDataRecvStatus {
		video_recv_init, 	//无数据
		video_recv_head, 	//视频头
		video_recv_len, 	//视频长度
		video_recv_body		//视频主体
	}

	/**
	 * 启动视频连接的网络服务
	 * @param chn	视频通道
	 * @param streamType	流类型
	 * @param devRegInfo	设备信息
	 * @param iMediaPlayer	回调接口(用于数据接收，回调到上一层)
	 * @return	是否已启动线程
	 */
	public boolean startVideoNetwork(int chn, MediaStreamType streamType,DevRegInfo devRegInfo, IMediaPlayer iMediaPlayer) {
		boolean bRet = false;
		mChn = chn;
		mStreamType = streamType;
		mDevRegInfo = devRegInfo;
		mIMediaPlayer = iMediaPlayer;
		
		// Only channels 0 to 3 are accepted; for any other value no thread starts, though the
		// arguments have already been stored.
		if (mChn >= 4 || mChn < 0) {
			return bRet;
		}
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				doThreadWork();
				
				Log.i("homemp", "exit thread");
			}
		});
		// State is set before start so the thread's first pass goes straight to connecting.
		mbFirstRecvIFrame = false;
		mbRun = true;
		mVideoPreviewStatus = VideoPreviewStatus.video_preview_connecting;
		mThread.start();
		bRet = true;
		return bRet;
	}

	/**
	 * 停止视频连接服务
	 */
	public void stopVideoNetwork() {
		// Clearing the flag first lets the loop exit after the current pass; closing the socket
		// makes a read blocked in the worker throw, because interrupt alone does not wake a socket
		// read.
		mbRun = false;

		shutdown();
		if (mThread != null) {		//线程非空
			mThread.interrupt();	//接着去中断
			try {
				// After 5 s this returns even if the worker is still running.
				mThread.join(5000);	//最多等待5秒让线程结束
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.i("homemp","stopVideoNetwork");
	}

	/**
	 * 云台控制
	 * @param chn  通道号
	 * @param PtzCmd 云台控制指令
	 */
	public void ptzCtrl(int chn, int PtzCmd) {
		CMSPtzRequst request = new CMSPtzRequst();
		request.setnType(5);
		// The PTZ request carries the same device user ID and password as the preview request.
		request.setZsUserId(mDevRegInfo.getSzUserID());
		request.setPassword(mDevRegInfo.getSzPsw());
		request.setPtzCommand(PtzCmd);
		request.setChannel((byte) chn);
		try {
			// Uses the streams opened by connect on the worker thread, so it depends on a
			// connected session.
			request.writeObject(dataOut);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新建立 Socket，先关闭原来的Socket连线
	 */
	protected void initSocket() {
		shutdown();
		// A closed Socket cannot be connected again, so each attempt gets a fresh one.
		mSocket = new Socket();
	}

	/**
	 * 断开 Socket连线
	 */
	protected void shutdown() {
		if (mSocket != null) {
			try {
				mSocket.close();
			}
			
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * socket和服务器绑定连接
	 * @param ip	指定的服务器ip
	 * @param port	对应端口
	 * @param timeout   链接超时等待时间
	 * @return	是否连接成功
	 */
	protected boolean connect(String ip, int port, int timeout) {
		boolean ret = false;
		if (mSocket != null) {
			try {
				mSocket.connect(new InetSocketAddress(ip, port), timeout);
				in = new BufferedInputStream(mSocket.getInputStream());
				// Both streams are buffered, so every write must be followed by a flush, as
				// sendVideoReq and ptzCtrl do.
				out = new BufferedOutputStream(mSocket.getOutputStream());
				// Set after connecting; a read blocking longer raises SocketTimeoutException, an
				// IOException that doThreadWork turns into the end of the session.
				mSocket.setSoTimeout(mTimeOut);
			} catch (IOException e) {
				e.printStackTrace();
				return ret;
			}
			
			dataIn = new ReverseDataInput(new DataInputStream(in));
			dataOut = new ReverseDataOutput(new DataOutputStream(out));
			ret = true;
		}
		return ret;
	}

	/**
	 * 发送视频预览请求
	 * @return	是否发送成功
	 */
	protected boolean sendVideoReq() {
		boolean bRet = true;
		// MediaCif requests the flag false, and every other stream type true.
		CMSPreviewRequest request = new CMSPreviewRequest(mChn,mStreamType == MediaStreamType.MediaCif ? false : true);
		request.setnType(5);
		request.setZsUserId(mDevRegInfo.getSzUserID());
		request.setPassword(mDevRegInfo.getSzPsw());
		try {
			request.writeObject(dataOut);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 接受视频返回信息
	 * @return	始终为true
	 */
	protected boolean recvVideoResponse() {
		return true;
	}

	/**
	 * 对视频的状态进行处理，状态回到初始化或停止时退出
	 */
	protected void doThreadWork() {
		while (mbRun) { //线程启动
			if (mVideoPreviewStatus == VideoPreviewStatus.video_preview_init) { //状态为初始化，退出线程
				break;
			} else if (mVideoPreviewStatus == VideoPreviewStatus.video_preview_connecting) {

				Log.i("homemp","reconnect cms video server");
				// Each pass in this state makes one attempt; a failure moves to init, which ends
				// the loop, so there is no retry.
				initSocket();

				if (connect(MPNetUtil.cmsIP,MPNetUtil.cmsVideoPort, mTimeOut)) {  //连接成功
					mVideoPreviewStatus = VideoPreviewStatus.video_preview_connected;

					mIMediaPlayer.onMediaEvent(mChn, mStreamType, NHMediaEvent.ConnectSuccess);

				} else {
					mVideoPreviewStatus = VideoPreviewStatus.video_preview_init;

					mIMediaPlayer.onMediaEvent(mChn, mStreamType, NHMediaEvent.ConnectErr);

				}
			} else if (mVideoPreviewStatus == VideoPreviewStatus.video_preview_connected) {

				// Sending counts as success when the write and flush raise no IOException;
				// recvVideoResponse adds no further check.
				if (sendVideoReq() && recvVideoResponse()) {
					mVideoPreviewStatus = VideoPreviewStatus.video_preview_recvData;
					// Resets the inner parser so receiving begins before a frame header.
					mVideoRecvStatus = VideoDataRecvStatus.video_recv_init;

				} else {
					mVideoPreviewStatus = VideoPreviewStatus.video_preview_init;

					mIMediaPlayer.onMediaEvent(mChn, mStreamType, NHMediaEvent.SendReqErr);

				}
			} else if (mVideoPreviewStatus == VideoPreviewStatus.video_preview_recvData) {
				try {
					// parseVideoData returns true on every path that does not throw, so receiving
					// ends only through an IOException.
					if (!parseVideoData()) {
						mVideoPreviewStatus = VideoPreviewStatus.video_preview_init;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// After stopVideoNetwork closes the socket, mbRun is false, so the event below
					// is LinkOut even before the first I-frame.
					mVideoPreviewStatus = VideoPreviewStatus.video_preview_init;
					// a link the server closes before any frame is its refusal (CmsAckErr: "open video failed")
					mIMediaPlayer.onMediaEvent(mChn, mStreamType, mbRun && !mbFirstRecvIFrame ? NHMediaEvent.CmsAckErr : NHMediaEvent.LinkOut);

				}
			}
		}
		// Sent once on every exit, whether the session was stopped or failed.
		mIMediaPlayer.onMediaEvent(mChn, mStreamType, NHMediaEvent.End);

	}

	/**
	 * 进行视频数据的解析
	 * @return	始终为true
	 * @throws IOException
	 */
	protected boolean parseVideoData() throws IOException {
		//每次调用处理一个状态：帧头 -> 长度 -> 数据体，帧头不识别时继续读取下一个帧头
		if (mVideoRecvStatus == VideoDataRecvStatus.video_recv_init) {
			// The init step reads nothing and only moves on to the header, so one frame takes four
			// calls.
			mVideoRecvStatus = VideoDataRecvStatus.video_recv_head;
		} else if (mVideoRecvStatus == VideoDataRecvStatus.video_recv_head){
			//读取帧头标志，0x63643030 为I帧
			mhead = dataIn.readInt();
			// Any other value keeps the header step, so the stream is scanned 4 bytes at a time
			// until a known header appears.
			if ((mhead == 0x63643030)||
					(mhead == 0x63643130)) {
				mVideoRecvStatus = VideoDataRecvStatus.video_recv_len;
				// StartSuccess fires only for the first I-frame of the session.
				if (mhead == 0x63643030 && !mbFirstRecvIFrame) {
					mbFirstRecvIFrame = true;
					mIMediaPlayer.onMediaEvent(mChn, mStreamType, NHMediaEvent.StartSuccess);
				}
			}

		} else if (mVideoRecvStatus == VideoDataRecvStatus.video_recv_len ) {
			//读取包长长度
			mLen = dataIn.readInt();
			if (mLen < 0) {
				// A negative length is handled like a broken link and ends the session.
				throw new IOException("invalid video frame length: " + mLen);
			}
			mVideoRecvStatus = VideoDataRecvStatus.video_recv_body;
		} else if (mVideoRecvStatus == VideoDataRecvStatus.video_recv_body ) {
			mVideoPacket.setLength(mLen);
			mVideoPacket.setFlag(mhead);
			// The packet gets its length and header before readData takes the body from the
			// stream.
			mVideoPacket.readData(dataIn);
			
			// Frames before the first I-frame are still consumed, which keeps the stream aligned,
			// but they are dropped.
			if(mbFirstRecvIFrame) {
				mIMediaPlayer.onMediaData(mChn, mStreamType,
						mVideoPacket.getData(), mVideoPacket.getLength());
			}
			// Back to init, so the next frame passes through the init step again.
			mVideoRecvStatus = VideoDataRecvStatus.video_recv_init;
		}
		return true;
	}

	/**
	 * 线程休眠一定时间
	 * @param ms	毫秒
	 */
	protected void Sleep(int ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
