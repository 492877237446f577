/*
 * Holds a 12-byte code string and an int type, read either from a DataInput or from a byte array
 * at a given offset. getSize reports the 16-byte record length that both readers consume.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;
import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.IOException;
import java.io.Serializable;

public class WireLessInfo implements Serializable {
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1001L;
	private static final int STR_SIZE_WIRE_CODE = 12;

	private String wifiLessCode = "";
	private int type;

	public String getWifiLessCode() {
		return wifiLessCode;
	}

	public int getType() {
		return type;
	}

	public static int getSize() {
		int size = 0;
		size += STR_SIZE_WIRE_CODE;
		// 12 bytes of code plus 4 bytes for the int gives 16.
		size += 4;

		return size;
	}

	public void readObject(DataInput in) throws IOException {
		wifiLessCode = RdDataUtil.readString(in, STR_SIZE_WIRE_CODE);
		type = in.readInt();
	}

	// returns the number of bytes read
	public int ReadFromByteArray(byte data[], int ptr) {
		int len = 0;
		int start = ptr;

		wifiLessCode = NetUtility.bytesToString(data, ptr, STR_SIZE_WIRE_CODE);
		ptr += STR_SIZE_WIRE_CODE;

		type = NetUtility.read4Byte(data, ptr);
		ptr += 4;

		// Always 16, so callers can advance their own offset by the return value to reach the next
		// record.
		len = ptr - start;
		return len;
	}

}
