/*
 * Sends one int defence-control value, 2 unless set, with the command route chosen by device type
 * in the constructor.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSSetGPRSDevBcfRequest extends Request {

	private int mBcfCtrl;
	
	/**
	 * Type 3 uses the system-parameter command with a channel, while the listed types use the
	 * defence-state command and set no channel; length 4 is the single int.
	 */
	public CMSSetGPRSDevBcfRequest(int type) {
		mBcfCtrl=2;
		if(type==5||
				type==6||
				type==4||
				type==2||
				type==7||
				type==8||
				type==9||
				type==13||
				type==11||
				type==12||
				type==10)
		{
			this.setCommand(cmd.CMD_CMS_SET_BCF_STATUS);	
		} 
		else if(type==3)
		{
			this.setCommand(cmd.CMD_SET_SYSPARAM);
			this.setChannel (cmd.CMD_CHANNEL_SET_BCFSTATUS);
		}
        this.setLength((short)4);

    }
	
    public void setmBcfCtrl(int mBcfCtrl) {
		this.mBcfCtrl = mBcfCtrl;
	}

	
	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeInt(mBcfCtrl);	
	}

	
}
