/*
 * Reads the GPRS network-set reply: the header, then one int result, which stays -1 until parsed.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSGprsNetSetResponse extends Response {
    private int res = -1;

    public int getRes() {
        return res;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        res = in.readInt();
    }
}
