/*
 * Header-only request with an empty body, sending the get-IPC-parameter command on channel 0xA7.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSIPCGetRecRequest extends Request {
    public CMSIPCGetRecRequest() {
        setCommand(cmd.CMD_CMS_GET_IPC_PARAM);
        setChannel((byte) 0xA7);
        setLength((short) 0);
    }
}
