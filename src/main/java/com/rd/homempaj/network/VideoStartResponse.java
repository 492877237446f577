/*
 * Reads a stream of framed video packets on a background thread and hands each one to a callback.
 * readObject only stores the DataInput, and setClient and setCallback must also be called before
 * startReceiveData. Each frame is a four-byte frame type that must match one of two accepted
 * values, then a four-byte length, then the packet body. The loop runs while the client reports
 * started and stopReceiveData has not cleared the flag. readFlag separately scans byte by byte for
 * a four-character header.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class VideoStartResponse extends Response {

	DataInput dataIn;
	MPClient client;
	private Callback callback;
	private int status = 0;
	private int iReadFlag = 0;
	private int packageLen = 0;
	private int frameType = 0;
	private Thread thread;
	/**
	 * Declared volatile so that a clear from stopReceiveData on another thread is seen by the
	 * receive loop.
	 */
	private volatile boolean isStart = true;
	/**
	 * This one packet object is refilled for every frame, so callback.onData receives the same
	 * instance each time.
	 */
	private VideoPacket packet = new VideoPacket();

	public int getStatus() {
		return status;
	}

	public void setClient(MPClient client) {
		this.client = client;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		dataIn = in;
	}

	public void stopReceiveData() {
		isStart = false;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public void startReceiveData() {
		// Each call starts a new thread that works on the same dataIn and parser state fields.
		thread = new Thread() {
			@Override
			public void run() {
				try {
					while (client.isStarted() && isStart) {
						// Three-state parser: 0 waits for an accepted frame type, 1 reads the
						// length, and 2 reads the body, delivers it and returns to 0.
						switch (status) {
						case 0:
							// 验证帧数据开始
							frameType = dataIn.readInt();
							if ((frameType == 0x63643030)
									|| (frameType == 0x63643130)) {
								// Any other int is dropped, and the next four bytes are tried as a
								// frame type.
								status = 1;
							}
							break;
						case 1:
							// 读包长度
							packageLen = dataIn.readInt();
							status = 2;
							break;
						case 2:
							packet.setFlag(frameType);
							packet.setLength(packageLen);
							packet.readData(dataIn);
							callback.onData(packet);
							status = 0;
							break;
						}
					}
				} catch (Exception e) {
					// Any exception or error, such as EOFException at end of stream, ends the loop
					// and reports onError before onEnd.
					e.printStackTrace();
					callback.onError();
				} catch (Error e) {
					e.printStackTrace();
					callback.onError();
				} finally {
					// Also runs on a normal exit, once the client stops or stopReceiveData clears
					// the flag.
					callback.onEnd();
				}
			}
		};

		thread.start();

	}

	/* 截取包头，判断新包 */
	public boolean readFlag() throws IOException {
		// Accepts a digit, then '0' or '1', then 'd', then 'c', and packs them into iReadFlag from
		// the lowest byte upward. A mismatch restarts the scan recursively from the next byte.
		iReadFlag = 0;
		int b;
		do {
			b = dataIn.readByte();
			if (b == -1) {
				break;
			}
			if (b >= '0' && b <= '9') {
				iReadFlag += b;
				break;
			}
		} while (true);
		b = dataIn.readByte();
		if (b == '0' || b == '1') {
			iReadFlag += b << 8;
		} else {
			return readFlag();
		}
		b = dataIn.readByte();
		if (b == 'd') {
			iReadFlag += b << 16;
		} else {
			return readFlag();
		}
		b = dataIn.readByte();
		if (b == 'c') {
			iReadFlag += b << 24;
		} else {
			return readFlag();
		}
		return true;
	}

}
