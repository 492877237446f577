/*
 * Parses a device id and password from a byte array. ReadFromByteArray reads the two 16-byte
 * fields at iOffset and iOffset + 16, then returns getSize(), which is 32. The caller can add that
 * return value to its offset to reach the next struct.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

/**
 * A door sensor's account: device id and password, 16-byte GBK each.
 */
public class RL_DadAccount_S {
    private String s8DevID = "";
    private String s8DevPsw = "";

    public String getS8DevID() {
        return s8DevID;
    }

    public String getS8DevPsw() {
        return s8DevPsw;
    }

    public static int getSize() {
        return 16 + 16;
    }

    public int ReadFromByteArray(byte[] bData, int iOffset) {
        s8DevID = NetUtility.bytesToString(bData, iOffset, 16);
        s8DevPsw = NetUtility.bytesToString(bData, iOffset + 16, 16);
        return getSize();
    }
}
