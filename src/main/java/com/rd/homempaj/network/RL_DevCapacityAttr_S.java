/*
 * Parses a fixed 56-byte device capability record from a byte array into five single-byte values
 * and two strings, and exposes them through getters and setters. ReadFromByteArray returns the
 * same count that getSize reports, so a caller can step through records placed one after another.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class RL_DevCapacityAttr_S {
	
    /**
     * These are signed Java bytes, so stored values above 127 read back negative; mask with 0xFF
     * to get the unsigned number.
     */
    private byte u8DevType; // 设备大类型
    private byte u8WireZoneNum; // 设备有线通道数
    private byte u8ExWireZoneNum; // 设备无线通道数量
    private byte u8MaxZoneNum; // 支持最大防区数
    private byte u8SupportNet; // 设备是否内置以太网模块
    private String s8DevSubType; // 设备子类型
    private String s8DevIP; // 设备IP

    public byte getU8DevType() {
		return u8DevType;
	}

	public void setU8DevType(byte u8DevType) {
		this.u8DevType = u8DevType;
	}

	public String getS8DevSubType() {
		return s8DevSubType;
	}

	public void setS8DevSubType(String string) {
		this.s8DevSubType = string;
	}

	public String getS8DevIP() {
		return s8DevIP;
	}

	public void setS8DevIP(String s8DevIP) {
		this.s8DevIP = s8DevIP;
	}

	public byte getU8WireZoneNum() {
		return u8WireZoneNum;
	}

	public void setU8WireZoneNum(byte zoneNum) {
		u8WireZoneNum = zoneNum;
	}

	public byte getU8ExWireZoneNum() {
		return u8ExWireZoneNum;
	}

	public void setU8ExWireZoneNum(byte wireZoneNum) {
		u8ExWireZoneNum = wireZoneNum;
	}

	public byte getU8MaxZoneNum() {
		return u8MaxZoneNum;
	}

	public void setU8MaxZoneNum(byte zoneNum) {
		u8MaxZoneNum = zoneNum;
	}

	public byte getU8SupportNet() {
		return u8SupportNet;
	}

	public void setU8SupportNet(byte supportNet) {
		u8SupportNet = supportNet;
	}



	/**
	 * Layout is five single bytes, three skipped bytes, a 16-byte subtype and a 32-byte IP string.
	 * With iOffset 4, the subtype starts at 12 and the IP at 28, the read ends at 60, and 56 is
	 * returned.
	 */
	public int ReadFromByteArray(byte[] bData, int iOffset)
    {
        int iIndex = iOffset;

        this.u8DevType = bData[iIndex];
        iIndex += 1;
        this.u8WireZoneNum = bData[iIndex];
        iIndex += 1;
        this.u8ExWireZoneNum = bData[iIndex];
        iIndex += 1;
        this.u8MaxZoneNum = bData[iIndex];
        iIndex += 1;
        this.u8SupportNet = bData[iIndex];
        iIndex += 1;
        // The three bytes after the support flag map to no field and are only stepped over, which
        // keeps both strings at their fixed offsets.
        iIndex += 3;

        this.s8DevSubType = NetUtility.bytesToString(bData, iIndex, 16);
        iIndex += 16;

        this.s8DevIP = NetUtility.bytesToString(bData, iIndex, 32);
        iIndex += 32;

        return (iIndex - iOffset); 
    }
	public static int getSize() {
		return 1+1+1+1+1+3+16+32;
	}
}
