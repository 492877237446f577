/*
 * Holds one alarm-log row as public fields with read-only getters and moves it to and from a
 * stream. The 32-byte strings go through RdDataUtil's fixed-width helpers. The zone is an int,
 * which DataOutput writes big-endian.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One row of a device's alarm log: id and time (32-byte GBK), zone (int), alarm code (32-byte
 * GBK); 100 bytes.
 */
public class EavsAlarmInfo {
    public String szAlarmID = "";
    public String szAlarmDateTime = "";
    public int nDefenceArea;
    public String szAlarmCode = "";

    public String getAlarmID() {
        return szAlarmID;
    }

    public String getAlarmDateTime() {
        return szAlarmDateTime;
    }

    public int getDefenceArea() {
        return nDefenceArea;
    }

    public String getAlarmCode() {
        return szAlarmCode;
    }

    public void writeObject(DataOutput out) throws IOException {
        RdDataUtil.writeStringGbk(out, szAlarmID, 32);
        RdDataUtil.writeStringGbk(out, szAlarmDateTime, 32);
        out.writeInt(nDefenceArea);
        RdDataUtil.writeStringGbk(out, szAlarmCode, 32);
    }

    public void readObject(DataInput in) throws IOException {
        // Fields are read in the same order writeObject writes them, so a change to one method
        // must be made in the other too.
        szAlarmID = RdDataUtil.readString(in, 32);
        szAlarmDateTime = RdDataUtil.readString(in, 32);
        nDefenceArea = in.readInt();
        szAlarmCode = RdDataUtil.readString(in, 32);
    }
}
