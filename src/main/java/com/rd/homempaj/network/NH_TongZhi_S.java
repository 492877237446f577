/*
 * Converts one notice record to and from a fixed 616-byte binary layout. The record ID and type ID
 * come first as 4-byte big-endian ints. They are followed by title and content in 256-byte fields,
 * then creator, create time and modify time in 32-byte fields, all GBK-encoded and zero-padded.
 * writeObject and readObject use the same order and widths, so they and getSize must be changed
 * together.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NH_TongZhi_S {

	private int dwID; //主键ID
	private int dwTypeID;//系统通知类型ID
	private String szTitle = "";//标题
	private String szContent = "";//内容
	private String szCreateUserID = "";//提交者ID
	private String szCreateTime = "";//提交时间
	private String szModifyTime = "";//修改时间
	private int nRes = 1;
	
	public int getDwID() {
		return dwID;
	}
	public void setDwID(int dwID) {
		this.dwID = dwID;
	}
	public int getDwTypeID() {
		return dwTypeID;
	}
	public void setDwTypeID(int dwTypeID) {
		this.dwTypeID = dwTypeID;
	}
	public String getSzTitle() {
		return szTitle;
	}
	public void setSzTitle(String szTitle) {
		this.szTitle = szTitle;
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
	public String getSzCreateTime() {
		return szCreateTime;
	}
	public void setSzCreateTime(String szCreateTime) {
		this.szCreateTime = szCreateTime;
	}
	public String getSzModifyTime() {
		return szModifyTime;
	}
	public void setSzModifyTime(String szModifyTime) {
		this.szModifyTime = szModifyTime;
	}
	public int getnRes() {
		return nRes;
	}
	public void setnRes(int nRes) {
		this.nRes = nRes;
	}
	
	public static int getSize(){		
		// Two ints (8) + 256 + 256 + three 32-byte fields (96) gives 616, in the same order as the
		// writes.
		return 4 + 4 + 256 + 256 + 32 + 32 + 32;
	}
	
    //打包生成要传送的byte
	public void writeObject(DataOutput out) throws IOException
	{
		// Zero-filled buffers supply the padding after shorter values; a value encoding to more
		// than its width (256 or 32 bytes) makes arraycopy throw IndexOutOfBoundsException before
		// anything is written.
		byte[] bTitle = new byte[256];//标题
		byte[] bContent = new byte[256];//内容
		byte[] bCreateUserID = new byte[32];//提交者ID
		byte[] bCreateTime = new byte[32];//提交时间
		byte[] bModifyTime = new byte[32];//修改时间
		
		//赋值
		byte[] iDBytes = szTitle.getBytes("GBK");
		System.arraycopy(iDBytes, 0, bTitle, 0, iDBytes.length);
		
		iDBytes = szContent.getBytes("GBK");
		System.arraycopy(iDBytes, 0, bContent, 0, iDBytes.length);
		
		iDBytes = szCreateUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bCreateUserID, 0, iDBytes.length);
		
		iDBytes = szCreateTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bCreateTime, 0, iDBytes.length);
		
		iDBytes = szModifyTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bModifyTime, 0, iDBytes.length);
		    
		// Offsets on the wire are ID 0, type ID 4, title 8, content 264, creator 520, create time
		// 552 and modify time 584.
		out.writeInt(dwID);
		out.writeInt(dwTypeID);
		out.write(bTitle);
		out.write(bContent);
		out.write(bCreateUserID);
		out.write(bCreateTime);
		out.write(bModifyTime);
	}

    //读取byte值
	public void readObject(DataInput in) throws IOException
	{
		// Reads title, content, creator, create time and modify time in that order.
		dwID = in.readInt();
		// The two ints come ahead of the text fields, matching writeObject exactly; a stream
		// shorter than 616 bytes ends in EOFException with the earlier fields already overwritten.
		dwTypeID = in.readInt();
		
		byte[] bTitle = new byte[256];
		in.readFully(bTitle);
		// trim removes the zero padding left by writeObject along with any leading or trailing
		// whitespace of the original title; a title that fills all 256 bytes has no padding to
		// remove.
		szTitle = new String(bTitle, "gbk").trim();
		
		byte[] bContent = new byte[256];
		in.readFully(bContent);
		szContent = new String(bContent, "gbk").trim();
		
		byte[] bCreateUserID = new byte[32];
		in.readFully(bCreateUserID);
		szCreateUserID = new String(bCreateUserID, "gbk").trim();
		
		byte[] bCreateTime = new byte[32];
		in.readFully(bCreateTime);
		szCreateTime = new String(bCreateTime, "gbk").trim();
		
		byte[] bModifyTime = new byte[32];
		in.readFully(bModifyTime);
		szModifyTime = new String(bModifyTime, "gbk").trim();
	}
}
