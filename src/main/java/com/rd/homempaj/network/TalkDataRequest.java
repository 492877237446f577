/*
 * Carries an audio chunk under command 0x9008 by copying it into a reusable 1024-byte buffer.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class TalkDataRequest extends Request {
	private byte[] data = new byte[1024];

	public TalkDataRequest() {
		this.setCommand((char)0x9008);
		this.setLength((short)0);
	}

	/**
	 * length must be at most 1024 and within data. It also becomes the header length, and
	 * writeObject sends exactly that many bytes.
	 */
	public void setData(byte[] data,int length){
		System.arraycopy(data, 0, this.data, 0, length);
		setLength((short)length);
	}
	@Override
	public void writeObject(DataOutput dataOutput) throws IOException{
		super.writeObject(dataOutput);
		dataOutput.write(data, 0, this.getLength());
	}
}
