package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

/**
 * Parses a reply that carries two structs back to back after the header and a 4-byte result code:
 * a NAD_JDQAttr_S followed by a NAD_JDQStatus_S. Both are parsed on every call. Both are stored in
 * NADSysParaUtil together only when the result is 0, so the shared attribute and status copies are
 * updated as a pair.
 */
public class UDPNADGetJDQAttrResponse extends UdpResponse {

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

		
		NAD_JDQAttr_S attr = new NAD_JDQAttr_S();
		iSize = attr.ReadFromByteArray(arg_ptr, iPosition);
		iPosition += iSize;
		
		// Starts at the position after the attribute struct, so the size it reports must be exact
		// for this read to line up.
		NAD_JDQStatus_S status = new NAD_JDQStatus_S();
		iSize = status.ReadFromByteArray(arg_ptr, iPosition);
		iPosition += iSize;
		
		if(res == 0){
			NADSysParaUtil.getInstance().setmJDQAttr(attr);
			NADSysParaUtil.getInstance().setmJDQStatus(status);
		}
		
		iResultSize = iPosition - arg_Position;

		return iResultSize;
	}
	
	public static int getSize(){
		int size = 0;
		size += 8;
		size += 4;
		size+=NAD_JDQAttr_S.getSize();
		size += NAD_JDQStatus_S.getSize();
		return size;
	}
}
