package com.rd.homempaj.network;

public class CMSGetIPCWiFiRequest extends Request {
	public CMSGetIPCWiFiRequest() {
		setCommand((char) 0x9100);
		setChannel((byte) 0xA1);
		setLength((short) 0);
	}
}
