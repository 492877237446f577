/*
 * Parses the network reply: a status int, then an IPCNetworkPara block read whatever the status.
 * getmNetwork returns the instance created with this response.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSIPCGetNetResponse extends Response {
    private int status = -1;
    private IPCNetworkPara mNetwork = new IPCNetworkPara();

    public int getStatus() {
        return status;
    }

    public IPCNetworkPara getmNetwork() {
        return mNetwork;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        mNetwork.readObject(in);
    }
}
