package com.rd.homempaj.network;

public class CMSIPCFormatRequest extends Request {
    public CMSIPCFormatRequest() {
        setCommand((char) 0xA100);
        setChannel((byte) 0xA8);
        setLength((short) 0);
    }
}
