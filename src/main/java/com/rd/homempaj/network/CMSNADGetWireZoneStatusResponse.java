/*
 * Parses a result int and an NAD_WireZoneStatus_S block, then stores the block in one of two slots
 * on NADSysParaUtil's instance.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetWireZoneStatusResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		NAD_WireZoneStatus_S payload = new NAD_WireZoneStatus_S();
		payload.readObject(din);
		if(getCommand() == '\u9115')
			NADSysParaUtil.getInstance().setmBaseZoneStatus(payload);
		else
			NADSysParaUtil.getInstance().setmExtZoneStatus(payload);
	}

	public int getRes() {
		return res;
	}
}
