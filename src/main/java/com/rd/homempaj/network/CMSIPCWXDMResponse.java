/*
 * Parses the wireless reply: a status int, then a WireLessInfo block read whatever the status.
 * getWireLessInfo returns the instance built with this response.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSIPCWXDMResponse extends Response {
    private int status = -1;
    private WireLessInfo mWireLessInfo = new WireLessInfo();

    public int getStatus() {
        return status;
    }

    public WireLessInfo getWireLessInfo() {
        return mWireLessInfo;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        mWireLessInfo.readObject(in);
    }
}
