package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSIPCSetCenterRequest extends Request {
    private IPCCenterNetwork mIpcCenter;

    public CMSIPCSetCenterRequest() {
        setCommand((char) 0xA100);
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
