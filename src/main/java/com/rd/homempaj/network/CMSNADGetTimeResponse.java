/*
 * Parses a result int and an NAD_RtcTime_S block, and stores the block on NADSysParaUtil's
 * instance regardless of the result.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetTimeResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		NAD_RtcTime_S payload = new NAD_RtcTime_S();
		payload.readObject(din);
		NADSysParaUtil.getInstance().setmRtcTime(payload);
	}

	public int getRes() {
		return res;
	}
}
