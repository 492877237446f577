/*
 * Request for a GPRS device's time: CMD_SET_SYSPARAM with channel CMD_CHANNEL_GET_TIME and a
 * 4-byte body holding one zero int, matching the length set here.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSGetGPRSTimeRequest extends Request {

	public CMSGetGPRSTimeRequest() {
		setCommand(cmd.CMD_SET_SYSPARAM);
		setLength((short) 4);
		setChannel(cmd.CMD_CHANNEL_GET_TIME);
	}

	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeInt(0);
	}
}
