/*
 * Holds a longitude, a latitude and an int change field as a fixed 12-byte record. Both floats are
 * converted to 4 bytes by NetUtility on every path. m_changeinfo goes through DataOutput.writeInt
 * on streams and through NetUtility on byte arrays.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_SysPosition_S implements Serializable{
	private static final long serialVersionUID = -6439612515993059619L;
	private float m_fLongitude;
	private float m_fLatitude;
	/**
	 * Package-private, unlike the two coordinates, so code in this package can reach it directly.
	 */
	int m_changeinfo;
	public float getM_fLongitude() {
		return m_fLongitude;
	}
	public void setM_fLongitude(float m_fLongitude) {
		this.m_fLongitude = m_fLongitude;
	}
	public float getM_fLatitude() {
		return m_fLatitude;
	}
	public void setM_fLatitude(float m_fLatitude) {
		this.m_fLatitude = m_fLatitude;
	}
	
	public int getM_changeinfo() {
		return m_changeinfo;
	}
	public void setM_changeinfo(int m_changeinfo) {
		this.m_changeinfo = m_changeinfo;
	}
	
	
	public void writeObject(DataOutput out) throws IOException {
	    // One 4-byte buffer is reused for both floats; each is written to out before the next
	    // conversion overwrites it.
	    byte[] tmpArray = new byte[4];
	    NetUtility.floatToByte(m_fLongitude, tmpArray, 0);
	    out.write(tmpArray);
	    NetUtility.floatToByte(m_fLatitude, tmpArray, 0);
	    out.write(tmpArray);
	    out.writeInt(m_changeinfo);
	}
		
	public void readObject(DataInput in) throws IOException {
		// Reused for both coordinates; each is decoded right after its readFully, before the next
		// read overwrites the buffer.
		byte[] tmpArray = new byte[4];
		in.readFully(tmpArray);
		m_fLongitude = NetUtility.byteToFloat(tmpArray, 0);
		in.readFully(tmpArray);
		m_fLatitude = NetUtility.byteToFloat(tmpArray, 0);
		m_changeinfo = in.readInt();
	}
	
	public static int getSize() {
		return 12;
	}	
	
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        m_fLongitude = NetUtility.byteToFloat(data, index);
        index+=4;
        
        m_fLatitude = NetUtility.byteToFloat(data, index);
        index += 4;
        m_changeinfo = NetUtility.read4Byte(data, index);
        // The extra 4 covers the m_changeinfo slot, so the count is 12, matching getSize.
        return index + 4 - pos;
    }
    
    /**
     * Writes longitude at pos, latitude at pos + 4 and change info at pos + 8, returning 12.
     */
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        NetUtility.floatToByte(m_fLongitude, data,index);
        index += 4;
        
        NetUtility.floatToByte(m_fLatitude, data, index);
        index += 4;
        NetUtility.write4byte(data, m_changeinfo, index);
        
        return index + 4 - pos;
    }

}
