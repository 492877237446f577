package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetVersionRequest extends Request {

	public CMSNADGetVersionRequest() {
		// Query with an empty body, so the length is 0.
		setCommand('\u9113');
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
