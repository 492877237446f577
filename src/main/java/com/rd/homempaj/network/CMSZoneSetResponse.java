/*
 * Reads the reply to a zone setting: one int result after the common header, -1 before readObject
 * runs.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSZoneSetResponse extends Response {
	
	private int res;
	
		public CMSZoneSetResponse() {
		super();
		res = -1;
	}

	public int getRes() {
		return res;
	}


	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		res = in.readInt();
	}

	
}
