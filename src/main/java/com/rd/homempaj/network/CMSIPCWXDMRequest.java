package com.rd.homempaj.network;

public class CMSIPCWXDMRequest extends Request {
    public CMSIPCWXDMRequest() {
        setCommand((char) 0x9100);
        setChannel((byte) 0xA2);
        setLength((short) 0);
    }
}
