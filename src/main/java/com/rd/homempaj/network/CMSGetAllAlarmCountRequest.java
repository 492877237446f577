/*
 * Request for the total alarm count: command CMD_GET_ALL_ALARM_COUNT, with a body of a UserInfo
 * followed by an EAVSAlarmSearchInfo.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSGetAllAlarmCountRequest extends Request {

    private UserInfo mUserInfo;
    private EAVSAlarmSearchInfo mEavsAlarmSearchInfo;

    public CMSGetAllAlarmCountRequest() {
        setCommand(cmd.CMD_GET_ALL_ALARM_COUNT);
        // The length always counts both parts, but writeObject skips a part left null. The body
        // matches this length only when both setters have been called.
        setLength((short) (UserInfo.getSize() + EAVSAlarmSearchInfo.getSize()));
    }
    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public EAVSAlarmSearchInfo getmEavsAlarmSearchInfo() {
        return mEavsAlarmSearchInfo;
    }
    public void setmEavsAlarmSearchInfo(EAVSAlarmSearchInfo mEavsAlarmSearchInfo) {
        this.mEavsAlarmSearchInfo = mEavsAlarmSearchInfo;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        if(mUserInfo != null)
        mUserInfo.writeObject(out);
        if(mEavsAlarmSearchInfo != null)
        mEavsAlarmSearchInfo.writeObject(out);
    }
}
