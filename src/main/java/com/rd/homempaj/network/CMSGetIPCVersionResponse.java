/*
 * Parses the IPC version reply: a status int, then a VerInfo read into the held object. Status
 * stays -1 until readObject runs.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetIPCVersionResponse extends Response {
	private int status = -1;
	private VerInfo verInfo = new VerInfo();

	public int getStatus() {
		return status;
	}

	public VerInfo getVerInfo() {
		return verInfo;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		status = in.readInt();
		verInfo.readObject(in);
	}
}
