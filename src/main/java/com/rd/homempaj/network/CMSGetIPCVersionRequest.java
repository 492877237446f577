/*
 * Body-less request using command CMD_CMS_GET_IPC_PARAM with channel 0xA0; the WiFi request
 * differs only in using channel 0xA1.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSGetIPCVersionRequest extends Request {
	public CMSGetIPCVersionRequest() {
		setCommand(cmd.CMD_CMS_GET_IPC_PARAM);
		setLength((short) 0);
		setChannel((byte) 0xA0);
	}
}
