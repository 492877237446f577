/*
 * Carries 16 opaque bytes that readObject fills and writeLocalIP sends unchanged.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

//系统维护使用协议
public class SystemMaintancePara 
{
	private byte[] mPara;

	public SystemMaintancePara()
	{
		 // The buffer is created once, so readFully always fills exactly 16 bytes.
		 mPara = new byte[16];
	}
	
	public void writeLocalIP(DataOutput dataOutput) throws IOException{
		dataOutput.write(mPara);
	}

	public void readObject(DataInput dataInput) throws IOException {
		dataInput.readFully(mPara);
	}
}
