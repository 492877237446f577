package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The alarm record of a 0x3A07 message: device id, alarm code and time (32-byte GBK each), then
 * the zone as an int; 100 bytes.
 */
public class FDBJ_AlarmInfo {
    public String szDevId = "";
    public String szAlarmCode = "";
    public String szAlarmDateTime = "";
    public int nDefenceArea;

    public void writeObject(DataOutput out) throws IOException {
        RdDataUtil.writeStringGbk(out, szDevId, 32);
        RdDataUtil.writeStringGbk(out, szAlarmCode, 32);
        RdDataUtil.writeStringGbk(out, szAlarmDateTime, 32);
        out.writeInt(nDefenceArea);
    }

    public void readObject(DataInput in) throws IOException {
        szDevId = RdDataUtil.readString(in, 32);
        szAlarmCode = RdDataUtil.readString(in, 32);
        szAlarmDateTime = RdDataUtil.readString(in, 32);
        nDefenceArea = in.readInt();
    }
}
