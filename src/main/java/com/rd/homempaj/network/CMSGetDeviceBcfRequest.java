/*
 * Body-less request for a device's BCF status, with the command chosen by the old device type.
 * Types 2 and 4 through 13 use CMD_CMS_READ_BCF_STATUS. Type 3 uses CMD_SET_SYSPARAM with channel
 * CMD_CHANNEL_GET_BCFSTATUS. Any other type gets no command set by this class.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSGetDeviceBcfRequest extends Request {
    public CMSGetDeviceBcfRequest(int nOldType) {

        if (nOldType == 5
                || nOldType == 6
                || nOldType == 4
                || nOldType == 2
                || nOldType == 7
                || nOldType == 8
                || nOldType == 9
                || nOldType == 13
                || nOldType == 11
                || nOldType == 12
                || nOldType == 10)
            setCommand(cmd.CMD_CMS_READ_BCF_STATUS);
        else if (nOldType == 3)
        {
            setCommand(cmd.CMD_SET_SYSPARAM);
            setChannel(cmd.CMD_CHANNEL_GET_BCFSTATUS);
        }
        setLength((short) 0);
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
    }
}
