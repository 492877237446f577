/*
 * Parses the time reply by reading a TimePara directly after the header. getmTimePara returns that
 * same object, filled in place.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetGPRSTimeResponse extends Response {
	private TimePara mTimePara = new TimePara();

	public TimePara getmTimePara() {
		return mTimePara;
	}


	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		mTimePara.readObject(in);
	}
}
