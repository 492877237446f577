/*
 * Parses the count reply: after the header it skips a status int and keeps the next int as the
 * count, whatever that status was.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class GetAdvertiseCountResponse extends Response {
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        in.readInt(); // status
        count = in.readInt();
    }
}
