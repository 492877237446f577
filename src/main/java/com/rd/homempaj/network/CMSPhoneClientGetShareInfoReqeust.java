/*
 * Builds a request sent with cmd.MSG_CLIENT_PHONE_GET_SHARE_INFO whose body is a UserInfo followed
 * by a DevRegInfo, so the length is the sum of their getSize() values.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSPhoneClientGetShareInfoReqeust  extends Request {
	private UserInfo mUserInfo;
	private DevRegInfo mDevRegInfo;


	public CMSPhoneClientGetShareInfoReqeust() {
		super();
		setLength((short)(UserInfo.getSize() + DevRegInfo.getSize()));

		setCommand(cmd.MSG_CLIENT_PHONE_GET_SHARE_INFO);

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
	public void writeObject(DataOutput dout) throws IOException {
		// The order is base fields, mUserInfo, then mDevRegInfo. Both must be set before this
		// call, or it throws NullPointerException.
		super.writeObject(dout);
		mUserInfo.writeObject(dout);
		mDevRegInfo.writeObject(dout);
	}

}
