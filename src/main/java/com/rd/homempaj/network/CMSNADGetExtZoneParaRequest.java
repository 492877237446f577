package com.rd.homempaj.network;

public class CMSNADGetExtZoneParaRequest extends Request {
    public CMSNADGetExtZoneParaRequest() {
        setCommand('\u9111');
        setLength((short) 0);
    }
}
