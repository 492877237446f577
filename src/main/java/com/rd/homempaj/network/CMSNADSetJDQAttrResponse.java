/*
 * Parses the reply to the JDQ attribute set: the header and then one int status, which is -1 until
 * read.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSNADSetJDQAttrResponse extends Response {
    private int status = -1;

    public int getStatus() {
        return status;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
    }
}
