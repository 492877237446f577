/*
 * Body-less request using CMD_CMS_GET_IPC_PARAM with channel 0xA1; otherwise identical to the
 * version request.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSGetIPCWiFiRequest extends Request {
	public CMSGetIPCWiFiRequest() {
		setCommand(cmd.CMD_CMS_GET_IPC_PARAM);
		setChannel((byte) 0xA1);
		setLength((short) 0);
	}
}
