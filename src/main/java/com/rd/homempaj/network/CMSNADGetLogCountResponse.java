/*
 * Parses two ints, a result code and then a log count, and stores the count on NADSysParaUtil's
 * instance whatever the result is.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetLogCountResponse extends Response {
	
	private int res = -1;
	
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		res = din.readInt();
		int logCount = din.readInt();
		NADSysParaUtil.getInstance().setmLogCount(logCount);
	}

	public int getRes() {
		return res;
	}
}
