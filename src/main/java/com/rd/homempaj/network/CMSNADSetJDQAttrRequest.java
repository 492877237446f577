/*
 * Builds a write request that carries one NAD_JDQAttr_S block after the base fields, with the
 * length set to that type's getSize(). setNad_jdqAttr_s must be called before writeObject.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetJDQAttrRequest extends Request {

	private NAD_JDQAttr_S nad_jdqAttr_s;
	
	
	public CMSNADSetJDQAttrRequest() {
		setCommand('\u9128');
		setLength((short)NAD_JDQAttr_S.getSize());
	
	}

	public void setNad_jdqAttr_s(NAD_JDQAttr_S nad_jdqAttr_s) {
		this.nad_jdqAttr_s = nad_jdqAttr_s;
	}


	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		nad_jdqAttr_s.writeObject(dout);
	}

}
