/*
 * Builds the request for all alarm records. The body length is the user block, 8 bytes for start
 * index and count, and the 68-byte search block. writeObject emits them in that order after the
 * header. Both the user info and the search info must be set first.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSGetAllAlarmInfoRequest extends Request {
    private UserInfo mUserInfo;
    private EAVSAlarmSearchInfo mEavsAlarmSearchInfo;
    private int mStartIndex;
    private int mCount;

    public CMSGetAllAlarmInfoRequest() {
        setCommand(cmd.CMD_CMS_GET_ALL_ALARM_INFO);
        setLength((short) (UserInfo.getSize() + 8 + EAVSAlarmSearchInfo.getSize()));
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void setEavsAlarmSearchInfo(EAVSAlarmSearchInfo info) {
        mEavsAlarmSearchInfo = info;
    }

    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mUserInfo.writeObject(out);
        // Start index and count sit between the user block and the search block, matching the 8 in
        // the length.
        out.writeInt(mStartIndex);
        out.writeInt(mCount);
        mEavsAlarmSearchInfo.writeObject(out);
    }
}
