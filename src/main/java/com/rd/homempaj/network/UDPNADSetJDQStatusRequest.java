/*
 * Builds the set-JDQ-status command, whose 8-byte payload is the JDQ index followed by its status,
 * each written as a 4-byte integer through NetUtility.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPNADSetJDQStatusRequest extends UdpRequest {
    private int jdqIndex;
    private int jdqStatus;

    public UDPNADSetJDQStatusRequest() {
        setCommand((char) 0x9127);
        setLength((short)8);
    }
    public void setJdqIndex(int jdqIndex) {
        this.jdqIndex = jdqIndex;
    }
    public void setJdqStatus(int jdqStatus) {
        this.jdqStatus = jdqStatus;
    }
    @Override
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;

        index = pos;
        index += Header.getSize();
        NetUtility.write4byte(data, jdqIndex, index);
        index += 4;
        NetUtility.write4byte(data, jdqStatus, index);
        index += 4;
        // Channel takes the session before the header is written; the return is the header size
        // plus 8, matching getSize's 16.
        setChannel(NADSysParaUtil.getInstance().getmSession());
        super.WriteToByteArray(data, pos);
        return index - pos;
    }

    static public int getSize() {
        return 16;
    }
}
