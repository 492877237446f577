/*
 * Holds a calendar time as int fields and moves it to and from a binary stream. writeTime emits
 * seven 4-byte ints in the order second, minute, hour, day, month, year, week, so each record is
 * 28 bytes. readObject consumes the same 28 bytes in the same order, so a change to one method
 * must be matched in the other.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TimePara {
	private int mYear;
	private int mMon;
	private int mDay;
	private int mHour;
	private int mMin;
	private int mSec;
	/**
	 * Has no setter or getter, and this class never assigns it, so writeTime sends 0 in the week
	 * slot.
	 */
	private int mWeek;
	public void setmYear(int mYear) {
		this.mYear = mYear;
	}
	public void setmMon(int mMon) {
		this.mMon = mMon;
	}
	public void setmDay(int mDay) {
		this.mDay = mDay;
	}
	public void setmHour(int mHour) {
		this.mHour = mHour;
	}
	public void setmMin(int mMin) {
		this.mMin = mMin;
	}
	public void setmSec(int mSec) {
		this.mSec = mSec;
	}
	public int getmYear() {
		return mYear;
	}
	public int getmMon() {
		return mMon;
	}
	public int getmDay() {
		return mDay;
	}
	public int getmHour() {
		return mHour;
	}
	public int getmMin() {
		return mMin;
	}
	public int getmSec() {
		return mSec;
	}
	public void writeTime(DataOutput out) throws IOException{
		out.writeInt(mSec);
		out.writeInt(mMin);
		out.writeInt(mHour);
		out.writeInt(mDay);
		out.writeInt(mMon);
		out.writeInt(mYear);
		out.writeInt(mWeek);
	}
	/**
	 * Reads in the same order writeTime writes. If the stream ends early, DataInput throws
	 * EOFException and the fields read before that point stay updated.
	 */
	public void readObject(DataInput in)throws IOException{
		mSec = in.readInt();
		mMin = in.readInt();
		mHour = in.readInt();
		mDay = in.readInt();
		mMon = in.readInt();
		mYear = in.readInt();
		// the week value is read but not kept
		in.readInt();
	}
}
