/*
 * Runs in the background, opening an MPClient on its own thread and turning the alarm,
 * registration and report callbacks it receives into AlarmContent records, alarm activities and
 * status-bar notifications. onCreate starts run(), which registers the listener and then publishes
 * the client under the service's lock; onDestroy sets destroyed under the same lock and stops
 * whatever client exists, and run() stops a client that finishes setup after that. Each callback
 * builds an AlarmContent, posts it to mHandler, which starts the video or no-video alarm screen,
 * and shows a notification that opens MainActivity with the same record. A few alarm codes only
 * update device status in DeviceList instead.
 */
package com.rd.homempaj.alarm;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.AlarmPopExActivity;
import com.rd.homempaj.activity.MainActivity;
import com.rd.homempaj.activity.NoVideoAlarmActivity;
import com.rd.homempaj.activity.VideoAlarmActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.AlarmCompleteInfo;
import com.rd.homempaj.network.AlarmContent;
import com.rd.homempaj.network.AlarmListener;
import com.rd.homempaj.network.AlarmStatus;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.FDBJ_AlarmCompleteInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.df;

public class AlarmListenerService extends Service implements Runnable {

	MPClient client;
	/**
	 * Guarded by the service lock together with client so setup and teardown cannot miss each
	 * other.
	 */
	private boolean destroyed;
	/**
	 * Prefixes used for the notification ticker, title and text.
	 */
	private String alarmtext = "报警";
	private String alarmzone = "防区:";
	private String alarmcontext = "警情:";

    /**
     * Message codes telling mHandler which alarm screen to open.
     */
    private static final int MSG_START_ACTIVITY = 0x1234;
	private static final int MSG_START_NOVIDEO_ACTIVITY = 0x1235;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the service, the
	 * main thread, so activities are started there whatever thread posts the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			//有视频
			if(msg.what == MSG_START_ACTIVITY) {
                AlarmContent alarmInfo = (AlarmContent) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmInfo", alarmInfo);
				Intent intent = new Intent(AlarmListenerService.this, VideoAlarmActivity.class);
				// NEW_TASK is needed because a Service context has no task of its own; CLEAR_TOP
				// drops activities above an existing instance of the alarm screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
			} else
			//没有视频
			if(msg.what == MSG_START_NOVIDEO_ACTIVITY) {
				AlarmContent alarmInfo = (AlarmContent) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("alarmInfo", alarmInfo);
				Intent intent = new Intent(AlarmListenerService.this, NoVideoAlarmActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	@Override
	public void run() {
		try{
			MPClient newClient = new MPClient();
			if (MPNetUtil.isCmsModel){
			}
			Log.i("alarmListenerService", "start to alarm");
			newClient.registerAlarmListener(new AlarmListener() {
				@Override
				public void onAlarm(AlarmStatus status) {
					int type = status.getType();
					status.getStatus();
					Log.i("alarmListenerService","onAlarm:"+status.toString());
					// Only status type 0x41 opens AlarmPopExActivity, passing the channel as
					// eyeNum; any other type is only logged.
					if(type == 0x41) {
						int eyeNum = status.getCh();
						Bundle bundle = new Bundle();
						bundle.putInt("eyeNum", eyeNum);
						Intent intent = new Intent(AlarmListenerService.this, AlarmPopExActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						startActivity(intent);
                        Log.i("alarmListenerService","65 onAlarm:"+status.toString());
					}
				}

				@Override
				public void onAlarmEx(AlarmCompleteInfo info) {
					parseAlarm(info);
				}

				@Override
				public void onDevRegInfo(DevRegInfo devreginfo) {
					parseDevOnLine(devreginfo);
				}

				@Override
				public void onRQReport(DevRegInfo devRegInfo,int ntype)
				{
					parseRQReport(devRegInfo,ntype);
				}

				@Override
				public void onAlarmFdbj(FDBJ_AlarmCompleteInfo info){
					parseFdbjAlarm(info);
				}
			});   
			// The lock pairs with onDestroy: if the service was destroyed while the client was
			// being set up, the new client is stopped here instead of being kept.
			synchronized (this) {
				if (destroyed) {
					newClient.stop();
				} else {
					client = newClient;
				}
			}

		}catch(Exception e){
			// Any setup failure is logged and the thread ends with client still null.
			Log.e("alarmListenerService", "alarm listener setup failed", e);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate(); 
		// Client setup runs on a new thread so network work stays off the main thread.
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Setting destroyed under the lock makes a run() that has not yet published its client
			// stop that client itself.
			synchronized (this) {
				destroyed = true;
				if (client != null){
					client.stop();
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 解析所有的rq设备上线报时通知
	 * @param devRegInfo
	 * @param nType ,当前此接口页面未使用
	 */
	private void parseRQReport(DevRegInfo devRegInfo,int nType)
	{
		AlarmContent alarmInfo = new AlarmContent();
		// Reports always carry code "1602", zone 0 and no linked video, and they open the no-video
		// screen.
		alarmInfo.setAlarmCode("1602");
		alarmInfo.setDevId(devRegInfo.getSzUserID());
		alarmInfo.setDateTime(RdDataUtil.getDateHMS());
		alarmInfo.setZone(0);
		alarmInfo.setDevName(devRegInfo.getSzUserName());
		alarmInfo.setVideoChn(0);
		alarmInfo.setLinkVideo(false);

		Message msg = new Message();
		msg.what = MSG_START_NOVIDEO_ACTIVITY;
		msg.obj = alarmInfo;

		mHandler.sendMessage(msg);
		// Every call uses notification ID 4387, so each new notification replaces the one shown
		// before it.
		showNotification(this, MainActivity.class, R.drawable.alarm_icon,
				alarmtext,
				devRegInfo.getSzUserID() + " "+  alarmzone + 0,
				alarmcontext + df.getAlarm("1602"),
				4387, true, alarmInfo);
	}

	private void parseFdbjAlarm(FDBJ_AlarmCompleteInfo info){
		final AlarmContent alarmInfo = new AlarmContent();
		alarmInfo.setAlarmCode(info.getAlarmInfo().szAlarmCode);
		alarmInfo.setDevId(info.getAlarmInfo().szDevId);
		alarmInfo.setDateTime(info.getAlarmInfo().szAlarmDateTime);
		alarmInfo.setZone(info.getAlarmInfo().nDefenceArea);
		alarmInfo.setDevName(info.getUserBasicInfo().getSzUserName());
		alarmInfo.setVideoChn(0);
		alarmInfo.setLinkVideo(false);
		// Codes "3401", "3456" and "1401" only set the device's status to 0, 1 or 2 through
		// updateBcfStatus and raise no screen or notification; every other code opens the no-video
		// screen and notifies.
		if (alarmInfo.getAlarmCode().equals("3401")){
			DeviceList.getInstance().updateBcfStatus(info.getAlarmInfo().szDevId,0);
		}else if (alarmInfo.getAlarmCode().equals("3456")){
			DeviceList.getInstance().updateBcfStatus(info.getAlarmInfo().szDevId,1);
		}else if(alarmInfo.getAlarmCode().equals("1401")){
			DeviceList.getInstance().updateBcfStatus(info.getAlarmInfo().szDevId,2);
		}else{
			Message msg = new Message();
			msg.what = MSG_START_NOVIDEO_ACTIVITY;
			msg.obj = alarmInfo;
			mHandler.sendMessage(msg);
			showNotification(this, MainActivity.class, R.drawable.alarm_icon,
					alarmtext,
					info.getAlarmInfo().szDevId + " " + alarmzone + info.getAlarmInfo().nDefenceArea,
					alarmcontext + df.getAlarm(info.getAlarmInfo().szAlarmCode),
					4387, true,alarmInfo);
		}

	}

	private void parseAlarm(AlarmCompleteInfo info){
		int chn = info.getAlarmInfo().nChannel;
		// The channel is shifted by one before it is stored, e.g. nChannel 0 becomes videoChn 1.
		chn = chn+1;
		final AlarmContent alarmInfo = new AlarmContent();
		alarmInfo.setAlarmCode(info.getAlarmInfo().szAlarmCode);
		alarmInfo.setDevId(info.getAlarmInfo().szCamId);
		alarmInfo.setDateTime(info.getAlarmInfo().szAlarmDateTime);
		alarmInfo.setZone(info.getAlarmInfo().nDefenceArea);
		alarmInfo.setDevName(info.getUserBasicInfo().getSzUserName());
		// Streaming type 2 marks the alarm as having no linked video; any other value links video,
		// and the video screen is opened either way.
		if (info.getAlarmInfo().nStreamingType == 2){
			alarmInfo.setLinkVideo(false);
		}else {
			alarmInfo.setLinkVideo(true);
		}
		alarmInfo.setVideoChn(chn);
		String alarmcode = info.getAlarmInfo().szAlarmCode;
		// Same three status-only codes as parseFdbjAlarm, but keyed by camera ID, and other codes
		// open the video screen.
		if (alarmcode.equals("3401")){
			DeviceList.getInstance().updateBcfStatus(info.getAlarmInfo().szCamId,0);
		}else if (alarmcode.equals("3456")){
			DeviceList.getInstance().updateBcfStatus(info.getAlarmInfo().szCamId,1);
		}else if(alarmcode.equals("1401")){
			DeviceList.getInstance().updateBcfStatus(info.getAlarmInfo().szCamId,2);
		}else{
			Message msg = new Message();
			msg.what = MSG_START_ACTIVITY;
			msg.obj = alarmInfo;
			mHandler.sendMessage(msg);
            showNotification(this, MainActivity.class, R.drawable.alarm_icon,
                    alarmtext,
                    info.getAlarmInfo().szCamId + " " + alarmzone + info.getAlarmInfo().nDefenceArea,
                    alarmcontext + df.getAlarm(info.getAlarmInfo().szAlarmCode),
                    4387, true, alarmInfo);
		}
	}

	private void parseDevOnLine(DevRegInfo devRegInfo){
		final AlarmContent alarmInfo = new AlarmContent();
		// The alarm code is derived from the online flag by df.getAlarmCode, and the time comes
		// from df.getDHMS.
		alarmInfo.setAlarmCode(df.getAlarmCode(devRegInfo.getnIsOnline()));
		alarmInfo.setDevId(devRegInfo.getSzUserID());
		alarmInfo.setDateTime(df.getDHMS());
		alarmInfo.setZone(0);
		alarmInfo.setDevName(devRegInfo.getSzUserName());
		alarmInfo.setVideoChn(0);
		alarmInfo.setLinkVideo(false);
		// Online status is updated for every registration report before the branch below decides
		// whether to notify.
		DeviceList.getInstance().updateOnlineStatus(devRegInfo.getSzUserID(), devRegInfo.getnIsOnline());
		
		// A user name containing "rq:" only has the current time recorded as its online time; no
		// screen or notification follows.
		if (devRegInfo.getSzUserName().contains("rq:") ) //报时通知：当前时间放到channelname字段中
		{
			devRegInfo.setSzChannelName(RdDataUtil.getDateHMS());
			DeviceList.getInstance().updateRQOnlineTime(devRegInfo.getSzUserID(),devRegInfo.getSzChannelName());
		}
		else
		{
			int devType = DeviceList.getInstance().getDeviceType(devRegInfo);

			// These device types open the no-video screen; any other type, including one
			// getDeviceType does not recognise, opens the video screen.
			if(devType == 3 ||
					devType == 4 ||
					devType == 8 ||
					devType == 7 ||
					devType == 9 ||
					devType == 13 ||
					devType == 11 ||
					devType == 12 ||
					devType == 10)
			{
				Message msg = new Message();
				msg.what = MSG_START_NOVIDEO_ACTIVITY;
				msg.obj = alarmInfo;
				mHandler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				msg.what = MSG_START_ACTIVITY;
				msg.obj = alarmInfo;
				mHandler.sendMessage(msg);
			}

			// Unlike alarms, this notification is not ongoing, so the user can clear it; its text
			// picks offline when the flag is 0 and online otherwise.
			showNotification(this, MainActivity.class, R.drawable.alarm_icon,
					alarmtext,
					devRegInfo.getSzUserID() + " 设备状态",
					alarmcontext + (devRegInfo.getnIsOnline() == 0 ? "设备离线" : "设备在线"),
					4387, false,alarmInfo);
		}


	}

	/**
	 * Builds a video alarm record without a device name or notification; streaming type 2 stores
	 * channel -1, other types store the channel shifted by one.
	 */
	private void showEyeActivity(AlarmCompleteInfo info){
		int chn = info.getAlarmInfo().nChannel;
		chn = chn+1;
		final AlarmContent alarmInfo = new AlarmContent();
		alarmInfo.setAlarmCode(info.getAlarmInfo().szAlarmCode);
		alarmInfo.setDevId(info.getAlarmInfo().szCamId);
		alarmInfo.setDateTime(info.getAlarmInfo().szAlarmDateTime);
		alarmInfo.setZone(info.getAlarmInfo().nDefenceArea);
		if (info.getAlarmInfo().nStreamingType == 2){
			alarmInfo.setVideoChn(-1);
		}else {
			alarmInfo.setVideoChn(chn);
		} 
        Message msg = new Message();
        msg.what = MSG_START_ACTIVITY;
        msg.obj = alarmInfo;
        mHandler.sendMessage(msg);
		
	}

	/**
	 * Builds a record whose video channel is always -1 and posts it to the video screen without a
	 * notification.
	 */
	private void showFdbjIndexActivity(FDBJ_AlarmCompleteInfo info){
		int chn = info.getAlarmInfo().nDefenceArea;
		final AlarmContent alarmInfo = new AlarmContent();
		alarmInfo.setAlarmCode(info.getAlarmInfo().szAlarmCode);
		alarmInfo.setDevId(info.getAlarmInfo().szDevId);
		alarmInfo.setDateTime(info.getAlarmInfo().szAlarmDateTime);
		alarmInfo.setZone(info.getAlarmInfo().nDefenceArea);
			alarmInfo.setVideoChn(-1);
  		Message msg = new Message();
		msg.what = MSG_START_ACTIVITY;
		msg.obj = alarmInfo;
		mHandler.sendMessage(msg);

	}

	/**
	 * 描述：显示Notification.
	 */
	private static void showNotification(Context context,
			Class cls, Integer iconRes, String ticker, String title,
			String text, int notificationId, boolean isOngoing, AlarmContent alarmInfo) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = iconRes;
		CharSequence tickerText = ticker; 
		long when = System.currentTimeMillis();
		// The notification is created first so the ongoing flags set below are in place before
		// recoverBuilder reads it.
		Notification notification = new Notification(icon, tickerText, when);
		if(isOngoing){
			//该属性指定Notification是否一直显示，直到被用户触发了contentIntent或Notification被用户手动清空
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			//设置FLAG_NO_CLEAR标志后，用户点击“清除所有Notification”按钮时该Notification不会被清除
			notification.flags |= Notification.FLAG_NO_CLEAR;
			//声音和震动会一直重复，直到Notification被取消或被打开
			notification.flags |= Notification.FLAG_INSISTENT;
		}
		CharSequence contentTitle = title;
		CharSequence contentText = text;
		Intent notificationIntent = new Intent(context, cls);
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarmInfo", alarmInfo);
		notificationIntent.putExtras(bundle); 
		// SINGLE_TOP delivers the intent to a MainActivity already on top instead of starting
		// another one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
		// PendingIntent whose extras are replaced by the latest alarmInfo.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// setLatestEventInfo left the SDK in API 23: the builder adopts the notification and its flags
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent).build();
        // Sound, vibration and lights are set on the built object after build(), so they apply to
        // the notification passed to notify.
        notification.defaults |= Notification.DEFAULT_SOUND;

		//震动vibrate属性，接受一个long数组，指定震动的规律，下面的代码指定了等待0ms，震动100ms，再等待200ms，震动300ms
		//也可以通过notification.defaults属性指定
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		//闪光ledARGB, ledOnMS, ledOffMS三个属性指定灯光颜色，亮时间，暗时间
		//也可以通过notification.defaults属性指定
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		//FLAG_SHOW_LIGHTS标志指定本条notification需要指定灯光变化
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Posting with an ID already in use replaces that notification rather than adding a second
		// one.
		nm.notify(notificationId, notification);
	}


	/**
	 * Looks only at the top activity of the most recent task and returns true when its class name
	 * contains "AlarmPopActivity".
	 */
	private boolean isTopActivity() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
	    ComponentName cn = runningTaskInfos.get(0).topActivity;
	    Log.d("hoomp", "isTopActivity = "+cn.getClassName());
	    boolean isAlarmPopOnTop = false;
	    if (cn.getClassName().contains("AlarmPopActivity")) {
	    	isAlarmPopOnTop = true;
	    }else {
	    	isAlarmPopOnTop = false;
	    }
	    return isAlarmPopOnTop;
	}

}
