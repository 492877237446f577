/*
 * Body-less request carrying cmd.RL_CMD_READ_EXT_CONFIG with length 0. WriteToByteArray copies the
 * session from NADSysParaUtil into the channel and then lets the superclass write the header.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class UDPNADGetExtZoneRequest extends UdpRequest{
	public UDPNADGetExtZoneRequest() {
		setCommand(cmd.RL_CMD_READ_EXT_CONFIG);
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
