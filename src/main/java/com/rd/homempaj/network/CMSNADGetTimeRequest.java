/*
 * Builds a request with no body using cmd.RL_CMD_READ_TIME and a zero length; writeObject adds
 * nothing after the base fields.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetTimeRequest extends Request {

	public CMSNADGetTimeRequest() {
		setCommand(cmd.RL_CMD_READ_TIME);
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
