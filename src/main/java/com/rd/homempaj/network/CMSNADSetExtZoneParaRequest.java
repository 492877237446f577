/*
 * Builds a write request that carries one NAD_ExtZone_S block after the base fields, with the
 * length set to that type's getSize(). setNad_extZone_s must be called before writeObject.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetExtZoneParaRequest extends Request {

	
	private NAD_ExtZone_S nad_extZone_s;
	
	public CMSNADSetExtZoneParaRequest() {
		setCommand('\u9122');
		setLength((short)NAD_ExtZone_S.getSize());
	}
	
	
	public void setNad_extZone_s(NAD_ExtZone_S nad_extZone_s) {
		this.nad_extZone_s = nad_extZone_s;
	}


	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		nad_extZone_s.writeObject(dout);
	}

}
