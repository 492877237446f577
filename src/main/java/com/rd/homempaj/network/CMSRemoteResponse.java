/*
 * Decodes a reply whose body is a single big-endian int after the header; res stays -1 until
 * readObject runs.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSRemoteResponse extends Response {
	private int res = -1;

	public CMSRemoteResponse() {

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
