/*
 * Reads a result int and always parses the NAD_ExtZone_S payload, handing it to the NADSysParaUtil
 * singleton only when the result is 0.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADGetExtZoneParaResponse extends Response {
    private int res = -1;

    public int getRes() {
        return res;
    }

    @Override
    public void readObject(DataInput din) throws IOException {
        super.readObject(din);
        res = din.readInt();
        NAD_ExtZone_S payload = new NAD_ExtZone_S();
        payload.readObject(din);
        if (res == 0) {
            NADSysParaUtil.getInstance().setmExtZone(payload);
        }
    }
}
