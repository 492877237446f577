package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

/**
 * Parses either zone-status reply. The layout is the superclass header, a 4-byte result code and a
 * NAD_WireZoneStatus_S. On success, the command read from the header decides which NADSysParaUtil
 * slot receives the struct.
 */
public class UDPNADGetWireZoneStatusResponse extends UdpResponse {

	private int res = -1;
	public int getRes() {
		return res;
	}

	public int ReadFromByteArray(byte[] arg_ptr, int arg_Position)
	{
		int iResultSize = 0;
		int iPosition = arg_Position;

		int iSize = super.ReadFromByteArray(arg_ptr, iPosition);
		iPosition += iSize;

		//read returned value
		res = NetUtility.read4Byte(arg_ptr, iPosition);
		iPosition += 4;

		NAD_WireZoneStatus_S s = new NAD_WireZoneStatus_S();
		iSize = s.ReadFromByteArray(arg_ptr, iPosition);
		iPosition += iSize;
		
		if(res == 0){
			
			// A command of exactly 0x9115 stores the struct as base-zone status. Any other
			// command, including an unexpected one, stores it as extension-zone status.
			if (getCommand() == 0x9115){
				NADSysParaUtil.getInstance().setmBaseZoneStatus(s);
			}else{
				NADSysParaUtil.getInstance().setmExtZoneStatus(s);
			}
		}
		
		iResultSize = iPosition - arg_Position;

		return iResultSize;
	}
	
	public static int getSize(){
		int size = 0;
		size += 8;
		size += 4;
		size += NAD_WireZoneStatus_S.getSize();
		return size;
	}

}
