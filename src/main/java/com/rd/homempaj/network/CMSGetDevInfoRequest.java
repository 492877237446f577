package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Vas-客户端请求所有设备信息结构
 */
public class CMSGetDevInfoRequest extends Request {

    private UserInfo mUserInfo = new UserInfo();
    private int mOnLine;

    public CMSGetDevInfoRequest() {
        setLength((short) (108));
        setCommand((char) 0x1003);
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
        setCommand((char) 0x1003);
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

    public void setmUserInfo(UserInfo userInfo) {
        if (mUserInfo != null) {
            mUserInfo.setmUserID(userInfo.getmUserID());
            mUserInfo.setmUserName(userInfo.getmUserName());
            mUserInfo.setmPwd(userInfo.getmPwd());
            mUserInfo.setmType(userInfo.getmType());
            mUserInfo.setmOperaType(userInfo.getmOperaType());
        }
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mUserInfo.writeObject(out);
        out.writeInt(mOnLine);
    }

}
