/*
 * Sets a GPRS panel's network parameters with the system-parameter command on the set-net channel.
 * The body is the center network block, then the local IP block, both written by the NetworkPara
 * given to setmNetwork before writing.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSGprsNetSetRequest extends Request {
    private NetworkPara mNetwork;

    public CMSGprsNetSetRequest() {
        setCommand(cmd.CMD_SET_SYSPARAM);
        setChannel(cmd.CMD_CHANNEL_SET_NET);
        // center net 56 + local IP 28
        setLength((short) 84);
    }

    public void setmNetwork(NetworkPara mNetwork) {
        this.mNetwork = mNetwork;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mNetwork.writeCenterNet(out);
        mNetwork.writeLocalIP(out);
    }
}
