/*
 * Builds a write request that carries one NAD_MainPanel_S block after the base fields, with the
 * length set to that type's getSize(). setNad_mainPanel_s must be called before writeObject.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetBaseZoneParaRequest extends Request {

	
	private NAD_MainPanel_S nad_mainPanel_s;
	
	public CMSNADSetBaseZoneParaRequest() {
		setCommand('\u9121');
		setLength((short)NAD_MainPanel_S.getSize());
	}
	
	
	public void setNad_mainPanel_s(NAD_MainPanel_S nad_mainPanel_s) {
		this.nad_mainPanel_s = nad_mainPanel_s;
	}


	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		nad_mainPanel_s.writeObject(dout);
	}

}
