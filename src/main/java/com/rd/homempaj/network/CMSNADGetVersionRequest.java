/*
 * Builds a request with no body using cmd.RL_CMD_READ_VERSION and a zero length; writeObject
 * writes only the base fields.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetVersionRequest extends Request {

	public CMSNADGetVersionRequest() {
		setCommand(cmd.RL_CMD_READ_VERSION);
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
