/*
 * Callbacks for each kind of alarm or device-registration message; implementers must handle all
 * five.
 */
package com.rd.homempaj.network;

public interface AlarmListener
{
	void onAlarm(AlarmStatus alarmStatus);
	void onAlarmEx(AlarmCompleteInfo alarmCompleteInfo);
	void onAlarmFdbj(FDBJ_AlarmCompleteInfo fdbj_alarmCompleteInfo);
	void onDevRegInfo(DevRegInfo devRegInfo);
	void onRQReport(DevRegInfo devRegInfo, int resultCode);
}
