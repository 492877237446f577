/*
 * Decodes the registration reply: a four-byte big-endian status after the header, then the
 * UserInfo block, which is read into the existing object.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSPhoneRegResponse extends Response {
	private int status;
    /**
     * Allocated up front because readObject fills it rather than creating a new one.
     */
    private UserInfo mUserInfo = new UserInfo();

	public CMSPhoneRegResponse() {

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    @Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		status = in.readInt();
        mUserInfo.readObject(in);
    }

	public String toString() {
		return "CMSPhoneRegResponse{" + "status=" + status +

		'}';
	}
}
