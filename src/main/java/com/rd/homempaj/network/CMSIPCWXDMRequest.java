/*
 * Header-only request with an empty body, sending the get-IPC-parameter command on channel 0xA2.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSIPCWXDMRequest extends Request {
    public CMSIPCWXDMRequest() {
        setCommand(cmd.CMD_CMS_GET_IPC_PARAM);
        setChannel((byte) 0xA2);
        setLength((short) 0);
    }
}
