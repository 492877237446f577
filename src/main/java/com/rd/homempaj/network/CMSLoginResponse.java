/*
 * Parses the login reply: a status int, then the UserInfo block read into the instance created
 * with the response, whatever the status. getmUserInfo returns that same instance.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSLoginResponse extends Response {
    private int status = -1;
    private UserInfo mUserInfo = new UserInfo();

    public int getStatus() {
        return status;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        status = in.readInt();
        mUserInfo.readObject(in);
    }
}
