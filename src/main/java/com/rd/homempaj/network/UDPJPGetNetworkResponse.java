/*
 * Parses the reply to the 0x9130 request. The superclass reads the header, then a 4-byte result
 * code is read, then a NAD_NETWORK_PARA_S. The struct is placed in the NADSysParaUtil singleton
 * only when the result is 0.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPJPGetNetworkResponse extends UdpResponse {
	/**
	 * Stays -1 until ReadFromByteArray runs, so an unparsed reply is distinguishable from any
	 * device result.
	 */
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

		// The struct is parsed even on failure, so the returned count still spans header, code and
		// struct.
		NAD_NETWORK_PARA_S s = new NAD_NETWORK_PARA_S();
		iSize = s.ReadFromByteArray(arg_ptr, iPosition);

		iPosition += iSize;
		if(res == 0){
			NADSysParaUtil.getInstance().setmNetworkPara(s);
		}
		iResultSize = iPosition - arg_Position;

		return iResultSize;
	}
	
	public static int getSize(){
		int size = 0;
		size += 8;
		size += 4;
		size += NAD_NETWORK_PARA_S.getSize();
		return size;
	}

}
