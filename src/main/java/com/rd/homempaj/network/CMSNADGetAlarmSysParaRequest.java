package com.rd.homempaj.network;

public class CMSNADGetAlarmSysParaRequest extends Request {
    public CMSNADGetAlarmSysParaRequest() {
        setCommand('\u9112');
        setLength((short) 0);
    }
}
