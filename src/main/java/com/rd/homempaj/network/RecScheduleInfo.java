/*
 * Groups four arrays of four TIMETBLSECTION entries with a weekday byte, a trigger-type byte and
 * six reserved bytes into one record. readObject and writeObject handle these in the same order.
 * Each section is 8 bytes, so the sections take 128 bytes and the whole record takes 136. The
 * constructor fills every slot because reads update the existing section objects in place.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RecScheduleInfo
{
	/**
	 * The getters return these arrays themselves, so changes made through them are what
	 * writeObject later sends.
	 */
	private TIMETBLSECTION [] mTimeTbArray = new TIMETBLSECTION[4];
    private TIMETBLSECTION [] mMdTbArray = new TIMETBLSECTION[4];
    private TIMETBLSECTION [] mAlarmTbArray = new TIMETBLSECTION[4];
    private TIMETBLSECTION [] mAorMTbArray = new TIMETBLSECTION[4];    
    private byte[] mReserved = new byte[6];
    private byte mWeedDay;
    private byte mTrigeType;

    public RecScheduleInfo() 
    {
        for (int i=0;i<4;i++)
        {
        	mTimeTbArray[i] = new TIMETBLSECTION();
        	mMdTbArray[i] = new TIMETBLSECTION();
        	mAlarmTbArray[i] = new TIMETBLSECTION();
        	mAorMTbArray[i] = new TIMETBLSECTION();
        }
    }
    
    /**
     * Replaces only slot 0 and leaves the other three sections as they are. The argument must be
     * non-null, or writeObject fails when it reaches this slot.
     */
    public void setTimeTb(TIMETBLSECTION timetb)
    {
    	mTimeTbArray[0] = timetb;
    }
    
    public void setAlarmTb(TIMETBLSECTION alarmtb)
    {
    	mAlarmTbArray[0] = alarmtb;
    }
    public TIMETBLSECTION [] getmTimeTbArray()
    {
    	return mTimeTbArray;
    }
    public TIMETBLSECTION [] getmAlarmTbArray()
    {
    	return mAlarmTbArray;
    }

	/**
	 * Sections go out array by array (time, Md, alarm, AorM), followed by the weekday, trigger
	 * type and reserved bytes, which matches readObject.
	 */
	public void writeObject(DataOutput dataOutut) throws IOException {
		int i = 0;
		for(i = 0; i<4 ; i++){
			mTimeTbArray[i].writeObject(dataOutut);
		}
		for(i = 0; i<4 ; i++){
			mMdTbArray[i].writeObject(dataOutut);
		}
		for(i = 0; i<4 ; i++){
			mAlarmTbArray[i].writeObject(dataOutut);
		}
		for(i = 0; i<4 ; i++){
			mAorMTbArray[i].writeObject(dataOutut);
		}
		dataOutut.write(mWeedDay);
		dataOutut.write(mTrigeType);
		dataOutut.write(mReserved);
	}

	/**
	 * Reads into the section objects already in the arrays, so every slot must be non-null.
	 */
	public void readObject(DataInput dataInput) throws IOException {
		int i = 0;
		for(i = 0; i<4 ; i++){
			mTimeTbArray[i].readObject(dataInput);
		}
		for(i = 0; i<4 ; i++){
			mMdTbArray[i].readObject(dataInput);
		}
		for(i = 0; i<4 ; i++){
			mAlarmTbArray[i].readObject(dataInput);
		}
		for(i = 0; i<4 ; i++){
			mAorMTbArray[i].readObject(dataInput);
		}
		mWeedDay = dataInput.readByte();
		mTrigeType = dataInput.readByte();
		dataInput.readFully(mReserved);
	}

    
}
