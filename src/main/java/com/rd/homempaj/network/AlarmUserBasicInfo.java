/*
 * Holds one alarm user's account, area, contact and device-address details and reads them from a
 * fixed-layout binary stream. Text fields are read with StreamUtil.readString using the size
 * constants below, and ints are read as 4-byte big-endian values. The call order in readObject is
 * the wire layout. The same constants also set the widths AlarmUserZoneInfo reads, so both layouts
 * depend on them.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmUserBasicInfo
{
	String szUserID;
	String szPsw;
	String szUserName;
	int nAreaID;
	String szAreaName;
	int nOperatType;
	String strCreateTime;
	String strEndTime;
	String szLinkName1;
	String szLinkPhone1;
	String szLinkMobile1;
	String szAdress1;
	String szLinkName2;
	String szLinkPhone2;
	String szLinkMobile2;
	String szAdress2;
	String szEmail;
	String szRemark;
	String szDevAddress;
	int nComUserManagerIDIndex;
	
	/**
	 * These are public, static and not final: assigning any of them at run time changes the layout
	 * every later readObject expects, here and in AlarmUserZoneInfo.
	 */
	public static int STR_SIZE_USER_ID = 32;
	public static int STR_SIZE_PSW = 32;
	public static int STR_SIZE_PHONE = 64; // 电话
	public static int STR_SIZE_ADDRESS = 256; // 设备地址
	public static int STR_SIZE_MOBILE= 64; // 手机
	public static int STR_SIZE_NAME = 64;
	public static int STR_SIZE_EMAIL = 64;
	public static int STR_SIZE_REMARK = 256;
	public static int STR_SIZE_TIME = 32;
	public static int STR_SIZE_IP = 256;

	public String getSzUserName() {
		return szUserName;
	}

	public AlarmUserBasicInfo()
	{
		
	}
	public void writeObject(DataOutput dataOutput) throws IOException
	{
		
	}
	/**
	 * The order is user ID, password, name, area ID, area name, operation type, two time strings,
	 * two contact blocks, then email, remark, device address and a final int. A change to any
	 * width or to the order misaligns every field after it.
	 */
	public void readObject(DataInput dataInput) throws IOException
	{
		szUserID = StreamUtil.readString(dataInput, STR_SIZE_USER_ID);
		szPsw = StreamUtil.readString(dataInput, STR_SIZE_PSW);
		szUserName = StreamUtil.readString(dataInput, STR_SIZE_NAME);
		
		// The ints sit between strings, so each must be read with readInt at exactly this point in
		// the sequence.
		nAreaID = dataInput.readInt();
		szAreaName = StreamUtil.readString(dataInput, STR_SIZE_NAME);
		nOperatType = dataInput.readInt();
		strCreateTime = StreamUtil.readString(dataInput, STR_SIZE_TIME);
		strEndTime = StreamUtil.readString(dataInput, STR_SIZE_TIME);
		
		// Both contact blocks share one layout, as set by the constants: name 64, phone 64, mobile
		// 64, address 256.
		szLinkName1 = StreamUtil.readString(dataInput, STR_SIZE_NAME);
		szLinkPhone1 = StreamUtil.readString(dataInput, STR_SIZE_PHONE);
		szLinkMobile1 = StreamUtil.readString(dataInput, STR_SIZE_MOBILE);
		szAdress1 = StreamUtil.readString(dataInput, STR_SIZE_ADDRESS);
		
		szLinkName2 = StreamUtil.readString(dataInput, STR_SIZE_NAME);
		szLinkPhone2 = StreamUtil.readString(dataInput, STR_SIZE_PHONE);
		szLinkMobile2 = StreamUtil.readString(dataInput, STR_SIZE_MOBILE);
		szAdress2 = StreamUtil.readString(dataInput, STR_SIZE_ADDRESS);
		
		szEmail = StreamUtil.readString(dataInput, STR_SIZE_EMAIL);
		szRemark = StreamUtil.readString(dataInput, STR_SIZE_REMARK);
		szDevAddress = StreamUtil.readString(dataInput, STR_SIZE_ADDRESS);
		nComUserManagerIDIndex = dataInput.readInt();
	}
	
	@Override
	public String toString() {
		return "AlarmUserBasicInfo{" +
				"szUserID='" + szUserID + '\'' +
				", szPsw='" + szPsw + '\'' +
				", szUserName='" + szUserName + '\'' +
				", nAreaID=" + nAreaID +
				", szAreaName='" + szAreaName + '\'' +
				", nOperatType=" + nOperatType +
				", strCreateTime='" + strCreateTime + '\'' +
				", strEndTime='" + strEndTime + '\'' +
				", szLinkName1='" + szLinkName1 + '\'' +
				", szLinkPhone1='" + szLinkPhone1 + '\'' +
				", szLinkMobile1='" + szLinkMobile1 + '\'' +
				", szAdress1='" + szAdress1 + '\'' +
				", szLinkName2='" + szLinkName2 + '\'' +
				", szLinkPhone2='" + szLinkPhone2 + '\'' +
				", szLinkMobile2='" + szLinkMobile2 + '\'' +
				", szAdress2='" + szAdress2 + '\'' +
				", szEmail='" + szEmail + '\'' +
				", szRemark='" + szRemark + '\'' +
				", szDevAddress='" + szDevAddress + '\'' +
				", nComUserManagerIDIndex=" + nComUserManagerIDIndex +
				'}';
	}
}
