/*
 * Holds two user phone numbers as a 64-byte record: two zero-padded 16-byte GBK fields followed by
 * 32 reserved bytes. Both fields start as empty strings rather than null.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NAD_UserPhone_S implements Serializable {
	private static final long serialVersionUID = 1178081913696568542L;
	private String userPhone1 = "";
	private String userPhone2 = "";
	
	public String getUserPhone1() {
		return userPhone1;
	}
	public void setUserPhone1(String userPhone1) {
		this.userPhone1 = userPhone1;
	}
	public String getUserPhone2() {
		return userPhone2;
	}
	public void setUserPhone2(String userPhone2) {
		this.userPhone2 = userPhone2;
	}
	
	public void writeObject(DataOutput out) throws IOException {
		// Zero-filled slot; an 11-digit number fills bytes 0 to 10 and leaves 5 zero bytes.
		byte[] phoneBytes = new byte[16];
		try {
			byte[] tmpIdBytes = userPhone1.getBytes("gbk");
			System.arraycopy(tmpIdBytes, 0, phoneBytes, 0, tmpIdBytes.length);	    	
			
			out.write(phoneBytes);
			tmpIdBytes = userPhone2.getBytes("gbk");
			// A fresh array is needed so leftover bytes from the first number do not carry into
			// the second when the second is shorter.
			phoneBytes = new byte[16];
			System.arraycopy(tmpIdBytes, 0, phoneBytes, 0, tmpIdBytes.length);
			out.write(phoneBytes);
			// 32 reserved bytes
			for (int i = 0; i < 32; i++) {
				out.writeByte(0);	
			}
    	    	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
		
	public void readObject(DataInput in) throws IOException {
		byte[] buff = new byte[16];
		in.readFully(buff);
		userPhone1 = (new String(buff, "gbk")).trim();    
		in.readFully(buff);
		userPhone2 = (new String(buff, "gbk")).trim();
		// The reserved bytes are read and discarded so the stream ends at the close of the 64-byte
		// record.
		for (int i = 0; i < 32; i++) {
			in.readByte();
		}
	}
	
	public static int getSize() {
		return 64;
	}	
	
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
    	userPhone1 = NetUtility.bytesToString(data, index, 16);
        index += 16;
        userPhone2 = NetUtility.bytesToString(data, index, 16);
        index += 16;
        index += 32;
        return index  - pos;
    }
    
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
    	NetUtility.stringToBytes(userPhone1, data, index);
        index += 16;
    	NetUtility.stringToBytes(userPhone2, data, index);
        index += 16;
        // The reserved bytes in data are left as they are; only the index advances, which keeps
        // the returned count at 64.
        index += 32;
        return index - pos;
    }

}
