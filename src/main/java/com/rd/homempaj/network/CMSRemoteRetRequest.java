/*
 * Builds the body of a request that sets one remote's index, ID and enable flag, picking command
 * and channel by device type; callers fill the three fields, then writeObject writes the header
 * and body.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSRemoteRetRequest extends Request {
 
	private int mRemoteindex;
	private byte mIsEnable;
	private String mRemoteID;
	/**
	 * Type 5 selects the IPC parameter command and type 3 the system parameter command; other
	 * types set only the length, 16 = 4-byte index + 11-byte ID + 1-byte flag.
	 */
	public CMSRemoteRetRequest(int type) {
		if(type==5)
		{
			this.setCommand(cmd.CMD_CMS_SET_IPC_PARAM);
			this.setChannel (cmd.IPC_CHANNEL_REMOTE_INFO);
		}
		else if(type==3)
		{
			this.setCommand(cmd.CMD_SET_SYSPARAM);
			this.setChannel (cmd.CMD_CHANNEL_SET_REMOTE);
		}
		this.setLength((short)16);
	}
	public void setmRemoteindex(int mRemoteindex) {
		this.mRemoteindex = mRemoteindex;
	}
	public void setmIsEnable(byte mIsEnable) {
		this.mIsEnable = mIsEnable;
	}
	public void setmRemoteID(String mRemoteID) {
		this.mRemoteID = mRemoteID;
	}
	@Override
	public void writeObject(DataOutput out)  throws IOException {
		super.writeObject(out);
		// 遥控器ID固定占11字节
		byte[] tempRemteId=new byte[11];
		
		try {
			// ISO-8859-1 gives one byte per char, so the ID must fit in 11 chars; a shorter ID
			// leaves the rest of the field as zero bytes.
			byte[] tmp=mRemoteID.getBytes("8859_1");
			System.arraycopy(tmp, 0, tempRemteId, 0, tmp.length);
			
			out.writeInt(mRemoteindex);
			out.write(tempRemteId);
			out.writeByte(mIsEnable);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}
	
}
