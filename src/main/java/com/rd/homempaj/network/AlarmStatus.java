/*
 * Decodes a short fixed-layout alarm status message and exposes its fields; the getters shift the
 * channel and turn the status bytes into text.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class AlarmStatus
{
	private int zone;

	private byte[] status;

	private int type;

	private int zoneNum;
	
	private int ch;
	
	private int videoNum;

	public void readObject (DataInput dataInput) throws IOException
	{
		// The first byte is skipped. Zone, type, zoneNum and ch are single signed bytes, so a
		// value above 127 reads as negative.
		dataInput.readByte();
		zone = dataInput.readByte();

		status = new byte[7];
		dataInput.readFully(status);

		type = dataInput.readByte();
		zoneNum = dataInput.readByte();
		ch = dataInput.readByte();
		videoNum = dataInput.readInt();
	}

	public int getZone()
	{
		return zone;
	}

	public void setZone(int zone)
	{
		this.zone = zone;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getZoneNum()
	{
		return zoneNum;
	}

	public void setZoneNum(int zoneNum)
	{
		this.zoneNum = zoneNum;
	}

	public int getVideoNum()
	{
		return videoNum;
	}

	public void setVideoNum(int videoNum)
	{
		this.videoNum = videoNum;
	}

	public String getStatus()
	{
		// Decodes the seven bytes with the platform default charset and trims them, which drops
		// padding spaces and zero bytes at either end.
		return new String(status).trim();
	}

	public int getCh()
	{
		// The stored channel is zero-based, so 0 is returned as 1. setCh stores its argument
		// unchanged, and a later getCh adds one to it.
		return ch + 1;
	}

	public void setCh(int ch)
	{
		this.ch = ch;
	}

	@Override
	public String toString() {
		return "AlarmStatus{" +
				"zone=" + zone +
				", status=" + getStatus() +
				", type=" + (char)type +
				", zoneNum=" + zoneNum +
				", ch=" + (ch + 1) +
				", videoNum=" + videoNum +
				'}';
	}
}
