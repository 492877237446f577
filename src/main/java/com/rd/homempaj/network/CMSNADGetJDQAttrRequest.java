/*
 * Builds a read request with no body, sending the command literal set in the constructor with a
 * zero length.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetJDQAttrRequest extends Request {

	public CMSNADGetJDQAttrRequest() {
		setCommand('\u911a');
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
