/*
 * Sends a device time as seven ints after the request header; callers set the parts with the
 * setters, then writeObject writes them smallest unit first.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

/*
 * 设置设备时间(GPRS) 
* */

public class CMSSetGPRSTimeRequest extends Request {
	
	private int mYear;
	private int mMon;
	private int mDay;
	private int mHour;
	private int mMin;
	private int mSec;
	private int mWeek;
	
	public CMSSetGPRSTimeRequest() {
		// 28 bytes = 7 ints × 4 bytes.
		this.setLength((short)28);
		this.setCommand(cmd.CMD_S_NTP);
	}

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
	
	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		// Order on the wire is second, minute, hour, day, month, year, week; a receiver reads the
		// fields by position, so changing it shifts every value.
		out.writeInt(mSec);
		out.writeInt(mMin);		
		out.writeInt(mHour);
		out.writeInt(mDay);
		out.writeInt(mMon);
		out.writeInt(mYear);
		out.writeInt(mWeek);
	}

	
}
