/*
 * Reads the reply to a time-set request: one int result after the common header, -1 until
 * readObject runs.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

/*
 * 设置系统时间
* */

public class CMSSetGPRSTimeResponse extends Response {
	
	private int res;
	
	public CMSSetGPRSTimeResponse() {
		super();
		res = -1;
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
