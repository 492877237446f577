/*
 * Request for a page of log entries. It sends the NAD_FindUserLogItem_S filter followed by two
 * 4-byte ints, start and count. The header length is the filter size plus 8 for those two ints.
 * The filter must be set before writing. start and count are 0 if their setters are never called.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import com.rd.homempaj.util.NetUtility;

public class UDPNADGetLogInfoRequest extends UdpRequest {

	private NAD_FindUserLogItem_S nad_findUserLogItem_s;
	private int start;
	private int count;
	
	public UDPNADGetLogInfoRequest() {
		setCommand(cmd.RL_CMD_READ_LOG_INFO);
		setLength((short)(NAD_FindUserLogItem_S.getSize()+8));
	}

	public void setNad_findUserLogItem_s(
			NAD_FindUserLogItem_S nad_findUserLogItem_s) {
		this.nad_findUserLogItem_s = nad_findUserLogItem_s;
	}
	
	public void setStart(int start) {
		this.start = start;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Writes the body past a header-sized gap in the order filter, start, count. Only then does it
	 * set the channel from the session and let the superclass write the header at arg_Position.
	 */
	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		iPosition += Header.getSize();
		iResultSize = nad_findUserLogItem_s.WriteToByteArray(arg_ptr, iPosition);
		iPosition += iResultSize;
		
		NetUtility.write4byte(arg_ptr, start, iPosition);
		iPosition += 4;
		
		NetUtility.write4byte(arg_ptr, count, iPosition);
		iPosition += 4;
		
		setChannel(NADSysParaUtil.getInstance().getmSession());
		iResultSize = super.WriteToByteArray(arg_ptr, arg_Position);

		iResultSize = iPosition - arg_Position;
		return iResultSize;

	}
	
	public static int getSize(){
		int size = 0;
		size += Header.getSize();
		size += NAD_FindUserLogItem_S.getSize();
		size += (4+4);
		
		return size;
	}

}
