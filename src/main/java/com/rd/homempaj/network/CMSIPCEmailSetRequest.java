/*
 * Sends camera email settings with the set-IPC-parameter command on channel 0xAA. The body is
 * sized by EmailInfo.getSize and written by the EmailInfo given to setmEmailInfo, which must be
 * set before writeObject runs.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSIPCEmailSetRequest extends Request {
    private EmailInfo mEmailInfo;

    public CMSIPCEmailSetRequest() {
        setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
        setChannel((byte) 0xAA);
        setLength((short) EmailInfo.getSize());
    }

    public void setmEmailInfo(EmailInfo mEmailInfo) {
        this.mEmailInfo = mEmailInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mEmailInfo.writeObject(out);
    }
}
