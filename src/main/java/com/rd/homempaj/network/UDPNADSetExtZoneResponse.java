/*
 * Parses the reply to the set-ext-zone command: an 8-byte header followed by a 4-byte result code,
 * 12 bytes in all.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPNADSetExtZoneResponse extends UdpResponse {
    /**
     * Stays -1 until ReadFromByteArray runs.
     */
    private int  res = -1;
    public UDPNADSetExtZoneResponse(){

    }
    public int getRes() {
        return res;
    }

    @Override
    public int ReadFromByteArray(byte[] data, int pos) {
        int len = super.ReadFromByteArray(data, pos);
        int index = pos + len;
        res = NetUtility.read4Byte(data, index);
        index += 4;
        return index - pos;
    }

    static public int getSize() {
        return 12;
    }
}
