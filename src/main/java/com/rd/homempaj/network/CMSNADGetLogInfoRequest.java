/*
 * Builds a paged log query whose body is the search item, then start and count as four-byte ints.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSNADGetLogInfoRequest extends Request {

	private NAD_FindUserLogItem_S nad_findUserLogItem_s;
	private int start;
	private int count;
	
	
	public CMSNADGetLogInfoRequest() {
		setCommand(cmd.RL_CMD_READ_LOG_INFO);
		// The 8 covers the two writeInt calls below; an item size of 40 would give a length of 48.
		setLength((short)(NAD_FindUserLogItem_S.getSize()+8));
	}
	
	public void setStart(int start) {
		this.start = start;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNad_findUserLogItem_s(NAD_FindUserLogItem_S nad_findUserLogItem_s) {
		this.nad_findUserLogItem_s = nad_findUserLogItem_s;
	}

	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		// The order item, start, count must match the length set above; the item must be set,
		// while start and count default to 0.
		nad_findUserLogItem_s.writeObject(dout);
		dout.writeInt(start);
		dout.writeInt(count);
	}

}
