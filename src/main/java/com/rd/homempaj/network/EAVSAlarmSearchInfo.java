/*
 * Holds the alarm-log search filter and moves it to and from the wire. writeObject emits the type
 * int and then the two time strings through RdDataUtil's fixed-width GBK writer, and readObject
 * reads the same layout back. getSize feeds the alarm query request's body length, so it must
 * match what writeObject emits.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Alarm log search: alarm type (int), then begin and end time (32-byte GBK each); 68 bytes.
 */
public class EAVSAlarmSearchInfo {
    private int nAlarmType = 0;
    private String szBegTime = "";
    private String szEndTime = "";

    public void setnAlarmType(int nAlarmType) {
        this.nAlarmType = nAlarmType;
    }

    public String getSzBegTime() {
        return szBegTime;
    }

    public void setSzBegTime(String szBegTime) {
        this.szBegTime = szBegTime;
    }

    public String getSzEndTime() {
        return szEndTime;
    }

    public void setSzEndTime(String szEndTime) {
        this.szEndTime = szEndTime;
    }

    public static int getSize() {
        // 4 + 32 + 32 = 68, the sum CMSGetAllAlarmInfoRequest adds into its length.
        return 4 + 32 + 32;
    }

    public void writeObject(DataOutput out) throws IOException {
        out.writeInt(nAlarmType);
        RdDataUtil.writeStringGbk(out, szBegTime, 32);
        RdDataUtil.writeStringGbk(out, szEndTime, 32);
    }

    public void readObject(DataInput in) throws IOException {
        nAlarmType = in.readInt();
        // Reads with the same 32-byte width used when writing, so both directions keep the same
        // field offsets.
        szBegTime = RdDataUtil.readString(in, 32);
        szEndTime = RdDataUtil.readString(in, 32);
    }
}
