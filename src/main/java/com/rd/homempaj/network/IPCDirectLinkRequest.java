/*
 * Builds a direct-link request carrying a CMS address, old and new credentials, and Wi-Fi
 * settings. The constructor allocates zero-filled fixed-width buffers and sets the command, and
 * the setters fill those buffers from strings. getBytes joins the leading header bytes from
 * Request.getBytes with the 100-byte payload. The Context is used only to show a toast when the
 * CMS address has the wrong number of parts.
 */
package com.rd.homempaj.network;

import android.content.Context;
import android.widget.Toast;

import com.qianzhi.core.io.ReverseDataOutput;
import com.rd.homempaj.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class IPCDirectLinkRequest extends Request {
    private byte[] mCMSIP;
    private byte[] mOldUser;
    private byte[] mOldPwd;
    private byte[] mNewUser;
    private byte[] mNewPwd;

    private byte[] mWifiSSID;
    private byte[] mWifiPwd;

    private Context mContext;

    /**
     * The payload width is six 16-byte string fields plus the 4-byte address: 16 * 6 + 4 = 100.
     */
    public static final int size = 16 * 6 + 4;

    public IPCDirectLinkRequest(Context context, char cmd) {
        this.mCMSIP = new byte[4];
        this.mOldUser = new byte[16];
        this.mOldPwd = new byte[16];
        this.mNewUser = new byte[16];
        this.mNewPwd = new byte[16];
        this.mWifiSSID = new byte[16];
        this.mWifiPwd = new byte[16];
        this.mContext = context;
        setCommand(cmd);
    }

    /**
     * @param CMSIPStr ip
     * @return true if the CMS IP was set, false if the address is malformed
     */
    public boolean setCMSIP(String CMSIPStr) {
        boolean result = false;
        String[] tmp = CMSIPStr.split("\\.");
        if (tmp.length != 4) {
            result = false;
            Toast.makeText(mContext, mContext.getString(R.string.toast_cms_ip_err), 2000).show();
        } else {
            for (int i = 0; i < tmp.length; i++) {
                // Narrowing keeps the low 8 bits, so 200 is stored as the byte -56 (0xC8).
                mCMSIP[i] = (byte) Integer.parseInt(tmp[i]);
            }
            result = true;
        }
        return result;
    }

    public boolean setOldUser(String oldUser) {
        boolean result = false;
        try {
            // ISO-8859-1 gives one byte per character, copied to the start of the 16-byte field
            // while the remaining bytes keep their contents. A value over 16 bytes makes arraycopy
            // throw IndexOutOfBoundsException, and false is returned only when the charset is
            // unavailable. The same holds for all six string setters.
            byte[] byteUser = oldUser.getBytes("8859_1");
            System.arraycopy(byteUser, 0, mOldUser, 0, byteUser.length);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setOldPwd(String oldPwd) {
        boolean result = false;
        try {
            byte[] bytePwd = oldPwd.getBytes("8859_1");
            System.arraycopy(bytePwd, 0, mOldPwd, 0, bytePwd.length);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setNewUser(String newuser) {
        boolean result = false;
        try {
            byte[] byteUser = newuser.getBytes("8859_1");
            System.arraycopy(byteUser, 0, mNewUser, 0, byteUser.length);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setNewPwd(String newuerpwd) {
        boolean result = false;
        try {
            byte[] bytePwd = newuerpwd.getBytes("8859_1");
            System.arraycopy(bytePwd, 0, mNewPwd, 0, bytePwd.length);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setWifiSSID(String wifiSsid) {
        boolean result = false;
        try {
            byte[] byteSSID = wifiSsid.getBytes("8859_1");
            System.arraycopy(byteSSID, 0, mWifiSSID, 0, byteSSID.length);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setWifiPwd(String wifiPwd) {
        boolean result = false;
        try {
            byte[] bytepwd = wifiPwd.getBytes("8859_1");
            System.arraycopy(bytepwd, 0, mWifiPwd, 0, bytepwd.length);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public byte[] getBytes() throws IOException {
        // The result is 8 header bytes plus 100 payload bytes, 108 in all.
        byte[] bytes = new byte[Header.getSize() + size];

        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        ReverseDataOutput outputArray = new ReverseDataOutput(new DataOutputStream(byteOutput));

        // The field order on the wire is address, old user, old password, new user, new password,
        // SSID, Wi-Fi password.
        outputArray.write(mCMSIP);
        outputArray.write(mOldUser);
        outputArray.write(mOldPwd);
        outputArray.write(mNewUser);
        outputArray.write(mNewPwd);
        outputArray.write(mWifiSSID);
        outputArray.write(mWifiPwd);

        byte[] tmp = byteOutput.toByteArray();

        // Only the first Header.getSize() bytes of Request.getBytes are kept, and the payload then
        // fills offsets 8 to 107.
        System.arraycopy(super.getBytes(), 0, bytes, 0, Header.getSize());
        System.arraycopy(tmp, 0, bytes, Header.getSize(), size);

        return bytes;
    }
}
