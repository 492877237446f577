/*
 * Plain holder for a device's firmware identity: a type byte and three strings. The constructor
 * sets the strings to empty, so the getters return non-null values until a setter stores null;
 * mDevType starts at 0.
 */
package com.rd.homempaj.network;

public class MCFirmInfo {
    private byte mDevType;
    private String mPrefix;// 贴牌厂商名称
    private String mPVersion;// 固件版本号
    private String mSerialID;// 序列号

    public MCFirmInfo(){
        mPrefix = "";
        mPVersion = "";
        mSerialID = "";
    }

    public byte getmDevType() {
        return mDevType;
    }

    public void setmDevType(byte mDevType) {
        this.mDevType = mDevType;
    }

    public String getmPrefix() {
        return mPrefix;
    }

    public void setmPrefix(String mPrefix) {
        this.mPrefix = mPrefix;
    }

    public String getmPVersion() {
        return mPVersion;
    }

    public void setmPVersion(String mPVersion) {
        this.mPVersion = mPVersion;
    }

    public String getmSerialID() {
        return mSerialID;
    }

    public void setmSerialID(String mSerialID) {
        this.mSerialID = mSerialID;
    }
}
