/*
 * Wraps a native decoder and two CMS network objects behind one shared instance. setSurface must
 * come first, because init hands surfaceHolder's Surface to the native initDecode. start
 * initializes the decoder once and then starts the video network with the stored IMediaPlayer
 * listener. stop ends the network before flushing, clearing and releasing the decoder. Talk start
 * and stop go to the audio network and never touch the decoder. Every public method except
 * getInstance and scaleView is synchronized, so decoding and teardown never overlap on the
 * instance.
 */
package com.nh.view;

import android.view.SurfaceHolder;

import com.rd.homempaj.network.CMSAudioNetwork;
import com.rd.homempaj.network.CMSVideoNetwork;
import com.rd.homempaj.network.DevRegInfo;

public class MediaPlayer {
	
	private static final int dvs_invalidate_chn = -1;
	
	private static MediaPlayer g_ptInstance = null;
	
	private MediaPlayer() {		
	}
	
	public static MediaPlayer getInstance() {
		if(g_ptInstance == null) {			
			g_ptInstance = new MediaPlayer();
		}
		
		return g_ptInstance;
	}

	private SurfaceHolder surfaceHolder = null;
	private IMediaPlayer mIMediaPlayer = null;
	
	private boolean mbInit = false;
	private CMSVideoNetwork mCmsVideoNetwork = new CMSVideoNetwork();
	private CMSAudioNetwork mCmsAudioNetwork = new CMSAudioNetwork();
	
	public synchronized void setSurface(SurfaceHolder surface, IMediaPlayer iMediaPlayer) {
		surfaceHolder = surface;
		mIMediaPlayer  = iMediaPlayer;
	}
	
	/**
	 * mbInit turns repeated calls into no-ops, which lets start call this every time; the native
	 * return code is ignored and the result is always true.
	 */
	public synchronized boolean init() {
		if(!mbInit) {
			initDecode(surfaceHolder.getSurface());
			mbInit = true;
		}
		
		return true;
	}
	
	public synchronized void unInit() {
		if(mbInit) {
			unInitDecode();
			mbInit = false;
		}		
	}	
	
	public void scaleView(float scale) {
		
	}
	
	public synchronized boolean start(int chn, DevRegInfo devRegInfo, IMediaPlayer.MediaStreamType streamType) {
		
		init();
			
		return mCmsVideoNetwork.startVideoNetwork(chn, streamType, devRegInfo, mIMediaPlayer);
	}
	
	public synchronized void stop() {
		
		mCmsVideoNetwork.stopVideoNetwork();
		
		// Decoder teardown is skipped when init never ran, so stop may be called before any start.
		if(mbInit) {
			flushDecoder();
			
			clearScreen();

			unInit();			
		}
	}
	
	public synchronized void ptzCtrl(int channel, int command) {	
		
		mCmsVideoNetwork.ptzCtrl(channel, command);
		
		return;
	}
		
	public synchronized void decode(byte[] buf, int len) {		
		decodeNal(buf, len);	
	}	
	
	public synchronized boolean startTalk(DevRegInfo devRegInfo) {
		return mCmsAudioNetwork.startAudioNetwork(devRegInfo, mIMediaPlayer);
	}
	
	public synchronized void stopTalk() {
		mCmsAudioNetwork.stopAudioNetwork();
	}
	
	private native int initDecode(Object surface);
	private native int unInitDecode();
	private native int clearScreen();
	private native int decodeNal(byte[] buf, int len);	
	private native int flushDecoder();
	
	private native int decode(String fileName);
	private native int test(String name, Object obj);
	
	static {		
		// ffmpeg is loaded before sffdecoder; if either library is missing, class initialization
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("sffdecoder");
	}
	
}
