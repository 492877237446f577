/*
 * Parses the share-info reply: a status, a count, then that many UserInfo blocks, each inserted
 * into the shared DeviceList singleton.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.DataInput;
import java.io.IOException;

public class CMSPhoneClientGetShareInfoResponse extends Response {
    private int status = -1;

    public int getStatus() {
        return status;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        int count = in.readInt();
        // With a non-zero status the count is consumed but no user blocks are read.
        if (status == 0) {
            for (int i = 0; i < count; i++) {
                UserInfo info = new UserInfo();
                info.readObject(in);
                DeviceList.getInstance().insertShareUserInfo(info);
            }
        }
    }
}
