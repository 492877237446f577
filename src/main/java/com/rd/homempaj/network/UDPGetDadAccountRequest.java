/*
 * Request with no body that only sets the cmd.MSG_UDP_GET_DAD_ACCOUNT command and a length of 8 on
 * the inherited header.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class UDPGetDadAccountRequest extends UdpRequest {

	public UDPGetDadAccountRequest() {
		setCommand(cmd.MSG_UDP_GET_DAD_ACCOUNT);
		setLength((short)8);
	}
	
}
