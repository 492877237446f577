/*
 * Holds one Wi-Fi entry and converts it to and from a fixed binary record of 40 bytes. The record
 * is a 16-byte GBK name, a 16-byte GBK password, a four-byte int type, then two shorts for signal
 * strength and the in-use flag. readObject and writeObject use the same field order, so a change
 * to one must be made to the other.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WiFiItemInfo {
	private static final int STR_SIZE_WIFI_NAME = 16;
	
	private String name = "";
	private String pwd = "";
	private int type;
	private short signalStrength = 0;//wifi信号强度
	private short isUsed = 0;//是否使用了该ssid
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public short getSignalStrength() {
		return signalStrength;
	}
	public void setSignalStrength(short signalStrength) {
		this.signalStrength = signalStrength;
	}
	public short getUsed() {
		return isUsed;
	}
	public void setUsed(short isUsed) {
		this.isUsed = isUsed;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
    public void readObject(DataInput in) throws IOException
    {
    	this.name = RdDataUtil.readString(in, WiFiItemInfo.STR_SIZE_WIFI_NAME);//wifi名称
    	this.pwd = RdDataUtil.readString(in, WiFiItemInfo.STR_SIZE_WIFI_NAME);//密码
    	this.type = in.readInt();
    	this.signalStrength = in.readShort();
    	this.isUsed = in.readShort();
    }
    
    public void writeObject(DataOutput out) throws IOException
    {
    	// Text longer than 16 GBK bytes is cut off and shorter text is zero-padded. readString
    	// trims the padding on the way back.
    	RdDataUtil.writeStringGbk(out, this.name, WiFiItemInfo.STR_SIZE_WIFI_NAME);
    	RdDataUtil.writeStringGbk(out, this.pwd, WiFiItemInfo.STR_SIZE_WIFI_NAME);
    	out.writeInt(this.type);
    	out.writeShort(this.signalStrength);
    	out.writeShort(this.isUsed);
    }
}
