package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetFdbjParaRequest extends Request {

	public CMSNADGetFdbjParaRequest() {
		// No body: length 0, so writeObject adds nothing after the superclass fields.
		setCommand('\u9110');
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
