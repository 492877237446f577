/*
 * Parses the WiFi reply: status, interface and count ints, followed by a fixed ten WiFiItemInfo
 * slots. All ten slots are read so the stream stays aligned, but only the first wifiCount are
 * added to DeviceList. For example, a wifiCount of 3 inserts slots 0–2 and drops slots 3–9. The
 * interface value is stored in DeviceList at the end.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetIPCWiFiResponse extends Response {
	private int status;
	private int netInterface;
	private int wifiCount;

	public int getStatus() {
		return status;
	}

	public int getNetInterface() {
		return netInterface;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		status = in.readInt();
		netInterface = in.readInt();
		wifiCount = in.readInt();
		for (int i = 0; i < 10; i++) {
			WiFiItemInfo wiFiItemInfo = new WiFiItemInfo();
			wiFiItemInfo.readObject(in);
			if (i < wifiCount) {
				DeviceList.getInstance().insertWiFiList(wiFiItemInfo);
			}
		}
		DeviceList.getInstance().setNetInterface(netInterface);
	}
}
