/*
 * Turns device codes and readings into display text and wraps a few Android system services. Alarm
 * codes map to fixed Chinese descriptions through a table built once when the class loads. Zone
 * types and wired-zone readings map to string resources. The Wi-Fi address is formatted from the
 * int WifiManager reports, and wakeUpAndUnlock brightens the screen and dismisses the keyguard.
 */
package com.rd.homempaj.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.rd.homempaj.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

	/** Contact ID style codes: 1xxx event, 3xxx restore; 2001-2006 door sensor events. */
	private static final Map<String, String> ALARMS = new HashMap<String, String>();
	static {
		// The array alternates code and text. The loop below steps by two, so the array must keep
		// an even length, or t[i + 1] throws while the class loads.
		String[] t = { "1100", "紧急救护", "1110", "火警", "1111", "烟感报警", "1120", "紧急求助",
				"1121", "胁迫报警", "1122", "劫盗报警", "1130", "盗警", "1131", "周界报警",
				"1132", "内部报警", "1133", "24小时防区报警", "1134", "出入防区报警", "1137", "防拆报警",
				"1151", "燃气泄漏", "3151", "燃气恢复正常", "1301", "交流电掉电", "3301", "交流电恢复",
				"1302", "电池电压低", "3302", "电池电压恢复", "1350", "设备离线", "3350", "设备在线",
				"1384", "探测器电压低", "1401", "撤防", "3401", "外出布防", "3456", "在家布防",
				"1570", "防区旁路", "1602", "定时报告",
				"2001", "门已打开", "2002", "门已关闭", "2003", "忘记关门", "2004", "门磁电压低",
				"2005", "门磁电压恢复", "2006", "门磁恢复正常" };
		for (int i = 0; i < t.length; i += 2) {
			ALARMS.put(t[i], t[i + 1]);
		}
	}

	/**
	 * Entry i is the label for zone type i. Reordering or inserting an entry changes every label
	 * after it.
	 */
	private static final int[] ZONE_TYPES = { R.string.tips_zone_type_stop, R.string.tips_zone_type_delay,
			R.string.tips_zone_type_zhoujie, R.string.tips_zone_type_daojing, R.string.tips_zone_type_ysjd,
			R.string.tips_zone_type_jingji, R.string.tips_zone_type_fire, R.string.tips_zone_type_inner,
			R.string.tips_zone_type_wxdq, R.string.tips_zone_type_yl, R.string.tips_zone_type_sccf };

	/** Wired zone loop reading: below this it is shorted, above ZONE_OPEN_MIN it is open. */
	public static final int ZONE_SHORT_MAX = 100;
	public static final int ZONE_OPEN_MIN = 4000;

	public static String getAlarm(String alarmCode) {
		String text = ALARMS.get(alarmCode);
		// An unknown code falls back to text that carries the code, e.g. "9999" gives 未知报警(9999).
		return text != null ? text : "未知报警(" + alarmCode + ")";
	}

	public static String getAlarmTypeByParaIndex(Context context, byte zoneType) {
		// Masking with 0xff reads the byte as 0 to 255. For example, a byte of -1 becomes 255,
		// which is past the 11 labels, so it is shown as the number "255".
		int i = zoneType & 0xff;
		return i < ZONE_TYPES.length ? context.getString(ZONE_TYPES[i]) : String.valueOf(i);
	}

	public static String getZoneStatus(Context context, int adcValue) {
		// Normal means 100 to 4000 inclusive. So 99 reports an error, while 100 and 4000 report
		// normal.
		boolean normal = adcValue >= ZONE_SHORT_MAX && adcValue <= ZONE_OPEN_MIN;
		return context.getString(normal ? R.string.tips_zone_normal : R.string.tips_zone_err);
	}

	public static String getIpAdress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wm.getConnectionInfo().getIpAddress();
		// The first octet is in the low byte, so octets are taken from low to high. For example,
		// 0x0100A8C0 gives 192.168.0.1.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	@SuppressWarnings("deprecation")
	public static void wakeUpAndUnlock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homempaj:alarm");
		// Acquiring with a timeout releases the wake lock by itself after 10000 ms, so nothing
		// here releases it.
		wl.acquire(10000);
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		km.newKeyguardLock("homempaj").disableKeyguard();
	}
}
