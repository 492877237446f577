/*
 * Builds an option-setting request whose command, length and channel are chosen by nType in the
 * constructor; writeObject sends the buzzer int and then the SysOptionPara block.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class CMSOptionSetRequest extends Request {
	/**
	 * Starts as a new SysOptionPara, so a block is written even if setmSysoption is never called.
	 */
	private SysOptionPara mSysoption = new SysOptionPara();
	private int mBuzz0Sound;
	public CMSOptionSetRequest(int nType) {
		super();
		// Only 3 and 5 set command, length 12 and channel; any other nType leaves them as the base
		// constructor set them.
		if(nType == 3){
			setCommand((char)cmd.CMD_SET_SYSPARAM);
			setLength((short) 12);
			setChannel(cmd.CMD_CHANNEL_SET_SYSOPTION);
		}else if(nType == 5){
			setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
			setLength((short) 12);
			setChannel(cmd.IPC_CHANNEL_SYS_INFO);
		}

	}
	public void setmSysoption(SysOptionPara mSysoption) {
		this.mSysoption = mSysoption;
	}
	public int getmBuzz0Sound() {
		return mBuzz0Sound;
	}
	public void setmBuzz0Sound(int mBuzz0Sound) {
		this.mBuzz0Sound = mBuzz0Sound;
	}
	@Override
	public void writeObject(DataOutput dout) throws IOException {
		super.writeObject(dout);
		// The buzzer int comes before the option block and is 0 unless it was set.
		dout.writeInt(mBuzz0Sound);
		mSysoption.writeSysOption(dout);
	}

}
