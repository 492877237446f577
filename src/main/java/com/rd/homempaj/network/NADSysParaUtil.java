/*
 * Holds one shared set of panel parameter and status objects for the whole app: alarm-system
 * parameters, clock, zones, relay attributes and status, network settings, wireless info, version,
 * alarm log list, a log count and a one-byte session value. getInstance creates the single holder
 * on first use and returns it afterwards. The constructor fills every object slot with a default
 * object, so callers can read into a structure in place before any setter runs. Getters hand out
 * the stored object itself, so code that fills a structure through it makes the result visible to
 * every other caller of getInstance.
 */
package com.rd.homempaj.network;

/**
 * 类描述：系统参数
 */
public class NADSysParaUtil {
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static NADSysParaUtil instance;

    private NAD_FDBJPara_S mFDBJPara;
    private NAD_RtcTime_S mRtcTime;
    private NAD_ExtZone_S mExtZone;
    private NAD_Alarm_Param_S mAlarmSysPara;
    private NAD_Version_S mVersion;
    private NAD_JDQAttr_S mJDQAttr;
    private NAD_JDQStatus_S mJDQStatus;
    /**
     * Base and extension zone status share a type but are two separate objects, so filling one
     * leaves the other unchanged.
     */
    private NAD_WireZoneStatus_S mBaseZoneStatus;
    private NAD_WireZoneStatus_S mExtZoneStatus;
    private NAD_NETWORK_PARA_S mNetworkPara;
    private WireLessInfo mWireLessInfo;
    /**
     * Starts at 0, and only setmLogCount changes it.
     */
    private int mLogCount;
    private NAD_AlarmLogList_S mAlarmLogList;
    private byte mSession;

    /**
     * Private, so getInstance is the only way to obtain the holder.
     */
    private NADSysParaUtil() {
        mFDBJPara = new NAD_FDBJPara_S();
        mRtcTime = new NAD_RtcTime_S();
        mExtZone = new NAD_ExtZone_S();
        mAlarmSysPara = new NAD_Alarm_Param_S();
        mVersion = new NAD_Version_S();
        mJDQAttr = new NAD_JDQAttr_S();
        mJDQStatus = new NAD_JDQStatus_S();
        mBaseZoneStatus = new NAD_WireZoneStatus_S();
        mExtZoneStatus = new NAD_WireZoneStatus_S();
        mNetworkPara = new NAD_NETWORK_PARA_S();
        mWireLessInfo = new WireLessInfo();
        mLogCount = 0;
        mAlarmLogList = new NAD_AlarmLogList_S();
        mSession = 0;
    }

    /**
     * The first call builds the holder and every later call returns that same object, so all state
     * set through it is shared.
     */
    public static NADSysParaUtil getInstance() {
        if (instance == null) {
            instance = new NADSysParaUtil();
        }
        return instance;
    }

    public NAD_NETWORK_PARA_S getmNetworkPara() {
        return mNetworkPara;
    }

    /**
     * Replaces the stored object, and code still holding the previous one from the getter keeps
     * the old reference and does not see later updates.
     */
    public void setmNetworkPara(NAD_NETWORK_PARA_S mNetworkPara) {
        this.mNetworkPara = mNetworkPara;
    }

    public NAD_FDBJPara_S getmFDBJPara() {
        return mFDBJPara;
    }

    public void setmFDBJPara(NAD_FDBJPara_S mFDBJPara) {
        this.mFDBJPara = mFDBJPara;
    }

    public NAD_RtcTime_S getmRtcTime() {
        return mRtcTime;
    }

    public void setmRtcTime(NAD_RtcTime_S mRtcTime) {
        this.mRtcTime = mRtcTime;
    }

    public byte getmSession() {
        return mSession;
    }

    public void setmSession(byte mSession) {
        this.mSession = mSession;
    }

    public NAD_ExtZone_S getmExtZone() {
        return mExtZone;
    }

    public void setmExtZone(NAD_ExtZone_S mExtZone) {
        this.mExtZone = mExtZone;
    }

    public NAD_Alarm_Param_S getmAlarmSysPara() {
        return mAlarmSysPara;
    }

    public void setmAlarmSysPara(NAD_Alarm_Param_S mAlarmSysPara) {
        this.mAlarmSysPara = mAlarmSysPara;
    }

    public NAD_Version_S getmVersion() {
        return mVersion;
    }

    public void setmVersion(NAD_Version_S mVersion) {
        this.mVersion = mVersion;
    }

    public NAD_JDQAttr_S getmJDQAttr() {
        return mJDQAttr;
    }

    public void setmJDQAttr(NAD_JDQAttr_S mJDQAttr) {
        this.mJDQAttr = mJDQAttr;
    }

    public NAD_JDQStatus_S getmJDQStatus() {
        return mJDQStatus;
    }

    public void setmJDQStatus(NAD_JDQStatus_S mJDQStatus) {
        this.mJDQStatus = mJDQStatus;
    }

    public int getmLogCount() {
        return mLogCount;
    }

    public void setmLogCount(int mLogCount) {
        this.mLogCount = mLogCount;
    }

    public NAD_AlarmLogList_S getmAlarmLogList() {
        return mAlarmLogList;
    }

    public void setmAlarmLogList(NAD_AlarmLogList_S mAlarmLogList) {
        this.mAlarmLogList = mAlarmLogList;
    }

    public NAD_WireZoneStatus_S getmBaseZoneStatus() {
        return mBaseZoneStatus;
    }

    public void setmBaseZoneStatus(NAD_WireZoneStatus_S mBaseZoneStatus) {
        this.mBaseZoneStatus = mBaseZoneStatus;
    }

    public NAD_WireZoneStatus_S getmExtZoneStatus() {
        return mExtZoneStatus;
    }

    public void setmExtZoneStatus(NAD_WireZoneStatus_S mExtZoneStatus) {
        this.mExtZoneStatus = mExtZoneStatus;
    }

    public WireLessInfo getmWireLessInfo() {
        return mWireLessInfo;
    }

    public void setmWireLessInfo(WireLessInfo mWireLessInfo) {
        this.mWireLessInfo = mWireLessInfo;
    }
}
