/*
 * Builds a log count request whose body is one NAD_FindUserLogItem_S, so the constructor sets the
 * length to that type's getSize().
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetLogCountRequest extends Request {

	
	private NAD_FindUserLogItem_S nad_findUserLogItem_s;
	
	public CMSNADGetLogCountRequest() {
		setCommand(cmd.RL_CMD_READ_LOG_COUNT);
		setLength((short)NAD_FindUserLogItem_S.getSize());
	}
	
	
	public void setNad_findUserLogItem_s(NAD_FindUserLogItem_S nad_findUserLogItem_s) {
		this.nad_findUserLogItem_s = nad_findUserLogItem_s;
	}

	@Override
	public void writeObject(DataOutput dout) throws IOException {
		// The item goes right after the base fields; setNad_findUserLogItem_s must be called
		// first, or this throws NullPointerException.
		super.writeObject(dout);
		nad_findUserLogItem_s.writeObject(dout);
	}

}
