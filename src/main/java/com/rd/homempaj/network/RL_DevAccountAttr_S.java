/*
 * Holds a device ID and password as two fixed 16-byte fields, read from a byte array by
 * ReadFromByteArray and written in GBK by writeObject. Both directions use the same 32-byte layout
 * with the ID first, which getSize reports.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RL_DevAccountAttr_S {
	
    private String s8DevID = ""; // 用户ID	
    private String s8DevPsw = ""; // 密码	
	public String getS8DevID() {
		return s8DevID;
	}
	public void setS8DevID(String s8DevID) {
		this.s8DevID = s8DevID;
	}
	public String getS8DevPsw() {
		return s8DevPsw;
	}
	public void setS8DevPsw(String s8DevPsw) {
		this.s8DevPsw = s8DevPsw;
	}
 
    /**
     * Reads the ID at iOffset and the password 16 bytes later, then returns 32 so the caller can
     * move past this record; for example, offset 8 uses bytes 8 to 39.
     */
    public int ReadFromByteArray(byte[] bData, int iOffset)
    {
        int iIndex = iOffset;

        s8DevID = NetUtility.bytesToString(bData, iIndex,16);
        iIndex+=  16;
        s8DevPsw = NetUtility.bytesToString(bData, iIndex,16);
        iIndex +=16;
        return  iIndex - iOffset; 
    }
	public void writeObject(DataOutput dataOutut) throws IOException {
		
		// The buffers start zeroed, so shorter strings are padded with zero bytes. Each encoded
		// value must fit in 16 bytes, or System.arraycopy throws. Both getBytes calls run before
		// any write, so an encoding failure writes neither field.
		byte[] zsuserId = new byte[16];
		byte[] passwd = new byte[16];
		try {
			
			byte[] zsuserIdBytes = this.s8DevID.getBytes("GBK");
			System.arraycopy(zsuserIdBytes, 0, zsuserId, 0, zsuserIdBytes.length);
			
			byte[] passwdBytes = this.s8DevPsw.getBytes("GBK");
			System.arraycopy(passwdBytes, 0, passwd, 0, passwdBytes.length);
			
			dataOutut.write(zsuserId);
			dataOutut.write(passwd);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	public static int getSize(){
		return 16+16;
	}

}
