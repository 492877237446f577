/*
 * Holds the network settings as one fixed 88-byte record with alignment and reserved gaps. The
 * settings are a server address, user ID, password, local address, mask, gateway, two DNS
 * addresses and a MAC. The stream methods encode the two strings in GBK into 16-byte fields, and
 * the byte-array methods use the NetUtility string helpers, with identical offsets in both. The
 * byte arrays are allocated once in the constructor, and the setters and readers fill them in
 * place. The dotted-string getters format the stored bytes for display.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;
import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NAD_NETWORK_PARA_S implements Serializable {

    private static final long serialVersionUID = -5275891393795810210L;
    
    private byte[] mServerIP;//主机监控服务器的公网IP
    private String mUserID;  //主机唯一标示，ID长度为0时，表示ID没有初始化
    private String mPwd;     //手机登陆认证密码字符串
    /**
     * Each address array holds four bytes with the first octet at index 0, and mMac holds six. The
     * getters return these arrays themselves, so a change a caller makes to one alters this
     * object.
     */
    private byte[] mLocalIP;
    private byte[] mMask;
    private byte[] mGw;
    private byte[] mMainDns;
    private byte[] mSubDns;
    private byte[] mMac;
    
    public NAD_NETWORK_PARA_S()
    {
        mServerIP = new byte[4];
        mLocalIP = new byte[4];
        mMask = new byte[4];
        mGw = new byte[4];
        mMainDns = new byte[4];
        mSubDns = new byte[4];
        mMac = new byte[6];
    }
    
    /**
     * This writes into the existing array instead of replacing it, so the length stays 4 and the
     * layout holds.
     */
    public void setmServerIP(byte bt0, byte bt1, byte bt2, byte bt3) {
        this.mServerIP[0] = bt0;
        this.mServerIP[1] = bt1;
        this.mServerIP[2] = bt2;
        this.mServerIP[3] = bt3;
    }


    /**
     * The ID and password start as null and must be set before writeObject, which calls getBytes
     * on both.
     */
    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public void setmPwd(String mPwd) {
        this.mPwd = mPwd;
    }


    public void setmLocalIP(byte bt0, byte bt1, byte bt2, byte bt3) {
        this.mLocalIP[0] = bt0;
        this.mLocalIP[1] = bt1;
        this.mLocalIP[2] = bt2;
        this.mLocalIP[3] = bt3;
    }

    public void setmMask(byte bt0, byte bt1, byte bt2, byte bt3) {
        this.mMask[0] = bt0;
        this.mMask[1] = bt1;
        this.mMask[2] = bt2;
        this.mMask[3] = bt3;
    }

    public void setmGw(byte bt0, byte bt1, byte bt2, byte bt3) {
        this.mGw[0] = bt0;
        this.mGw[1] = bt1;
        this.mGw[2] = bt2;
        this.mGw[3] = bt3;
    }
    
    public byte[] getmLocalIP() {
        return mLocalIP;
    }
    public byte[] getmGw() {
        return mGw;
    }

    public byte[] getmMask() {
        return mMask;
    }

    public String getmUserID() {
        return mUserID;
    }
    
    public String getmPwd() {
        return mPwd;
    }
    
    /**
     * Joins the four server bytes in index order with dots; each byte goes through
     * RdDataUtil.byteToShort and is cast to int before concatenation.
     */
    public String getSrvip()
    {
    	String s1;
    	
    	s1 = (int)RdDataUtil.byteToShort(mServerIP[0]) + "." + 
    				(int)RdDataUtil.byteToShort(mServerIP[1]) + "." +
    				(int)RdDataUtil.byteToShort(mServerIP[2]) + "." +
    				(int)RdDataUtil.byteToShort(mServerIP[3]);
    	return s1;
    }
    
    public String getLocalip()
    {
    	String s1;
    	
    	s1 = (int)RdDataUtil.byteToShort(mLocalIP[0]) + "." + 
    				(int)RdDataUtil.byteToShort(mLocalIP[1]) + "." +
    				(int)RdDataUtil.byteToShort(mLocalIP[2]) + "." +
    				(int)RdDataUtil.byteToShort(mLocalIP[3]);
    	return s1;
    }
    
    public String getMask()
    {
    	String s1;
    	
    	s1 = (int)RdDataUtil.byteToShort(mMask[0]) + "." + 
    				(int)RdDataUtil.byteToShort(mMask[1]) + "." +
    				(int)RdDataUtil.byteToShort(mMask[2]) + "." +
    				(int)RdDataUtil.byteToShort(mMask[3]);
    	return s1;
    }
    
    public String getGw()
    {
    	String s1;
    	
    	s1 = (int)RdDataUtil.byteToShort(mGw[0]) + "." + 
    				(int)RdDataUtil.byteToShort(mGw[1]) + "." +
    				(int)RdDataUtil.byteToShort(mGw[2]) + "." +
    				(int)RdDataUtil.byteToShort(mGw[3]);
    	return s1;
    }
    
    /**
     * Each string is encoded in GBK and copied into a zero-filled 16-byte field. For example,
     * "admin" takes 5 bytes and leaves 11 zero bytes. An encoding longer than 16 bytes makes
     * arraycopy throw.
     */
    public void writeObject(DataOutput out) throws IOException 
    {
        byte[] username = new byte[16];
        byte[] passwd = new byte[16];
        
        //copy userid and pwd to byte[] used for write
        try {
            byte[] userNameBytes = mUserID.getBytes("gbk");
            System.arraycopy(userNameBytes, 0, username, 0, userNameBytes.length);
            byte[] passwdBytes = mPwd.getBytes("gbk");
            System.arraycopy(passwdBytes, 0, passwd, 0, passwdBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        out.write(mServerIP);
        out.write(username);
        out.write(passwd);
        //write reserved for alignment
        out.writeInt(0);
        // 16 more reserved bytes follow the 4-byte alignment int, which places the local address
        // at byte 56 of the record.
        byte[] bRserved = new byte[16];
        out.write(bRserved);
        out.write(mLocalIP);
        out.write(mMask);
        out.write(mGw);
        out.write(mMainDns);
        out.write(mSubDns);
        out.write(mMac);
        
        //write reserved for alignment
        out.writeByte(0);
        out.writeByte(0);
        // Two pad bytes after the 6-byte MAC plus a zero int bring the record to 88 bytes.
        out.writeInt(0);
    }

    /**
     * Reads the same 88-byte layout that writeObject produces, filling the existing arrays.
     */
    public void readObject(DataInput in) throws IOException 
    {
        byte[] buff = null;
        
        in.readFully(mServerIP);
        
        buff = new byte[16];
        in.readFully(buff);
        // String.trim removes characters up to U+0020, so it drops the zero padding: "admin"
        // followed by 11 zero bytes reads back as "admin". It also strips real leading or trailing
        // spaces.
        mUserID = new String(buff, "gbk").trim();
        
        buff = new byte[16];
        in.readFully(buff);
        mPwd = new String(buff, "gbk").trim();
        
        in.readInt();//read reserved for alignment
        
        // The 16 reserved bytes are read into buff and discarded.
        buff = new byte[16];
        in.readFully(buff);
        
        in.readFully(mLocalIP);
        in.readFully(mMask);
        in.readFully(mGw);
        in.readFully(mMainDns);
        in.readFully(mSubDns);
        in.readFully(mMac);
        
        in.readByte();//read reserved for alignment
        in.readByte();
        in.readInt();
    }
    
    /**
     * 4 + 16 + 16 + 4 + 16 + 5×4 + 6 + 2 + 4 = 88, the size both the read and write paths cover.
     */
    public static int getSize()
    {
        return 88;
    }

    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        
        // Offsets from pos are: server address 0, user ID 4, password 20, alignment 36, reserved
        // 40, local address 56, mask 60, gateway 64, main DNS 68, sub DNS 72, MAC 76, padding 82
        // to 87.
        System.arraycopy(data, index, mServerIP, 0, mServerIP.length);
        index += 4;
        
        mUserID = NetUtility.bytesToString(data, index, 16);//16 byte
        index += 16;
        mPwd = NetUtility.bytesToString(data, index, 16);//16 byte
        index += 16;
        index += 4;//skip 4 byte for align
        index += 16;//skip 16 byte reserved
        
        System.arraycopy(data, index, mLocalIP, 0, mLocalIP.length);
        index += 4;
        System.arraycopy(data, index, mMask, 0, mMask.length);
        index += 4;
        System.arraycopy(data, index, mGw, 0, mGw.length);
        index += 4;
        System.arraycopy(data, index, mMainDns, 0, mMainDns.length);
        index += 4;
        System.arraycopy(data, index, mSubDns, 0, mSubDns.length);
        index += 4;
        System.arraycopy(data, index, mMac, 0, mMac.length);
        index += 6;
        // These 6 bytes are the 2 pad bytes after the MAC plus the trailing int, skipped to reach
        // 88.
        index += 2;
        index += 4;
        
        return index - pos;
    }

    /**
     * The gaps are skipped, not written, so the alignment, reserved and padding bytes keep the
     * buffer's previous contents.
     */
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        
        System.arraycopy(mServerIP, 0, data, index, mServerIP.length);
        index += mServerIP.length;
        
        byte[] bUserID = new byte[16];
        // Each string is first placed in a fresh zero-filled 16-byte buffer, and the whole buffer
        // is copied, so each field always takes exactly 16 bytes of data.
        NetUtility.stringToBytes(mUserID, bUserID, 0);
        System.arraycopy(bUserID, 0, data, index, bUserID.length);
        index += bUserID.length;
        
        byte[] bPsw = new byte[16];
        NetUtility.stringToBytes(mPwd, bPsw, 0);
        System.arraycopy(bPsw, 0, data, index, bPsw.length);
        index += bPsw.length;
        
        index += 4;//skip 4 byte for align
        index += 16;//skip 16 byte reserved
        
        System.arraycopy(mLocalIP, 0, data, index, mLocalIP.length);
        index += mLocalIP.length;
        System.arraycopy(mMask, 0, data, index, mMask.length);
        index += mMask.length;
        System.arraycopy(mGw, 0, data, index, mGw.length);
        index += mGw.length;
        System.arraycopy(mMainDns, 0, data, index, mMainDns.length);
        index += mMainDns.length;
        System.arraycopy(mSubDns, 0, data, index, mSubDns.length);
        index += mSubDns.length;
        System.arraycopy(mMac, 0, data, index, mMac.length);
        index += mMac.length;
        index += 2;
        index += 4;
        // Returns 88 as long as the arrays keep the lengths the constructor gave them.
        return index - pos;
    }

}
