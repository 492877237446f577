/*
 * Sends one zone's index followed by its zone parameters, with command and channel picked by
 * device type in the constructor.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSZoneSetRequest extends Request {
	private int zoneIndex;
	private PlaneZonePara mPlaneZonePara = new PlaneZonePara();
	public CMSZoneSetRequest(int type) {
		// For types other than 3 and 5 no command, length or channel is set.
		if (type==3) {
			this.setCommand(cmd.CMD_SET_SYSPARAM);	
			// Length 20 counts the 4-byte index plus the body that writePlaneZone writes.
			this.setLength((short)20);
			this.setChannel (cmd.CMD_CHANNEL_SET_ZOONE);
		} else if (type==5) {
			this.setCommand(cmd.CMD_CMS_SET_IPC_PARAM);	
			this.setLength((short)20);
			this.setChannel (cmd.IPC_CHANNEL_ZONE_INFO);
		}
	}
	
	/**
	 * Replaces the default parameter object, so writeObject sends the caller's object.
	 */
	public void setPlaneZonePara(int zoneindex,PlaneZonePara lZonePara) {
		zoneIndex = zoneindex;
		mPlaneZonePara = lZonePara;
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeInt(zoneIndex);
		mPlaneZonePara.writePlaneZone(out);
	}
	
}
