/*
 * Holds one device's registration: login ID and password, names, type, online flag, area, and
 * defence and report settings. writeObject and readObject move a fixed 716-byte record in the same
 * field order, and getSize returns that length. The defence state and the report time and flag are
 * not in that record; they travel only through Java serialization.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 成员变量定义 用于设置设备列表信息，定义设备的用户ID\密码\用户名\通道名\所在区域名\是否在线\上报时间
 */
public class DevRegInfo implements Serializable{
	/**
	 * Fixed so that saved objects still deserialize after compatible class changes; a different
	 * value would make reading them fail.
	 */
	private static final long serialVersionUID = 7137517836536923813L;
	/**
	 * Field widths are in bytes; STR_SZIE_NAME is used for both the user name and the area name.
	 */
	private static int STR_SIZE_USER_ID = 32; //用户ID在设备注册信息中的长度 
	private static int STR_SIZE_PSW = 32;	//密码在设备注册信息中的长度 
	private static int STR_SZIE_NAME = 64; //用户名称在设备注册信息中的长度 
	private static int STR_SIZE_CHANNELNAME = 512; //通道名称在设备注册信息中的长度 
	private String szUserID;		//用户ID
	private String szPsw;			//密码
	private String szUserName; 		//用户名称
	private String szChannelName;	//通道名
	private String szAreaName;		//设备所在区域名称
	private int lDevType;			//设备类型
	private int nIsOnline; 			//是否在线
	private int nAreaIndex;			//设备所在区域index
	private int nBcfStatus;			//设防状态，默认为4
	private int mReportHour;		//上报时间（小时）
	private int mReportMin;			//上报时间（分钟）
	private boolean mIsEnableReport;	//是否启用上报

	/**
	 * Strings start non-null; the defence state is 4, the report time 16:00 and reporting off
	 * until set.
	 */
	public DevRegInfo() {
		super();
		szUserID = "";
		szPsw = "";
		szUserName = "";
		szChannelName = "";
		szAreaName = ""; 
		nBcfStatus = 4;
		mReportHour = 16;
		mReportMin = 0;
	}
	
	public boolean ismIsEnableReport() {
		return mIsEnableReport;
	}

	public void setmIsEnableReport(boolean mIsEnableReport) {
		this.mIsEnableReport = mIsEnableReport;
	}
	
	public String getSzUserID() {
		return szUserID;
	}

	public void setSzUserID(String szUserID) {
		this.szUserID = szUserID;
	}

	public String getSzPsw() {
		return szPsw;
	}

	public void setSzPsw(String szPsw) {
		this.szPsw = szPsw;
	}

	public String getSzUserName() {
		return szUserName;
	}

	public void setSzUserName(String szUserName) {
		this.szUserName = szUserName;
	}

	public String getSzChannelName() {
		return szChannelName;
	}

	public void setSzChannelName(String szChannelName) {
		this.szChannelName = szChannelName;
	}

	public String getSzAreaName() {
		return szAreaName;
	}

	public void setSzAreaName(String szAreaName) {
		this.szAreaName = szAreaName;
	}

	public int getlDevType() {
		return lDevType;
	}

	public void setlDevType(int lDevType) {
		this.lDevType = lDevType;
	}

	public int getnIsOnline() {
		return nIsOnline;
	}

	public void setnIsOnline(int nIsOnline) {
		this.nIsOnline = nIsOnline;
	}


	public int getnAreaIndex() {
		return nAreaIndex;
	}

	public void setnAreaIndex(int nAreaIndex) {
		this.nAreaIndex = nAreaIndex;
	}
	
	
	public int getnBcfStatus() {
		return nBcfStatus;
	}

	public void setnBcfStatus(int nBcfStatus) {
		this.nBcfStatus = nBcfStatus;
	}

	public int getmReportHour() {
		return mReportHour;
	}

	public void setmReportHour(int mReportHour) {
		this.mReportHour = mReportHour;
	}

	public int getmReportMin() {
		return mReportMin;
	}

	public void setmReportMin(int mReportMin) {
		this.mReportMin = mReportMin;
	}



	public static int getSize()
	{
		// 32 + 32 + 64 + 512 + 8 (type and online ints) + 64 (area name) + 4 (area index) = 716
		// bytes, the amount writeObject writes.
		return STR_SIZE_USER_ID + STR_SIZE_PSW + STR_SZIE_NAME + STR_SIZE_CHANNELNAME + 8
				+ STR_SZIE_NAME + 4;
	}
	
	public void writeObject(DataOutput out) throws IOException
	{
		// Each string is written GBK-encoded into its fixed-width field; this order must match
		// readObject and getSize.
		RdDataUtil.writeStringGbk(out, szUserID, STR_SIZE_USER_ID);
		RdDataUtil.writeStringGbk(out, szPsw, STR_SIZE_PSW);
		RdDataUtil.writeStringGbk(out, szUserName, STR_SZIE_NAME);
		RdDataUtil.writeStringGbk(out, szChannelName, STR_SIZE_CHANNELNAME);
		// The two ints sit between the channel name and the area name.
		out.writeInt(lDevType);
		out.writeInt(nIsOnline);
		RdDataUtil.writeStringGbk(out, szAreaName, STR_SZIE_NAME);
		out.writeInt(nAreaIndex);
		
	}
	
	public void readObject(DataInput in) throws IOException
	{
		// Reads in exactly the order writeObject writes; any mismatch shifts every later field.
		szUserID = RdDataUtil.readString(in, STR_SIZE_USER_ID);
		szPsw = RdDataUtil.readString(in, STR_SIZE_PSW);
		szUserName = RdDataUtil.readString(in, STR_SZIE_NAME);
		szChannelName = RdDataUtil.readString(in, STR_SIZE_CHANNELNAME);
		lDevType = in.readInt();
		nIsOnline = in.readInt();
		szAreaName = RdDataUtil.readString(in, STR_SZIE_NAME);
		nAreaIndex = in.readInt();
		
	}
}
