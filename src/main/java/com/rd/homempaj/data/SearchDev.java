/*
 * Holds one LAN search result: a device IP, which DeviceList.insertSearchDev uses as its match
 * key, and a device type.
 */
package com.rd.homempaj.data;

public class SearchDev {
	private String mDevIP="";
	private int mDevType;
	
	public String getmDevIP() {
		return mDevIP;
	}
	public void setmDevIP(String mDevIP) {
		this.mDevIP = mDevIP;
	}
	
	public int getmDevType() {
		return mDevType;
	}
	public void setmDevType(int mDevType) {
		this.mDevType = mDevType;
	}
	
	
	
	
}
