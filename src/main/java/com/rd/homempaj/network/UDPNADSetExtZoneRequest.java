/*
 * Serializes a set-ext-zone command: the NAD_ExtZone_S body goes right after the header space,
 * then the header is written at pos, and the byte count of both is returned.
 */
package com.rd.homempaj.network;

public class UDPNADSetExtZoneRequest extends UdpRequest {
    private NAD_ExtZone_S nad_extZone_s;

    public UDPNADSetExtZoneRequest() {
        setCommand((char) 0x9122);
        setLength((short) NAD_ExtZone_S.getSize());
    }

    public void setNad_extZone_s(NAD_ExtZone_S nad_extZone_s) {
        this.nad_extZone_s = nad_extZone_s;
    }
    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int len = 0;
        int index = pos;

        index = pos;
        index += Header.getSize();
        len = nad_extZone_s.WriteToByteArray(data, index);
        index += len;

        // The session must become the channel before super writes the header, because the header
        // copies channel at that moment.
        setChannel(NADSysParaUtil.getInstance().getmSession());
        super.WriteToByteArray(data, pos);
        return index - pos;
    }

    static public int getSize() {
        return NAD_ExtZone_S.getSize() + Header.getSize();
    }
}
