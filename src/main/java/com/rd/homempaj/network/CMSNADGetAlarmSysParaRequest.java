/*
 * Header-only request with a zero body length, sending the read-alarm-configuration command.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSNADGetAlarmSysParaRequest extends Request {
    public CMSNADGetAlarmSysParaRequest() {
        setCommand(cmd.RL_CMD_READ_ALARM_CONFIG);
        setLength((short) 0);
    }
}
