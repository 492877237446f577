/*
 * Parses a status int, a download flag int, an RL_DadParam_S block and a DevRegInfo block, reading
 * into the instances held in the fields. Only a status of 0 publishes to DeviceList's instance: it
 * sets mIsDadParamToDevice from the flag, stores the parameter block, and records the channel name
 * under the block's user ID.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.DataInput;
import java.io.IOException;

public class CMSPhoneClientGetMCConfigResponse extends Response{
	private int status;
	private RL_DadParam_S mDadParam = new RL_DadParam_S();
	private DevRegInfo mDevRegInfo = new DevRegInfo();


	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public RL_DadParam_S getmDadParam() {
		return mDadParam;
	}
	public void setmDadParam(RL_DadParam_S mDadParam) {
		this.mDadParam = mDadParam;
	}
	public DevRegInfo getmDevRegInfo() {
		return mDevRegInfo;
	}
	public void setmDevRegInfo(DevRegInfo mDevRegInfo) {
		this.mDevRegInfo = mDevRegInfo;
	}
	@Override
	public void readObject(DataInput din) throws IOException {
		super.readObject(din);
		status= din.readInt();
		// The flag is kept only as a local value and is used only when status is 0.
		int downStatus = din.readInt();
		// Both blocks are read even when status is non-zero, so the stream is consumed the same
		// way and the getters still return them.
		mDadParam.readObject(din);
		mDevRegInfo.readObject(din);
		if(status == 0){
			// Any non-zero flag counts as true, so 1 and 2 both set mIsDadParamToDevice to true.
			if(downStatus == 0){
				DeviceList.getInstance().mIsDadParamToDevice = false;
			} else {
				DeviceList.getInstance().mIsDadParamToDevice = true;
			}
			DeviceList.getInstance().setmDadParam(mDadParam);
			DeviceList.getInstance().setChannelName(mDevRegInfo.getSzUserID(),mDevRegInfo.getSzChannelName());
		}
	}
	@Override
	public String toString() {
		return "CMSPhoneClientGetMCConfigResponse{" +
				"status=" + status +
				'}';
	}
}
