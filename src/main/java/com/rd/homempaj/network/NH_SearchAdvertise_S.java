/*
 * Packs an advertisement search request into a fixed 100-byte layout. The layout is two
 * single-byte flags and two zero padding bytes, then begin time, end time and submitter ID as
 * 32-byte GBK fields padded with zeros. Only writing is provided: callers fill the fields through
 * the setters and then call writeObject.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class NH_SearchAdvertise_S {
	
	private byte 		nNullity = 0;			//是否显示
	private byte 		nType = 0;				//广告类型
	private String 		szBegTime = ""; 		//开始时间
	private String		szEndTime = ""; 		//结束时间
	private String 		szSubmitUserID = ""; 		//提交者ID
	
	/**
	 * Returns the byte widened to int, so a stored (byte) -1 reads back as -1, not 255.
	 */
	public int getnNullity() {
		return nNullity;
	}
	public void setnNullity(byte nNullity) {
		this.nNullity = nNullity;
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
	public byte getnType() {
		return nType;
	}
	public void setnType(byte nType) {
		this.nType = nType;
	}
	public static int getSize(){		
		// Two flag bytes plus two padding bytes place the text fields at offsets 4, 36 and 68, for
		// 100 bytes in total.
		return 1 + 1 + 1 + 1 + 32 + 32 + 32;
	}
	
    //打包生成要传送的byte
	public void writeObject(DataOutput out) throws IOException
	{
		byte[] bSubmitUserID = new byte[32];
		byte[] bBegTime = new byte[32];
		byte[] bEndTime = new byte[32];
		
		//赋值
		byte[] iDBytes = szBegTime.getBytes("GBK");
		// A value encoding to more than 32 bytes makes arraycopy throw before anything is written;
		// the buffers are allocated in a different order, but the wire order is begin time, end
		// time, submitter.
		System.arraycopy(iDBytes, 0, bBegTime, 0, iDBytes.length);
		
		iDBytes = szEndTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bEndTime, 0, iDBytes.length);
		
		iDBytes = szSubmitUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bSubmitUserID, 0, iDBytes.length);
		
		out.writeByte(nNullity);
		out.writeByte(nType);
		//两个字节填充
		out.writeByte(0);
		out.writeByte(0);
		out.write(bBegTime);
		out.write(bEndTime);
		out.write(bSubmitUserID);
	}
}
