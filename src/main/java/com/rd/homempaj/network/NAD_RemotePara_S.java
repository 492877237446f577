/*
 * Holds a remote's 11-byte ID and one enable byte as a fixed 12-byte record. The record can be
 * read and written through data streams or at an offset inside a byte array, with the same layout
 * either way.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NAD_RemotePara_S implements Serializable {
	private static final long serialVersionUID = -4053269565294907820L;
	private String mRemoteID;  //11
	private byte mEnable;	   //1
	    
    public void setmRemoteID(String remoteid)
    {
       mRemoteID = remoteid;
    }
    
    public void setmEnable(byte enable)
    {
    	mEnable = enable;
    }
    
    public String getmRemoteID()
    {
    	return mRemoteID;
    }
    
    public byte getmEnable()
    {
    	return mEnable;
    }
	    
	public void writeObject(DataOutput out) throws IOException {
		// The GBK bytes of the ID are copied into the start of this zero-filled 11-byte slot; the
		// remaining bytes stay zero.
		byte[] remoteIdBytes = new byte[11];
		try {
			byte[] tmpIdBytes = mRemoteID.getBytes("gbk");
			System.arraycopy(tmpIdBytes, 0, remoteIdBytes, 0, tmpIdBytes.length);	    	
	    	
			out.write(remoteIdBytes);
			out.write(mEnable);
    	    	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
		
	public void readObject(DataInput in) throws IOException {
		byte[] buff = new byte[11];
		in.readFully(buff);
		// trim removes the zero padding that writeObject leaves after a short ID.
		mRemoteID = (new String(buff, "gbk")).trim();    
		
		mEnable = in.readByte();
	}
	
	public static int getSize() {
		return 12;
	}	
	
    /**
     * Returns the number of bytes consumed, 12, so the caller can add it to pos to reach the next
     * record.
     */
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        mRemoteID = NetUtility.bytesToString(data, index, 11);
        index += 11;
        
        mEnable = data[index];
        index++;
        return index - pos;
    }
    
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        NetUtility.stringToBytes(mRemoteID, data, index);
        index += 11;
        
        data[index] = mEnable;
        index++;
        
        return index - pos;   
    }

}
