/*
 * Login request with command 0x9101. Its body holds the device ID and password from
 * RL_DevAccountAttr_S, each in a fixed 16-byte field, so the length is the struct size.
 * setRl_devAccountAttr_s must be called before writing. The session is not copied into the channel
 * here; the session is set from the channel of the login reply.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPNADLoginDevRequest extends UdpRequest {

	private RL_DevAccountAttr_S rl_devAccountAttr_s;
	public UDPNADLoginDevRequest() {
		setCommand((char)0x9101);
		setLength((short)RL_DevAccountAttr_S.getSize());
	}

	public void setRl_devAccountAttr_s(RL_DevAccountAttr_S rl_devAccountAttr_s) {
		this.rl_devAccountAttr_s = rl_devAccountAttr_s;
	}

	public int WriteToByteArray(byte[] arg_ptr, int arg_Position) {
		int iResultSize = 0;
		int iPosition = arg_Position;

		iPosition += Header.getSize();
		// A new array starts zero-filled, so any of the 16 bytes that stringToBytes does not write
		// go out as zero.
		byte[] bDevID = new byte[16];
		NetUtility.stringToBytes(rl_devAccountAttr_s.getS8DevID(), bDevID, 0);
		System.arraycopy(bDevID, 0, arg_ptr, iPosition, bDevID.length);
		
		iPosition += bDevID.length;
		
		byte[] bDevPsw = new byte[16];
		NetUtility.stringToBytes(rl_devAccountAttr_s.getS8DevPsw(), bDevPsw, 0);
		System.arraycopy(bDevPsw, 0, arg_ptr, iPosition, bDevPsw.length);
		
		iPosition += bDevPsw.length;
		
		// The header is written at the original position only after both 16-byte fields are placed
		// past the header-sized gap.
		iResultSize = super.WriteToByteArray(arg_ptr, arg_Position);

		iResultSize = iPosition - arg_Position;
		return iResultSize;
	}
	
	/**
	 * Header size + 16 + 16, the header plus the ID and password fields.
	 */
	public static int getSize(){
		int size = 0;
		size += Header.getSize();
		size += 16;
		size+=16;
		return size;
	}
}
