/*
 * Parses a result int followed by an NAD_AlarmLogList_S block, which is stored on NADSysParaUtil's
 * instance even when the result is non-zero.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetLogInfoResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		NAD_AlarmLogList_S payload = new NAD_AlarmLogList_S();
		payload.readObject(din);
		NADSysParaUtil.getInstance().setmAlarmLogList(payload);
	}

	public int getRes() {
		return res;
	}
}
