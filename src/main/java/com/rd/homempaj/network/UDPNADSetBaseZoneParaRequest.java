/*
 * Request with command 0x9121 that sends a NAD_MainPanel_S as its body, with the length set to
 * that struct's size. setNad_mainPanel_s must be called before writing. The body goes after a
 * header-sized gap, then the session is copied into the channel and the superclass writes the
 * header at the start.
 */
package com.rd.homempaj.network;

public class UDPNADSetBaseZoneParaRequest extends UdpRequest {

	private NAD_MainPanel_S nad_mainPanel_s;
	public UDPNADSetBaseZoneParaRequest() {
		setCommand((char)0x9121);
		setLength((short)NAD_MainPanel_S.getSize());
	}

	public void setNad_mainPanel_s(NAD_MainPanel_S nad_mainPanel_s) {
		this.nad_mainPanel_s = nad_mainPanel_s;
	}

	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		iPosition += Header.getSize();
		iResultSize = nad_mainPanel_s.WriteToByteArray(arg_ptr, iPosition);
		iPosition += iResultSize;
		
		setChannel(NADSysParaUtil.getInstance().getmSession());
		iResultSize = super.WriteToByteArray(arg_ptr, arg_Position);

		iResultSize = iPosition - arg_Position;
		return iResultSize;

	}
	
	public static int getSize(){
		int size = 0;
		size += Header.getSize();
		size += NAD_MainPanel_S.getSize();
		return size;
	}

}
