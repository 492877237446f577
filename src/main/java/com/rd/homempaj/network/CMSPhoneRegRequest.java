/*
 * Encodes the account registration request under MSG_CLIENT_PHONE_ACCOUNT_REG. The body has the
 * same 104-byte layout as the login request: three GBK strings in 32-byte fields padded with
 * zeros, then nType and nOperateType as big-endian ints.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneRegRequest extends Request {
    private String zsUserId = "";
    private String userName = "demo_user";
    private String password = "123456";
    private int nType = 0;
    private int nOperateType = 0;

    public CMSPhoneRegRequest() {
        // 32 + 32 + 32 + 8 = 104 bytes: the three fixed string fields followed by two four-byte
        // ints, exactly what writeObject writes after the header.
        setLength((short) (32 + 32 + 32 + 8));
        setCommand(cmd.MSG_CLIENT_PHONE_ACCOUNT_REG);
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
            // Encoded strings longer than 32 bytes make System.arraycopy throw
            // IndexOutOfBoundsException. Shorter ones keep the zeros already in the new array, so
            // the field is zero-terminated.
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
            // An unavailable GBK charset means no body bytes follow the header; the exception is
            // printed and not rethrown.
            e.printStackTrace();
        }
    }
}
