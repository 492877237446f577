/*
 * Builds a write request that carries one NAD_NETWORK_PARA_S block after the base fields, with the
 * length set to that type's getSize(). setNad_network_para_s must be called before writeObject.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetNetParaRequest extends Request {

	
	private NAD_NETWORK_PARA_S nad_network_para_s;
	
	public CMSNADSetNetParaRequest() {
		setCommand('\u9120');
		setLength((short)NAD_NETWORK_PARA_S.getSize());
	}
	
	
	public void setNad_network_para_s(NAD_NETWORK_PARA_S nad_network_para_s) {
		this.nad_network_para_s = nad_network_para_s;
	}
	

	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		nad_network_para_s.writeObject(dout);
	}

}
