/*
 * Holds one detector's settings as a fixed 16-byte record: an 11-byte ID, then enable, buzz and
 * type bytes, then 2 reserved bytes whose first byte carries an alarm-link flag. The record can be
 * moved through DataOutput/DataInput streams or at an offset inside a caller's byte array, with
 * the same field order on both paths. Each byte-array method returns the bytes it covered, so a
 * caller can step through a packed buffer record by record.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NAD_PlaneZonePara_S implements Serializable {
	private static final long serialVersionUID = 778972260099968628L;
	private String mDectorID;  //11
	private byte mEnable;	   //1
	private byte mBuzz;		   //1
	private byte mType;		   //1
	/**
	 * Always two bytes, so the record stays 16 bytes long; only index 0 has a meaning here, and
	 * only setAlarmLink changes it.
	 */
	private byte[] mReservd = new byte[2];
	
    public void setmDectorID(String dectorid)
    {
       mDectorID = dectorid;
    }
    
    public void setmEnable(byte enable)
    {
    	mEnable = enable;
    }
    
    public void setmBuzz(byte buzz)
    {
    	mBuzz = buzz;
    }
    
    public void setmType(byte type)
    {
    	mType = type;
    }
    
    public String getmDectorID()
    {
    	return mDectorID;
    }
    
    public byte getmEnable()
    {
    	return mEnable;
    }
    
    public byte getmBuzz()
    {
    	return mBuzz;
    }
    
    public byte getmType()
    {
    	return mType;
    }
	
    public boolean getAlarmLink()
    {
    	boolean bEnable = false;
        // Only the exact value 1 counts as linked; any other byte, such as 2 or -1, reads as
        // false.
        if (mReservd[0] == 1)
        	bEnable = true;
        return bEnable;
    }

     public void setAlarmLink(boolean bEnable)
     {
        if (bEnable)
            mReservd[0] = 1;
        else
            mReservd[0] = 0;

     }
	
	public void writeObject(DataOutput out) throws IOException {
		// Zero-filled 11-byte slot; the GBK bytes of the ID are copied to its start, so a 2-byte
		// ID like "AB" leaves 9 zero bytes after it.
		byte[] detectorIdBytes = new byte[11];
		try {
			byte[] tmpIdBytes = mDectorID.getBytes("gbk");
			System.arraycopy(tmpIdBytes, 0, detectorIdBytes, 0, tmpIdBytes.length);	    	
	    	
			out.write(detectorIdBytes);
			out.write(mEnable);
			out.write(mBuzz);
			out.write(mType);
			out.write(mReservd);
    	    	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
		
	public void readObject(DataInput in) throws IOException {
		byte[] buff = new byte[11];
		in.readFully(buff);
		// trim drops the zero padding and any spaces, so "AB" followed by nine zero bytes comes
		// back as "AB".
		mDectorID = (new String(buff, "gbk")).trim();    
		
		mEnable = in.readByte();
		mBuzz = in.readByte();
		mType = in.readByte();
		
		in.readFully(mReservd);
	}
	
	public static int getSize() {
		return 16;
	}	
	
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        mDectorID = NetUtility.bytesToString(data, index, 11);
        index += 11;
        
        mEnable = data[index];
        index++;
        
        mBuzz = data[index];
        index++;
        
        mType = data[index];
        index++;
        
        mReservd[0] = data[index];
        // Only the first reserved byte is kept, but the index moves past both, so the returned
        // count is 16 and matches getSize.
        index+=2;
        
        return index - pos;
    }
    
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        NetUtility.stringToBytes(mDectorID, data, index);
        index += 11;
        
        data[index] = mEnable;
        index++;
        
        data[index] = mBuzz;
        index++;
        
        data[index] = mType;
        index++;
        
        data[index] = mReservd[0];
        index++;
        
        data[index] = mReservd[1];
        index++;
        
        return index - pos;
    }
}
