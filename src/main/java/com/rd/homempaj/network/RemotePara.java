/*
 * Serialises a remote ID and an enable byte as a 12-byte record: the ID as 11 ISO-8859-1 bytes
 * padded with zeros, then the enable byte.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RemotePara 
{
	private String mRemoteID;
	private byte mEnable;

	public void setmRemoteID(String remoteid)
	{
		mRemoteID = remoteid;
	}

	public void setmEnable(byte enable)
	{
		mEnable = enable;
	}

	public String getmRemoteID()
	{
		return mRemoteID;
	}
	public byte getmEnable()
	{
		return mEnable;
	}

	public void writeRemote(DataOutput dataOutput) throws IOException{
		// An ID longer than 11 encoded bytes makes System.arraycopy throw; a shorter ID leaves
		// trailing zero bytes.
		byte[] remoteIdBytes = new byte[11];
		try{
			byte[] tmpIdBytes = mRemoteID.getBytes("8859_1");
			System.arraycopy(tmpIdBytes, 0, remoteIdBytes, 0, tmpIdBytes.length);
			dataOutput.write(remoteIdBytes);
			dataOutput.write(mEnable);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}

	public void readObject(DataInput dataInput) throws IOException {
		byte buff[] = new byte[11];
		dataInput.readFully(buff);
		// trim removes the zero padding that writeRemote adds, because it strips characters up to
		// U+0020.
		mRemoteID = new String(buff, "8859_1").trim();
		mEnable = dataInput.readByte();
	}
    
}
