package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.IOException;

/**
 * A panel alarm (0x3A07): the account's user name (64-byte GBK), then an FDBJ_AlarmInfo; 164
 * bytes.
 */
public class FDBJ_AlarmCompleteInfo {
    AlarmUserBasicInfo userBasicInfo = new AlarmUserBasicInfo();
    FDBJ_AlarmInfo alarmInfo = new FDBJ_AlarmInfo();

    public FDBJ_AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public AlarmUserBasicInfo getUserBasicInfo() {
        return userBasicInfo;
    }

    public void readObject(DataInput in) throws IOException {
        userBasicInfo.szUserName = RdDataUtil.readString(in, AlarmUserBasicInfo.STR_SIZE_NAME);
        alarmInfo.readObject(in);
    }
}
