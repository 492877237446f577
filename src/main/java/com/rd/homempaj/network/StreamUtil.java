/*
 * Reads fixed-width string fields from a DataInput, using GBK unless another encoding is given.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class StreamUtil {
	
	public static String readString(DataInput in,int length) throws IOException{
		return readString(in, length, "GBK");
	}

	public static String readString(DataInput in,int length,String encode) throws IOException{
		// readFully waits until exactly length bytes arrive or throws EOFException. trim then
		// drops padding characters up to U+0020.
		byte[] buff = new byte[length];
		in.readFully(buff);
		return new String(buff,encode).trim();
	}
}
