/*
 * Reads the reply to a feedback-info count request: after the base response come two 4-byte ints,
 * a status followed by the count.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class GetFeedbackInfoCountResponse extends Response {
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
