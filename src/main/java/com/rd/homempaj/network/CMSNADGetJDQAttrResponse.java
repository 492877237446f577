/*
 * Parses a result int, then an NAD_JDQAttr_S block and an NAD_JDQStatus_S block in that wire
 * order, and stores both on NADSysParaUtil's instance.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetJDQAttrResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		NAD_JDQAttr_S payload = new NAD_JDQAttr_S();
		payload.readObject(din);
		NAD_JDQStatus_S payload2 = new NAD_JDQStatus_S();
		payload2.readObject(din);
		// The stores run only after both reads return, so an IOException on the second block
		// leaves neither one stored.
		NADSysParaUtil.getInstance().setmJDQAttr(payload);
		NADSysParaUtil.getInstance().setmJDQStatus(payload2);
	}

	public int getRes() {
		return res;
	}
}
