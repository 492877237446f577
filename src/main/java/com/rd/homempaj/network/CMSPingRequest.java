/*
 * Encodes a keep-alive request under CMD_CMS_HEART_BEAT. It carries a user name, user ID and
 * password as 32-byte ISO-8859-1 fields plus two big-endian ints, 104 body bytes in all.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPingRequest extends Request {
    private String zsUserId = "";
    private String userName = "nanjing";
    private String password = "123456";
    /**
     * Defaults to 5, not 0 as in the account requests, and is written as the first of the two
     * trailing ints.
     */
    private int nType = 5;
    private int nOperateType = 0;

    public CMSPingRequest() {
        setLength((short) (32 + 32 + 32 + 8));
        // The heart beat (0x1002) is the command CMSPingResponse decodes as a status-only reply.
        setCommand(cmd.CMD_CMS_HEART_BEAT);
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
            // 8859_1 is Java's alias for ISO-8859-1, which turns each char into one byte;
            // characters outside Latin-1 become '?'.
            byte[] zsuserid = zsUserId.getBytes("8859_1");
            byte[] usrname = userName.getBytes("8859_1");
            byte[] psw = password.getBytes("8859_1");
            // Math.min clips each value to its 32-byte field. A 40-byte name keeps only its first
            // 32 bytes, with no terminating zero.
            System.arraycopy(zsuserid, 0, zsuserId, 0, Math.min(zsuserid.length, zsuserId.length));
            System.arraycopy(usrname, 0, username, 0, Math.min(usrname.length, username.length));
            System.arraycopy(psw, 0, passwd, 0, Math.min(psw.length, passwd.length));
            // The user name goes out before the user ID, the reverse of the field declarations.
            // Positions on the wire follow these calls.
            out.write(username);
            out.write(zsuserId);
            out.write(passwd);
            out.writeInt(nType);
            out.writeInt(nOperateType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
