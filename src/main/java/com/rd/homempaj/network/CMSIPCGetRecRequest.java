package com.rd.homempaj.network;

public class CMSIPCGetRecRequest extends Request {
    public CMSIPCGetRecRequest() {
        setCommand((char) 0x9100);
        setChannel((byte) 0xA7);
        setLength((short) 0);
    }
}
