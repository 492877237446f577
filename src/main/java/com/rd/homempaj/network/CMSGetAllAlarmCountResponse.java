/*
 * Reads the reply to the alarm-count request: after the header, a status int and then the count
 * int, in that order. Both stay 0 until readObject runs.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetAllAlarmCountResponse extends Response {
    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        count = in.readInt();
    }
}
