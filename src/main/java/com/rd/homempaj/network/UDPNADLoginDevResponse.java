/*
 * Parses the login reply: the superclass header followed by a 4-byte result code. When the result
 * is 0, the reply's channel is saved as the session in NADSysParaUtil. Later requests copy that
 * session into their own channel.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPNADLoginDevResponse extends UdpResponse {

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

		if(res == 0){
			NADSysParaUtil.getInstance().setmSession(getChannel());
		}
		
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
