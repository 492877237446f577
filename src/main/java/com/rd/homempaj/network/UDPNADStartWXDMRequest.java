/*
 * Builds the start-WXDM command, a bare 8-byte header with zero payload length whose channel is
 * the current session.
 */
package com.rd.homempaj.network;

public class UDPNADStartWXDMRequest extends UdpRequest {
    public UDPNADStartWXDMRequest() {
        setCommand((char) 0x9104);
        setLength((short) 0);
    }

    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        setChannel(NADSysParaUtil.getInstance().getmSession());
        super.WriteToByteArray(data, pos);
        return index - pos;
    }
    static public int getSize() {
        return 8;
    }
}
