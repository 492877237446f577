/*
 * Holds the center server address as 4 raw bytes, plus an account and a password. These map to a
 * fixed 36-byte record: writeObject emits the address, a 16-byte account and a 16-byte password,
 * and readObject reads the same layout back.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IPCCenterNetwork {
    private byte[] mSrvByte;
    private String mAccount;
    private String mPasswd;

    public IPCCenterNetwork() {
        mSrvByte = new byte[4];
    }

    public String getmSrv() {
        // Each stored byte is converted by RdDataUtil.byteToShort, and the results are joined with
        // dots into dotted-quad text.
        return RdDataUtil.byteToShort(mSrvByte[0]) + "." + RdDataUtil.byteToShort(mSrvByte[1]) + "." + RdDataUtil.byteToShort(mSrvByte[2]) + "." + RdDataUtil.byteToShort(mSrvByte[3]);
    }

    public boolean setmSrv(String mSrv) {
        boolean result = false;
        String[] tmp = mSrv.split("\\.");
        if (tmp.length != 4) {
            result = false;
        } else {
            // All parts are checked before any byte is written. An address with a part over 255
            // therefore returns false and leaves the stored address unchanged, and a non-numeric
            // part makes Integer.parseInt throw NumberFormatException.
            for (int i = 0; i < tmp.length; i++) {
                if (Integer.parseInt(tmp[i]) > 255) {
                    return false;
                }
            }
            for (int i = 0; i < tmp.length; i++) {
                mSrvByte[i] = (byte) Integer.parseInt(tmp[i]);
            }
            result = true;
        }
        return result;
    }

    public String getmAccount() {
        return mAccount;
    }

    public void setmAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    public String getmPasswd() {
        return mPasswd;
    }

    public void setmPasswd(String mPasswd) {
        this.mPasswd = mPasswd;
    }

    public void writeObject(DataOutput out) throws IOException {
        byte[] bAccount = new byte[16];
        byte[] bPasswrd = new byte[16];
        byte[] tmp;

        // Strings are encoded as ISO-8859-1, one byte per character, and placed at the start of
        // zeroed 16-byte buffers. A longer value makes arraycopy throw, and a null field throws
        // NullPointerException.
        tmp = mAccount.getBytes("8859_1");
        System.arraycopy(tmp, 0, bAccount, 0, tmp.length);

        tmp = mAccount.getBytes("8859_1");
        System.arraycopy(tmp, 0, bAccount, 0, tmp.length);

        tmp = mPasswd.getBytes("8859_1");
        System.arraycopy(tmp, 0, bPasswrd, 0, tmp.length);

        out.write(mSrvByte);
        out.write(bAccount);
        out.write(bPasswrd);
    }

    public void readObject(DataInput in) throws IOException {
        in.readFully(mSrvByte);
        mAccount = RdDataUtil.readString(in, 16);
        mPasswd = RdDataUtil.readString(in, 16);
    }
}
