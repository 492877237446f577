package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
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

    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public int getmFree() {
        return mFree;
    }

    public void setmFree(int mFree) {
        this.mFree = mFree;
    }

    public void writeObject(DataOutput out) throws IOException {
        out.writeInt(mTotal);
        out.writeInt(mFree);
    }

    public void readObject(DataInput in) throws IOException {
        mTotal = in.readInt();
        mFree = in.readInt();
    }
}
