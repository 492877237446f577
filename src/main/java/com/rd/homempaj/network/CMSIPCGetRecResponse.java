/*
 * Parses the record reply: a status int, then a DiskInfo block (total and free, 8 bytes) and a
 * RecScheduleInfo block, in that order. Both blocks are read regardless of status into instances
 * created with the response.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSIPCGetRecResponse extends Response {
    private int status = -1;
    private DiskInfo mDiskInfo = new DiskInfo();
    private RecScheduleInfo mRecInfo = new RecScheduleInfo();

    public int getStatus() {
        return status;
    }

    public DiskInfo getmDiskInfo() {
        return mDiskInfo;
    }

    public RecScheduleInfo getmRecInfo() {
        return mRecInfo;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        mDiskInfo.readObject(in);
        mRecInfo.readObject(in);
    }
}
