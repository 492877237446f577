/*
 * Holds eight integer readings as a 32-byte record of eight 4-byte values, filled from a stream or
 * from a byte array at an offset.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_WireZoneStatus_S implements Serializable{
	private static final long serialVersionUID = 1064878012659741433L;
	private Integer[] adcValue = new Integer[8];
	
    /**
     * Fills every slot with zero so getAdcValue never exposes null elements before a read.
     */
    public NAD_WireZoneStatus_S()
    {
        for (int i = 0; i < 8; i++)
        	adcValue[i] = new Integer(0);
    }

	public Integer[] getAdcValue() {
		return adcValue;
	}

	/**
	 * Keeps the caller's array, so later reads write into it; it must hold at least 8 elements.
	 */
	public void setAdcValue(Integer[] adcValue) {
		this.adcValue = adcValue;
	}
	
	public void writeObject(DataOutput out) throws IOException {
		
	}
	public void readObject(DataInput in) throws IOException {
		// Each readInt value is autoboxed into its Integer slot, in order 0 to 7.
		for(int i=0; i<8; i++)
			adcValue[i] = in.readInt();
	}
	public static int getSize() {
		return 32;
	}
	
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        for (int i = 0; i < 8; i++)
        {
            adcValue[i] = NetUtility.read4Byte(data, index);
            index += 4;
        }
        
        return index - pos;
    }
    
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        
        return index - pos;
    }

}
