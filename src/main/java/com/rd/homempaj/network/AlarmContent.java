/*
 * Serializable holder for one alarm as shown to the user: code, device ID and name, time text,
 * zone, video channel and a link-video flag, with plain getters and setters.
 */
package com.rd.homempaj.network;

import java.io.Serializable;

public class AlarmContent implements Serializable{

	/**
	 * Kept fixed so serialized instances stay readable after edits to this class; change it only
	 * when old serialized data should be rejected.
	 */
	private static final long serialVersionUID = 2345L;
	
	private String alarmCode = "";//警报码
	
	private String devId = "";//设备ID
	
	private String dateTime = "";//报警时间
	
	private String devName = "";//设备名称
	
	private int zone = 0;//防区
	
	/**
	 * Starts at -1 while zone starts at 0, and the strings start empty, so a fresh instance holds
	 * no null strings.
	 */
	private int videoChn = -1; //视频通道
	
	/**
	 * 是否需要联动视频
	 */
	private boolean isLinkVideo = false;

	public String getAlarmCode() {
		return alarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}

	public int getVideoChn() {
		return videoChn;
	}

	public void setVideoChn(int videoChn) {
		this.videoChn = videoChn;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public boolean isLinkVideo() {
		return isLinkVideo;
	}

	public void setLinkVideo(boolean isLinkVideo) {
		this.isLinkVideo = isLinkVideo;
	}
	
}
