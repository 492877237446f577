/*
 * Builds the advertisement-count request: the header, then a UserInfo and the search criteria. The
 * constructor sets the body length to the sum of their sizes, along with the command code. Both
 * setters must be called before writeObject, or it throws NullPointerException.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class GetAdvertiseCountRequest extends Request {
    private UserInfo mUserInfo;
    private NH_SearchAdvertise_S mSearchInfo;

    public GetAdvertiseCountRequest() {
        setLength((short) (UserInfo.getSize() + NH_SearchAdvertise_S.getSize()));
        setCommand(cmd.MSG_CLIENT_GET_ADVERTISE_COUNT);
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public void setmSearchInfo(NH_SearchAdvertise_S mSearchInfo) {
        this.mSearchInfo = mSearchInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mUserInfo.writeObject(out);
        mSearchInfo.writeObject(out);
    }
}
