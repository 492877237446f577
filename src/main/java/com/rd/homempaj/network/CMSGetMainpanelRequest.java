/*
 * Request carrying only command CMD_FDBJ_DEV_GET_PARAM, the same command as the GPRS
 * system-parameter request, with no body.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSGetMainpanelRequest extends Request {
	public CMSGetMainpanelRequest() {
		setCommand(cmd.CMD_FDBJ_DEV_GET_PARAM);
	}
}
