/*
 * Packs a notice search request into a fixed 132-byte layout. It holds a 4-byte big-endian status,
 * then begin time, end time, submitting user ID and receiving user ID, each GBK-encoded into a
 * zero-padded 32-byte field. It is write-only: writeObject builds all four padded buffers before
 * emitting anything, and getSize must match its output.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class NH_SearchTongZhi_S {
	
	private int         mStatus = 0; 		    
	private String 		szBegTime = ""; 		//开始时间
	private String		szEndTime = ""; 		//结束时间
	private String 		szSubmitUserID = ""; 	//当前登录用户 
	private String 		szRecvUserID = ""; 	// 接收用户
	
	public int getmStatus() {
		return mStatus;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	public String getSzBegTime() {
		return szBegTime;
	}
	public void setSzBegTime(String szBegTime) {
		this.szBegTime = szBegTime;
	}
	public String getSzEndTime() {
		return szEndTime;
	}
	public void setSzEndTime(String szEndTime) {
		this.szEndTime = szEndTime;
	}
	public String getSzSubmitUserID() {
		return szSubmitUserID;
	}
	public void setSzSubmitUserID(String szSubmitUserID) {
		this.szSubmitUserID = szSubmitUserID;
	}
	public String getSzRecvUserID() {
		return szRecvUserID;
	}
	public void setSzRecvUserID(String szRecvUserID) {
		this.szRecvUserID = szRecvUserID;
	}
	public static int getSize(){		
		// One 4-byte status plus four 32-byte fields gives 4 + 128 = 132.
		return 4 + 32 + 32 + 32 + 32;
	}
	
    //打包生成要传送的byte
	public void writeObject(DataOutput out) throws IOException
	{
		byte[] bSubmitUserID = new byte[32];
		byte[] bBegTime = new byte[32];
		byte[] bEndTime = new byte[32];
		byte[] bRecvUserID = new byte[32];
		
		//赋值
		byte[] iDBytes = szBegTime.getBytes("GBK");
		System.arraycopy(iDBytes, 0, bBegTime, 0, iDBytes.length);
		
		iDBytes = szEndTime.getBytes("GBK");
		System.arraycopy(iDBytes, 0, bEndTime, 0, iDBytes.length);
		
		iDBytes = szSubmitUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bSubmitUserID, 0, iDBytes.length);
		
		iDBytes = szRecvUserID.getBytes("GBK"); 
		// Any of the four values encoding to more than 32 bytes makes arraycopy throw
		// IndexOutOfBoundsException, and since all copies precede the writes, nothing reaches the
		// output.
		System.arraycopy(iDBytes, 0, bRecvUserID, 0, iDBytes.length);
		
		// Offsets on the wire are status 0, begin 4, end 36, submitter 68 and receiver 100.
		out.writeInt(mStatus);
		out.write(bBegTime);
		out.write(bEndTime);
		out.write(bSubmitUserID);
		out.write(bRecvUserID);
	}
}
