/*
 * Builds a request whose body is two four-byte ints, index then status, which is why the
 * constructor fixes the length at 8.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetJDQStatusRequest extends Request {

	
	
	/**
	 * Both ints default to 0 when their setters are never called, and zeros are still written.
	 */
	private int jdqIndex;
	private int jdqStatus;
	
	public CMSNADSetJDQStatusRequest() {
		setCommand('\u9127');
		setLength((short)8);
	
	}

	

	
	public void setJdqIndex(int jdqIndex) {
		this.jdqIndex = jdqIndex;
	}

	public void setJdqStatus(int jdqStatus) {
		this.jdqStatus = jdqStatus;
	}




	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		dout.writeInt(jdqIndex);
		dout.writeInt(jdqStatus);
	}

}
