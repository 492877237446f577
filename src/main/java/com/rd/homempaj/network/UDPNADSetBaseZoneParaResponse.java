package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

/**
 * Parses the reply to the base-zone write: the superclass header and a 4-byte result code. No
 * shared state changes, so success is known only from getRes returning 0.
 */
public class UDPNADSetBaseZoneParaResponse extends UdpResponse {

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
		
		iResultSize = iPosition - arg_Position;

		return iResultSize;
	}
	
	public static int getSize(){
		int size = 0;
		size += 8;
		size += 4;
	
		return size;
	}

}
