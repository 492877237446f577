/*
 * Holds a device's network settings and moves them to and from a fixed binary layout. readObject
 * consumes an 88-byte block made of the following fields, in order. These are the server IPv4
 * address, 16-byte user and password fields, a 4-byte int and a skipped 16-byte span. Then come
 * the local address, mask, gateway, 16 reserved bytes and a trailing int that is discarded. The
 * two write methods emit pieces of that block: writeCenterNet the first 56 bytes, writeLocalIP the
 * next 28.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class NetworkPara
{
    /**
     * Each four-byte address array is allocated once; the setters and readObject overwrite its
     * contents in place, with index 0 being the first byte on the wire.
     */
    private byte[] mServerIP = new byte[4];
    private String mUserID;
    private String mPwd;
    private int mHeartBeat;
    private byte[] mLocalIP = new byte[4];
    private byte[] mMask = new byte[4];
    private byte[] mGw = new byte[4];
    private byte mSwitch;
    private String mReserved;
    private byte[] mReserved2 = new byte[4 * 4];

    public void setmServerIP(byte bt0, byte bt1, byte bt2, byte bt3)
    {
        mServerIP[0] = bt0;
        mServerIP[1] = bt1;
        mServerIP[2] = bt2;
        mServerIP[3] = bt3;
    }

    public void setmUserID(String usrid)
    {
        mUserID = usrid;
    }

    public void setmPwd(String pwd)
    {
        mPwd = pwd;
    }

    public void setmLocalIP(byte bt0, byte bt1, byte bt2, byte bt3)
    {
        mLocalIP[0] = bt0;
        mLocalIP[1] = bt1;
        mLocalIP[2] = bt2;
        mLocalIP[3] = bt3;
    }

    public void setmMask(byte bt0, byte bt1, byte bt2, byte bt3)
    {
        mMask[0] = bt0;
        mMask[1] = bt1;
        mMask[2] = bt2;
        mMask[3] = bt3;
    }

    public void setmGw(byte bt0, byte bt1, byte bt2, byte bt3)
    {
        mGw[0] = bt0;
        mGw[1] = bt1;
        mGw[2] = bt2;
        mGw[3] = bt3;
    }

    public String getmUserID()
    {
        return mUserID;
    }

    public String getmPwd()
    {
        return mPwd;
    }

    /**
     * Passes each of the four bytes through RdDataUtil.byteToShort and joins them with dots in
     * index order 0 to 3. The local, mask and gateway getters build their strings the same way.
     */
    public String getSrvip()
    {
        return RdDataUtil.byteToShort(mServerIP[0]) + "." + RdDataUtil.byteToShort(mServerIP[1]) + "." + RdDataUtil.byteToShort(mServerIP[2]) + "." + RdDataUtil.byteToShort(mServerIP[3]);
    }

    public String getLocalip()
    {
        return RdDataUtil.byteToShort(mLocalIP[0]) + "." + RdDataUtil.byteToShort(mLocalIP[1]) + "." + RdDataUtil.byteToShort(mLocalIP[2]) + "." + RdDataUtil.byteToShort(mLocalIP[3]);
    }

    public String getMask()
    {
        return RdDataUtil.byteToShort(mMask[0]) + "." + RdDataUtil.byteToShort(mMask[1]) + "." + RdDataUtil.byteToShort(mMask[2]) + "." + RdDataUtil.byteToShort(mMask[3]);
    }

    public String getGw()
    {
        return RdDataUtil.byteToShort(mGw[0]) + "." + RdDataUtil.byteToShort(mGw[1]) + "." + RdDataUtil.byteToShort(mGw[2]) + "." + RdDataUtil.byteToShort(mGw[3]);
    }


    /**
     * Writes 56 bytes: the server address, then user and password each zero-padded to 16 bytes as
     * ISO-8859-1, then 20 zero bytes. Those 20 bytes fill the span readObject reads as the int and
     * the skipped 16 bytes. mUserID and mPwd must be non-null and encode to at most 16 bytes, or
     * getBytes or arraycopy throws before anything is written.
     */
    public void writeCenterNet(DataOutput out) throws IOException
    {
        byte[] username = new byte[16];
        byte[] passwd = new byte[16];
        byte[] other = new byte[20];

        try
        {
            byte[] userNameBytes = mUserID.getBytes("8859_1");
            System.arraycopy(userNameBytes, 0, username, 0, userNameBytes.length);
            byte[] passwdBytes = mPwd.getBytes("8859_1");
            System.arraycopy(passwdBytes, 0, passwd, 0, passwdBytes.length);

            out.write(mServerIP);
            out.write(username);
            out.write(passwd);
            out.write(other);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the 28 bytes that follow writeCenterNet's output in readObject's layout: address,
     * mask, gateway and the 16 reserved bytes.
     */
    public void writeLocalIP(DataOutput out) throws IOException
    {
        out.write(mLocalIP);
        out.write(mMask);
        out.write(mGw);
        out.write(mReserved2);

    }

    public void readObject(final DataInput in) throws IOException
    {
        in.readFully(mServerIP);
        byte[] buff = new byte[16];
        in.readFully(buff);
        // Decoded as ISO-8859-1, as writeObject encodes. trim strips the zero
        // padding but also any leading or trailing spaces.
        mUserID = new String(buff, "8859_1").trim();

        in.readFully(buff);
        mPwd = new String(buff, "8859_1").trim();

        // Kept only in memory: writeCenterNet emits zeros at this position rather than this value.
        mHeartBeat = in.readInt();

        in.readFully(buff);

        in.readFully(mLocalIP);
        in.readFully(mMask);
        in.readFully(mGw);
        in.readFully(mReserved2);

        in.readInt();
    }
}
