/*
 * Builds the set-JDQ-attribute command: the NAD_JDQAttr_S body is written after the header space,
 * then the header goes in at pos with the session as channel.
 */
package com.rd.homempaj.network;

public class UDPNADSetJDQAttrRequest extends UdpRequest {
    private NAD_JDQAttr_S nad_jdqAttr_s;

    public UDPNADSetJDQAttrRequest() {
        setCommand((char) 0x9128);
        setLength((short) NAD_JDQAttr_S.getSize());
    }

    public void setNad_jdqAttr_s(NAD_JDQAttr_S nad_jdqAttr_s) {
        this.nad_jdqAttr_s = nad_jdqAttr_s;
    }
    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int len = 0;
        int index = pos;

        index = pos;
        index += Header.getSize();
        // The body must be set first; its byte count is added so the result equals header size
        // plus body size.
        len = nad_jdqAttr_s.WriteToByteArray(data, index);
        index += len;

        setChannel(NADSysParaUtil.getInstance().getmSession());
        super.WriteToByteArray(data, pos);
        return index - pos;
    }

    static public int getSize() {
        return NAD_JDQAttr_S.getSize() + Header.getSize();
    }
}
