/*
 * Public fields of one alarm record, filled by readObject from a fixed-layout binary stream. Text
 * fields are read at set widths through StreamUtil.readString, and numbers as 4-byte big-endian
 * ints and floats through DataInput. toString lists every field for logging.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmInfo
{
	public String  szAlarmID;
	public String szCamId;
	public String szAlarmCode;
	public String szAlarmText;
	public String szAlarmPicture;
	public String szAlarmRecord;
	public String szAlarmDateTime;
	public String szDealWithingTime;
	public String szDealWithTime;
	public int nChannel;
	public int nDefenceArea;
	public int nIsDealWith;
	public String szDelWithRemark;
	public String szDealWithingID;
	public String szDealWithID;
	
	public float fLongitude;
	public float fLatitude;
	public float fHeight;
	public int nStreamingType;
	
	public void writeObject(DataOutput dataOutput) throws IOException
	{
		
	}
	/**
	 * The order of calls and the widths 32, 128 and 256 passed to StreamUtil.readString must match
	 * the sender's layout exactly, because a wrong width or a swapped call shifts every field
	 * after it. If DataInput throws IOException when the stream ends early, fields assigned before
	 * that point keep their new values and the rest keep their old ones.
	 */
	public void readObject(DataInput dataInput) throws IOException
	{
		szAlarmID = StreamUtil.readString(dataInput, 32);
		szCamId = StreamUtil.readString(dataInput, 32);
		szAlarmCode = StreamUtil.readString(dataInput, 32);
		szAlarmText = StreamUtil.readString(dataInput, 128);
		szAlarmPicture = StreamUtil.readString(dataInput, 128);
		szAlarmRecord = StreamUtil.readString(dataInput, 128);
		szAlarmDateTime = StreamUtil.readString(dataInput, 32);
		szDealWithingTime = StreamUtil.readString(dataInput, 32);
		szDealWithTime = StreamUtil.readString(dataInput, 32);
		// Three 4-byte ints follow the nine leading strings; nIsDealWith is kept as a raw int
		// rather than a boolean.
		nChannel = dataInput.readInt();
		nDefenceArea = dataInput.readInt();
		nIsDealWith = dataInput.readInt();
		szDelWithRemark = StreamUtil.readString(dataInput, 256);
		szDealWithingID = StreamUtil.readString(dataInput, 32);
		szDealWithID = StreamUtil.readString(dataInput, 32);
		// Longitude, latitude and height are read as 4-byte IEEE floats, followed by a last int
		// for the stream type.
		fLongitude = dataInput.readFloat();
		fLatitude = dataInput.readFloat();
		fHeight = dataInput.readFloat();
		nStreamingType = dataInput.readInt();
		
	}
	@Override
	public String toString() {
		return "AlarmInfo{" +
				"szAlarmID='" + szAlarmID + '\'' +
				", szCamId='" + szCamId + '\'' +
				", szAlarmCode='" + szAlarmCode + '\'' +
				", szAlarmText='" + szAlarmText + '\'' +
				", szAlarmPicture='" + szAlarmPicture + '\'' +
				", szAlarmRecord='" + szAlarmRecord + '\'' +
				", szAlarmDateTime='" + szAlarmDateTime + '\'' +
				", szDealWithingTime='" + szDealWithingTime + '\'' +
				", szDealWithTime='" + szDealWithTime + '\'' +
				", nChannel=" + nChannel +
				", nDefenceArea=" + nDefenceArea +
				", nIsDealWith=" + nIsDealWith +
				", szDelWithRemark='" + szDelWithRemark + '\'' +
				", szDealWithingID='" + szDealWithingID + '\'' +
				", szDealWithID='" + szDealWithID + '\'' +
				", fLongitude=" + fLongitude +
				", fLatitude=" + fLatitude +
				", fHeight=" + fHeight +
				", nStreamingType=" + nStreamingType +
				'}';
	}
}
