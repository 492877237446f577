/*
 * Encodes a request to start video on one channel, choosing CMD_START_MAIN_VIDEO or
 * CMD_START_VIDEO from the constructor's flag. The channel travels in the header. The 84-byte body
 * is a 16-byte user ID, the int nType, a 16-byte password and 48 zero bytes.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPreviewRequest extends Request {
	private String zsUserId = "";
	private String password = "123456";
	private int nType = 5;

	public CMSPreviewRequest(int chn , boolean bMainStream) {
		// 16 + 4 + 16 + 48 = 84, matching the four writes in writeObject in the order ID, nType,
		// password, reserved.
		setLength((short) (16 + 4 + 16 + 48));
        // The cast keeps only the low eight bits, so chn 257 becomes channel 1.
        setChannel((byte)chn);
        if(bMainStream){
            setCommand(cmd.CMD_START_MAIN_VIDEO);
        }else{
            setCommand(cmd.CMD_START_VIDEO);
        }

	}

	public String getZsUserId() {
		return zsUserId;
	}

	public void setZsUserId(String zsUserId) {
		this.zsUserId = zsUserId;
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

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
        byte[] zsuserId = new byte[16];
        byte[] passwd = new byte[16];
        byte[] reserved = new byte[48];
		try {
			byte[] zsuserid = zsUserId.getBytes("8859_1");
            // Values longer than 16 ISO-8859-1 bytes are cut to 16; shorter ones are padded with
            // zeros.
            System.arraycopy(zsuserid, 0, zsuserId, 0, Math.min(zsuserid.length, zsuserId.length));
            byte[] psw = password.getBytes("8859_1");
            System.arraycopy(psw, 0, passwd, 0, Math.min(psw.length, passwd.length));
			out.write(zsuserId);
			out.writeInt(nType);
            out.write(passwd);
            out.write(reserved);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
