package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

/**
 * A camera's record disk: total and free space as ints; 8 bytes.
 */
public class DiskInfo {
    private int mTotal;
    private int mFree;

    public int getmTotal() {
        return mTotal;
    }

    public int getmFree() {
        return mFree;
    }

    public void readObject(DataInput in) throws IOException {
        mTotal = in.readInt();
        mFree = in.readInt();
    }
}
