/*
 * Encodes the account login request under MSG_CLIENT_PHONE_ACCOUNT_LOGIN. The user ID, user name
 * and password go out as GBK bytes in 32-byte fields padded with zeros, in that order, followed by
 * nType and nOperateType as big-endian ints.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneLoginRequest extends Request {
    private String zsUserId = "";
    private String userName = "demo_user";
    private String password = "123456";
    private int nType = 0;
    private int nOperateType = 0;

    public CMSPhoneLoginRequest() {
        // Body size is 3 × 32 string bytes + 2 × 4 int bytes = 104. It must stay equal to what
        // writeObject emits after the header.
        setLength((short) (32 + 32 + 32 + 8));
        setCommand(cmd.MSG_CLIENT_PHONE_ACCOUNT_LOGIN);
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
            // Each encoded string is copied without clipping, so it must fit in 32 bytes or
            // System.arraycopy throws IndexOutOfBoundsException. For example, "abc" fills 3 bytes
            // and leaves 29 zeros.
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
            // If GBK is missing, only the header has been written when the trace is printed, and
            // the method still returns normally.
            e.printStackTrace();
        }
    }
}
