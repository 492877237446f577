/*
 * Parses a single result int after the base fields; getRes returns -1 until readObject has read
 * it.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSOptionSetResponse extends Response {

    private int res = -1;

    public int getRes() {
        return res;
    }

    @Override
    public void readObject(DataInput din) throws IOException {
        super.readObject(din);
        res = din.readInt();
    }


}
