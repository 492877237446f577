/*
 * Reads one alarm zone's record from a binary stream: user ID, zone type, name, number, x and y
 * position, and a remark. The string widths are borrowed from AlarmUserBasicInfo.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmUserZoneInfo
{
	String szUserID;
	int nZoneType;
	String szZoneName;
	int nZoneNum;
	int nX;
	int nY;
	String szMark;
	public AlarmUserZoneInfo()
	{
		
	}
	public void writeObject(DataOutput dataOutput) throws IOException
	{
		
	}
	/**
	 * The widths are 32, 64 and 256, taken from AlarmUserBasicInfo's constants, with four ints in
	 * between; changing those constants alters this layout too.
	 */
	public void readObject(DataInput dataInput) throws IOException
	{
		szUserID = StreamUtil.readString(dataInput, AlarmUserBasicInfo.STR_SIZE_USER_ID);
		nZoneType = dataInput.readInt();
		szZoneName = StreamUtil.readString(dataInput, AlarmUserBasicInfo.STR_SIZE_NAME);
		nZoneNum = dataInput.readInt();
		nX = dataInput.readInt();
		nY = dataInput.readInt();
		szMark = StreamUtil.readString(dataInput, AlarmUserBasicInfo.STR_SIZE_REMARK);
	}
	@Override
	public String toString() {
		return "AlarmUserZoneInfo{" +
				"szUserID='" + szUserID + '\'' +
				", nZoneType=" + nZoneType +
				", szZoneName='" + szZoneName + '\'' +
				", nZoneNum=" + nZoneNum +
				", nX=" + nX +
				", nY=" + nY +
				", szMark='" + szMark + '\'' +
				'}';
	}
}
