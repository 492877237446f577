/*
 * Builds the CMS login. After the header, user id, user name and password each go into a 32-byte
 * GBK slot, followed by two ints, giving the 104-byte body length set in the constructor.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSLoginRequest extends Request {
    private String zsUserId = "";
    private String userName = "";
    private String password = "";

    public CMSLoginRequest() {
        // id, name, password (32 each), nType, nOperateType
        setLength((short) (32 + 32 + 32 + 8));
        setCommand(cmd.CMD_CMS_LOGIN_IN);
    }

    public void setZsUserId(String zsUserId) {
        this.zsUserId = zsUserId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        for (String s : new String[]{zsUserId, userName, password}) {
            // A fresh zeroed slot per string: shorter strings are padded with zero bytes and
            // longer ones are cut, so a 40-byte name keeps its first 32.
            byte[] slot = new byte[32];
            byte[] b = s.getBytes("GBK");
            System.arraycopy(b, 0, slot, 0, Math.min(b.length, slot.length));
            out.write(slot);
        }
        // Both trailing ints are always written as zero here.
        out.writeInt(0);
        out.writeInt(0);
    }
}
