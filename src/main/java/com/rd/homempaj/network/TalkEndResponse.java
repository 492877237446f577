/*
 * Reads the reply to a talk-end request.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class TalkEndResponse extends Response {
	private int status;

	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput dataInput) throws IOException {
		super.readObject(dataInput);
		// The status is read only when the header announces a 4-byte body; otherwise it stays 0
		// and no body bytes are read.
		if(this.getLength() == 4){
			this.status = dataInput.readInt();
		}
	}
}
