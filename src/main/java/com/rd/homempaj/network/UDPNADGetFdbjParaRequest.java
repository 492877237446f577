/*
 * Body-less request carrying cmd.RL_CMD_READ_BASE_CONFIG with length 0. On write, the session from
 * NADSysParaUtil becomes the channel before the superclass writes the header.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class UDPNADGetFdbjParaRequest extends UdpRequest {

	public UDPNADGetFdbjParaRequest() {
		setCommand(cmd.RL_CMD_READ_BASE_CONFIG);
		setLength((short)0);
	}

	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		setChannel(NADSysParaUtil.getInstance().getmSession());
		iResultSize = super.WriteToByteArray(arg_ptr, iPosition);

		iResultSize = iPosition - arg_Position;
		return iResultSize;
	}
	
	public static int getSize(){
		int size = 0;
		size += 8;
		return size;
	}
}
