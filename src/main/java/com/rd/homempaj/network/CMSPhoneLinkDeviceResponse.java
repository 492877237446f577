/*
 * Decodes the reply to a link request and, when the status is 0, records the device it read in the
 * app-wide DeviceList.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.DataInput;
import java.io.IOException;

public class CMSPhoneLinkDeviceResponse extends Response {
	private int status;
	private DevRegInfo mDevInfo = new DevRegInfo();



	public CMSPhoneLinkDeviceResponse() {

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public DevRegInfo getmDevInfo() {
		return mDevInfo;
	}

	public void setmDevInfo(DevRegInfo _mDevInfo) {
		this.mDevInfo = _mDevInfo;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		status = in.readInt();
		mDevInfo.readObject(in);
		// Any status other than 0 leaves DeviceList untouched. removeDev runs before insert, and
		// both calls use the mDevInfo just read.
		if(status == 0){
			DeviceList.getInstance().removeDev(mDevInfo.getSzUserID());
			DeviceList.getInstance().insert(mDevInfo);
		}
	}

	public String toString(){
		return "CMSPhoneLinkDeviceResponse{" +
				"status=" + status +
				'}';
	}
}
