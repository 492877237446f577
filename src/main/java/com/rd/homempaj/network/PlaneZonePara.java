/*
 * One zone's detector settings in a 16-byte record: an 11-byte ISO-8859-1 detector id, enable,
 * buzz and type bytes, then two reserved bytes. writePlaneZone and readObject share that layout.
 * The first reserved byte doubles as link state, read and written either as a whole flag or bit by
 * bit through RdDataUtil.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PlaneZonePara {
    private String mDectorID;
    private byte mEnable;
    private byte mBuzz;
    private byte mType;
    private byte[] mReservd = new byte[2];

    public void setmDectorID(String dectorid) {
        mDectorID = dectorid;
    }

    public void setmEnable(byte enable) {
        mEnable = enable;
    }

    public void setmBuzz(byte buzz) {
        mBuzz = buzz;
    }

    public void setmType(byte type) {
        mType = type;
    }

    public String getmDectorID() {
        return mDectorID;
    }

    public byte getmEnable() {
        return mEnable;
    }

    public byte getmBuzz() {
        return mBuzz;
    }

    public byte getmType() {
        return mType;
    }

    public boolean getLinkMsg() {
        return mReservd[0] != 0;
    }

    /**
     * Overwrites the whole byte with 0 or 1, so it also clears any bits set through setAlarmLink;
     * likewise getLinkMsg reports true when any bit is set.
     */
    public void setLinkMsg(boolean bLinkMsg) {
        if (bLinkMsg)
            mReservd[0] = 0x01;
        else
            mReservd[0] = 0x00;
    }

    public boolean getAlarmLink(int linkType) {
        byte res = RdDataUtil.getBit(mReservd[0], (byte) linkType);
        return res == 1;
    }

    public void setAlarmLink(int linkType, boolean bEnable) {
        if (bEnable)
            mReservd[0] = RdDataUtil.setBit(mReservd[0], (byte) linkType);
        else
            mReservd[0] = RdDataUtil.clearBit(mReservd[0], (byte) linkType);
    }



    /**
     * mDectorID must be non-null and encode to at most 11 bytes, and shorter ids are zero-padded.
     * Only the low eight bits of each value passed to out.write are sent.
     */
    public void writePlaneZone(DataOutput out) throws IOException {
        byte[] detectorIdBytes = new byte[11];

        try {
            byte[] tmpIdBytes = mDectorID.getBytes("8859_1");
            System.arraycopy(tmpIdBytes, 0, detectorIdBytes, 0, tmpIdBytes.length);

            out.write(detectorIdBytes);
            out.write(mEnable);
            out.write(mBuzz);
            out.write(mType);

            out.write(mReservd);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void readObject(final DataInput in) throws IOException {
        byte[] buff = new byte[11];
        in.readFully(buff);
        mDectorID = new String(buff, "8859_1").trim();
        mEnable = in.readByte();
        mBuzz = in.readByte();
        mType = in.readByte();

        in.readFully(mReservd);
    }
}
