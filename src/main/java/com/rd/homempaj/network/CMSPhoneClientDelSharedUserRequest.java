/*
 * Builds a request sent with cmd.MSG_CLIENT_PHONE_DEL_SHARED_USER. It carries the requesting
 * UserInfo, the shared client's UserInfo and a DevRegInfo. All three must be set through their
 * setters before writeObject, or a NullPointerException is thrown.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPhoneClientDelSharedUserRequest  extends Request {
	
	private UserInfo mUserInfo;
	private DevRegInfo mDevRegInfo;
	/**
	 * Second in the body, after mUserInfo; both are UserInfo, which is why the constructor counts
	 * UserInfo.getSize() twice.
	 */
	private UserInfo mShareClient;
	public CMSPhoneClientDelSharedUserRequest() {
		super();
		// The length is fixed here for two UserInfo plus a DevRegInfo. The body order is requester,
		// shared client, then device record.
		setLength((short)(UserInfo.getSize()*2 + DevRegInfo.getSize()));
		setCommand(cmd.MSG_CLIENT_PHONE_DEL_SHARED_USER);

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

	public void setmShareClient(UserInfo mShareClient) {
		this.mShareClient = mShareClient;
	}

	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		// An UnsupportedEncodingException from any of the three writes is printed, not thrown, and
		// the writes after the failing one do not run. Other IOExceptions, including those from
		// super.writeObject, still reach the caller.
		try {
			mUserInfo.writeObject(dout);
			mShareClient.writeObject(dout);
			mDevRegInfo.writeObject(dout);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
