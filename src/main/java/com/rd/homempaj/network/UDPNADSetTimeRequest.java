/*
 * Builds the set-time command: the NAD_RtcTime_S body is written after the header space, then the
 * header at pos with the session as channel.
 */
package com.rd.homempaj.network;

public class UDPNADSetTimeRequest extends UdpRequest {
    private NAD_RtcTime_S nad_rtcTime_s;

    public UDPNADSetTimeRequest() {
        setCommand((char) 0x9124);
        setLength((short)NAD_RtcTime_S.getSize());
    }
    public void setNad_rtcTime_s(NAD_RtcTime_S nad_rtcTime_s) {
        this.nad_rtcTime_s = nad_rtcTime_s;
    }

    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int len = 0;
        int index = pos;

        index = pos;
        index += Header.getSize();
        // nad_rtcTime_s must be set beforehand; its reported length plus the header size is
        // returned.
        len = nad_rtcTime_s.WriteToByteArray(data, index);
        index += len;
        setChannel(NADSysParaUtil.getInstance().getmSession());
        super.WriteToByteArray(data, pos);
        return index - pos;
    }

    static public int getSize() {
        return NAD_RtcTime_S.getSize() + Header.getSize();
    }
}
