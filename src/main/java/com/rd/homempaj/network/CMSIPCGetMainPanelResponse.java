/*
 * Parses the main-panel reply: a status int, then a MainpanelPara block read into the instance
 * created with this response. The block is read whatever the status is, and getMainpanelPara
 * returns that same instance.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSIPCGetMainPanelResponse extends Response {
    private int status = -1;
    private MainpanelPara mMainpanelPara = new MainpanelPara();

    public int getStatus() {
        return status;
    }

    public MainpanelPara getMainpanelPara() {
        return mMainpanelPara;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        mMainpanelPara.readObject(in);
    }
}
