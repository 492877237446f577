/*
 * Encodes a pan-tilt-zoom command under command code 0xa300. The body opens with a six-byte
 * control frame: a 0xFF marker, the channel, the command, two data bytes and an additive checksum.
 * The same 84-byte ID, type, password and reserved layout used by the preview request follows it.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPtzRequst extends Request{
	
	private String zsUserId = "";
	private String password = "123456";
	private int nType = 5;
	/**
	 * Holds one of the constants below; only its low byte is written.
	 */
	private int ptzcommand = 0;
	
	byte data1;
	byte data2;
	
	/**
	 * 云台控制类型
	 */
	public static final int STOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 3;
	public static final int DOWN = 4;
	public static final int LEFT_UP = 5;
	public static final int LEFT_DOWN = 6;
	public static final int RIGHT_UP = 7;
	public static final int RIGHT_DOWN = 8;
	public static final int CALL_CRIUSE = 18;
	public static final int AUTOSCAN = 19;
	public static final int CALLPRESET = 21;
	public static final int CALL_KINDSCAN = 22;
	public static final int SET_CRIUSE = 50;
	public static final int SETPRESET = 53;
	public static final int FOCUSFAR = 35;
	public static final int FOCUSNAER = 36;
	public static final int ZOOMTELE = 39;
	public static final int ZOOMWIDE = 40;
	public static final int IRISCLOSE = 38;


	public CMSPtzRequst() {
		setCommand((char) 0xa300);
		// 6 + 16 + 4 + 16 + 48 = 90: the control frame plus the credentials block. This
		// constructor does not call setChannel, so the channel comes from whatever the header
		// holds when writing.
		setLength((short) (6+16+4+16+48));
	}

	public void setPtzCommand(int ptzcommand){
		this.ptzcommand = ptzcommand;
	}

	public void setData1(byte data1){
		this.data1 = data1;
	}
	public void setData2(byte data2){
		this.data2 = data2;
	}

	public String getZsUserId() {
		return zsUserId;
	}

	public void setZsUserId(String zsUserId) {
		this.zsUserId = zsUserId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getnType() {
		return nType;
	}

	public void setnType(int nType) {
		this.nType = nType;
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeByte(0xFF);
		out.writeByte(getChannel());
		// writeByte keeps only the low eight bits of its int argument. Every constant listed here
		// is at most 53, so each fits unchanged.
		out.writeByte(ptzcommand);
		out.writeByte(data1);
		out.writeByte(data2);
		// The checksum is the low byte of channel + command + data1 + data2, and it leaves out the
		// 0xFF marker. For example, channel 1, LEFT (1), data1 32 and data2 0 give 34. data1 and
		// data2 are signed, but 0x80 adding -128 still gives the same low byte as +128.
		out.writeByte(getChannel()+ptzcommand+data1+data2);
		byte[] zsuserId = new byte[16];
		byte[] passwd = new byte[16];
		byte[] reserved = new byte[48];
		try {
			byte[] zsuserid = zsUserId.getBytes("8859_1");
			System.arraycopy(zsuserid, 0, zsuserId, 0, Math.min(zsuserid.length, zsuserId.length));
			byte[] psw = password.getBytes("8859_1");
			System.arraycopy(psw, 0, passwd, 0, Math.min(psw.length, passwd.length));
			out.write(zsuserId);
			out.writeInt(nType);
			out.write(passwd);
			out.write(reserved);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
