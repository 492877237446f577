/*
 * Stores one schedule time section and moves it as an 8-byte record: start, end, a valid flag, a
 * reserved byte and a channel value. readObject reads in the same order that writeObject writes.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

//设置的时间范围
public class TIMETBLSECTION 
{
	private short mStartTime;
	private short mEndTime;
	private short mValidChannel;
	private byte mValid;
	private byte mReserved;

	public short getmStartTime() {
		return mStartTime;
	}
	public void setmStartTime(short mStartTime) {
		this.mStartTime = mStartTime;
	}
	public short getmEndTime() {
		return mEndTime;
	}
	public void setmEndTime(short mEndTime) {
		this.mEndTime = mEndTime;
	}
	public byte getmValid() {
		return mValid;
	}
	public void setmValid(byte mValid) {
		this.mValid = mValid;
	}
	public byte getmReserved() {
		return mReserved;
	}
	public void setmReserved(byte mReserved) {
		this.mReserved = mReserved;
	}
	public short getmValidChannel() {
		return mValidChannel;
	}
	public void setmValidChannel(short mValidChannel) {
		this.mValidChannel = mValidChannel;
	}
	
	/**
	 * On the wire the two single bytes sit between the end time and the channel value, unlike the
	 * field order. That gives 2 + 2 + 1 + 1 + 2 = 8 bytes, so the 16 sections in RecScheduleInfo
	 * take 128 bytes.
	 */
	public void writeObject(DataOutput dataOutput) throws IOException
	{
		dataOutput.writeShort(mStartTime);
		dataOutput.writeShort(mEndTime);
		dataOutput.write(mValid);
		dataOutput.write(mReserved);
		dataOutput.writeShort(mValidChannel);
	}
	
	public void readObject(DataInput dataInput) throws IOException{
		mStartTime = dataInput.readShort();
		mEndTime = dataInput.readShort();
		mValid = dataInput.readByte();
		mReserved = dataInput.readByte();
		mValidChannel = dataInput.readShort();
	}
}
