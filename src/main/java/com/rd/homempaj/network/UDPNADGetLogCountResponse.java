package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

/**
 * Parses the log-count reply: the superclass header, a 4-byte result code and a 4-byte count. The
 * count is stored in NADSysParaUtil only when the result is 0. For example, getSize gives 8 + 4 +
 * 4 = 16 bytes.
 */
public class UDPNADGetLogCountResponse extends UdpResponse {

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

		// Read even on failure, so the returned size always covers both 4-byte fields.
		int count = NetUtility.read4Byte(arg_ptr, iPosition);
		iPosition += 4;

		if(res == 0){
			NADSysParaUtil.getInstance().setmLogCount(count);
		}
		
		iResultSize = iPosition - arg_Position;

		return iResultSize;
	}
	
	public static int getSize(){
		int size = 0;
		size += 8;
		size += 4;
		size += 4;
		return size;
	}
}
