/*
 * Holds a multicast group address and a device broadcast port, plus small helpers. getAlarm passes
 * through to DeviceUtils. getAlarmCode maps online states 0 and 4 to 1350 and every other state to
 * 3350, the codes DeviceUtils labels offline and online. getDHMS formats the current local time.
 */
package com.rd.homempaj.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class df {

	public static final String BROADCAST_IP_224 = "224.0.0.1";
	public static final int DEVICE_BROADCAST_PORT = 7845;

	public static String getAlarm(String code) {
		return DeviceUtils.getAlarm(code);
	}

	/** Online state 0 and 4 are offline (see DeviceOptActivity.updateDevStatus). */
	public static String getAlarmCode(int onlineState) {
		return onlineState == 0 || onlineState == 4 ? "1350" : "3350";
	}

	public static String getDHMS() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
