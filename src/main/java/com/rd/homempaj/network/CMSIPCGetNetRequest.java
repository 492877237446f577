/*
 * Header-only request with an empty body, sending the get-IPC-parameter command on channel 0xA9.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSIPCGetNetRequest extends Request {
    public CMSIPCGetNetRequest() {
        setCommand(cmd.CMD_CMS_GET_IPC_PARAM);
        setChannel((byte) 0xA9);
        setLength((short) 0);
    }
}
