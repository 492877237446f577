/*
 * Groups four schedule time slices into one 32-byte unit. It hands each slice's encoding to the
 * slice itself, in index order, for both the stream form and the byte-array form.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 类描述：系统参数
 */
public class NAD_DeScheduleGroup_S implements Serializable {

    private static final long serialVersionUID = 5679817032835727248L;

    private NAD_DefenceScheduleSliceSet_S[] mScheduleArray;

    /**
     * Four slices are created up front because the read methods fill the existing slice objects in
     * place.
     */
    public NAD_DeScheduleGroup_S() {
        super();
        mScheduleArray = new NAD_DefenceScheduleSliceSet_S[4];
        for (int i = 0; i < 4; i++) {
            mScheduleArray[i] = new NAD_DefenceScheduleSliceSet_S();
        }
    }

    public NAD_DefenceScheduleSliceSet_S[] getmScheduleArray() {
        return mScheduleArray;
    }

    public void setmScheduleArray(
            NAD_DefenceScheduleSliceSet_S[] mScheduleArray) {
        this.mScheduleArray = mScheduleArray;
    }

    public void writeObject(DataOutput dataSave) throws IOException {
        for (int i = 0; i < 4; i++)
            mScheduleArray[i].writeObject(dataSave);
    }

    public void readObject(DataInput dataRead) throws IOException {
        for (int i = 0; i < 4; i++)
            mScheduleArray[i].readObject(dataRead);
    }

    public static int getSize() {
        // 4 slices of 8 bytes each, 32 bytes in all.
        return NAD_DefenceScheduleSliceSet_S.getSize() * 4;
    }

    /**
     * Each slice reports how many bytes it used, so from offset 0 the slices start at 0, 8, 16 and
     * 24 and the method returns 32.
     */
    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        for (int i = 0; i < 4; i++) {
            int nTempLength = this.mScheduleArray[i].ReadFromByteArray(data,
                    nPatchLength);
            nPatchLength += nTempLength;
        }
        return nPatchLength - nStartPos;
    }

    /**
     * Returns 32 like the read side, since each slice writer reports 8.
     */
    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        for (int i = 0; i < 4; i++) {
            int nTempLength = this.mScheduleArray[i].WriteToByteArray(data,
                    nPatchLength);
            nPatchLength += nTempLength;
        }

        return nPatchLength - nStartPos;

    }
}
