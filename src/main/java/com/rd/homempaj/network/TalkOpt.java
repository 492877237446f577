/*
 * Runs two-way audio with a device. initGetAudio opens an 8 kHz mono 16-bit recorder and player,
 * creates an MPClient, and starts a talk session whose callback decodes incoming ADPCM into the
 * player. startTalkBack then starts a thread that records, encodes and sends 20 ms chunks while
 * starting is true. closeTalkBack clears the flag and stops the audio, after which the thread ends
 * the session and releases both audio objects.
 */
package com.rd.homempaj.network;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.IOException;

public class TalkOpt {
	private ProgressBar bar;
	private MPClient client;
	private AudioRecord inRecord;
	private AudioTrack outTrack;
	private byte[] inBytes;
	/**
	 * volatile because closeTalkBack writes it from the caller's thread while the sending thread
	 * polls it.
	 */
	private volatile boolean starting = false;
	private Context mContext;
	private DevRegInfo mDevRegInfo;

	public TalkOpt(Context context, DevRegInfo devRegInfo) {
		mContext = context;
		mDevRegInfo = devRegInfo;
	}

	private void init() {}

	public void startTalkBack() {
		// If setup throws IOException, the flag is cleared and both audio objects are stopped and
		// released before returning.
		try {
			initGetAudio();
		} catch (IOException e) {
			e.printStackTrace();
			closeTalkBack();
			inRecord.release();
			outTrack.release();
			return;
		}
		// The thread works on local copies, so a later call that reassigns the fields does not
		// change which objects this thread stops and releases.
		final MPClient talkClient = client;
		final AudioRecord talkRecord = inRecord;
		final AudioTrack talkTrack = outTrack;
		final byte[] talkBytes = inBytes;
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					ADPCM adpcm = new ADPCM();

					while (starting) {
						// 320 bytes hold 160 16-bit samples, which is 20 ms at 8000 Hz and matches
						// the sleep below. size is the count actually read.
						int size = talkRecord.read(talkBytes, 0, 320);
						byte[] data = adpcm.encode(talkBytes, size);
						talkClient.sendTalkData(data, data.length);
						Thread.sleep(20);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs once the loop ends or any exception is caught. It closes the talk session
				// and the connection before freeing the audio objects.
				talkClient.stopTalk();
				talkClient.stop();
				talkRecord.stop();
				talkTrack.stop();
				talkRecord.release();
				talkTrack.release();
				Log.d("audio", "completed ");
			}
		};
		t.start();
	}

	/**
	 * Only signals the worker and stops recording and playback; the worker thread does the
	 * release.
	 */
	public void closeTalkBack() {
		starting = false;
		try {
			if (inRecord != null)
				inRecord.stop();
			if (outTrack != null)
				outTrack.stop();
			
		} catch (IllegalStateException e) {
			Log.d("audio", "close  error ");
			e.printStackTrace();
		}
	}

	private void initGetAudio() throws IOException {
		starting = true;
		int inBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, inBufSize);
		int outBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, outBufSize,
				AudioTrack.MODE_STREAM);
		outTrack.play();
		// The read buffer uses the recorder's minimum buffer size, and the sending loop reads 320
		// bytes at a time into it.
		inBytes = new byte[inBufSize];
		inRecord.startRecording();
		client = new MPClient();
		// In CMS mode the client connects to MPNetUtil.cmsIP on port 7971 and is given the device
		// ID, password and type before the talk starts.
		if (MPNetUtil.isCmsModel) {
			client.start(MPNetUtil.cmsIP, 7971);
			OptDevInfo optDevInfo = new OptDevInfo();
			optDevInfo.setId(mDevRegInfo.getSzUserID());
			optDevInfo.setPassword(mDevRegInfo.getSzPsw());
			optDevInfo.setType(mDevRegInfo.getlDevType());
			client.setOptDeviceInfo(optDevInfo);
		}
		client.startTalk(new Callback() {
			ADPCM adpcm = new ADPCM();
			@Override
			public void onData(Packet packet) {
				// Each decoded packet waits 20 ms before it is written, which blocks whichever
				// thread delivers onData.
				byte[] data = adpcm.decode(packet.getData());
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				outTrack.write(data, 0, data.length);				
			}

			@Override
			public void onError() {

			}

			@Override
			public void onEnd() {

			}
		});

	}
}
