package com.rd.homempaj.network;

public class CMSIPCGetNetRequest extends Request {
    public CMSIPCGetNetRequest() {
        setCommand((char) 0x9100);
        setChannel((byte) 0xA9);
        setLength((short) 0);
    }
}
