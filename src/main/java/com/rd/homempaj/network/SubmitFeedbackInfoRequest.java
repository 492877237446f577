/*
 * Sends feedback as a header followed by the user info and then the feedback record. The
 * constructor sets the header length to the sum of both record sizes.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SubmitFeedbackInfoRequest extends Request {

	private NH_FeedbackInfo_S mFeedbackInfo;
	private UserInfo mUserInfo;

	public SubmitFeedbackInfoRequest() {
		setLength((short) (NH_FeedbackInfo_S.getSize() + UserInfo.getSize()));
		setCommand(cmd.MSG_CLIENT_ADD_FEEDBACK_INFO);
	}

	public NH_FeedbackInfo_S getmFeedbackInfo() {
		return mFeedbackInfo;
	}

	public void setmFeedbackInfo(NH_FeedbackInfo_S mFeedbackInfo) {
		this.mFeedbackInfo = mFeedbackInfo;
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	@Override
	public void writeObject(DataOutput dataOutput) throws IOException {
		super.writeObject(dataOutput);
		try {
			mUserInfo.writeObject(dataOutput);
			mFeedbackInfo.writeObject(dataOutput);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
