/*
 * Parses a result int and an NAD_Version_S block, and stores the block on NADSysParaUtil's
 * instance regardless of the result.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetVersionResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		NAD_Version_S payload = new NAD_Version_S();
		payload.readObject(din);
		NADSysParaUtil.getInstance().setmVersion(payload);
	}

	public int getRes() {
		return res;
	}
}
