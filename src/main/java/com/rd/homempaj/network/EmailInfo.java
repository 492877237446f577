/*
 * Holds a camera's mail settings behind getters and setters and serializes them as four
 * fixed-width fields. getSize gives the byte count that writeObject emits, and readObject must use
 * the same order and widths. The package-level writeString also serves FtpInfo for its fields.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A camera's alarm mail settings: SMTP server, sender, password, receiver, each a 32-byte
 * ISO-8859-1 field; 128 bytes.
 */
public class EmailInfo {
    private String mSmtpSrv = "";
    private String mSender = "";
    private String mPasswd = "";
    private String mReceiver = "";

    public String getmSmtpSrv() {
        return mSmtpSrv;
    }

    public void setmSmtpSrv(String mSmtpSrv) {
        this.mSmtpSrv = mSmtpSrv;
    }

    public String getmSender() {
        return mSender;
    }

    public void setmSender(String mSender) {
        this.mSender = mSender;
    }

    public String getmPasswd() {
        return mPasswd;
    }

    public void setmPasswd(String mPasswd) {
        this.mPasswd = mPasswd;
    }

    public String getmReceiver() {
        return mReceiver;
    }

    public void setmReceiver(String mReceiver) {
        this.mReceiver = mReceiver;
    }

    public static int getSize() {
        // Four fields of 32 bytes each: 32 * 4 = 128. This must match the widths writeObject uses.
        return 32 * 4;
    }

    /** Writes s as an n-byte ISO-8859-1 field, cut or zero-padded. */
    static void writeString(DataOutput out, String s, int n) throws IOException {
        byte[] b = new byte[n];
        // If the ISO-8859-1 bytes are longer than n, they are cut to n with no terminating zero.
        // If shorter, they are zero-padded; e.g. "smtp" with n=32 gives 4 text bytes and 28 zeros.
        // A null s throws NullPointerException here.
        byte[] t = s.getBytes("8859_1");
        System.arraycopy(t, 0, b, 0, Math.min(t.length, n));
        out.write(b);
    }

    public void writeObject(DataOutput out) throws IOException {
        writeString(out, mSmtpSrv, 32);
        writeString(out, mSender, 32);
        writeString(out, mPasswd, 32);
        writeString(out, mReceiver, 32);
    }

    public void readObject(DataInput in) throws IOException {
        mSmtpSrv = RdDataUtil.readString(in, 32, "8859_1");
        mSender = RdDataUtil.readString(in, 32, "8859_1");
        mPasswd = RdDataUtil.readString(in, 32, "8859_1");
        mReceiver = RdDataUtil.readString(in, 32, "8859_1");
    }
}
