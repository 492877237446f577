/*
 * Adds plainly named date and time setters to CMSSetGPRSTimeRequest. Each forwards its byte
 * unchanged to the matching inherited setter, and the parent builds and writes the whole message.
 */
package com.rd.homempaj.network;

/**
 * Same 0xA600 message as the GPRS time set (cmd.CMD_CMS_SET_IPC_TIME == CMD_S_NTP).
 */
public class CMSSetIPCTimeRequest extends CMSSetGPRSTimeRequest {
    public void setYear(byte year) {
        setmYear(year);
    }

    public void setMonth(byte month) {
        setmMon(month);
    }

    public void setDay(byte day) {
        setmDay(day);
    }

    public void setHour(byte hour) {
        setmHour(hour);
    }

    public void setMinute(byte minute) {
        setmMin(minute);
    }

    public void setSecond(byte second) {
        setmSec(second);
    }
}
