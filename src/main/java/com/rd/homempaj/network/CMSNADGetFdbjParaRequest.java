/*
 * Builds a read request with no body: the constructor sets the command and a zero length, and
 * writeObject adds nothing after the base fields.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetFdbjParaRequest extends Request {

	public CMSNADGetFdbjParaRequest() {
		setCommand(cmd.RL_CMD_READ_BASE_CONFIG);
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
