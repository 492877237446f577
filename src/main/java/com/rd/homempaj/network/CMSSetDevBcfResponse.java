/*
 * Reads the reply to a defence-state change: one int result after the common header, -1 until
 * read.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSSetDevBcfResponse extends Response {
	
	private int res;
	
	public CMSSetDevBcfResponse() {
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
