/*
 * Decodes a reply whose body layout is chosen by the command in the header already read. Each
 * handled command starts with a four-byte status. 0x1098 then fills an AlarmCompleteInfo, 0x0005 a
 * DevRegInfo and 0x3a07 an FDBJ_AlarmCompleteInfo, each logged afterwards, while 0x1002 carries
 * the status alone.
 */
package com.rd.homempaj.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CMSPingResponse extends Response {
	private int status;
	private String zsUserId = "";
	private String userName = "";
	private String password = "";
	private int nType = 0;
	private int nOperateType = 0;
    /**
     * info, info_fdbj and devinfo are created once and refilled in place on each read, so a
     * getter's object holds the last reply of its kind.
     */
    AlarmCompleteInfo info = new AlarmCompleteInfo();
    FDBJ_AlarmCompleteInfo info_fdbj = new FDBJ_AlarmCompleteInfo();

	DevRegInfo devinfo = new DevRegInfo();

	public DevRegInfo getDevinfo() {
		return devinfo;
	}

	public CMSPingResponse() {

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getZsUserId() {
		return zsUserId;
	}

	public void setZsUserId(String zsUserId) {
		this.zsUserId = zsUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getnType() {
		return nType;
	}

	public void setnType(int nType) {
		this.nType = nType;
	}

	public int getnOperateType() {
		return nOperateType;
	}

	public void setnOperateType(int nOperateType) {
		this.nOperateType = nOperateType;
	}

    public AlarmCompleteInfo getInfo() {
        return info;
    }

    public FDBJ_AlarmCompleteInfo getInfo_fdbj() {
        return info_fdbj;
    }

    @Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		// getCommand is tested only after super.readObject has consumed the header. A command
		// matching no branch reads nothing further and leaves status at its previous value.
		if (getCommand() == (char)0x1002) {
			status = in.readInt();
		} else if (getCommand() == (char) 0x1098) {
            status = in.readInt();
            info.readObject(in);
            Log.d("zenvenex","cms alarm zone: "+info.alarmInfo.nDefenceArea+",code: "+info.alarmInfo.szAlarmCode+",nchannel:"+info.alarmInfo.nChannel+",streamtype: "+info.alarmInfo.nStreamingType);
        } else
        if(getCommand() == (char)0x0005){
			status = in.readInt();
			// The DevRegInfo block follows the status directly; the log line below reads its user
			// ID and online flag only after this fill.
			devinfo.readObject(in);

			Log.d("zenvenex","cms dev info,dev "+devinfo.getSzUserID()+",state: "+devinfo.getnIsOnline());
		}
        else if(getCommand() == (char) 0x3a07){
            status = in.readInt();
            info_fdbj.readObject(in);
            Log.d("ajbox","cms alarm zone: "+info_fdbj.alarmInfo.nDefenceArea+",code: "+info_fdbj.alarmInfo.szAlarmCode+",nchannel:"+info_fdbj.alarmInfo.nDefenceArea);
        }

	}

	public String toString() {
		return "CMSLoginResponse{" + "status=" + status + ", zsUserId='"
				+ zsUserId + '\'' + ", userName='" + userName + '\''
				+ ", password='" + password + '\'' + ", nType=" + nType
				+ ", nOperateType=" + nOperateType + '}';
	}
}
