/*
 * Groups a device's center network, e-mail and FTP settings and reads them from one stream in that
 * order: the center record first, then EmailInfo, then FtpInfo. The setters replace whole
 * sub-objects, and readObject fills whichever instances are held at that moment, so a null stored
 * here fails on the next read.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IPCNetworkPara {
    private IPCCenterNetwork mCenterNetwork;
    private EmailInfo mEmailInfo;
    private FtpInfo mFtpInfo;

    public IPCNetworkPara() {
        this.mCenterNetwork = new IPCCenterNetwork();
        this.mEmailInfo = new EmailInfo();
        this.mFtpInfo = new FtpInfo();
    }

    public IPCCenterNetwork getmCenterNetwork() {
        return mCenterNetwork;
    }

    public void setmCenterNetwork(IPCCenterNetwork mCenterNetwork) {
        this.mCenterNetwork = mCenterNetwork;
    }

    public EmailInfo getmEmailInfo() {
        return mEmailInfo;
    }

    public void setmEmailInfo(EmailInfo mEmailInfo) {
        this.mEmailInfo = mEmailInfo;
    }

    public FtpInfo getmFtpInfo() {
        return mFtpInfo;
    }

    public void setmFtpInfo(FtpInfo mFtpInfo) {
        this.mFtpInfo = mFtpInfo;
    }

    public void writeObject(DataOutput out) throws IOException {

    }

    public void readObject(DataInput in) throws IOException {
        mCenterNetwork.readObject(in);
        mEmailInfo.readObject(in);
        mFtpInfo.readObject(in);
    }
}
