package com.rd.homempaj.network;

import android.content.Context;
import android.widget.Toast;

import com.rd.homempaj.R;

import java.nio.charset.StandardCharsets;

/**
 * Body of the panel direct-link broadcast (the caller writes the header): server IP, device IP,
 * mask and gateway (4 bytes each), then user, old password, new password and new user (16-byte
 * ISO-8859-1 each); 80 bytes.
 */
public class DirectLinkRequest {
    private final byte[] mBody = new byte[getSize()];

    public static int getSize() {
        return 4 * 4 + 16 * 4;
    }

    /** false (with a toast) when an address is not four numbers of 0 to 255. */
    public boolean SetInfo(Context context, String srvIp, String devIp, String mask, String gw,
                           String usr, String oldPwd, String newPwd, String newUsr) {
        boolean result = setIp(srvIp, 0) & setIp(devIp, 4) & setIp(mask, 8) & setIp(gw, 12);
        String[] texts = {usr, oldPwd, newPwd, newUsr};
        for (int i = 0; i < texts.length; i++) {
            byte[] b = texts[i].getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(b, 0, mBody, 16 + 16 * i, Math.min(b.length, 16));
        }
        if (!result) {
            Toast.makeText(context, context.getString(R.string.toast_cms_ip_err), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private boolean setIp(String ip, int pos) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return false;
        }
        try {
            for (int i = 0; i < 4; i++) {
                int octet = Integer.parseInt(parts[i]);
                if (octet < 0 || octet > 255) {
                    return false;
                }
                mBody[pos + i] = (byte) octet;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public byte[] getBytes() {
        return mBody.clone();
    }
}
