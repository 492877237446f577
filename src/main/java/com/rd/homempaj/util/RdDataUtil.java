/*
 * Static helpers for the network and UI code: fixed-width GBK strings, single-bit byte edits,
 * device-prefix lookups and parsing of '&'-separated channel names. It also has an additive
 * one-byte checksum, keyword filtering from an asset file and deep copying through Java
 * serialization. getDeviceIconPositionWithCapcity, getDevNameByListPosition, getDevTypeByName and
 * getDevTypeByDevRegInfo share one numbering, for example 1 for "rq:" and 15 for "jp:". A new
 * prefix must therefore be added to each of them.
 */
package com.rd.homempaj.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.rd.homempaj.R;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MCFirmInfo;
import com.rd.homempaj.network.RL_DevCapacityAttr_S;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RdDataUtil {
	public static String readString(DataInput in, int n) throws IOException {
		return RdDataUtil.readString(in, n, "GBK");
	}

	public static String readString(DataInput in, int n, String encoding)
			throws IOException {
		byte[] buff = new byte[n];
		// readFully throws EOFException if fewer than n bytes remain. trim removes characters up
		// to space, so zero padding is stripped.
		in.readFully(buff);

		return (new String(buff, encoding)).trim();
	}

	public static short byteToShort(byte tmpbyte) {
		// Maps a signed byte to 0..255, e.g. (byte)0xF0, which is -16, becomes 240.
		int temp = tmpbyte;
		if (temp < 0) {
			temp += 256;
		}

		return (short) temp;
	}

	public static String readStringGbk(DataInput in, int n) throws IOException {
		byte[] buff = new byte[n];
		in.readFully(buff);

		// Gives the same result as the two-argument readString.
		return (new String(buff, "GBK")).trim();
	}

	public static void writeStringGbk(DataOutput out, String str, int n)
			throws IOException {
		// The new array is zero-filled, so shorter strings come out padded to exactly n bytes.
		byte[] buff = new byte[n];

		byte[] data = str.getBytes("GBK");
		// truncate to the fixed field width
		System.arraycopy(data, 0, buff, 0, Math.min(data.length, n));

		out.write(buff);
	}

	public static byte getBit(byte bt, byte bit) {
		// Bits count from 0 at the least significant end, e.g. getBit(0x05, 2) = 1. The mask keeps
		// only that bit, even for negative bytes.
		return (byte) ((bt >> bit) & 0x01);
	}

	public static byte setBit(byte bt, byte bit) {
		// e.g. setBit(0x01, 3) gives 0x09.
		bt = (byte) (bt | (0x01 << bit));
		return bt;
	}

	public static byte clearBit(byte bt, byte bit) {
		// e.g. clearBit(0x0F, 0) gives 0x0E.
		bt = (byte) (bt & (~(0x01 << bit)));
		return bt;
	}

	public static String getDateHMS() {
		Date currentTime = new Date();
		// Formats the current time in the JVM's default time zone, using a new formatter on each
		// call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	// return : devicelist item's icon position
	public static int getDeviceIconPositionWithCapcity(RL_DevCapacityAttr_S devCenter) {
		String devRegInfoName = devCenter.getS8DevSubType();

		// Prefixes are tested with contains in this order, so the first listed prefix found
		// anywhere wins; e.g. "mc:rq:x" gives 1 because "rq:" is checked first. 3 is the fallback,
		// and 5, 6 and 14 are never returned here.
		if (devRegInfoName.contains("rq:")) {
			return 1;
		} else if (devRegInfoName.contains("mc:")) {
			return 0;
		} else if (devRegInfoName.contains("hw:")) {
			return 7;
		} else if (devRegInfoName.contains("zd:")) {
			return 8;
		} else if (devRegInfoName.contains("jt:")) {
			return 2;
		} else if (devRegInfoName.contains("16:")) {
			return 4;
		} else if (devRegInfoName.contains("gs:")) {
			return 13;
		} else if (devRegInfoName.contains("mt:")) {
			return 9;
		} else if (devRegInfoName.contains("zx:")) {
			return 12;
		} else if (devRegInfoName.contains("wl:")) {
			return 10;
		} else if (devRegInfoName.contains("zl:")) {
			return 11;
		} else if (devRegInfoName.contains("jp:")) {
			return 15;
		}

		return 3;
	}

	public static String getDevNameByListPosition(Context context, int position) {
		String deviceTypeName = "";
		// Position 14, and anything outside 0 to 13 or 15, gets the unknown-device string.
		if (position == 0)
			deviceTypeName = context.getString(R.string.spin_device_mc);
		else if (position == 1)
			deviceTypeName = context.getString(R.string.spin_device_ranqi);
		else if (position == 2)
			deviceTypeName = context.getString(R.string.spin_device_jtb);
		else if (position == 3)
			deviceTypeName = context.getString(R.string.spin_device_gprs);
		else if (position == 4)
			deviceTypeName = context.getString(R.string.spin_device_16gprs);
		else if (position == 5)
			deviceTypeName = context.getString(R.string.spin_device_ipc);
		else if (position == 6)
			deviceTypeName = context.getString(R.string.spin_device_dvr);
		else if (position == 7)
			deviceTypeName = context.getString(R.string.spin_device_pir);
		else if (position == 8)
			deviceTypeName = context.getString(R.string.spin_device_vib);
		else if (position == 9)
			deviceTypeName = context.getString(R.string.spin_device_mt);
		else if (position == 10)
			deviceTypeName = context.getString(R.string.spin_device_wl);
		else if (position == 11)
			deviceTypeName = context.getString(R.string.spin_device_zl);
		else if (position == 12)
			deviceTypeName = context.getString(R.string.spin_device_zx);
		else if (position == 13)
			deviceTypeName = context.getString(R.string.spin_device_gs);
		else if (position == 15)
			deviceTypeName = context.getString(R.string.spin_device_jp);
		else
			deviceTypeName = context.getString(R.string.spin_device_unknow);

		return deviceTypeName;
	}

	// return : devreg.szUserName without its type prefix
	public static String getDevNameByDevRegInfoName(String devRegInfoName) {
		String devName = devRegInfoName;
		// When a listed prefix appears anywhere in the name, the first three characters are
		// dropped, e.g. "mc:Door" becomes "Door". Names without a listed prefix come back
		// unchanged.
		if (devName.contains("rq:"))
			devName = devName.substring(3);
		else if (devName.contains("mc:"))
			devName = devName.substring(3);
		else if (devName.contains("hw:"))
			devName = devName.substring(3);
		else if (devName.contains("zd:"))
			devName = devName.substring(3);
		else if (devName.contains("jt:"))
			devName = devName.substring(3);
		else if (devName.contains("16:"))
			devName = devName.substring(3);
		else if (devName.contains("gs:"))
			devName = devName.substring(3);
		else if (devName.contains("mt:"))
			devName = devName.substring(3);
		else if (devName.contains("zx:"))
			devName = devName.substring(3);
		else if (devName.contains("wl:"))
			devName = devName.substring(3);
		else if (devName.contains("zl:"))
			devName = devName.substring(3);
		else if (devName.contains("jp:"))
			devName = devName.substring(3);

		return devName;
	}

	public static String getDevNameByDevRegInfo(DevRegInfo devreg) {
		String deviceName = "";

		// Only device type 6 has a prefix stripped; every other type returns the user name as is.
		if (devreg.getlDevType() == 1409286148) {
			deviceName = devreg.getSzUserName();

		} else if (devreg.getlDevType() == 1409286145) {
			deviceName = devreg.getSzUserName();

		} else if (devreg.getlDevType() == 6) {
			if (devreg.getSzUserName().contains("rq:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("mc:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("hw:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("zd:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("jt:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("16:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("gs:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("mt:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("zx:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("wl:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("zl:"))
				deviceName = devreg.getSzUserName().substring(3);
			else if (devreg.getSzUserName().contains("jp:"))
				deviceName = devreg.getSzUserName().substring(3);
			else
				deviceName = devreg.getSzUserName();
		} else {
			deviceName = devreg.getSzUserName();
		}

		return deviceName;
	}

	public static int getDevTypeByName(String szUserName, int lDevType) {
		// 0x0e is the result for any lDevType other than the three tested. Type 6 with no listed
		// prefix gives 0x03.
		int type = 0x0e;
		if (lDevType == 1409286148) {
			type = 0x06;
		} else if (lDevType == 1409286145) {
			type = 0x05;
		} else if (lDevType == 6) {
			if (szUserName.contains("rq:"))
				type = 0x01;
			else if (szUserName.contains("mc:"))
				type = 0;
			else if (szUserName.contains("hw:"))
				type = 0x07;
			else if (szUserName.contains("zd:"))
				type = 0x08;
			else if (szUserName.contains("jt:"))
				type = 0x02;
			else if (szUserName.contains("16:"))
				type = 0x04;
			else if (szUserName.contains("gs:"))
				type = 0x0d;
			else if (szUserName.contains("mt:"))
				type = 0x09;
			else if (szUserName.contains("zx:"))
				type = 0x0c;
			else if (szUserName.contains("wl:"))
				type = 0x0a;
			else if (szUserName.contains("zl:"))
				type = 0x0b;
			else if (szUserName.contains("jp:"))
				type = 0x0f;
			else {
				type = 0x03;
			}
		}

		return type;
	}

	public static int getDevTypeByDevRegInfo(DevRegInfo deviceInfo) {
		// Applies the same mapping as getDevTypeByName to the record's user name and type.
		int type = 0x0e;
		if (deviceInfo.getlDevType() == 1409286148) {
			type = 0x06;
		} else if (deviceInfo.getlDevType() == 1409286145) {
			type = 0x05;
		} else if (deviceInfo.getlDevType() == 6) {
			if (deviceInfo.getSzUserName().contains("rq:"))
				type = 0x01;
			else if (deviceInfo.getSzUserName().contains("mc:"))
				type = 0;
			else if (deviceInfo.getSzUserName().contains("hw:"))
				type = 0x07;
			else if (deviceInfo.getSzUserName().contains("zd:"))
				type = 0x08;
			else if (deviceInfo.getSzUserName().contains("jt:"))
				type = 0x02;
			else if (deviceInfo.getSzUserName().contains("16:"))
				type = 0x04;
			else if (deviceInfo.getSzUserName().contains("gs:"))
				type = 0x0d;
			else if (deviceInfo.getSzUserName().contains("mt:"))
				type = 0x09;
			else if (deviceInfo.getSzUserName().contains("zx:"))
				type = 0x0c;
			else if (deviceInfo.getSzUserName().contains("wl:"))
				type = 0x0a;
			else if (deviceInfo.getSzUserName().contains("zl:"))
				type = 0x0b;
			else if (deviceInfo.getSzUserName().contains("jp:"))
				type = 0x0f;
			else {
				type = 0x03;
			}
		}

		return type;
	}

	public static MCFirmInfo getFirmInfoFromChannelName(String channelName) {
		// Needs at least three parts. The first part holding both braces that parses as JSON with
		// string fields sid and ver wins. A part that fails to parse is skipped, and null is
		// returned if none succeed.
		String[] subStringArray = channelName.split("&");
		if (subStringArray.length < 3)
			return null;
		for (int i = 0; i < subStringArray.length; ++i) {
			if (subStringArray[i].contains("{")
					&& subStringArray[i].contains("}")) {
				// try to parse the string
				String strJson = subStringArray[i];
				if (strJson != null) {
					try {
						JSONObject jsonObj = new JSONObject(strJson);
						// 创建固件下载信息结构体
						MCFirmInfo firmInfo = new MCFirmInfo();
						firmInfo.setmSerialID(jsonObj.getString("sid"));
						firmInfo.setmPVersion(jsonObj.getString("ver"));

						return firmInfo;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}

		return null;
	}

	public static int getPowFromChannelName(String channelName) {
		int pow = 0;
		String[] subStringArray = channelName.split("&");
		if (subStringArray.length < 3)
			return pow;
		for (int i = 0; i < subStringArray.length; ++i) {
			if (subStringArray[i].contains("{")
					&& subStringArray[i].contains("}")) {
				// try to parse the string
				int index = subStringArray[i].indexOf("}");
				// Text after the first '}' is cut off before parsing, e.g. {"pow":3}x parses as
				// {"pow":3} and returns 3. A part without pow or with bad JSON is skipped, and 0
				// is returned if nothing matches.
				String strJson = subStringArray[i].substring(0, index + 1);
				if (strJson != null) {
					try {
						JSONObject jsonObj = new JSONObject(strJson);

						pow = jsonObj.getInt("pow");

						return pow;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return pow;
	}

	public static int getDoorStatusFromChannelName(String channelName) {
		int cStatusOpen = 0;
		String[] subStringArray = channelName.split("&");
		if (subStringArray.length < 3)
			return cStatusOpen;
		// Drops the first five characters of the first part and parses the rest, e.g. "zone=1&a&b"
		// gives 1. A non-numeric remainder makes Integer.valueOf throw NumberFormatException.
		String strSet = subStringArray[0].substring(5);
		if (strSet != null) {
			cStatusOpen = Integer.valueOf(strSet);

			return cStatusOpen;
		}

		return cStatusOpen;
	}

	public static String updateDoorStatusToChannelName(String szChannelName,
			int doorStatus) {
		String[] subStringArray = szChannelName.split("&");
		// Replaces the first part and keeps the rest, each followed by '&', e.g. ("zone=0&a&b", 1)
		// gives "zone=1&a&b&". With fewer than three parts, only "zone=<status>&" is returned.
		String szNewChannelName = "zone=" + doorStatus + "&";
		if (subStringArray.length < 3)
			return szNewChannelName;

		for (int i = 1; i < subStringArray.length; ++i) {
			szNewChannelName = szNewChannelName + subStringArray[i] + "&";
		}

		return szNewChannelName;

	}

	public static int getOptRightFromChannelName(String channelName) {
		int optRight = 0;
		String[] subStringArray = channelName.split("&");
		if (subStringArray.length < 3)
			return optRight;
		for (int i = 0; i < subStringArray.length; ++i) {
			// The first part containing "rg" anywhere loses its first three characters and the
			// rest is parsed as an int, e.g. "rg=2" gives 2. A non-numeric remainder throws
			// NumberFormatException.
			if (subStringArray[i].contains("rg")) {
				// 找到对应的子串
				String strRight = subStringArray[i].substring(3);
				if (strRight != null) {
					optRight = Integer.valueOf(strRight);

					return optRight;
				}
			}
		}

		return 0;
	}

	// NAD UDP CRC NUM
	public static byte getNadUdpCrc(byte[] pByte, int offset, int len) {
		int i = 0;
		int crc = 0;

		for (i = 0; i < len; i++) {
			// Sums signed byte values in an int and keeps the low 8 bits. For example, 0x80 and
			// 0x81 give -128 + -127 = -255, which casts to 0x01; a zero len gives 0.
			crc += pByte[offset + i];
		}

		return (byte) crc;
	}

	public static boolean checkNadUdpCrc(byte[] pByte, int offset, int len,
			byte nCRC) {
		// Recomputes the sum over the same range and compares it with the supplied byte.
		byte nCRCNew = getNadUdpCrc(pByte, offset, len);
		if (nCRCNew != nCRC) {
			return false;
		}

		return true;
	}

	private static String getStringFromAssert(Context context, String fileName) {
		String str = "";
		// 得到资源中的asset数据流
		AssetManager am = context.getAssets();
		InputStream in = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			in = am.open(fileName);
			// Reads the whole asset in 1 KB chunks and decodes it as UTF-8. If opening or reading
			// fails, null is returned, and an opened stream is closed either way.
			byte[] temp = new byte[1024];
			int len = 0;
			while ((len = in.read(temp)) != -1) {
				bout.write(temp, 0, len);
			}
			// 将数据流转换成字符串
			str = new String(bout.toByteArray(), "utf-8");

		} catch (IOException e) {
			e.printStackTrace();
			str = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return str;
	}

	// returns false if str matches a keyword
	public static boolean isMsgRightful(Context context, String str) {
		// 得到关键词
		String strKeyword = getStringFromAssert(context, "keyword.txt");
		// Keywords are one per line with CRLF separators. Only an exact whole-message match
		// returns false; a partial match does not.
		String[] strKeywords = strKeyword.split("\r\n");
		for (int i = 0; i < strKeywords.length; ++i) {
			if (strKeywords[i].equals(str)) {
				return false;
			}
		}
		return true;
	}

	// 对对象进行深拷贝
	@SuppressWarnings("unchecked")
	public static <T> T clone(T obj) {
		T cloneObj = null;

		// obj and everything it references must be Serializable. On IOException or
		// ClassNotFoundException the stack trace is printed and null is returned.
		try {
			// 写入字节流
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bout);
			oos.writeObject(obj);

			// 分配内存，写入原始对象，生成新对象
			ByteArrayInputStream bin = new ByteArrayInputStream(
					bout.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bin);

			// 返回生成的新对象
			cloneObj = (T) ois.readObject();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return cloneObj;
	}

}
