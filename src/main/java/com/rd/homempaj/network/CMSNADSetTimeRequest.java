/*
 * Builds a write request that carries one NAD_RtcTime_S block after the base fields, with the
 * length set to that type's getSize(). setNad_rtcTime_s must be called before writeObject.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetTimeRequest extends Request {

	private NAD_RtcTime_S nad_rtcTime_s;
	
	public CMSNADSetTimeRequest() {
		setCommand('\u9124');
		setLength((short)NAD_RtcTime_S.getSize());
	}
	

	public void setNad_rtcTime_s(NAD_RtcTime_S nad_rtcTime_s) {
		this.nad_rtcTime_s = nad_rtcTime_s;
	}


	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		nad_rtcTime_s.writeObject(dout);
	}

}
