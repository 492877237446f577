/*
 * Reads the reply to a Wi-Fi setting as one int status that follows the common header.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class CMSSetIPCWiFiResponse extends Response {
	//	设置网络WIFI
	private int status;


	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		status=in.readInt();
	}

}
