/*
 * Body-less request with command 0x9130 and length 0. When it is written, the session held in
 * NADSysParaUtil is copied into its channel before the superclass writes the header, so a login
 * reply must have stored the session first.
 */
package com.rd.homempaj.network;

public class UDPJPGetNetworkRequest extends UdpRequest{
	public UDPJPGetNetworkRequest(){
		setCommand((char)0x9130);
		setLength((short)0);
	}

	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		setChannel(NADSysParaUtil.getInstance().getmSession());
		iResultSize = super.WriteToByteArray(arg_ptr, iPosition);

		iResultSize = iPosition - arg_Position;
		return iResultSize;

	}
	public static int getSize(){
		int size = 0;
		size+=8;
		return size;
	}
}
