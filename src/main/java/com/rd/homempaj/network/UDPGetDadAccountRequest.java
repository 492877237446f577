package com.rd.homempaj.network;

/**
 * Request with command 0x4014 and a declared length of 8.
 */
public class UDPGetDadAccountRequest extends UdpRequest {

	public UDPGetDadAccountRequest() {
		setCommand((char)0x4014);
		setLength((short)8);
	}
	
}
