/*
 * Groups the central-station phone numbers, the user phone numbers and the defence schedule into
 * one alarm parameter block followed by 16 reserved bytes. The stream methods and the byte-array
 * methods each walk the three parts in the same fixed order. Each part moves the position by its
 * own size, so the read and write paths must keep that order to stay compatible.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 类描述：系统参数
 */
public class NAD_Alarm_Param_S implements Serializable {

    private static final long serialVersionUID = 9206876216605539787L;
    private NAD_CmsPhone_S nad_cmsPhone_s;
    private NAD_UserPhone_S nad_userPhone_s;
    private NAD_DefenceScheduleSet_S nad_defenceScheduleSet_s;

    /**
     * Each part is created here because the read methods fill the existing objects rather than
     * replacing them.
     */
    public NAD_Alarm_Param_S() {
        super();
        nad_cmsPhone_s = new NAD_CmsPhone_S();
        nad_userPhone_s = new NAD_UserPhone_S();
        nad_defenceScheduleSet_s = new NAD_DefenceScheduleSet_S();
    }

    public NAD_CmsPhone_S getNad_cmsPhone_s() {
        return nad_cmsPhone_s;
    }

    public void setNad_cmsPhone_s(NAD_CmsPhone_S nad_cmsPhone_s) {
        this.nad_cmsPhone_s = nad_cmsPhone_s;
    }

    public NAD_UserPhone_S getNad_userPhone_s() {
        return nad_userPhone_s;
    }

    public void setNad_userPhone_s(NAD_UserPhone_S nad_userPhone_s) {
        this.nad_userPhone_s = nad_userPhone_s;
    }

    public NAD_DefenceScheduleSet_S getNad_defenceScheduleSet_s() {
        return nad_defenceScheduleSet_s;
    }

    public void setNad_defenceScheduleSet_s(
            NAD_DefenceScheduleSet_S nad_defenceScheduleSet_s) {
        this.nad_defenceScheduleSet_s = nad_defenceScheduleSet_s;
    }

    public void writeObject(DataOutput dataSave) throws IOException {
        this.nad_cmsPhone_s.writeObject(dataSave);
        this.nad_userPhone_s.writeObject(dataSave);
        this.nad_defenceScheduleSet_s.writeObject(dataSave);
        // 16 zero bytes pad the block to the size getSize reports, and readObject skips the same
        // 16.
        for (int i = 0; i < 16; i++)
            dataSave.writeByte(0);
    }

    public void readObject(DataInput dataRead) throws IOException {
        this.nad_cmsPhone_s.readObject(dataRead);
        this.nad_userPhone_s.readObject(dataRead);
        this.nad_defenceScheduleSet_s.readObject(dataRead);
        for (int i = 0; i < 16; i++)
            dataRead.readByte();
    }

    public static int getSize() {
        // The phone part is 32 bytes and the schedule 8 × 32 + 4 = 260 bytes, so the total is 32 +
        // 260 + 16 = 308 bytes plus the user-phone size.
        return NAD_CmsPhone_S.getSize() + NAD_UserPhone_S.getSize() + NAD_DefenceScheduleSet_S.getSize() + 16;
    }

    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        // nPatchLength - nPatchLength is zero, so each step just adds the length the part returns.
        // The first call passes nStartPos, which equals nPatchLength at this point. From offset 0,
        // the phone part returns 32 and the user part starts reading at 32.
        nPatchLength += nPatchLength
                - nPatchLength
                + this.nad_cmsPhone_s.ReadFromByteArray(data, nStartPos);
        nPatchLength += nPatchLength
                - nPatchLength
                + this.nad_userPhone_s.ReadFromByteArray(data, nPatchLength);
        nPatchLength += nPatchLength
                - nPatchLength
                + this.nad_defenceScheduleSet_s.ReadFromByteArray(data, nPatchLength);
        // The 16 reserved bytes are skipped, not read.
        nPatchLength += 16;

        return nPatchLength - nStartPos;
    }

    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        nPatchLength += nPatchLength
                - nPatchLength
                + this.nad_cmsPhone_s.WriteToByteArray(data, nStartPos);
        nPatchLength += nPatchLength
                - nPatchLength
                + this.nad_userPhone_s.WriteToByteArray(data, nPatchLength);
        nPatchLength += nPatchLength
                - nPatchLength
                + this.nad_defenceScheduleSet_s.WriteToByteArray(data, nPatchLength);
        // The 16 reserved bytes are not written, so they keep whatever data already held.
        nPatchLength += 16;

        return nPatchLength - nStartPos;

    }
}
