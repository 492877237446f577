/*
 * Encodes the request that unlinks a device from the phone account: the header under
 * MSG_CLIENT_PHONE_UNLINK_DEVICE, then the UserInfo block, then the DevRegInfo block.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSPhoneClientUnlinkDevRequest extends Request {

    private UserInfo mUserInfo;
    private DevRegInfo mDevRegInfo;

    public CMSPhoneClientUnlinkDevRequest() {
        // The length is the two fixed block sizes, which matches what the two writes below emit.
        // Both fields start null and must be set before writeObject.
        setLength((short) (UserInfo.getSize() + DevRegInfo.getSize()));
        setCommand(cmd.MSG_CLIENT_PHONE_UNLINK_DEVICE);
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

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mUserInfo.writeObject(out);
        mDevRegInfo.writeObject(out);

    }

}
