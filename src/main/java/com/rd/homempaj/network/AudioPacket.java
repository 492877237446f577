package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class AudioPacket extends Packet {

	/** Far above any talk frame; a longer length is refused before anything is allocated. */
	static final int MAX_LENGTH = 64 * 1024;

	long timestamp;
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * An 8-byte timestamp comes first, then exactly getLength() bytes of payload. A negative
	 * length, or one over MAX_LENGTH, is rejected before allocation; zero yields an empty array.
	 */
	public void readData (DataInput dataInput) throws IOException
	{
		timestamp = dataInput.readLong();
		int length = getLength();
		if (length < 0 || length > MAX_LENGTH) {
			throw new IOException("Invalid audio packet length: " + length);
		}
		byte[] data = new byte[length];
		dataInput.readFully(data);
		setData(data);
	}
	@Override
	public String toString() {
		return "AudioPacket{" +
				"length=" + getLength() +
				",timestamp=" + timestamp +
				"} " + super.toString();
	}
}
