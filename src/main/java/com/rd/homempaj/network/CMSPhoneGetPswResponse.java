/*
 * Decodes the reply to a password request: after the common header it reads a four-byte big-endian
 * status, then fills the UserInfo block in place.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSPhoneGetPswResponse extends Response {
	private int status;
    /**
     * Created here so readObject has an object to fill; an object passed to the setter before
     * reading becomes the one filled.
     */
    private UserInfo mUserInfo = new UserInfo();

	public CMSPhoneGetPswResponse() {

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
