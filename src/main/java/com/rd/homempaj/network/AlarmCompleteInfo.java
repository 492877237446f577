/*
 * Groups the three parts of an alarm record with a device type, and readObject fills them from one
 * stream in a fixed order.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmCompleteInfo
{
	
	AlarmUserBasicInfo userBasicInfo = new AlarmUserBasicInfo();
	AlarmUserZoneInfo userZoneInfo = new AlarmUserZoneInfo();
	AlarmInfo alarmInfo = new AlarmInfo();
	
	private long lDevType = 0;
	
	
	
	
	public AlarmInfo getAlarmInfo() {
		return alarmInfo;
	}
	public AlarmUserBasicInfo getUserBasicInfo() {
		return userBasicInfo;
	}
	public AlarmUserZoneInfo getUserZoneInfo() {
		return userZoneInfo;
	}
	public void writeObject (DataOutput dataOutput) throws IOException
	{
		userBasicInfo.writeObject(dataOutput);
	}
	/**
	 * The order is fixed: user info, alarm info, a 4-byte big-endian device type widened into
	 * lDevType, then zone info. Reordering these misaligns every later field.
	 */
	public void readObject (DataInput dataInput) throws IOException
	{
		userBasicInfo.readObject(dataInput);
		alarmInfo.readObject(dataInput);
		lDevType = dataInput.readInt();
		userZoneInfo.readObject(dataInput);
	}
	@Override
	public String toString() {
		return "AlarmCompleteInfo{" +
				"userBasicInfo=" + userBasicInfo +
				", userZoneInfo=" + userZoneInfo +
				", alarmInfo=" + alarmInfo +
				", lDevType=" + lDevType +
				'}';
	}
}
