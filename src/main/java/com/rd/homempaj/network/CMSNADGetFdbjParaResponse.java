/*
 * Parses the reply as a four-byte result code, then an NAD_FDBJPara_S block. The block is stored
 * on NADSysParaUtil's instance whatever the result code is.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetFdbjParaResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		NAD_FDBJPara_S payload = new NAD_FDBJPara_S();
		payload.readObject(din);
		NADSysParaUtil.getInstance().setmFDBJPara(payload);
	}

	public int getRes() {
		return res;
	}
}
