/*
 * Converts one advertisement record to and from a fixed 668-byte binary layout. The layout is
 * three 4-byte big-endian ints followed by ten GBK-encoded text fields of fixed width, each padded
 * with zero bytes. writeObject and readObject walk the fields in the same order with the same
 * widths, so any change to a width or to the order must be made in both methods and in getSize.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NH_AdvertiseInfo_S {
	
	private int         dwID; 					//广告ID
	private int 		nNullity;		//是否显示
	private int         nStarLevel;             //星级
	/**
	 * Text fields start as empty strings so writeObject can encode them directly; a null passed to
	 * a setter makes getBytes throw NullPointerException during writeObject.
	 */
	private String		szPicName = "";		//图片名称
	private String 		szShopName = "";
	private String 		szShopAddr = "";
	private String 		szShopDesc = "";
	private String 		szLinkName = "";
	private String 		szLinkPhone1 = "";
	private String 		szLinkPhone2 = "";
	private String 		szShopUri = "";
	private String 		szTime = "";
	private String		szCreateUserID = "";
	
	public int getDwID() {
		return dwID;
	}
	public void setDwID(int dwID) {
		this.dwID = dwID;
	}
	public int getnNullity() {
		return nNullity;
	}
	public void setnNullity(int nNullity) {
		this.nNullity = nNullity;
	}
	public int getnStarLevel() {
		return nStarLevel;
	}
	public void setnStarLevel(int nStarLevel) {
		this.nStarLevel = nStarLevel;
	}
	public String getSzPicName() {
		return szPicName;
	}
	public void setSzPicName(String szPicName) {
		this.szPicName = szPicName;
	}
	public String getSzShopName() {
		return szShopName;
	}
	public void setSzShopName(String szShopName) {
		this.szShopName = szShopName;
	}
	public String getSzShopAddr() {
		return szShopAddr;
	}
	public void setSzShopAddr(String szShopAddr) {
		this.szShopAddr = szShopAddr;
	}
	public String getSzShopDesc() {
		return szShopDesc;
	}
	public void setSzShopDesc(String szShopDesc) {
		this.szShopDesc = szShopDesc;
	}
	public String getSzLinkName() {
		return szLinkName;
	}
	public void setSzLinkName(String szLinkName) {
		this.szLinkName = szLinkName;
	}
	public String getSzLinkPhone1() {
		return szLinkPhone1;
	}
	public void setSzLinkPhone1(String szLinkPhone1) {
		this.szLinkPhone1 = szLinkPhone1;
	}
	public String getSzLinkPhone2() {
		return szLinkPhone2;
	}
	public void setSzLinkPhone2(String szLinkPhone2) {
		this.szLinkPhone2 = szLinkPhone2;
	}
	public String getSzShopUri() {
		return szShopUri;
	}
	public void setSzShopUri(String szShopUri) {
		this.szShopUri = szShopUri;
	}
	public String getSzTime() {
		return szTime;
	}
	public void setSzTime(String szTime) {
		this.szTime = szTime;
	}
	public String getSzCreateUserID() {
		return szCreateUserID;
	}
	public void setSzCreateUserID(String szCreateUserID) {
		this.szCreateUserID = szCreateUserID;
	}
	
	/**
	 * Must equal the bytes writeObject emits, and the terms follow the write order. The three ints
	 * take 12 bytes and the text fields take 96+96+96+128+32+16+16+128+32+16 = 656, for 668 in
	 * total.
	 */
	public static int getSize(){		
		return 4 + 4 + 4 + 96 + 96 + 96 + 128 + 32 + 16 + 16 + 128  + 32 +16;
	}
	
    //打包生成要传送的byte
	public void writeObject(DataOutput out) throws IOException
	{
		// New arrays are zero-filled, so the bytes after each encoded value go out as zero
		// padding; a value that exactly fills its width, such as 48 two-byte GBK characters in a
		// 96-byte field, leaves no zero after it.
		byte[] bPicName = new byte[96];
		byte[] bShopName = new byte[96];
		byte[] bShopAddr = new byte[96];
		byte[] bShopDesc = new byte[128];
		byte[] bLinkName = new byte[32];
		byte[] bLinkPhone1 = new byte[16];
		byte[] bLinkPhone2 = new byte[16];
		byte[] bShopUri = new byte[128];
		byte[] bTime = new byte[32];
		byte[] bCreateUserID = new byte[16];

		//赋值
		byte[] iDBytes = szPicName.getBytes("GBK");
		// The copy length is the encoded length, so a value longer than its buffer (say 97 bytes
		// for the 96-byte picture name) makes arraycopy throw IndexOutOfBoundsException. Because
		// every copy runs before the first write, that failure leaves the output untouched.
		System.arraycopy(iDBytes, 0, bPicName, 0, iDBytes.length);
		iDBytes = szShopName.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bShopName, 0, iDBytes.length);
		iDBytes = szShopAddr.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bShopAddr, 0, iDBytes.length);
		iDBytes = szShopDesc.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bShopDesc, 0, iDBytes.length);
		iDBytes = szLinkName.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bLinkName, 0, iDBytes.length);
		iDBytes = szLinkPhone1.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bLinkPhone1, 0, iDBytes.length);
		iDBytes = szLinkPhone2.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bLinkPhone2, 0, iDBytes.length);
		iDBytes = szShopUri.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bShopUri, 0, iDBytes.length);
		iDBytes = szTime.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bTime, 0, iDBytes.length);
		iDBytes = szCreateUserID.getBytes("GBK"); 
		System.arraycopy(iDBytes, 0, bCreateUserID, 0, iDBytes.length);
		
		// Each int goes out as four big-endian bytes, followed by the padded text blocks;
		// readObject must consume them in exactly this order.
		out.writeInt(dwID);
		out.writeInt(nNullity);
		out.writeInt(nStarLevel);
		out.write(bPicName);
		out.write(bShopName);
		out.write(bShopAddr);
		out.write(bShopDesc);
		out.write(bLinkName);
		out.write(bLinkPhone1);
		out.write(bLinkPhone2);
		out.write(bShopUri);
		out.write(bTime);
		out.write(bCreateUserID);
		
	}

    //读取byte值
	public void readObject(DataInput in) throws IOException
	{
		// Consumes exactly getSize() bytes in write order; if the stream ends early, readInt or
		// readFully throws EOFException and the fields already read keep their new values.
		dwID = in.readInt();
		nNullity = in.readInt();
		nStarLevel = in.readInt();

		byte[] bPicName = new byte[96];
		in.readFully(bPicName);
		// Decoding keeps the zero padding as U+0000 chars, and trim strips every leading and
		// trailing char at or below U+0020. For example, "ab" plus 94 zero bytes decodes to 96
		// chars and trims to "ab"; any leading or trailing spaces of the original value are lost
		// the same way.
		szPicName = new String(bPicName, "gbk").trim();
		
		byte[] bShopName = new byte[96];
		in.readFully(bShopName);
		szShopName = new String(bShopName, "gbk").trim();
		
		byte[] bShopAddr = new byte[96];
		in.readFully(bShopAddr);
		szShopAddr = new String(bShopAddr, "gbk").trim();
		
		byte[] bShopDesc = new byte[128];
		in.readFully(bShopDesc);
		szShopDesc = new String(bShopDesc, "gbk").trim();
		
		byte[] bLinkName = new byte[32];
		in.readFully(bLinkName);
		szLinkName = new String(bLinkName, "gbk").trim();
		
		byte[] bLinkPhone1 = new byte[16];
		in.readFully(bLinkPhone1);
		szLinkPhone1 = new String(bLinkPhone1, "gbk").trim();
		
		byte[] bLinkPhone2 = new byte[16];
		in.readFully(bLinkPhone2);
		szLinkPhone2 = new String(bLinkPhone2, "gbk").trim();
		
		byte[] bShopUri = new byte[128];
		in.readFully(bShopUri);
		szShopUri = new String(bShopUri, "gbk").trim();
		
		byte[] bTime = new byte[32];
		in.readFully(bTime);
		szTime = new String(bTime, "gbk").trim();
		
		byte[] bCreateUserID = new byte[16];
		in.readFully(bCreateUserID);
		szCreateUserID = new String(bCreateUserID, "gbk").trim();
	}
}
