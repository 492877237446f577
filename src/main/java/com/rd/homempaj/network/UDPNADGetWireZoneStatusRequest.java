/*
 * Body-less zone-status request. The constructor flag picks the command: true sends
 * cmd.RL_CMD_READ_EXT_ZONE_STATUS and false sends cmd.RL_CMD_READ_BASE_ZONE_STATUS. The session is
 * copied into the channel before the header is written.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class UDPNADGetWireZoneStatusRequest extends UdpRequest {

	public UDPNADGetWireZoneStatusRequest(boolean bExtZone) {
		if(bExtZone){
			setCommand(cmd.RL_CMD_READ_EXT_ZONE_STATUS);
		}else{
			setCommand(cmd.RL_CMD_READ_BASE_ZONE_STATUS);
		}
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
