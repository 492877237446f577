/*
 * Sends a record schedule with the set-IPC-parameter command on channel 0xA7, the same channel the
 * record query uses. The body length is fixed at 136 and is written by the RecScheduleInfo from
 * setmRecInfo.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSIPCSetRecRequest extends Request {
    private RecScheduleInfo mRecInfo;

    public CMSIPCSetRecRequest() {
        setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
        setChannel((byte) 0xA7);
        setLength((short) 136);
    }

    public void setmRecInfo(RecScheduleInfo mRecInfo) {
        this.mRecInfo = mRecInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mRecInfo.writeObject(out);
    }
}
