/*
 * Holds eight schedule groups followed by a 4-byte reserved trailer, 260 bytes in all, and encodes
 * the groups in index order.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 类描述：系统参数
 */
public class NAD_DefenceScheduleSet_S implements Serializable {

    private static final long serialVersionUID = 1805485360916332950L;

    private NAD_DeScheduleGroup_S[] mGroupArray;

    /**
     * All eight groups are created here because the read methods fill them in place.
     */
    public NAD_DefenceScheduleSet_S() {
        super();
        mGroupArray = new NAD_DeScheduleGroup_S[8];
        for (int i = 0; i < 8; i++) {
            mGroupArray[i] = new NAD_DeScheduleGroup_S();
        }
    }

    public NAD_DeScheduleGroup_S[] getmGroupArray() {
        return mGroupArray;
    }

    public void setmGroupArray(NAD_DeScheduleGroup_S[] mGroupArray) {
        this.mGroupArray = mGroupArray;
    }

    public void writeObject(DataOutput dataSave) throws IOException {
        for (int i = 0; i < 8; i++)
            mGroupArray[i].writeObject(dataSave);
        // The trailer is written as four zero bytes, and readObject reads and discards the same
        // four.
        dataSave.writeInt(0);
    }

    public void readObject(DataInput dataRead) throws IOException {
        for (int i = 0; i < 8; i++)
            mGroupArray[i].readObject(dataRead);
        dataRead.readInt();
    }

    public static int getSize() {
        // 8 groups of 32 bytes plus the 4-byte trailer gives 260.
        return NAD_DeScheduleGroup_S.getSize() * 8 + 4;
    }

    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        for (int i = 0; i < 8; i++) {
            int nTempLength = this.mGroupArray[i].ReadFromByteArray(data,
                    nPatchLength);
            nPatchLength += nTempLength;
        }

        // The 4-byte trailer is skipped without being read.
        nPatchLength += 4;

        return nPatchLength - nStartPos;
    }

    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        for (int i = 0; i < 8; i++) {
            int nTempLength = this.mGroupArray[i].WriteToByteArray(data,
                    nPatchLength);
            nPatchLength += nTempLength;
        }

        // The trailer is skipped, not zeroed, so it keeps whatever data already held.
        nPatchLength += 4;

        return nPatchLength - nStartPos;
    }
}
