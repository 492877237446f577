/*
 * Converts one feedback record to and from a fixed 908-byte binary layout: three big-endian ints,
 * two 256-byte and six 32-byte GBK text fields padded with zero bytes, then a 192-byte reserved
 * block. writeObject fills every padded buffer before writing anything. readObject reads the same
 * fields in the same order and skips the reserved block, so both methods and getSize must change
 * together.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NH_FeedbackInfo_S {

	private int dwFeedbackInfoID; //意见反馈表主键ID
	private int dwFeedbackTypeID;//有意见反馈类型表主键ID
	private int nStatus; //意见反馈状态
	private String szRemark = "";//备注
	private String szContent = "";//内容
	private String szCreateUserID = "";//提交者ID
	private String szDealWithingUserID = "";//受理者ID
	private String szDealWithUserID = "";//处理者ID
	private String szCreateTime = "";//提交时间
	private String szDealWithingTime = "";//受理时间
	private String szDealWithTime = "";//处理时间
	private int nRes = 1;
	
	public int getDwFeedbackInfoID() {
		return dwFeedbackInfoID;
	}
	public void setDwFeedbackInfoID(int dwFeedbackInfoID) {
		this.dwFeedbackInfoID = dwFeedbackInfoID;
	}
	public int getDwFeedbackTypeID() {
		return dwFeedbackTypeID;
	}
	public void setDwFeedbackTypeID(int dwFeedbackTypeID) {
		this.dwFeedbackTypeID = dwFeedbackTypeID;
	}
	public int getnStatus() {
		return nStatus;
	}
	public void setnStatus(int nStatus) {
		this.nStatus = nStatus;
	}
	public String getSzRemark() {
		return szRemark;
	}
	public void setSzRemark(String szRemark) {
		this.szRemark = szRemark;
	}
	public String getSzContent() {
		return szContent;
	}
	public void setSzContent(String szContent) {
		this.szContent = szContent;
	}
	public String getSzCreateUserID() {
		return szCreateUserID;
	}
	public void setSzCreateUserID(String szCreateUserID) {
		this.szCreateUserID = szCreateUserID;
	}
	public String getSzDealWithingUserID() {
		return szDealWithingUserID;
	}
	public void setSzDealWithingUserID(String szDealWithingUserID) {
		this.szDealWithingUserID = szDealWithingUserID;
	}
	public String getSzDealWithUserID() {
		return szDealWithUserID;
	}
	public void setSzDealWithUserID(String szDealWithUserID) {
		this.szDealWithUserID = szDealWithUserID;
	}
	public String getSzCreateTime() {
		return szCreateTime;
	}
	public void setSzCreateTime(String szCreateTime) {
		this.szCreateTime = szCreateTime;
	}
	public String getSzDealWithingTime() {
		return szDealWithingTime;
	}
	public void setSzDealWithingTime(String szDealWithingTime) {
		this.szDealWithingTime = szDealWithingTime;
	}
	public String getSzDealWithTime() {
		return szDealWithTime;
	}
	public void setSzDealWithTime(String szDealWithTime) {
		this.szDealWithTime = szDealWithTime;
	}
	public int getnRes() {
		return nRes;
	}
	public void setnRes(int nRes) {
		this.nRes = nRes;
	}
	
	/**
	 * The terms are 256+256 for remark and content, six 32-byte fields (192), the 192-byte
	 * reserved block and three 4-byte ints (12), for 908 in total. They are grouped differently
	 * from the write order, which puts the ints first and the reserved block last.
	 */
	public static int getSize(){		
		return 256 + 256 + 32 + 32 + 32 + 32 + 32 + 32  + 192 + 4 + 4 + 4;
	}
	
    //打包生成要传送的byte
	public void writeObject(DataOutput out) throws IOException
	{
		byte[] bRemark = new byte[256];//备注
		byte[] bContent = new byte[256];//内容
		byte[] bCreateUserID = new byte[32];//提交者ID
		byte[] bDealWithingUserID = new byte[32];//受理者ID
		byte[] bDealWithUserID = new byte[32];//处理者ID
		byte[] bCreateTime = new byte[32];//提交时间
		byte[] bDealWithingTime = new byte[32];//受理时间
		byte[] bDealWithTime = new byte[32];//处理时间
		
		// The 48 four-byte slots are never filled, so the reserved block always goes out as 192
		// zero bytes.
		byte[] bReserved = new byte[48 * 4];
		

		//赋值
		byte[] iDBytes = szRemark.getBytes("GBK");
		// A value encoding to more than its buffer (256 bytes here, 32 for the ID and time fields)
		// makes arraycopy throw IndexOutOfBoundsException before any byte is written; bytes after
		// a shorter value stay zero.
		System.arraycopy(iDBytes, 0, bRemark, 0, iDBytes.length);
		
		iDBytes = szContent.getBytes("GBK");
		System.arraycopy(iDBytes, 0, bContent, 0, iDBytes.length);
		
		iDBytes = szCreateUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bCreateUserID, 0, iDBytes.length);
		
		iDBytes = szDealWithingUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bDealWithingUserID, 0, iDBytes.length);
		
		iDBytes = szDealWithUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bDealWithUserID, 0, iDBytes.length);
		
		iDBytes = szCreateTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bCreateTime, 0, iDBytes.length);
		
		iDBytes = szDealWithingTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bDealWithingTime, 0, iDBytes.length);
		
		iDBytes = szDealWithTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bDealWithTime, 0, iDBytes.length);
		    
		// Wire order is the three ints, remark, content, the three user IDs, the three times and
		// then the reserved block, and readObject depends on this order.
		out.writeInt(dwFeedbackInfoID);
		out.writeInt(dwFeedbackTypeID);
		out.writeInt(nStatus);
		out.write(bRemark);
		out.write(bContent);
		out.write(bCreateUserID);
		out.write(bDealWithingUserID);
		out.write(bDealWithUserID);
		out.write(bCreateTime);
		out.write(bDealWithingTime);
		out.write(bDealWithTime);
		out.write(bReserved);
	}

    //读取byte值
	public void readObject(DataInput in) throws IOException
	{
		// Reads the same 908 bytes in write order; a short stream raises EOFException from readInt
		// or readFully, leaving the earlier fields already overwritten.
		dwFeedbackInfoID = in.readInt();
		dwFeedbackTypeID = in.readInt();
		nStatus = in.readInt();
		
		byte[] bRemark = new byte[256];
		in.readFully(bRemark);
		// trim drops the zero padding along with any leading or trailing spaces or control chars;
		// a remark encoded in 10 bytes and padded with 246 zeros decodes back to just its text.
		szRemark = new String(bRemark, "gbk").trim();
		
		byte[] bContent = new byte[256];
		in.readFully(bContent);
		szContent = new String(bContent, "gbk").trim();
		
		byte[] bCreateUserID = new byte[32];
		in.readFully(bCreateUserID);
		szCreateUserID = new String(bCreateUserID, "gbk").trim();
		
		byte[] bDealWithingUserID = new byte[32];
		in.readFully(bDealWithingUserID);
		szDealWithingUserID = new String(bDealWithingUserID, "gbk").trim();
		
		byte[] bDealWithUserID = new byte[32];
		in.readFully(bDealWithUserID);
		szDealWithUserID = new String(bDealWithUserID, "gbk").trim();
		
		byte[] bCreateTime = new byte[32];
		in.readFully(bCreateTime);
		szCreateTime = new String(bCreateTime, "gbk").trim();
		
		byte[] bDealWithingTime = new byte[32];
		in.readFully(bDealWithingTime);
		szDealWithingTime = new String(bDealWithingTime, "gbk").trim();
		
		byte[] bDealWithTime = new byte[32];
		in.readFully(bDealWithTime);
		szDealWithTime = new String(bDealWithTime, "gbk").trim();
				
		byte[] bReserved = new byte[48 * 4];
		// The reserved block is read only to move the stream past it and its content is discarded,
		// so the input ends up exactly getSize() bytes past where this record began.
		in.readFully(bReserved);
	}
}
