/*
 * Sends one Wi-Fi entry to a camera on channel 0xA1 of the set-IPC-parameter command. The body is
 * an int network interface followed by the WiFiItemInfo block, and setWiFiItemInfo sets both
 * together before writeObject.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSIPCSetWifiRequest extends Request {
    private int mNetInterface;
    private WiFiItemInfo mWiFiItemInfo;

    public CMSIPCSetWifiRequest() {
        setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
        setChannel((byte) 0xA1);
        // netInterface + WiFiItemInfo (16 + 16 + 4 + 2 + 2)
        setLength((short) (4 + 40));
    }

    public void setWiFiItemInfo(int netInterface, WiFiItemInfo wiFiItemInfo) {
        mNetInterface = netInterface;
        mWiFiItemInfo = wiFiItemInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        // The interface int goes first, matching the leading 4 of the 44-byte length.
        out.writeInt(mNetInterface);
        mWiFiItemInfo.writeObject(out);
    }
}
