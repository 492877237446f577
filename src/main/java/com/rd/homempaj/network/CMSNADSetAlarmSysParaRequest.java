/*
 * Builds a write request that carries one NAD_Alarm_Param_S block after the base fields. The
 * length is that type's getSize(), and setNad_alarm_param_s must be called before writeObject, or
 * it throws NullPointerException.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADSetAlarmSysParaRequest extends Request {

	
	private NAD_Alarm_Param_S nad_alarm_param_s;
	
	public CMSNADSetAlarmSysParaRequest() {
		setCommand('\u9123');
		setLength((short)NAD_Alarm_Param_S.getSize());
	}
	
	
	public void setNad_alarm_param_s(NAD_Alarm_Param_S nad_alarm_param_s) {
		this.nad_alarm_param_s = nad_alarm_param_s;
	}


	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		nad_alarm_param_s.writeObject(dout);
	}

}
