/*
 * Holds eight one-byte system option values and moves them as an 8-byte record. readObject reads
 * them in the same order that writeSysOption writes them.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SysOptionPara 
{
	private byte mEntryDelay;
	private byte mExitDelay;
	private byte mRingTime;
	/**
	 * mRingCycle, mLossDectTime and mArmDisReport have no accessors. They change only through
	 * readObject and are written back unchanged, so a read followed by a write keeps the device's
	 * values.
	 */
	private byte mRingCycle;
	private byte mArmDisSound;
	private byte mArmDisReport;
	private byte mCommTestTime;
	private byte mLossDectTime;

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
	 * The wire order differs from the declaration order: the comm-test and loss-detect bytes come
	 * before arm/disarm sound and report. write(int) sends the low 8 bits of each value.
	 */
	public void writeSysOption(DataOutput dataOutput) throws IOException{
		dataOutput.write(mEntryDelay);
		dataOutput.write(mExitDelay);
		dataOutput.write(mRingTime);
		dataOutput.write(mRingCycle);
		dataOutput.write(mCommTestTime);
		dataOutput.write(mLossDectTime);	
		dataOutput.write(mArmDisSound);
		dataOutput.write(mArmDisReport);
	}

	public void readObject(DataInput dataInput) throws IOException {
		mEntryDelay = dataInput.readByte();
		mExitDelay = dataInput.readByte();
		mRingTime = dataInput.readByte();
		mRingCycle = dataInput.readByte();
		mCommTestTime = dataInput.readByte();
		mLossDectTime = dataInput.readByte();
		mArmDisSound = dataInput.readByte();
		mArmDisReport = dataInput.readByte();
	}

}
