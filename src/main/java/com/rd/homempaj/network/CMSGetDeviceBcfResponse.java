/*
 * Parses the BCF status reply in one of two layouts chosen at construction. Normally a result int
 * is followed by a status int. For a GPRS alarm device only the status int is present, and res is
 * set to 0. Before readObject runs, res is -1 and status is 0.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetDeviceBcfResponse extends  Response {

    private int res = -1;
    private int status = 0;
    private boolean mbGprsDevAlarm = false;

    public CMSGetDeviceBcfResponse(boolean bGprsDevAlarm) {
        mbGprsDevAlarm = bGprsDevAlarm;
    }

    public int getRes() {
        return res;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void readObject(DataInput in)
            throws IOException {
        super.readObject(in);
        if(!mbGprsDevAlarm) {
            res = in.readInt();
            status = in.readInt();
        }else
        {
            res=0;
            status = in.readInt();
        }
    }


}
