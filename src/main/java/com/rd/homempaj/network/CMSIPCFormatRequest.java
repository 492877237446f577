/*
 * Header-only request with a zero-length body, sending the set-IPC-parameter command on channel
 * 0xA8.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class CMSIPCFormatRequest extends Request {
    public CMSIPCFormatRequest() {
        setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
        setChannel((byte) 0xA8);
        setLength((short) 0);
    }
}
