package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetTimeRequest extends Request {

	public CMSNADGetTimeRequest() {
		// Query with an empty body, so the length is 0.
		setCommand('\u9114');
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
