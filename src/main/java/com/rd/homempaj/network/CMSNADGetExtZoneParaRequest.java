/*
 * Header-only request with a zero body length, sending the read-extension-configuration command.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSNADGetExtZoneParaRequest extends Request {
    public CMSNADGetExtZoneParaRequest() {
        setCommand(cmd.RL_CMD_READ_EXT_CONFIG);
        setLength((short) 0);
    }
}
