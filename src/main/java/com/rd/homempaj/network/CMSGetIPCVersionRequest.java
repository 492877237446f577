package com.rd.homempaj.network;

public class CMSGetIPCVersionRequest extends Request {
	public CMSGetIPCVersionRequest() {
		setCommand((char) 0x9100);
		setLength((short) 0);
		setChannel((byte) 0xA0);
	}
}
