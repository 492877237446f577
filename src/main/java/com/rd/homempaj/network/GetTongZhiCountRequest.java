/*
 * Builds the request for a TongZhi count: the constructor fixes the payload length and command,
 * then writeObject sends the base request followed by the user block and the search block, both of
 * which must be set first.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class GetTongZhiCountRequest extends Request {
    private UserInfo mUserInfo;
    private NH_SearchTongZhi_S mSearchInfo;

    public GetTongZhiCountRequest() {
        setLength((short) (NH_SearchTongZhi_S.getSize() + UserInfo.getSize()));
        setCommand(cmd.MSG_CLIENT_GET_TONGZHI_COUNT);
    }

    public NH_SearchTongZhi_S getmSearchInfo() {
        return mSearchInfo;
    }

    public void setmSearchInfo(NH_SearchTongZhi_S mSearchInfo) {
        this.mSearchInfo = mSearchInfo;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        try {
            // An UnsupportedEncodingException from either block is only printed, leaving a partial
            // write, while other IOExceptions propagate.
            mUserInfo.writeObject(out);
            mSearchInfo.writeObject(out);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
