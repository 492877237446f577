/*
 * Parses a result int and a WireLessInfo block. The block is read on every reply so its bytes are
 * consumed, but it is stored only when the result is 0.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetWXDMResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		WireLessInfo payload = new WireLessInfo();
		payload.readObject(din);
		if(res == 0){
			NADSysParaUtil.getInstance().setmWireLessInfo(payload);
		}
	}

	public int getRes() {
		return res;
	}
}
