/*
 * Converts a user record to and from a fixed 104-byte binary form through DataOutput and
 * DataInput: three 32-byte GBK text fields for ID, name and password, then the type and operation
 * type as 4-byte integers. writeObject and readObject use the same order and widths, so getSize
 * matches what each one moves.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserInfo{

    private static int STR_SIZE_USER_ID = 32;
    private static int STR_SIZE_USER_NAME = 32;
    private static int STR_SIZE_PWD = 32;

    private String mUserID = "";
    private String mUserName = "";
    private String mPwd = "";
    private int mType;
    private int mOperaType;

    public UserInfo(){

    }


    /**
     * 32 + 32 + 32 + 4 + 4 = 104.
     */
    static public int getSize(){
        int size = 0;
        size += STR_SIZE_USER_ID;
        size += STR_SIZE_USER_NAME;
        size += STR_SIZE_PWD;
        size += 4;
        size += 4;
        return size;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmPwd() {
        return mPwd;
    }

    public void setmPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmOperaType(){
        return mOperaType;
    }

    public void setmOperaType(int operaType){
        mOperaType = operaType;
    }

    public void writeObject(DataOutput out) throws IOException
    {
        // Fresh arrays start as zeros, so text shorter than its slot is NUL-padded and a null
        // field becomes 32 zero bytes.
        byte[] bUserID = new byte[STR_SIZE_USER_ID];
        byte[] bUserName = new byte[STR_SIZE_USER_NAME];
        byte[] bPwd = new byte[STR_SIZE_PWD];

        byte[] desByte = null;
        if (mUserID != null) {
            desByte = mUserID.getBytes("GBK");
            // Encoded bytes past 32 are dropped, which can cut a two-byte GBK character in half.
            System.arraycopy(desByte, 0, bUserID, 0, Math.min(desByte.length, STR_SIZE_USER_ID));
        }

        if (mUserName != null) {
            desByte = mUserName.getBytes("GBK");
            System.arraycopy(desByte, 0, bUserName, 0, Math.min(desByte.length, STR_SIZE_USER_NAME));
        }

        if (mPwd != null) {
            desByte = mPwd.getBytes("GBK");
            System.arraycopy(desByte, 0, bPwd, 0, Math.min(desByte.length, STR_SIZE_PWD));
        }

        out.write(bUserID);
        out.write(bUserName);
        out.write(bPwd);
        // DataOutput writes these ints high byte first.
        out.writeInt(mType);
        out.writeInt(mOperaType);
    }

    public void readObject(DataInput in) throws IOException
    {
        byte[] buff;

        buff = new byte[STR_SIZE_USER_ID];
        // readFully throws EOFException if fewer than 32 bytes remain.
        in.readFully(buff);
        // trim strips the NUL padding, but also any leading or trailing spaces that were written,
        // so those do not survive a round trip.
        mUserID = new String(buff, "GBK").trim();

        buff = new byte[STR_SIZE_USER_NAME];
        in.readFully(buff);
        mUserName = new String(buff, "GBK").trim();

        buff = new byte[STR_SIZE_PWD];
        in.readFully(buff);
        mPwd = new String(buff, "GBK").trim();

        // Read in the same order writeObject wrote them.
        mType = in.readInt();
        mOperaType = in.readInt();
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + mUserID + '\'' +
                ", type=" + mType +
                ", password='" + mPwd + '\'' +
                ", username='" + mUserName + '\'' +
                '}';
    }
}
