/*
 * Builds the set-IP command: addresses, MAC and device credentials are copied into fixed slots
 * after the header space, then the header is written at pos. The fields after the header take 60
 * bytes, the length set in the constructor, and getSize's 68 equals that plus the 8 bytes the
 * UdpRequest header writes.
 */
package com.rd.homempaj.network;

import java.io.UnsupportedEncodingException;

public class UDPNADSetIPRequest extends UdpRequest {
    private byte[] mLocalIP = new byte[4];
    private byte[] mMask = new byte[4];
    private byte[] mGw = new byte[4];
    private byte[] mMainDns = new byte[4];
    private byte[] mSubDns = new byte[4];
    private byte[] mMac = new byte[6];
    RL_DevAccountAttr_S devAccountAttrS = new RL_DevAccountAttr_S();

    public UDPNADSetIPRequest() {
        setCommand((char) 0x9105);
        // 60 is five 4-byte addresses (20), a 6-byte MAC, 2 skipped bytes, a 16-byte ID and a
        // 16-byte password.
        setLength((short) 60);
    }

    /**
     * Takes the address one byte per octet, and b0 is copied out first.
     */
    public void setmLocalIP(byte b0, byte b1, byte b2, byte b3) {
        mLocalIP[0] = b0;
        mLocalIP[1] = b1;
        mLocalIP[2] = b2;
        mLocalIP[3] = b3;
    }

    public void setmMask(byte b0, byte b1, byte b2, byte b3) {
        mMask[0] = b0;
        mMask[1] = b1;
        mMask[2] = b2;
        mMask[3] = b3;
    }

    public void setmGw(byte b0, byte b1, byte b2, byte b3) {
        mGw[0] = b0;
        mGw[1] = b1;
        mGw[2] = b2;
        mGw[3] = b3;
    }

    public void setDevID(String devID){
        devAccountAttrS.setS8DevID(devID);
    }

    public void setDevPsw(String psw){
        devAccountAttrS.setS8DevPsw(psw);
    }

    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        index += Header.getSize();
        System.arraycopy(mLocalIP, 0, data, index, mLocalIP.length);
        index = index + mLocalIP.length;

        System.arraycopy(mMask, 0, data, index, mMask.length);
        index = index + mMask.length;


        System.arraycopy(mGw, 0, data, index, mGw.length);
        index = index + mGw.length;


        System.arraycopy(mMainDns, 0, data, index, mMainDns.length);
        index = index + mMainDns.length;


        System.arraycopy(mSubDns, 0, data, index, mSubDns.length);
        index = index + mSubDns.length;

        System.arraycopy(mMac, 0, data, index, mMac.length);
        // The extra 2 bytes are skipped, not written, so those positions keep whatever data
        // already held.
        index = index + mMac.length + 2;

        // Credentials are GBK-encoded and cut to 16 bytes; a shorter encoding leaves the rest of
        // its 16-byte slot as it already was in data.
        byte[] tmpIdBytes = new byte[16];
        try{
            tmpIdBytes = devAccountAttrS.getS8DevID().getBytes("gbk");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(tmpIdBytes, 0, data, index, Math.min(tmpIdBytes.length, 16));
        index += 16;

        try{
            tmpIdBytes = devAccountAttrS.getS8DevPsw().getBytes("gbk");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(tmpIdBytes, 0, data, index, Math.min(tmpIdBytes.length, 16));
        index += 16;

        // The returned count is the header size plus the 60 payload bytes.
        super.WriteToByteArray(data, pos);
        return index - pos;
    }

    static public int getSize() {
        return 68;
    }
}
