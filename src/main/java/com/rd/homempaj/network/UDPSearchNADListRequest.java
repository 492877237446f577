/*
 * Builds the search-NAD-list command: the header, then a single 4-byte zero, 12 bytes in all.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPSearchNADListRequest extends UdpRequest {
    public UDPSearchNADListRequest(){
        setCommand((char) 0x9100);
        setLength((short)4);
    }

    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        // Here the header is written before the payload, and channel is not set, so it keeps
        // whatever value it already had.
        int len = super.WriteToByteArray(data, pos);
        int index = pos + len;
        NetUtility.write4byte(data, 0, index);
        index += 4;
        return index - pos;
    }
    static public int getSize() {
        return 12;
    }
}
