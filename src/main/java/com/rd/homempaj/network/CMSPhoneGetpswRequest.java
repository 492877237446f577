/*
 * Encodes the password request under MSG_CLIENT_PHONE_GET_ACCOUNT_PSW. Three strings are
 * GBK-encoded into fixed 32-byte fields padded with zeros, then two big-endian ints follow, giving
 * the 104-byte body that the constructor records as the length.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneGetpswRequest extends Request {
    private String zsUserId = "";
    private String userName = "demo_user";
    private String password = "123456";
    private int nType = 0;
    private int nOperateType = 0;

    public CMSPhoneGetpswRequest() {
        // 32 + 32 + 32 + 8 = 104: three string fields plus nType and nOperateType at four bytes
        // each. A change to any field size must change this sum.
        setLength((short) (32 + 32 + 32 + 8));
        setCommand(cmd.MSG_CLIENT_PHONE_GET_ACCOUNT_PSW);
    }

    public String getZsUserId() {
        return zsUserId;
    }

    public void setZsUserId(String zsUserId) {
        this.zsUserId = zsUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public int getnOperateType() {
        return nOperateType;
    }

    public void setnOperateType(int nOperateType) {
        this.nOperateType = nOperateType;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        byte[] zsuserId = new byte[32];
        byte[] username = new byte[32];
        byte[] passwd = new byte[32];
        try {
            // Each string must encode to at most 32 GBK bytes, or System.arraycopy throws
            // IndexOutOfBoundsException. A shorter value leaves trailing zeros, so a 5-byte name
            // is followed by 27 zero bytes.
            byte[] zsuserid = zsUserId.getBytes("GBK");
            System.arraycopy(zsuserid, 0, zsuserId, 0, zsuserid.length);

            byte[] usrname = userName.getBytes("GBK");
            System.arraycopy(usrname, 0, username, 0, usrname.length);

            byte[] psw = password.getBytes("GBK");
            System.arraycopy(psw, 0, passwd, 0, psw.length);

            out.write(zsuserId);
            out.write(username);
            out.write(passwd);
            out.writeInt(nType);
            out.writeInt(nOperateType);

        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable, none of the body is written and the method returns normally
            // after the header.
            e.printStackTrace();
        }
    }
}
