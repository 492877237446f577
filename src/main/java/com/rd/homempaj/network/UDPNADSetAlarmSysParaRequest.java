/*
 * Request with command 0x9123 that writes a NAD_Alarm_Param_S body. The length is the struct size.
 * setNad_alarm_param_s must be called first, because WriteToByteArray dereferences it. The body
 * goes past a header-sized gap, then the session becomes the channel and the superclass writes the
 * header at the start position.
 */
package com.rd.homempaj.network;

public class UDPNADSetAlarmSysParaRequest extends UdpRequest {

	private NAD_Alarm_Param_S nad_alarm_param_s;
	public UDPNADSetAlarmSysParaRequest() {
		setCommand((char)0x9123);
		setLength((short)NAD_Alarm_Param_S.getSize());
	}

	public void setNad_alarm_param_s(NAD_Alarm_Param_S nad_alarm_param_s) {
		this.nad_alarm_param_s = nad_alarm_param_s;
	}

	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		iPosition += Header.getSize();
		iResultSize = nad_alarm_param_s.WriteToByteArray(arg_ptr, iPosition);
		iPosition += iResultSize;
		
		setChannel(NADSysParaUtil.getInstance().getmSession());
		iResultSize = super.WriteToByteArray(arg_ptr, arg_Position);

		iResultSize = iPosition - arg_Position;
		return iResultSize;

	}
	
	public static int getSize(){
		int size = 0;
		size += Header.getSize();
		size += NAD_Alarm_Param_S.getSize();
		return size;
	}

}
