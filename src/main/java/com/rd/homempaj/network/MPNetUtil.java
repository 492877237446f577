/*
 * Wraps every request the app makes to its central server, or directly to a device, in a static
 * one-call helper. Each helper builds a fresh MPClient, or an MPUDPClient for the direct device
 * calls. It connects to the shared cmsIP on one of the port fields, sets the target device when
 * one is given, makes a single request and stops the client in a finally block. Helpers that take
 * account or server data first reload cmsIP from preferences through initPreData; the per-device
 * helpers reuse whatever cmsIP last held. An exception is printed and turned into a sentinel
 * result (-1, false or null), so callers see failure only through that value.
 */
package com.rd.homempaj.network;

import android.content.Context;

import com.rd.homempaj.util.SharedPreferencesUtil;

/**
 * Every member is static, so the fields below are shared by all callers on all threads, and a
 * change made by one call is seen by the next.
 */
public class MPNetUtil {
	/**
	 * Host for every MPClient connection in this class; initPreData replaces it with the stored
	 * "srvip" preference, so this starting value only holds until the first helper that calls
	 * initPreData runs.
	 */
	public static  String cmsIP = "192.168.88.60";
	/**
	 * Port used by login, registration, device list, device linking, sharing and alarm queries.
	 */
	public static int cmsLoginPort = 7978;
	/**
	 * Port used only by setPtzCommand.
	 */
	public static int cmsVideoPort = 7976;
	/**
	 * Port used by helpers that name a target device through setOptDeviceInfo, including the
	 * non-UDP branch of every Nad helper.
	 */
	public static int cmsGWPortForDev = 7975;
	/**
	 * Port used by the feedback, TongZhi and advertise helpers, which all pass 10000 as the third
	 * start argument.
	 */
	public static int cmsSharePort = 9102;
	/**
	 * Where a helper wraps both start and its request in this check, a false value skips the
	 * network entirely, and the helper returns its starting -1, null or unchanged object.
	 */
	public static boolean isCmsModel = true;
	
	
	/**
	 * Copies the "srvip" preference into the shared cmsIP. Server-side helpers call it before
	 * creating their client, so a changed server address takes effect on the next call without a
	 * restart.
	 */
	public static void initPreData(Context ctx){
		cmsIP = SharedPreferencesUtil.getInstance(ctx).getPreferencesString("srvip");
	}
	
	/**
	 * Builds a UserInfo from the stored "UserID" and "UserPwd" preferences only; it makes no
	 * network call and does not touch cmsIP.
	 */
	public static UserInfo getUserInfo(Context ctx){
		UserInfo info = new UserInfo();
		info.setmUserID(SharedPreferencesUtil.getInstance(ctx).getPreferencesString("UserID"));
		info.setmPwd(SharedPreferencesUtil.getInstance(ctx).getPreferencesString("UserPwd"));
		return info;
	}
	


	/**
	 * Talks to the device at devip over MPUDPClient directly, so it ignores cmsIP and isCmsModel
	 * and returns whatever the UDP client reports.
	 */
	public static int getJPConfig(String devip){
		MPUDPClient cl = new MPUDPClient();
		return cl.getJPConfig(devip);
	}
	
	public static NH_FeedbackInfo_S submitFeedback(Context ctx,UserInfo userInfo,String content){
		NH_FeedbackInfo_S info = new NH_FeedbackInfo_S(); 
		// Refreshes cmsIP before the client is created, so start on the next lines uses the
		// current server address.
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				info.setSzContent(content);
				info.setSzCreateUserID(userInfo.getmUserID());
				// Replaces the local object with the reply, so fields the server fills come back
				// to the caller.
				info = cl.submitFeedbackInfo(userInfo, info);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			// Runs on every path, including when start threw, so each helper leaves no client
			// running after it returns.
			cl.stop();
		}
		return info;
	}
	
	
	/**
	 * -1 means either isCmsModel was false or an exception occurred; the two cases cannot be told
	 * apart from the return value. Pairs with getFeedbackListInfo, which takes the same search
	 * object for paging.
	 */
	public static int getFeedbackCount(Context ctx,UserInfo userInfo,NH_SearchFeedbackInfo_S seachInfo){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				count = cl.getFeedbackInfoCount(userInfo, seachInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * offset and size go to the server unchanged; only an int comes back here, with -1 used for
	 * failure.
	 */
	public static int getFeedbackListInfo(Context ctx,UserInfo userInfo,NH_SearchFeedbackInfo_S seachInfo,int offset,int size){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				count = cl.getFeedbackInfoList(userInfo, seachInfo, offset, size);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Same connect, query and stop sequence as getFeedbackCount, on the share port, with a TongZhi
	 * search object.
	 */
	public static int getTongZhiCount(Context ctx,UserInfo userInfo,NH_SearchTongZhi_S seachInfo){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				count = cl.getTongZhiCount(userInfo, seachInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Paged counterpart of getTongZhiCount; the caller passes the same search object with an
	 * offset and size.
	 */
	public static int getTongZhiListInfo(Context ctx,UserInfo userInfo,NH_SearchTongZhi_S seachInfo,int offset,int size){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				count = cl.getTongZhiList(userInfo, seachInfo, offset, size);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	/**
	 * Count query for advertise records; -1 on any failure or when isCmsModel is false.
	 */
	public static int getAdvertiseCount(Context ctx,UserInfo userInfo,NH_SearchAdvertise_S seachInfo){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				count = cl.getAdvertiseCount(userInfo, seachInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	/**
	 * Paged advertise query; offset and size are passed through without checks, so range limits
	 * rest with the server.
	 */
	public static int getAdvertiseListInfo(Context ctx,UserInfo userInfo,NH_SearchAdvertise_S seachInfo,int offset,int size){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsSharePort,10000);
				count = cl.getAdvertiseList(userInfo, seachInfo, offset, size);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Registers an account on the login port using the two-argument start, unlike the share-port
	 * helpers, which pass 10000.
	 */
	public static int phoneReg(Context ctx, String account, String pwd,String phoneName,int smsCode){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				res = cl.cmsPhoneReg(account, pwd, phoneName, smsCode);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Same pattern as phoneReg but sends no password; the server result code is returned, or -1 on
	 * failure.
	 */
	public static int phoneGetPsw(Context ctx, String account,String phoneName,int smsCode){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				res = cl.cmsPhoneGetPsw(account, phoneName, smsCode);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * Passes the user ID, password, phone name and SMS code straight to cmsPhoneLogin; it does not
	 * read the stored credentials that getUserInfo uses.
	 */
	public static int phoneLogin(Context ctx, String userID, String pwd, String phoneName,int smsCode){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				res = cl.cmsPhoneLogin(userID,pwd,phoneName,smsCode);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		}  finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Packs the device into a DevRegInfo, whose user-ID and user-name setters carry the device ID
	 * and name here, and sends it under the caller's account.
	 */
	public static int phoneLinkDevice(Context ctx, UserInfo info, String devID,String devPsw,String devName){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				DevRegInfo optInfo = new DevRegInfo() ;
				optInfo.setSzPsw(devPsw);
				optInfo.setSzUserID(devID);
				optInfo.setSzUserName(devName);
				res = cl.phoneLinkDevice(info, optInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Only the device ID and new name are set on the DevRegInfo; its password field is left as
	 * constructed.
	 */
	public static int phoneModifyDevName(Context ctx, UserInfo info, String devID,String name){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				DevRegInfo optInfo = new DevRegInfo() ;
				optInfo.setSzUserID(devID);
				optInfo.setSzUserName(name);
				res = cl.phoneModifyDevName(info, optInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * The DevRegInfo carries only the device ID; whatever the server returns for the parameters is
	 * handled inside MPClient, and this helper returns only the int result.
	 */
	public static int phoneGetDadParam(Context ctx, UserInfo info, String devID){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				DevRegInfo optInfo = new DevRegInfo() ;
				optInfo.setSzUserID(devID);
				res = cl.phoneGetDadParam(info, optInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		}finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Same single-field DevRegInfo as phoneGetDadParam, sent to cmsIP on the login port.
	 */
	public static int phoneGetShareInfo(Context ctx, UserInfo info, String devID){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				DevRegInfo optInfo = new DevRegInfo() ;
				optInfo.setSzUserID(devID);
				res = cl.phoneGetShareInfo(info, optInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		}finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * Unlinks by device ID alone; the account in info identifies whose link is removed.
	 */
	public static int phoneUnlinkDevice(Context ctx, UserInfo info, String devID){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				DevRegInfo optInfo = new DevRegInfo() ;
				optInfo.setSzUserID(devID);
				res = cl.phoneUnlinkDevice(info, optInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * para is forwarded unchanged together with a DevRegInfo holding just the device ID.
	 */
	public static int phoneSetDadParam(Context ctx, UserInfo info, String devID,RL_DadParam_S para){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				DevRegInfo optInfo = new DevRegInfo() ;
				optInfo.setSzUserID(devID);
				res = cl.phoneSetDadParam(info, optInfo,para);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * Wraps shareClientID in a fresh UserInfo with only the user ID set, and passes devRegInfo
	 * through as the caller built it.
	 */
	public static int phoneShareDevice(Context ctx, UserInfo info,
			String shareClientID, DevRegInfo devRegInfo) {
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				UserInfo shareInfo = new UserInfo();
				shareInfo.setmUserID(shareClientID);
				res = cl.phoneShareDevice(info, shareInfo,devRegInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Mirror of phoneShareDevice: same argument packing, different server request.
	 */
	public static int phoneDelSharedUser(Context ctx, UserInfo info,
			String shareClientID, DevRegInfo devRegInfo) {
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				UserInfo shareInfo = new UserInfo();
				shareInfo.setmUserID(shareClientID);
				res = cl.phoneDelSharedUser(info, shareInfo,devRegInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Plain account login on the login port; account and password are sent as given.
	 */
	public static int login(Context ctx,String account,String password){
		int res = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
				res = cl.cmsLogin(account, password);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	
	/**
	 * Uses 50000 as the third start argument, as do the other two device-list helpers, where other
	 * three-argument server calls use 10000. Returns a count, or -1 on failure.
	 */
	public static int getDevList(Context ctx,UserInfo info){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort,50000);
				count = cl.cmsGetDevInfo(info);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Same as getDevList but asks for the devices linked through the phone-link calls.
	 */
	public static int getPhoneLinkDevList(Context ctx,UserInfo info){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort,50000);
				count = cl.phoneGetDevInfo(info);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Device-list query for GPRS devices, with the same 50000 start argument.
	 */
	public static int getGprsDevList(Context ctx,UserInfo info){
		int count = -1;
		initPreData(ctx);
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort,50000);
				count = cl.cmsGetGprsDevInfo(info);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Does not call initPreData, so it connects to whatever cmsIP a previous helper loaded, or the
	 * field's starting value if none has run.
	 */
	public static int setDevBcfState(Context ctx,int bcfctrl,int devType,OptDevInfo devInfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				// Start comes first and the target device is set next, before the request; every
				// per-device helper keeps this order.
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devInfo);
			}
			res = cl.cmsSetDevBcfStatus(bcfctrl, devType);
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
		
	}
	
	/**
	 * Read-side counterpart of setDevBcfState on the same gateway port, with the same connect and
	 * device-selection sequence.
	 */
	public static int getDevBcfState(Context ctx,int devType,OptDevInfo devInfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devInfo);
			}
			res = cl.cmsGetDevBcfStatus(devType);
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * Alarm count on the login port; it skips initPreData and reuses the current cmsIP.
	 */
	public static int getAllAlarmCount(Context ctx,EAVSAlarmSearchInfo alarmInfo,UserInfo info){
		int count = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
			}
			count = cl.cmsGetAllAlarmCount(alarmInfo, info);
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return count;
	}
	
	/**
	 * Paged alarm query; offset and size go straight through, and the caller normally sizes the
	 * pages from getAllAlarmCount with the same search info.
	 */
	public static int getAllAlarmInfo(Context ctx,EAVSAlarmSearchInfo alarmInfo,UserInfo info,int offset,int size){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsLoginPort);
			}
			res = cl.cmsGetAllAlarmInfo(alarmInfo, info, offset, size);
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Returns true once sendPtzCommand completes without throwing; no reply code is read, so true
	 * means sent, not that the device acted.
	 */
	public static boolean setPtzCommand(Context ctx,int channel,int command,OptDevInfo devinfo){ 
   	 MPClient cl = new MPClient();
   	 boolean sent = false;
   	 try {				
   		 if(isCmsModel){
   			 cl.start(cmsIP, cmsVideoPort);
   			 cl.setOptDeviceInfo(devinfo);
   		 }
   		 cl.sendPtzCommand(channel, command);
   		 sent = true;
   	 } catch (Exception e) {				
   		 e.printStackTrace();
   	 } finally {
   		 cl.stop();
   	 }
   	 return sent;
	}
	

	/**
	 * Takes int date and time fields; compare setGprsTime further down, which uses the
	 * two-argument start and a differently named client call.
	 */
	public static int setGPRSTime(Context ctx, OptDevInfo devinfo,int year,int mon,int day,int hour,int min,int sec){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGPRSTimeSet(year, mon, day, hour, min, sec);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Takes each date and time field as a byte and uses the two-argument start on the gateway
	 * port.
	 */
	public static int setIPCTime(Context ctx, OptDevInfo devinfo,byte year,byte mon,byte day,byte hour,byte min,byte sec ){
		 MPClient cl = new MPClient();
		 int res = -1;
		 try {				
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsIPCTimeSet(year, mon, day, hour, min, sec);
			}
		 } catch (Exception e) {				
			e.printStackTrace();
		 } finally {
			cl.stop();
		 }
		 return res;
	}
	
	/**
	 * Returns null on any failure or when isCmsModel is false, so callers must check for null
	 * before reading the time.
	 */
	public static TimePara getGPRSTime(Context ctx,OptDevInfo devinfo ){
		 MPClient cl = new MPClient();
		 TimePara res = null;
		 try {				
			 if(isCmsModel){
				 cl.start(cmsIP, cmsGWPortForDev,10000);
				 cl.setOptDeviceInfo(devinfo);
				 res = cl.cmsGetGPRSTime();
			 }
		 } catch (Exception e) {				
				e.printStackTrace();
		 }finally {
		     cl.stop();
		 }
		 return res;	
	}
	
	/**
	 * The WiFi list itself is not returned; only the int result from cmsGetIPCWiFiList comes back.
	 */
	public static int getWifiList(Context ctx,OptDevInfo devinfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGetIPCWiFiList();	
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * ethernetType and the chosen WiFi item are forwarded unchanged to the device.
	 */
	public static int setIPCWifi(Context ctx, OptDevInfo devinfo,int ethernetType,WiFiItemInfo ssidInfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsSetIPCWiFi(ethernetType, ssidInfo);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Null on failure, as with the other helpers that return an object.
	 */
	public static MainpanelPara getIPCMainPanel(Context ctx, OptDevInfo devinfo){
		MainpanelPara res = null;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGetIPCMainPanel();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		}finally {
			cl.stop();
		}
		return res;
		
	}
	/**
	 * mode, remoteIndex, isEnable and remoteID are forwarded unchanged; this helper does no range
	 * checking.
	 */
	public static int remoteSet(Context ctx, OptDevInfo devInfo,int mode,int remoteIndex,byte isEnable,String remoteID){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devInfo);
				res = cl.cmsRemoteSet(mode, remoteIndex, isEnable, remoteID);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		}finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Forwards mode, the buzzer flag and the option block to cmsSetSysOption after selecting the
	 * device.
	 */
	public static int sysOptionSet(Context ctx, OptDevInfo devInfo,int mode,int buzzOnlyAtLightOff,SysOptionPara optPara){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devInfo);
				res = cl.cmsSetSysOption(mode, buzzOnlyAtLightOff, optPara);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		}finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * zoneID and zonePara go to the device unchanged; the int reply is returned.
	 */
	public static int panelZoneSet(Context ctx, OptDevInfo devInfo,int mode,int zoneID,PlaneZonePara zonePara){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devInfo);
				res = cl.cmsSetZone(mode, zoneID, zonePara);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Returns the WireLessInfo from the device, or null on failure.
	 */
	public static WireLessInfo getIPCWxdm(Context ctx, OptDevInfo devInfo){
		WireLessInfo res = null;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devInfo);
				res = cl.cmsWireLessWXDM();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	/**
	 * Returns the device version object, or null on failure.
	 */
	public static VerInfo getVersion(Context ctx, OptDevInfo devInfo){
		VerInfo res = null;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devInfo);
				res = cl.cmsGetIPCVersion();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * Returns nothing, so a failure shows only as a printed stack trace; any data it fetches stays
	 * inside the client call.
	 */
	public static void getSysPara(Context ctx,OptDevInfo devInfo ){
		MPClient cl = new MPClient();
		try {	
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devInfo);
				cl.cmdGetSysPara();
			}
		} catch (Exception e) {				
				e.printStackTrace();
		} finally {
		cl.stop();
		}

	}
	


	/**
	 * Uses the two-argument start, as do all ipc* helpers below.
	 */
	public static int ipcGetRecInfo(Context ctx, OptDevInfo devinfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsIPCGetRecInfo();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally{
			cl.stop();
		}
		return res;
	}
	
	/**
	 * The schedule object is sent as given; the device's int reply is returned.
	 */
	public static int ipcSetRecInfo(Context ctx, OptDevInfo devinfo,RecScheduleInfo info){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsIPCSetRecInfo(info);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Issues the SD card format request to the selected device; -1 on failure.
	 */
	public static int ipcFormatSdcard(Context ctx, OptDevInfo devinfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsIPCFormatSDCard();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Only the int result from cmsGetIPCNetPara is returned.
	 */
	public static int ipcGetNetworkPara(Context ctx, OptDevInfo devinfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGetIPCNetPara();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Forwards the FTP settings object to the selected device.
	 */
	public static int ipcSetFtp(Context ctx, OptDevInfo devinfo,FtpInfo ftp){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsSetIPCFtp(ftp);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	

	/**
	 * Forwards the email settings object to the selected device.
	 */
	public static int ipcSetEmail(Context ctx, OptDevInfo devinfo,EmailInfo email){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsSetIPCEmail(email);	
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	/**
	 * Forwards the center network object to the selected device.
	 */
	public static int ipcSetCenter(Context ctx, OptDevInfo devinfo,IPCCenterNetwork ipccentNet){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsSetIPCCenter(ipccentNet);				
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
	
	
	/**
	 * Two-argument start on the gateway port; returns the int reply.
	 */
	public static int getGprsSysPara(Context ctx, OptDevInfo devinfo){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGetGprsSysPara();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}

	/**
	 * Sends networkPara to the selected GPRS device.
	 */
	public static int setGprsNet(Context ctx, OptDevInfo devinfo,NetworkPara networkPara){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGprsNetset(networkPara);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
		
	/**
	 * Separate from setGPRSTime: this one uses the two-argument start and calls cmsGprsTimeSet,
	 * while setGPRSTime passes 10000 and calls cmsGPRSTimeSet.
	 */
	public static int setGprsTime(Context ctx, OptDevInfo devinfo,int year,int month,int day,int hour,int min,int sec){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGprsTimeSet(year,month,day,hour,min,sec);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
		
	/**
	 * Counterpart of getGPRSTime with the two-argument start and cmsGprsTimeGet; null on failure.
	 */
	public static TimePara getGprsTime(Context ctx, OptDevInfo devinfo){
		TimePara res = null;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGprsTimeGet();
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
		
	/**
	 * Uses 10000 for start; remoteCode, remoteType and the reader flag are forwarded unchanged.
	 */
	public static int setGprsRemote(Context ctx, OptDevInfo devinfo,String remoteCode,int remoteType,byte isOperToReader){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,10000);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGprsRemoteSet(remoteCode,remoteType,isOperToReader);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
		
		
	/**
	 * Uses 20000 for start, as do setGprsOption and every non-UDP Nad branch.
	 */
	public static int setGprsZone(Context ctx, OptDevInfo devinfo,int zoneIndex,PlaneZonePara zonePara){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,20000);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGprsZoneSet(zoneIndex, zonePara);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}
		
	/**
	 * Sends the option block to the selected GPRS device.
	 */
	public static int setGprsOption(Context ctx, OptDevInfo devinfo,SysOptionPara para){
		int res = -1;
		MPClient cl = new MPClient();
		try {
			if(isCmsModel){
				cl.start(cmsIP, cmsGWPortForDev,20000);
				cl.setOptDeviceInfo(devinfo);
				res = cl.cmsGprsOptionSet(para);
			}
		} catch (Exception e) {				
			e.printStackTrace();
		} finally {
			cl.stop();
		}
		return res;
	}	
	
	/**
	 * Direct UDP login to the device at devIP; cmsIP and isCmsModel play no part.
	 */
	public static int loginNadDevice(RL_DevAccountAttr_S devAccountAttr_S,String devIP){
		MPUDPClient cl = new MPUDPClient();
		return cl.loginNadDevice(devAccountAttr_S, devIP);
	}
	
	/**
	 * Sends the new address, mask and gateway arrays to the device at oldIP over UDP, passing them
	 * on as given.
	 */
	public static int nadSetIP(String oldIP, String devID,String devPsw,byte[] newIP,byte[] mask, byte[] gateway){
		MPUDPClient cl = new MPUDPClient();
		return cl.setNadIP(oldIP, devID, devPsw, newIP, mask, gateway);		
	}
	
	/**
	 * When isUDP is true the device is reached directly at devip and devID and devPsw are not
	 * used. When it is false they identify the device through the server, and devip is not used.
	 * For example, with isUDP false and isCmsModel false it returns -1 without opening any
	 * connection.
	 */
	public static int getNadFdbjPara(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		// The UDP branch returns straight away; res and the try/finally only serve the server
		// branch.
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getFdbjPara(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					// The device is identified by ID and password alone; this OptDevInfo is
					// created per call and handed to the client once start has run.
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetFdbjPara();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	
	/**
	 * Same UDP-or-server choice as getNadFdbjPara, asking for the device version.
	 */
	public static int getNadVersion(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getNadVersion(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetVersion();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}	
			return res;
		}
	}
	
	/**
	 * Same choice between the two paths; the UDP path calls getExtZonePara, the server path
	 * nadGetExtZone.
	 */
	public static int getNadExtZone(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getExtZonePara(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetExtZone();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
		
	/**
	 * Same choice between the two paths, returning the alarm system parameter result.
	 */
	public static int getNadAlarmSysPara(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getNadAlarmSysPara(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetAlarmSysPara();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * netPara goes unchanged to whichever path isUDP selects.
	 */
	public static int setNadNetPara(String devID,String devPsw, String devip,boolean isUDP,NAD_NETWORK_PARA_S netPara){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadNetPara(devip, netPara);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetNetPara(netPara);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	
	/**
	 * 设置主基碱防区参数
	 * @param devID
	 * @param devPsw
	 * @param devip
	 * @param isUDP
	 * @param para
	 * @return
	 */
	public static int setNadBaseZonePara(String devID,String devPsw, String devip,boolean isUDP,NAD_MainPanel_S para){
		// Both paths receive the same para object; only the transport and the device addressing
		// differ.
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadBaseZonePara(devip, para);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetBaseZonePara(para);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	/**
	 * The UDP path calls getFdbjTime and the server path nadGetTime; both return an int.
	 */
	public static int getNadTime(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getFdbjTime(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetTime();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * Same choice between UDP and the server, reading the JDQ attributes.
	 */
	public static int getNadJDQAttr(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getNadJDQAttr(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetJDQAttr();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * The UDP path calls getNadWXDMCode, the server path nadGetWXDM.
	 */
	public static int getNadWXDM(String devID,String devPsw, String devip,boolean isUDP){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getNadWXDMCode(devip);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetWXDM();
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * offset and size page through the log entries matching logFilter. getNadLogCount takes the
	 * same filter and gives the total.
	 */
	public static int getNadLogInfo(String devID,String devPsw, String devip,boolean isUDP,NAD_FindUserLogItem_S logFilter,int offset,int size){
		// The filter, offset and size reach either path unchanged, so paging is the same whichever
		// transport is used.
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getNadLogInfo(devip, logFilter, offset, size);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetLogInfo(logFilter,offset,size);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	/**
	 * bExtZone is passed to both paths and picks which set of wired zones is queried.
	 */
	public static int getNadWireZoneStatus(String devID,String devPsw, String devip,boolean isUDP,boolean bExtZone){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getWireZoneStatus(devip,bExtZone);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetWireZoneStatus(bExtZone);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * Use the same filter object as the paged getNadLogInfo calls so the total and the pages
	 * agree.
	 */
	public static int getNadLogCount(String devID,String devPsw, String devip,boolean isUDP,NAD_FindUserLogItem_S logFilter){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.getNadLogCount(devip, logFilter);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadGetLogCount(logFilter);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * The clock value is sent unchanged over whichever path isUDP selects.
	 */
	public static int setNadTime(String devID,String devPsw, String devip,boolean isUDP,NAD_RtcTime_S para){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadTime(devip, para);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetTime(para);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	
	/**
	 * 设置扩展防区
	 * @param devID
	 * @param devPsw
	 * @param devip
	 * @param isUDP
	 * @param para
	 * @return
	 */
	public static int setNadExtZone(String devID,String devPsw, String devip,boolean isUDP,NAD_ExtZone_S para){
		// The UDP path calls setNadExtZonePara and the server path nadSetExtZone, each with the
		// same para object.
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadExtZonePara(devip, para);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetExtZone(para);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	
	

	
	/**
	 * 设置报警选项
	 * @param devID
	 * @param devPsw
	 * @param devip
	 * @param isUDP
	 * @param para
	 * @return
	 */
	public static int setNadAlarmSysPara(String devID,String devPsw, String devip,boolean isUDP,NAD_Alarm_Param_S para){
		// para goes unchanged to whichever path isUDP selects.
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadAlarmSysPara(devip, para);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetAlarmSysPara(para);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * Same choice between the two paths, writing the JDQ attributes.
	 */
	public static int setNadJDQAttr(String devID,String devPsw, String devip,boolean isUDP,NAD_JDQAttr_S para){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadJDQAttr(devip, para);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetJDQAttr(para);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}
	
	/**
	 * jdqIndex and jdqStatus are forwarded unchanged to whichever path isUDP selects; this helper
	 * does not range-check either value.
	 */
	public static int setNadJDQStatus(String devID,String devPsw, String devip, boolean isUDP,int jdqIndex,int jdqStatus){
		int res = -1;
		if(isUDP){
			MPUDPClient cl = new MPUDPClient();
			return cl.setNadJDQStatus(devip, jdqIndex, jdqStatus);				
		}else{
			MPClient cl = new MPClient();
			try {
				if(isCmsModel){
					OptDevInfo devInfo = new OptDevInfo();
					devInfo.setId(devID);
					devInfo.setPassword(devPsw);
					cl.start(cmsIP, cmsGWPortForDev,20000);
					cl.setOptDeviceInfo(devInfo);
					res = cl.nadSetJDQStatus(jdqIndex, jdqStatus);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				cl.stop();
			}
			return res;
		}
	}

	
	
}
