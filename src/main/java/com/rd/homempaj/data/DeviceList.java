/*
 * Keeps one shared, process-wide store of app data. It holds registered devices, LAN search
 * results, alarm records, notifications, feedback, advertisements, shared users, capability items
 * and WiFi scan items, plus single config objects. getInstance creates the one instance on first
 * use. Callers fill the lists through insert methods and read them back by position, and a
 * position at or past the size returns null. Registered devices are looked up by getSzUserID.
 * Methods on the registered device list, and resetAllList, synchronize on the instance; the other
 * lists and fields are read and written without a lock.
 */
package com.rd.homempaj.data;

import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.DiskInfo;
import com.rd.homempaj.network.EavsAlarmInfo;
import com.rd.homempaj.network.IPCNetworkPara;
import com.rd.homempaj.network.MainpanelPara;
import com.rd.homempaj.network.NH_AdvertiseInfo_S;
import com.rd.homempaj.network.NH_FeedbackInfo_S;
import com.rd.homempaj.network.NH_TongZhi_S;
import com.rd.homempaj.network.RL_DadAccount_S;
import com.rd.homempaj.network.RL_DadParam_S;
import com.rd.homempaj.network.RL_DevCapacityAttr_S;
import com.rd.homempaj.network.RecScheduleInfo;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.network.WiFiItemInfo;
import com.rd.homempaj.util.RdDataUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceList {
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static DeviceList instance = null;
	/**
	 * Registered devices, keyed by getSzUserID. The synchronized methods below are the only code
	 * that touches it.
	 */
	private List<DevRegInfo> mDeviceList = new ArrayList<DevRegInfo>();
	private List<SearchDev> mSearchDevList = new ArrayList<SearchDev>();
	private List<EavsAlarmInfo> mEavsAlarmList = new ArrayList<EavsAlarmInfo>();
	private List<WiFiItemInfo> mWiFiList = new ArrayList<WiFiItemInfo>();
	private int alarmCount = 0;
	private DevRegInfo mCurrentOptDev = null;

	private int netInterface = 0;

	private MainpanelPara mainpanelPara;
	private RecScheduleInfo mRecInfo;
	private DiskInfo mDiskInfo;
	private IPCNetworkPara mIPCNetwork;
	private RL_DadParam_S mDadParam;
	public boolean mIsDadParamToDevice=false; 
	
	public boolean mIsPhoneLogin=false;
	
	private boolean mIsP2pMode=false;
	public boolean ismIsP2pMode() {
		return mIsP2pMode;
	}

	public void setmIsP2pMode(boolean mIsP2pMode) {
		this.mIsP2pMode = mIsP2pMode;
	}

	//登录用户信息
	private UserInfo mLoginUserInfo=null;
	
	//分享用户管理
	private int mShareUserCount=0;
	private ArrayList<UserInfo> mShareUserList = new ArrayList<UserInfo>();
	
	
	/**
	 * Private, so getInstance is the only way to obtain the store.
	 */
	private DeviceList() {
		mDeviceList.clear();
		mSearchDevList.clear();
		mEavsAlarmList.clear();
		mWiFiList.clear();
	}

	/**
	 * Synchronized on the class, so two threads calling this at the same moment cannot each create
	 * an instance.
	 */
	public static synchronized DeviceList getInstance() {
		if (instance == null) {
			instance = new DeviceList();
		}
		return instance;
	}
	
	/**
	 * Clears only the device, search, alarm and WiFi lists. Notifications, feedback,
	 * advertisements, shared users, capability items, the alarm count and the config objects all
	 * keep their values.
	 */
	public synchronized void resetAllList() {
		mDeviceList.clear();
		mSearchDevList.clear();
		mEavsAlarmList.clear();
		mWiFiList.clear();
	}

	public synchronized int getSize() {
		return mDeviceList.size();
	}
	
	/**
	 * Returns the live list itself. A caller that iterates it outside a block synchronized on this
	 * instance is not covered by the lock.
	 */
	public synchronized List<DevRegInfo> getmDeviceList() {
		return mDeviceList;
	}
	
	/**
	 * A position at or past the size returns null. A negative position reaches ArrayList.get,
	 * which throws IndexOutOfBoundsException.
	 */
	public synchronized DevRegInfo get(int position) {
		if (position >= mDeviceList.size())
			return null;
		else
			return mDeviceList.get(position);
	}


	/**
	 * Updates only the first device whose ID matches. The same pattern holds for the update
	 * methods that follow: a null devID or an unknown ID leaves the list unchanged.
	 */
	public synchronized void updateBcfStatus(String devID, int bcfStatus) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					tmp.setnBcfStatus(bcfStatus);
					break;
				}
			}
		}		 
	}
	
	public synchronized void updateOnlineStatus(String devID, int onlineStatus) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					tmp.setnIsOnline(onlineStatus);
					break;
				}
			}
		}		 
	}
	
	public synchronized void updateDevName(String devID, String devName) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					tmp.setSzUserName(devName);
					break;
				}
			}
		}
	}
	
	/**
	 * Stores the time in the channel name field. That is the same field getChannelName returns and
	 * insert fills with a timestamp for "rq:" names.
	 */
	public synchronized void updateRQOnlineTime(String devID,String time) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					tmp.setSzChannelName(time);
					break;
				}
			}
		}		
	}
	
	public synchronized void updateRQReportTime(String devID,int hour,int min,boolean isEnable) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					tmp.setmReportHour(hour);
					tmp.setmReportMin(min);
					tmp.setmIsEnableReport(isEnable);
					break;
				}
			}
		}		
	}	

	/**
	 * Returns 14 when devID is null or not found, which is the same fallback getDeviceType uses.
	 */
	public synchronized int getDevType(String devID) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);

				if (tmp.getSzUserID().equals(devID)) {			

					return getDeviceType(tmp);
				}
			}
		}		

		return 14;
	}
	
	public synchronized String getChannelName (String devID) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);

				if (tmp.getSzUserID().equals(devID)) {			

					return tmp.getSzChannelName();
				}
			}
			
		}
		
		return "";
	}
	
	/**
	 * There is no break here, unlike the update methods. Every entry with the matching ID receives
	 * the name.
	 */
	public synchronized void setChannelName(String devID,String strChannelName) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
		
				if (tmp.getSzUserID().equals(devID)) {			
					tmp.setSzChannelName(strChannelName);
				}
			}
			
		}	
	}
	
	/**
	 * Returns 4 when devID is null or unknown. getBcfStatus below uses the same fallback.
	 */
	public synchronized int getOnlineStatus(String devID) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					return tmp.getnIsOnline();
				}
			}
		}
		
		return 4;
	}
	
	public synchronized int getBcfStatus(String devID) {
		if(devID!=null){
			for (int i = 0; i < mDeviceList.size(); i++) {
				DevRegInfo tmp = mDeviceList.get(i);
				if (tmp.getSzUserID().equals(devID)) {
					return tmp.getnBcfStatus();
				}
			}
		}
		
		return 4;
	}

	/**
	 * Upserts by user ID. A match has its fields copied into the existing object, so anything
	 * already holding that object, such as mCurrentOptDev, sees the new values. Fields not copied,
	 * such as BCF status and report time, keep their old values.
	 */
	public synchronized void insert(DevRegInfo deviceInfo) {
		
		// Runs before the merge, so a merged "rq:" device also gets its channel name replaced with
		// the current time.
		if (deviceInfo.getSzUserName().contains("rq:") ) {
			deviceInfo.setSzChannelName(RdDataUtil.getDateHMS());
		}
		
		int i = 0;
		// After a break, i stays at the matching index. It reaches the size only when no ID
		// matched, and that is the case the append check below tests.
		for (; i < mDeviceList.size();) {
			DevRegInfo tmp = mDeviceList.get(i);

			if (tmp.getSzUserID().equals(deviceInfo.getSzUserID())) {				
				
				tmp.setnIsOnline(deviceInfo.getnIsOnline());
				tmp.setlDevType(deviceInfo.getlDevType());
				tmp.setSzUserName(deviceInfo.getSzUserName());
				tmp.setSzUserID(deviceInfo.getSzUserID());
				tmp.setnAreaIndex(deviceInfo.getnAreaIndex());
				tmp.setSzAreaName(deviceInfo.getSzAreaName());				
				tmp.setSzChannelName(deviceInfo.getSzChannelName());
				tmp.setSzPsw(deviceInfo.getSzPsw());
				
				
				break;
			}
			++i;
		}

		if (i >= mDeviceList.size()) {
			mDeviceList.add(deviceInfo);	
		}
	}

	public synchronized void removeDev(String devID) {

		// Removes only the first match. The break right after remove matters: continuing the
		// for-each after a structural change would throw ConcurrentModificationException.
		for(DevRegInfo u : mDeviceList) {
			if (u.getSzUserID().equals(devID)) {
				mDeviceList.remove(u);
				break;
			}
		}
	}
	
	/**
	 * Replaces the stored object outright, unlike insert, which copies fields. References to the
	 * old object stay stale. ArrayList.set is not a structural change, so calling it inside the
	 * for-each is allowed.
	 */
	public synchronized void update(DevRegInfo deviceInfo) {
		int i = 0;
		for(DevRegInfo u : mDeviceList) {
			if (u.getSzUserID().equals(deviceInfo.getSzUserID())) {
				mDeviceList.set(i, deviceInfo);
				break;
			}
			++i;
		}
	}
	
	// Maps the registered device type and the name prefix to a link type
	public int getDeviceType(DevRegInfo deviceInfo) {
		// The contains checks run top to bottom, so the first matching substring wins. With
		// lDevType 6, "rq16" gives 1 because "rq" is tested before "16", and "mc:16" gives 4
		// because "16" is tested before "mc:". A name matching none, such as "abc", gives 3. A
		// null argument, or a raw type other than the three tested, gives 14.
		int devType = 14;
		
		// The do-while(false) lets the null check break out to the single return.
		do {			
			if (deviceInfo == null) break;
			
			
			if (deviceInfo.getlDevType() == 1409286148) {
				devType = 6;
			} else if (deviceInfo.getlDevType() == 1409286145) {
				devType = 5;
			} else if (deviceInfo.getlDevType() == 6) {
				if (deviceInfo.getSzUserName().contains("rq")) {
					devType = 1;
					
				} else if (deviceInfo.getSzUserName().contains("16")) {
					devType = 4;
					
				} else if (deviceInfo.getSzUserName().contains("mc:")) {
					
					devType = 0;
					
				} else if (deviceInfo.getSzUserName().contains("hw:")) {	
					
					devType = 7;
					
				}else if (deviceInfo.getSzUserName().contains("zd:")) {	
					
					devType = 8;
					
				}else if (deviceInfo.getSzUserName().contains("jt:")) {	
					devType = 2;
					
				}else if (deviceInfo.getSzUserName().contains("gs:")) {	
					devType = 13;
					
				}else if (deviceInfo.getSzUserName().contains("mt:")) {	
					devType = 9;
					
				}else if (deviceInfo.getSzUserName().contains("zx:")) {	
					devType = 12;
					
				}else if (deviceInfo.getSzUserName().contains("wl:")) {	
					devType = 10;
					
				}else if (deviceInfo.getSzUserName().contains("zl:")) {	
					devType = 11;
					
				}else {
					devType = 3;
				}
			}
		} while(false);
		return devType;
	}	
	
	
	public void setCurrentOptDev(DevRegInfo devRegInfo) {
		mCurrentOptDev = devRegInfo;
	}
	
	public DevRegInfo getCurrentOptDev() {
		return mCurrentOptDev;
	}
	
	public void setLoginUserInfo(UserInfo userInfo){
		mLoginUserInfo=userInfo;
	}
	
	public UserInfo getLoginUserInfo(){
		return mLoginUserInfo;
	}
	
	//搜索设备
	public void insertSearchDev(SearchDev searchDev) {
		// Upserts by IP. An existing entry with the same IP gets only its type updated; a new IP
		// is appended.
		int i = 0;
		for (; i < mSearchDevList.size();) {
			SearchDev tmp = mSearchDevList.get(i);

			if (tmp.getmDevIP().equals(searchDev.getmDevIP())) {				
				
				tmp.setmDevType(searchDev.getmDevType());				
				
				break;
			}
			++i;
		}

		if (i >= mSearchDevList.size()) {
			mSearchDevList.add(searchDev);	
		}
	}
	
	public int getSearchDevSize() {
		return mSearchDevList.size();
	}
	
	public void resetSearchDevList() {
		mSearchDevList.clear();
	}
	
	public SearchDev getSearchDev(int position) {
		if (position >= mSearchDevList.size())
			return null;
		else
			return mSearchDevList.get(position);
	}	
	
	//报警记录
	public void resetAlarmInfo(){
		// Zeroes the stored count and empties the list together.
		alarmCount=0;
		mEavsAlarmList.clear();
	}
	public void setAlarmCount(int alarmcount){
		alarmCount = alarmcount;
	}
	
	/**
	 * Returns the list size; the value stored by setAlarmCount is not read here. The other
	 * get…Count methods below follow the same pattern.
	 */
	public int getAlarmCount(){
		return mEavsAlarmList.size();
	}
	
	/**
	 * A null argument is ignored. An alarm whose ID is already present replaces the old entry in
	 * the same position, and otherwise it is appended. Calling set inside the for-each does not
	 * change the list's structure.
	 */
	public void insertAlarmInfo(EavsAlarmInfo eavsAlarmInfo){
		if(eavsAlarmInfo!=null){
			int i = 0;
			for(EavsAlarmInfo u : mEavsAlarmList) {
				if (u.getAlarmID().equals(eavsAlarmInfo.getAlarmID())) {
					mEavsAlarmList.set(i, eavsAlarmInfo);
					return;
				}
				++i;
			}
			
			mEavsAlarmList.add(eavsAlarmInfo);
		}
	}
	
	public EavsAlarmInfo getAlarmInfo(int position) {
		if (position >= mEavsAlarmList.size())
			return null;
		else
			return mEavsAlarmList.get(position);
	}	
	
	//通知管理
	public int nTongZhiCount = 0;
	private List<NH_TongZhi_S> mTongZhiList = new ArrayList<NH_TongZhi_S>();
	public void resetTongZhiList(){
		nTongZhiCount=0;
		mTongZhiList.clear();
	}
	public void setTongZhiListCount(int count){
		nTongZhiCount = count;
	}
	
	public int getTongZhiListCount(){
		return mTongZhiList.size();
	}
	
	/**
	 * Appends with no duplicate check, so inserting the same item twice keeps both copies. The
	 * feedback, advertisement and capability lists behave the same way.
	 */
	public void insertTongZhiInfo(NH_TongZhi_S info){
		mTongZhiList.add(info);
	}
	
	public NH_TongZhi_S getTongZhiInfo(int position) {
		if (position >= mTongZhiList.size())
			return null;
		else
			return mTongZhiList.get(position);
	}	
	
	
		
	//反馈信息管理
	private int nFeedbackCount = 0;
	private List<NH_FeedbackInfo_S> mFeedbackInfoList = new ArrayList<NH_FeedbackInfo_S>();
	public void resetFeedbackList(){
		nFeedbackCount=0;
		mFeedbackInfoList.clear();
	}
	public void setFeedbackListCount(int count){
		nFeedbackCount = count;
	}
	
	public int getFeedbackListCount(){
		return mFeedbackInfoList.size();
	}
	
	public void insertFeedbackInfo(NH_FeedbackInfo_S info){
		mFeedbackInfoList.add(info);
	}
	
	public NH_FeedbackInfo_S getFeedbackInfo(int position) {
		if (position >= mFeedbackInfoList.size())
			return null;
		else
			return mFeedbackInfoList.get(position);
	}
	
	//广告
	private int mAdvertiseCount = 0;
	private List<NH_AdvertiseInfo_S> mAdvertiseList = new ArrayList<NH_AdvertiseInfo_S>();
	public void resetAdvertiseList(){
		mAdvertiseCount=0;
		mAdvertiseList.clear();
	}
	public void setAdvertiseListCount(int count){
		mAdvertiseCount = count;
	}
	
	public int getAdvertiseListCount(){
		return mAdvertiseList.size();
	}
	
	public void insertAdvertiseInfo(NH_AdvertiseInfo_S info){
		mAdvertiseList.add(info);
	}
	
	public NH_AdvertiseInfo_S getAdvertiseInfo(int position) {
		if (position >= mAdvertiseList.size())
			return null;
		else
			return mAdvertiseList.get(position);
	}
	
	//分享用户
	public void resetShareUserInfo(){
		mShareUserCount=0;
		mShareUserList.clear();
	}
	public void setShareCount(int shareUserCount){
		mShareUserCount = shareUserCount;
	}
	
	public int getShareCount(){
		return mShareUserList.size();
	}
	
	/**
	 * Keyed by getmUserID in the same way alarms are keyed by alarm ID. A null argument is
	 * ignored, and a repeated ID replaces the existing entry in place.
	 */
	public void insertShareUserInfo(UserInfo userInfo){
	
		if(userInfo!=null){
			int i = 0;
			for(UserInfo u : mShareUserList) {
				if (u.getmUserID().equals(userInfo.getmUserID())) {
					mShareUserList.set(i, userInfo);
					return;
				}
				++i;
			}
			
			mShareUserList.add(userInfo);
		}
	}
	
	public UserInfo getShareUserInfo(int position) {
		if (position >= mShareUserList.size())
			return null;
		else
			return mShareUserList.get(position);
	}	
	
	
	
	//查询设备的属性
	private List<RL_DevCapacityAttr_S> mSearchNADList = new ArrayList<RL_DevCapacityAttr_S>();
	public void resetSearchNADList(){
		mSearchNADList.clear();
	}
	public void setSearchNADListCount(int count){
		
	}
	
	public int getSearchNADListCount(){
		return mSearchNADList.size();
	}
	
	public void insertSearchNadItem(RL_DevCapacityAttr_S info){
		mSearchNADList.add(info);
	}
	
	public RL_DevCapacityAttr_S getSearchNadItem(int position) {
		if (position >= mSearchNADList.size())
			return null;
		else
			return mSearchNADList.get(position);
	}
	
	
	//wifi
	public void resetWiFiList(){
		mWiFiList.clear();
	}
	
	/**
	 * A null argument is skipped. Entries are appended with no duplicate check.
	 */
	public void insertWiFiList(WiFiItemInfo wiFiItemInfo){
		if(wiFiItemInfo!=null){
			mWiFiList.add(wiFiItemInfo);
		}
	}
	
	public WiFiItemInfo getWiFiItem(int position) {
		if (position >= mWiFiList.size())
			return null;
		else
			return mWiFiList.get(position);
	}
	
	public int getWiFiListSize(){
		return mWiFiList.size();
	}
	
	
	/**
	 * Gives every item whose name equals ssid the value of isSelect, cast to short, and sets all
	 * other items to 0. For example, ssid "A" with isSelect 1 on items [A, B] leaves A at 1 and B
	 * at 0. A null ssid matches nothing, so every item is set to 0.
	 */
	public void updateSelectWiFi(String ssid,int isSelect) {
		for(WiFiItemInfo u : mWiFiList) {
			if (u.getName().equals(ssid)) {
				u.setUsed((short)isSelect);
			}else{
				u.setUsed((short)0);
			}
		}
		
	}
	
	public int getNetInterface() {
		return netInterface;
	}

	public void setNetInterface(int netInterface) {
		this.netInterface = netInterface;
	}


	/**
	 * Clears the main panel, disk and record schedule objects. The IPC network and DAD parameters
	 * are left as they are.
	 */
	public void resetSysCfg(){
		mainpanelPara=null;
		mDiskInfo=null;
		mRecInfo=null;
	}
	
	public MainpanelPara getMainpanelPara() {
		return mainpanelPara;
	}

	public void setMainpanelPara(MainpanelPara mainpanelPara) {
		this.mainpanelPara = mainpanelPara;
	}	

	public RecScheduleInfo getmRecInfo() {
		return mRecInfo;
	}

	public void setmRecInfo(RecScheduleInfo mRecInfo) {
		this.mRecInfo = mRecInfo;
	}
	
	public DiskInfo getmDiskInfo() {
		return mDiskInfo;
	}

	public void setmDiskInfo(DiskInfo mDiskInfo) {
		this.mDiskInfo = mDiskInfo;
	}
	
	
	public IPCNetworkPara getmIPCNetwork() {
		return mIPCNetwork;
	}

	public void setmIPCNetwork(IPCNetworkPara mIPCNetwork) {
		this.mIPCNetwork = mIPCNetwork;
	}
		
	//dad
	public RL_DadParam_S getmDadParam() {
		return mDadParam;
	}

	public void setmDadParam(RL_DadParam_S mDadParam) {
		this.mDadParam = mDadParam;
	}
	
	//dad账号
	public boolean mIsDadAccountValidate=false;
	/**
	 * Starts as a fresh object, so getmDadAccount returns non-null until setmDadAccount stores
	 * something else.
	 */
	private RL_DadAccount_S mDadAccount=new RL_DadAccount_S();
	public RL_DadAccount_S getmDadAccount() {
		return mDadAccount;
	}

	public void setmDadAccount(RL_DadAccount_S account) {
		this.mDadAccount = account;
	}
	
	
}
