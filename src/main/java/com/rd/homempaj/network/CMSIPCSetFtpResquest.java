/*
 * Sends camera FTP settings with the set-IPC-parameter command on channel 0xAB. The body length
 * comes from FtpInfo.getSize, and the body is written by the FtpInfo set through setmFtpInfo
 * before writing.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSIPCSetFtpResquest extends Request {
    private FtpInfo mFtpInfo;

    public CMSIPCSetFtpResquest() {
        setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
        setChannel((byte) 0xAB);
        setLength((short) FtpInfo.getSize());
    }

    public void setmFtpInfo(FtpInfo mFtpInfo) {
        this.mFtpInfo = mFtpInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mFtpInfo.writeObject(out);
    }
}
