/*
 * Builds the set-network-parameters command: the NAD_NETWORK_PARA_S body goes after the header
 * space, then the header, carrying the session as channel, is written at pos.
 */
package com.rd.homempaj.network;

public class UDPNADSetNetParaRequest extends UdpRequest {
    private NAD_NETWORK_PARA_S nad_network_para_s;
    private RL_DevAccountAttr_S rl_devAccountAttr_s;

    public UDPNADSetNetParaRequest() {
        setCommand((char) 0x9120);
        setLength((short) NAD_NETWORK_PARA_S.getSize());
    }
    public void setRl_devAccountAttr_s(RL_DevAccountAttr_S rl_devAccountAttr_s) {
        this.rl_devAccountAttr_s = rl_devAccountAttr_s;
    }
    public void setNad_network_para_s(NAD_NETWORK_PARA_S nad_network_para_s) {
        this.nad_network_para_s = nad_network_para_s;
    }
    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int len = 0;
        int index = pos;

        index = pos;
        index += Header.getSize();
        // Only nad_network_para_s is serialized, and it must be set first; the return is header
        // size plus the body's own reported length.
        len = nad_network_para_s.WriteToByteArray(data, index);
        index += len;
        setChannel(NADSysParaUtil.getInstance().getmSession());
        super.WriteToByteArray(data, pos);
        return index - pos;
    }

    static public int getSize() {
        return NAD_NETWORK_PARA_S.getSize() + Header.getSize();
    }
}
