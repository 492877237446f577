/*
 * Encodes the request that links a device to the phone account under MSG_CLIENT_PHONE_LINK_DEVICE.
 * It writes the common header, then the UserInfo block, then the DevRegInfo block, and the
 * constructor records their summed static sizes as the length.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneLinkDeviceRequest extends Request {
    private UserInfo mUserInfo;
    private DevRegInfo mDevRegInfo;

    public CMSPhoneLinkDeviceRequest() {
        // The DevRegInfo block is written second, so its size must match what
        // mDevRegInfo.writeObject produces.
        setLength((short) (DevRegInfo.getSize() + UserInfo.getSize()));
        setCommand(cmd.MSG_CLIENT_PHONE_LINK_DEVICE);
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

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        try {
            // Both fields start null, so each setter must run first. An
            // UnsupportedEncodingException from either block is only printed, and any bytes
            // already written stay in the stream.
            mUserInfo.writeObject(out);
            mDevRegInfo.writeObject(out);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
