/*
 * Parses the GPRS system-parameter reply by passing the stream, positioned after the header, to
 * the shared GprsSysParaUtil instance, which reads the body itself.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetGprsSysParaResponse extends Response {

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        GprsSysParaUtil.getInstance().readObject(in);
    }
}
