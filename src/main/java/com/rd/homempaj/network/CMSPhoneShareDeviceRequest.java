/*
 * Encodes the request that shares a device with another account under
 * MSG_CLIENT_PHONE_SHARE_DEVICE. After the header it writes the requesting user's UserInfo, then
 * the share target's UserInfo, then the device's DevRegInfo. The two UserInfo blocks have the same
 * size, so only their write order tells them apart on the wire.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneShareDeviceRequest extends Request {
    private UserInfo mUserInfo;
    private UserInfo mShareClient;
    private DevRegInfo mDevRegInfo;

    public CMSPhoneShareDeviceRequest() {
        // Two UserInfo blocks plus the device block, matching the three writes below.
        setLength((short) (UserInfo.getSize()*2 + DevRegInfo.getSize()));
        setCommand(cmd.MSG_CLIENT_PHONE_SHARE_DEVICE);
    }

    public DevRegInfo getmDevRegInfo() {
        return mDevRegInfo;
    }

    public void setmDevRegInfo(DevRegInfo mDevRegInfo) {
        this.mDevRegInfo = mDevRegInfo;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public UserInfo getmShareClient() {
        return mShareClient;
    }

    public void setmShareClient(UserInfo _mShareClient) {
        this.mShareClient = _mShareClient;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        try {
            // All three fields start null, so each setter must be called first. An
            // UnsupportedEncodingException from any block is printed and not rethrown.
            mUserInfo.writeObject(out);
            mShareClient.writeObject(out);
            mDevRegInfo.writeObject(out);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
