/*
 * Builds a zone status request with no body. Passing true selects cmd.RL_CMD_READ_EXT_ZONE_STATUS
 * and false selects cmd.RL_CMD_READ_BASE_ZONE_STATUS; the length stays zero.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetWireZoneStatusRequest extends Request {

	public CMSNADGetWireZoneStatusRequest(boolean bExtZone) {
		if(bExtZone)
			setCommand(cmd.RL_CMD_READ_EXT_ZONE_STATUS);
		else
			setCommand(cmd.RL_CMD_READ_BASE_ZONE_STATUS);
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
