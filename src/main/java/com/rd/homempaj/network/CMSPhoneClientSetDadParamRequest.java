/*
 * Builds the request that sends a user block, a device registration block and an RL_DadParam_S
 * block under MSG_CLIENT_SET_DOORALARM_PARAM. The constructor sets the header length to the sum of
 * the three blocks' static sizes, and writeObject writes them in that same order after the header.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSPhoneClientSetDadParamRequest extends Request {

    private UserInfo mUserInfo;
    private DevRegInfo mDevRegInfo;
    private RL_DadParam_S mDadParam;

    public CMSPhoneClientSetDadParamRequest() {
        setLength((short) (UserInfo.getSize() + DevRegInfo.getSize()+RL_DadParam_S.getSize()));
        setCommand(cmd.MSG_CLIENT_SET_DOORALARM_PARAM);
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public DevRegInfo getmDevRegInfo() {
        return mDevRegInfo;
    }

    public void setmDevRegInfo(DevRegInfo mDevRegInfo) {
        this.mDevRegInfo = mDevRegInfo;
    }

    public RL_DadParam_S getmDadParam() {
        return mDadParam;
    }

    public void setmDadParam(RL_DadParam_S _mDadParam) {
        this.mDadParam = _mDadParam;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        // All three fields start null, so each setter must be called before this method or it
        // throws NullPointerException here.
        mUserInfo.writeObject(out);
        mDevRegInfo.writeObject(out);
        mDadParam.writeObject(out);
    }

}
