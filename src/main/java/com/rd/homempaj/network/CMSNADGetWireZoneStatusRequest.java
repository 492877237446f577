package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetWireZoneStatusRequest extends Request {

	public CMSNADGetWireZoneStatusRequest(boolean bExtZone) {
		// The command selects the zone set. The response branches on this same value.
		if(bExtZone)
			setCommand('\u9116');
		else
			setCommand('\u9115');
		setLength((short)0);
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
	}

}
