/*
 * Request for GPRS system parameters: command CMD_FDBJ_DEV_GET_PARAM, with no length set in this
 * class and no body written after the header.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSGetGprsSysParaRequest extends Request {
    public CMSGetGprsSysParaRequest() {
        setCommand(cmd.CMD_FDBJ_DEV_GET_PARAM);
    }   public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);

    }
}
