/*
 * Holds eight one-byte system options (entry and exit delay, ring time and cycle, communication
 * test time, loss detection time, arm/disarm sound and report) as a fixed 8-byte record. Stream
 * and byte-array methods move all eight bytes in declaration order, so each option's byte position
 * equals its declaration index. Only five options have getters and setters; mRingCycle,
 * mLossDectTime and mArmDisReport change only when a record is read.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_SysOptionPara_S implements Serializable {
	private static final long serialVersionUID = -287121414347860275L;
	private byte mEntryDelay; //input delay time    1 byte
	private byte mExitDelay;  //output delay time   1 byte
	private byte mRingTime;	  //ring time cycle s   1 byte
	private byte mRingCycle;  //ring cycle time s   1 byte
	private byte mCommTestTime;    //communication test time minute   1 byte
	private byte mLossDectTime;   //the max loss track time minute 1 byte
	private byte mArmDisSound;    //arming sound 	                1 byte
	private byte mArmDisReport;   //1 byte
		
    public void setmEntryDelay(byte entryDelay)
    {
       mEntryDelay = entryDelay;
    }
    
    public void setmExitDelay(byte exitDelay)
    {
    	mExitDelay = exitDelay;
    }
    
    public void setmRingTime(byte ringTime)
    {
    	mRingTime = ringTime;
    }
    
    public void setmArmDisSound(byte armDisSound)
    {
    	mArmDisSound = armDisSound;
    }
    
    public void setmCommTestTime(byte commTestTime)
    {
    	mCommTestTime = commTestTime;
    }
    
    public byte getmCommTestTime()
    {
    	return mCommTestTime;
    }
    
    public byte getmEntryDelay()
    {
       return mEntryDelay;
    }
    
    public byte getmExitDelay()
    {
    	return mExitDelay;
    }
    
    public byte getmRingTime()
    {
    	return mRingTime;
    }
    
    public byte getmArmDisSound()
    {
    	return mArmDisSound;
    }
    
	
	/**
	 * DataOutput.write(int) writes only the low 8 bits, so each byte field goes out as exactly one
	 * byte.
	 */
	public void writeObject(DataOutput out) throws IOException {	    	
		out.write(mEntryDelay);
		out.write(mExitDelay);
		out.write(mRingTime);
		out.write(mRingCycle);
		out.write(mCommTestTime);
		out.write(mLossDectTime);
		out.write(mArmDisSound);
		out.write(mArmDisReport);			    	
	}
		
	/**
	 * readByte returns a signed value, so a raw byte 200 is stored as -56; callers wanting 0 to
	 * 255 must mask with 0xFF.
	 */
	public void readObject(DataInput in) throws IOException {
	    mEntryDelay = in.readByte();
	    mExitDelay = in.readByte();
	    mRingTime = in.readByte();
	    mRingCycle =in.readByte();
	    mCommTestTime = in.readByte();
	    mLossDectTime = in.readByte();
	    mArmDisSound = in.readByte();
	    mArmDisReport = in.readByte();
	}
	
	public static int getSize() {
		return 8;
	}	
	
    /**
     * Copies data[pos] through data[pos + 7] into the fields in declaration order and returns 8;
     * if the array holds fewer than pos + 8 bytes, an ArrayIndexOutOfBoundsException is thrown.
     */
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        mEntryDelay = data[index];
        index++;
        
        mExitDelay = data[index];
        index++;
        
        mRingTime = data[index];
        index++;
        
        mRingCycle = data[index];
        index++;
        
        mCommTestTime = data[index];
        index++;
        
        mLossDectTime = data[index];
        index++;
        
        mArmDisSound = data[index];
        index++;
        
        mArmDisReport = data[index];
        index++;
        
        return index - pos;
    }
    
    /**
     * Mirrors ReadFromByteArray: it overwrites data[pos] through data[pos + 7] and returns 8.
     */
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        data[index] = mEntryDelay;
        index++;
        
        data[index] = mExitDelay;
        index++;
        
        data[index] = mRingTime;
        index++;
        
        data[index] = mRingCycle;
        index++;
        
        data[index] = mCommTestTime;
        index++;
        
        data[index] = mLossDectTime;
        index++;
        
        data[index] = mArmDisSound;
        index++;
        
        data[index] = mArmDisReport;
        index++;
        
        return index - pos;
    }

}
