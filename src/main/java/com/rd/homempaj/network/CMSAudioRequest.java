/*
 * Builds the audio start or stop request: command 0x7006 when starting talk, 0x7007 when stopping,
 * with an 84-byte body written after the header that Request writes.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSAudioRequest extends Request {
	private String zsUserId="";
    private String password="123456";
    private int nType=5;

    public CMSAudioRequest(boolean bStartTalk) {
        // 16 + 16 + 4 + 48 = 84 bytes, which matches the user id, type int, password and reserved
        // block written by writeObject.
        setLength((short) (16 + 16 + 4 +48));
        if(bStartTalk)
        {
            setCommand((char) 0x7006);
        }else
        {
            setCommand((char) 0x7007);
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

    /**
     * Each string is encoded as ISO-8859-1, then cut to 16 bytes or padded with zeros. For
     * example, a 6-character password fills 6 bytes followed by 10 zeros. The 48 reserved bytes
     * stay zero. If the encoding is unsupported, the error is logged and no body follows the
     * header.
     */
    public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		byte[] zsuserId = new byte[16];
		byte[] passwd = new byte[16];
		byte[] reserved = new byte[48];

		try {
			byte[] tmp = zsUserId.getBytes("8859_1");
			System.arraycopy(tmp, 0, zsuserId, 0, Math.min(tmp.length, zsuserId.length));
			tmp = password.getBytes("8859_1");
			System.arraycopy(tmp, 0, passwd, 0, Math.min(tmp.length, passwd.length));
			out.write(zsuserId);
			out.writeInt(nType);
			out.write(passwd);
            out.write(reserved);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
}
