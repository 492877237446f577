/*
 * Sends camera center-network settings with the set-IPC-parameter command on channel 0xAC. The
 * body length is fixed at 36 bytes, and the body is written by the IPCCenterNetwork passed to
 * setmIpcCenter before writeObject.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSIPCSetCenterRequest extends Request {
    private IPCCenterNetwork mIpcCenter;

    public CMSIPCSetCenterRequest() {
        setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
        setChannel((byte) 0xAC);
        setLength((short) 36);
    }

    public void setmIpcCenter(IPCCenterNetwork mIpcCenter) {
        this.mIpcCenter = mIpcCenter;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mIpcCenter.writeObject(out);
    }
}
