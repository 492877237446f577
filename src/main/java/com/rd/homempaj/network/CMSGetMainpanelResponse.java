/*
 * Parses the main panel reply into this response's MainpanelPara and then hands that object to the
 * shared DeviceList singleton.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetMainpanelResponse extends Response {
	private MainpanelPara mMainPanelPara = new MainpanelPara();

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		mMainPanelPara.readObject(in);
		DeviceList.getInstance().setMainpanelPara(mMainPanelPara);
	}
}
