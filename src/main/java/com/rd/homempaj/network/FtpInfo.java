/*
 * Holds a camera's FTP server, user and password, and serializes them as fixed-width fields of 32,
 * 16 and 16 bytes. Writing uses EmailInfo.writeString, so an over-long value is cut and a short
 * one is zero-padded. Reading uses the same charset, widths and order.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A camera's FTP upload settings: server (32 bytes), user and password (16 bytes each), all
 * ISO-8859-1; 64 bytes.
 */
public class FtpInfo {
    private String mIp = "";
    private String mUser = "";
    private String mPasswd = "";

    public String getmIp() {
        return mIp;
    }

    public void setmIp(String mIp) {
        this.mIp = mIp;
    }

    public String getmUser() {
        return mUser;
    }

    public void setmUser(String mUser) {
        this.mUser = mUser;
    }

    public String getmPasswd() {
        return mPasswd;
    }

    public void setmPasswd(String mPasswd) {
        this.mPasswd = mPasswd;
    }

    public static int getSize() {
        // 32 + 16 + 16 = 64. This must stay equal to the widths passed in writeObject and
        // readObject.
        return 32 + 16 + 16;
    }

    public void writeObject(DataOutput out) throws IOException {
        EmailInfo.writeString(out, mIp, 32);
        EmailInfo.writeString(out, mUser, 16);
        EmailInfo.writeString(out, mPasswd, 16);
    }

    public void readObject(DataInput in) throws IOException {
        mIp = RdDataUtil.readString(in, 32, "8859_1");
        mUser = RdDataUtil.readString(in, 16, "8859_1");
        mPasswd = RdDataUtil.readString(in, 16, "8859_1");
    }
}
