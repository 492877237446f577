/*
 * Parses the start-WXDM reply: header, 4-byte result, then a WireLessInfo record, which is
 * published to NADSysParaUtil only when the result is 0.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UDPNADStartWXDMResponse extends UdpResponse {
    private int  res = -1;

    public UDPNADStartWXDMResponse(){

    }
    public int getRes() {
        return res;
    }

    @Override
    public int ReadFromByteArray(byte[] data, int pos) {
        int len = 0;
        int index = pos;
        WireLessInfo wirelessInfo;
        len = super.ReadFromByteArray(data, pos);
        index += len;
        res = NetUtility.read4Byte(data, index);
        index += 4;
        // The record is parsed even on failure, so the returned length always covers the whole
        // reply: header plus 4 plus WireLessInfo's length.
        wirelessInfo = new WireLessInfo();
        len = wirelessInfo.ReadFromByteArray(data, index);
        index += len;
        if(res == 0) {
            //成功时保存无线信息
            NADSysParaUtil.getInstance().setmWireLessInfo(wirelessInfo);
        }
        return index - pos;
    }

    static public int getSize() {
        return WireLessInfo.getSize() + 12;
    }
}
