/*
 * Reads the reply to a talk-start request and keeps its input stream. startReceiveData later reads
 * the audio frames that follow on a background thread and hands them to the callback.
 */
package com.rd.homempaj.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class TalkStartResponse extends Response {
	private int status;
	private Callback callback;
	DataInput dataIn;
	private boolean started = false;
	
	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput dataInput) throws IOException {
		super.readObject(dataInput);		
		// Stored for startReceiveData, so readObject must run first.
		dataIn = dataInput;
		if(this.getLength() == 4){
			this.status = dataInput.readInt();
		}		
	}
	
	/**
	 * The callback must be set first. Each frame is a flag int followed by a length int. Flags in
	 * the fixed range become AudioPacket objects passed to onData, while other frames with a
	 * positive length are skipped so the stream stays aligned. An IOException calls onError and
	 * ends the loop.
	 */
	public void startReceiveData(){
		started = true;
		Thread thread = new Thread(){
			@Override
			public void run() {				
				while(started){
					try {
						 int flag = dataIn.readInt();
						 int length = dataIn.readInt();
						 Log.d("zenvenex_audio", "audio flag "+flag+" ,len "+length);
						 if(flag >= 0x62773130 && flag <= 0x62773139){
							 AudioPacket packet = new AudioPacket();
							 packet.setFlag(flag);
							 packet.setLength(length);
							 packet.readData(dataIn);
							 callback.onData(packet);
						 } else if (length > 0) {
							 dataIn.skipBytes(length);
						 }
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError();
						started = false;
					}
				}
			}
		};
		thread.start();
	}
}
