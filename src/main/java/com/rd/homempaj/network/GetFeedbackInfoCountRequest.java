/*
 * Builds the request for a feedback-info count: the constructor fixes the payload length and
 * command, then writeObject sends the base request followed by the user block and the search
 * block, both of which must be set first.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class GetFeedbackInfoCountRequest extends Request {
    private UserInfo mUserInfo;
    private NH_SearchFeedbackInfo_S mSearchInfo;

    public GetFeedbackInfoCountRequest() {
        setLength((short) (NH_SearchFeedbackInfo_S.getSize() + UserInfo.getSize()));
        setCommand(cmd.MSG_CLIENT_GET_FEEDBACK_COUNT);
    }

    public NH_SearchFeedbackInfo_S getmSearchInfo() {
        return mSearchInfo;
    }

    public void setmSearchInfo(NH_SearchFeedbackInfo_S mSearchInfo) {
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
        // An UnsupportedEncodingException is only printed, so writeObject returns normally after a
        // partial write; other IOExceptions propagate.
        try {
            mUserInfo.writeObject(out);
            mSearchInfo.writeObject(out);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
