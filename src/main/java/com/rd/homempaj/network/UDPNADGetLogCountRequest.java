/*
 * Request asking how many log entries match a NAD_FindUserLogItem_S filter. It carries
 * cmd.RL_CMD_READ_LOG_COUNT, and its length equals the filter size. setNad_findUserLogItem_s must
 * be called before WriteToByteArray, which dereferences the filter. The filter is written just
 * past a header-sized gap; then the session is copied into the channel, and the superclass fills
 * in the header at the original position.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class UDPNADGetLogCountRequest extends UdpRequest {

	private NAD_FindUserLogItem_S nad_findUserLogItem_s;
	
	public UDPNADGetLogCountRequest() {
		setCommand(cmd.RL_CMD_READ_LOG_COUNT);
		setLength((short)NAD_FindUserLogItem_S.getSize());
	}

	public void setNad_findUserLogItem_s(
			NAD_FindUserLogItem_S nad_findUserLogItem_s) {
		this.nad_findUserLogItem_s = nad_findUserLogItem_s;
	}
	
	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		iPosition += Header.getSize();
		iResultSize = nad_findUserLogItem_s.WriteToByteArray(arg_ptr, iPosition);
		iPosition += iResultSize;
		
		setChannel(NADSysParaUtil.getInstance().getmSession());
		iResultSize = super.WriteToByteArray(arg_ptr, arg_Position);

		iResultSize = iPosition - arg_Position;
		return iResultSize;

	}
	
	/**
	 * The buffer handed to WriteToByteArray needs this many bytes from the start position: the
	 * header size plus the filter size.
	 */
	public static int getSize(){
		int size = 0;
		size += Header.getSize();
		size += NAD_FindUserLogItem_S.getSize();
		return size;
	}
}
