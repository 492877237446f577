/*
 * Holds a device type and a version string decoded from a 52-byte record: a 4-byte int, 32 bytes
 * of version text and 16 reserved bytes. Values arrive only through readObject or
 * ReadFromByteArray, since there are no setters.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_Version_S implements Serializable{
	private static final long serialVersionUID = 5527194324523273626L;
	private int m_nDevType;
	private String m_szVersion = "";
	public int getM_nDevType() {
		return m_nDevType;
	}
	public String getM_szVersion() {
		return m_szVersion;
	}
	
	public void writeObject(DataOutput out) throws IOException {
				
	}
	public void readObject(DataInput in) throws IOException {
		m_nDevType = in.readInt();
		byte[] buff = new byte[32];
		in.readFully(buff);
		// Decodes with the platform default charset, then trim strips the zero padding around the
		// text.
		m_szVersion = (new String(buff)).trim();
		// Read and dropped so the stream ends exactly after the 52-byte record.
		byte[] reserved = new byte[16];
		in.readFully(reserved);
	}
	public static int getSize() {
		return 52;
	}
	
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        m_nDevType = NetUtility.read4Byte(data, index);
        index += 4;
                
        m_szVersion =  NetUtility.bytesToString(data, index, 32);
        index += 32;
        // Skips the 16 reserved bytes so the returned count is 52.
        index += 16;
        
        
        
        return index - pos;
    }
    
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
                
        
        
        return index - pos;
    }
}
