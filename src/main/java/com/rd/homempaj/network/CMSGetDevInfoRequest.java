/*
 * Request for the device list: command CMD_CMS_GET_DEV_LIST with a 108-byte body made of the user
 * record followed by the mOnLine int. The caller's user fields are copied one by one into the
 * request's own UserInfo rather than keeping the caller's object.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Vas-客户端请求所有设备信息结构
 */
public class CMSGetDevInfoRequest extends Request {

    private UserInfo mUserInfo = new UserInfo();
    private int mOnLine;

    public CMSGetDevInfoRequest() {
        // The fixed 108 is the body length sent in the header; writeObject fills it with the user
        // record and then the 4-byte mOnLine value.
        setLength((short) (108));
        setCommand(cmd.CMD_CMS_GET_DEV_LIST);
    }

    public CMSGetDevInfoRequest(UserInfo userInfo) {
        setLength((short) (108));

        if (mUserInfo != null) {
            mUserInfo.setmUserID(userInfo.getmUserID());
            mUserInfo.setmUserName(userInfo.getmUserName());
            mUserInfo.setmPwd(userInfo.getmPwd());
            mUserInfo.setmType(userInfo.getmType());
            mUserInfo.setmOperaType(userInfo.getmOperaType());
        }
        setCommand(cmd.CMD_CMS_GET_DEV_LIST);
    }

    public int getmOnLine() {
        return mOnLine;
    }

    public void setmOnLine(int mOnLine) {
        this.mOnLine = mOnLine;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    /**
     * Copies the five user fields into the existing UserInfo instead of replacing the reference.
     */
    public void setmUserInfo(UserInfo userInfo) {
        if (mUserInfo != null) {
            mUserInfo.setmUserID(userInfo.getmUserID());
            mUserInfo.setmUserName(userInfo.getmUserName());
            mUserInfo.setmPwd(userInfo.getmPwd());
            mUserInfo.setmType(userInfo.getmType());
            mUserInfo.setmOperaType(userInfo.getmOperaType());
        }
    }

    /**
     * Writes the header, then the user record, then mOnLine, which is 0 unless setmOnLine was
     * called.
     */
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mUserInfo.writeObject(out);
        out.writeInt(mOnLine);
    }

}
