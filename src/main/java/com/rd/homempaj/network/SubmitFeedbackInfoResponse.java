/*
 * Parses the reply to a feedback submission: the header, a 4-byte status, then a feedback record.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class SubmitFeedbackInfoResponse extends Response{

	private int status;
	private NH_FeedbackInfo_S mFeedbackInfo = new NH_FeedbackInfo_S();


	public int getStatus(){
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public NH_FeedbackInfo_S getmFeedbackInfo() {
		return mFeedbackInfo;
	}

	public void setmFeedbackInfo(NH_FeedbackInfo_S mFeedbackInfo) {
		this.mFeedbackInfo = mFeedbackInfo;
	}

	@Override
	public void readObject(DataInput dataInput) throws IOException {
		super.readObject(dataInput);
		status = dataInput.readInt();
		mFeedbackInfo.readObject(dataInput);
		// Copies the status into the feedback record so that code holding only the record still
		// sees the result.
		mFeedbackInfo.setnRes(status);
	}

	@Override
	public String toString() {
		return "SubmitFeedbackInfoResponse{" +
				"status=" + status +
				'}';
	}
}
