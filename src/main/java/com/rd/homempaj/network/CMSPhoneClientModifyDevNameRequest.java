/*
 * Builds a request sent with cmd.MSG_CLIENT_PHONE_MODIFY_DEV_NAME. Its body is a UserInfo followed
 * by a DevRegInfo, and both must be set before writeObject.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneClientModifyDevNameRequest extends Request {
	private UserInfo mUserInfo;
	private DevRegInfo mDevRegInfo;

	public CMSPhoneClientModifyDevNameRequest() {
		super();
		// The length is UserInfo's size plus the DevRegInfo written after it.
		setLength((short)(UserInfo.getSize()+DevRegInfo.getSize()));

		setCommand(cmd.MSG_CLIENT_PHONE_MODIFY_DEV_NAME);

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
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		// An UnsupportedEncodingException from either write is printed, not thrown. If mUserInfo
		// fails, the DevRegInfo is not written. Other IOExceptions still reach the caller.
		try {
			mUserInfo.writeObject(dout);
			mDevRegInfo.writeObject(dout);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
