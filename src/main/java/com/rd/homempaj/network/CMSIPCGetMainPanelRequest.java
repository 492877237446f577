package com.rd.homempaj.network;

public class CMSIPCGetMainPanelRequest extends Request {
    public CMSIPCGetMainPanelRequest() {
        setCommand((char) 0x9100);
        setChannel((byte) 0xA5);
        setLength((short) 0);
    }
}
