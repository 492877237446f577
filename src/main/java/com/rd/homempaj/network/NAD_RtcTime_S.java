/*
 * Holds a clock reading as seven ints (second, minute, hour, day of month, month, year, weekday)
 * in a fixed 28-byte record of seven 4-byte fields. The same field order is used for stream I/O
 * and for the byte-array methods, which read or write at pos and return 28 so the caller can
 * advance. No range checks are made; values are stored and sent exactly as given.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_RtcTime_S implements Serializable{
	private static final long serialVersionUID = -8808346844072748411L;
	private int sec;
	private int min;
	private int hour;
	private int mday;
	private int mon;
	private int year;
	private int wday;
	
	public int getSec() {
		return sec;
	}
	public void setSec(int sec) {
		this.sec = sec;
	}
	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMday() {
		return mday;
	}
	public void setMday(int mday) {
		this.mday = mday;
	}
	public int getMon() {
		return mon;
	}
	public void setMon(int mon) {
		this.mon = mon;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getWday() {
		return wday;
	}
	public void setWday(int wday) {
		this.wday = wday;
	}
	/**
	 * DataOutput.writeInt emits each field as 4 big-endian bytes; the byte-array methods go
	 * through NetUtility instead, so their byte order is whatever NetUtility.write4byte uses.
	 */
	public void writeObject(DataOutput out) throws IOException {
		out.writeInt(sec);
		out.writeInt(min);
		out.writeInt(hour);
		out.writeInt(mday);
		out.writeInt(mon);
		out.writeInt(year);
		out.writeInt(wday);
	}
	
	public void readObject(DataInput in) throws IOException {
		sec = in.readInt();
		min = in.readInt();
		hour = in.readInt();
		mday = in.readInt();
		mon = in.readInt();
		year = in.readInt();
		wday = in.readInt();
	}
	
	public static int getSize() {
		return 28;
	}
    /**
     * Reads seven consecutive 4-byte values starting at pos; with pos 10 it covers bytes 10
     * through 37 and returns 28.
     */
    public int ReadFromByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        sec = NetUtility.read4Byte(data, index);
        index += 4;
        min = NetUtility.read4Byte(data, index);
        index += 4;
        hour = NetUtility.read4Byte(data, index);
        index += 4;
        mday = NetUtility.read4Byte(data, index);
        index += 4;
        mon = NetUtility.read4Byte(data, index);
        index+=4;
        year = NetUtility.read4Byte(data, index);
        index += 4;
        wday = NetUtility.read4Byte(data, index);
        
        index += 4;
        
        return index - pos;
    }

    /**
     * Writes the seven fields in the same order ReadFromByteArray reads them; data needs at least
     * pos + 28 bytes.
     */
    public int WriteToByteArray(byte[] data, int pos)
    {
        int index = pos;
        
        NetUtility.write4byte(data,sec,index);
        index += 4;
        NetUtility.write4byte(data, min,index);
        index += 4;
        NetUtility.write4byte(data, hour,index);
        index += 4;
        NetUtility.write4byte(data, mday,index);
        index +=4;
        NetUtility.write4byte(data, mon,index);
        index +=4;
        NetUtility.write4byte(data, year,index);
        index += 4;
        NetUtility.write4byte(data, wday,index);
        
        index +=4;
        
        return index - pos;
    }


}
