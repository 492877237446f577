/*
 * Checks alarm handling end to end against a local CmsServer. setUp logs USER in and loads both
 * device lists into the DeviceList singleton, as the login screen does. Some tests start the
 * listener service and wait for server pushes to show up as started pop-up activities,
 * notifications and DeviceList state. Others build the pop-up and log activities directly from
 * hand-made AlarmContent intents. The network work runs on other threads, so each result is polled
 * with waitFor and a timeout. The server, DeviceList and the Robolectric application are shared by
 * every test.
 */
package com.rd.homempaj.alarm;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.AlarmLogActivity;
import com.rd.homempaj.activity.NoVideoAlarmActivity;
import com.rd.homempaj.activity.VideoAlarmActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.AlarmContent;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.cms.CmsServer;

/** Alarms: the listener service against the CMS stand-in, the two pop-ups and a device's alarm log. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * Phone-number account that every test logs in with, using the password "123456".
     */
    private static final String USER = "13800138000";
    private CmsServer mSrv;
    private Application mApp;

    @Before
    public void setUp() {
        mSrv = CmsServer.ensureStarted();
        mApp = RuntimeEnvironment.getApplication();
        // Any media source reports a 100 ms length with no preparation delay, so alarm sounds can
        // be prepared and played without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Points the client at the local CmsServer; it is written before initPreData runs.
        SharedPreferencesUtil.getInstance(mApp).savePreferences("srvip", "127.0.0.1");
        MPNetUtil.initPreData(mApp);
        // what LoginActivity does before it starts the service
        DeviceList.getInstance().resetAllList();
        // A login result of 0 means success; the device list calls below use the user info it
        // stores.
        assertEquals(0, MPNetUtil.login(mApp, USER, "123456"));
        MPNetUtil.getDevList(mApp, DeviceList.getInstance().getLoginUserInfo());
        MPNetUtil.getGprsDevList(mApp, DeviceList.getInstance().getLoginUserInfo());
    }

    /**
     * Waits for the next pop-up with a default timeout of 10 s.
     */
    private Intent nextPopUp() {
        return nextPopUp(10000);
    }

    /**
     * waitFor polls until an activity start has been recorded. getNextStartedActivity then
     * consumes it, so the next call waits for the following start. ms is the timeout in
     * milliseconds.
     */
    private Intent nextPopUp(long ms) {
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null, ms);
        return shadowOf(mApp).getNextStartedActivity();
    }

    // Each start leaves its MPClient threads running for good, posting to that test's own context:
    // wait for this test's client's heartbeat answer, not for any logged-in socket.
    private void startService() {
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // BootBroadcastReceiver starts it, as a login does
        // Robolectric only records the service start, so the intent is consumed, checked to name
        // AlarmListenerService, and the service is then created by hand.
        waitFor(() -> shadowOf(mApp).peekNextStartedService() != null, 5000);
        Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(AlarmListenerService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AlarmListenerService.class, start).create();
        // The heartbeat log line under tag "zenvenex" shows that this start's client has reached
        // the server; the wait allows up to 15 s.
        waitFor(() -> ShadowLog.getLogsForTag("zenvenex").stream().anyMatch(l -> l.msg.contains("recv cms heart beat success")), 15000);
    }

    @Test
    public void serviceTurnsPushesIntoPopUpsAndDeviceList() {
        startService();

        // A video-linked alarm for zone 3 is expected to open VideoAlarmActivity with video
        // channel 1.
        mSrv.pushAlarm("10000006", "1130", 3, 0);
        Intent video = nextPopUp();
        assertEquals(VideoAlarmActivity.class.getName(), video.getComponent().getClassName());
        AlarmContent a = (AlarmContent) video.getExtras().getSerializable("alarmInfo");
        assertEquals("10000006", a.getDevId());
        assertEquals("1130", a.getAlarmCode());
        assertEquals(3, a.getZone());
        assertEquals(1, a.getVideoChn());
        assertTrue(a.isLinkVideo());
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm also posts notification 4387. It must carry FLAG_ONGOING_EVENT, and its title
        // is the device id followed by the zone.
        waitFor(() -> shadowOf(nm).getNotification(4387) != null, 10000);
        Notification n = shadowOf(nm).getNotification(4387);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("10000006 防区:3", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // An alarm without linked video opens the other pop-up, with its code passed through
        // unchanged.
        mSrv.pushFdbjAlarm("10000001", "2001", 2);
        Intent noVideo = nextPopUp();
        assertEquals(NoVideoAlarmActivity.class.getName(), noVideo.getComponent().getClassName());
        assertEquals("2001", ((AlarmContent) noVideo.getExtras().getSerializable("alarmInfo")).getAlarmCode());

        mSrv.pushFdbjAlarm("10000003", "3456", 0); // arm report: state only, no pop-up
        // The arm report appears only as bcf status 1 in DeviceList.
        waitFor(() -> DeviceList.getInstance().getBcfStatus("10000003") == 1, 10000);
        // Status goes from 0 back to 1; waiting for each value shows that both pushes were
        // applied, not just the starting value.
        mSrv.pushOnline("10000008", 0);
        waitFor(() -> DeviceList.getInstance().getOnlineStatus("10000008") == 0, 10000);
        mSrv.pushOnline("10000008", 1);
        waitFor(() -> DeviceList.getInstance().getOnlineStatus("10000008") == 1, 10000);
    }

    @Test
    public void gasDetectorRaisesItsReportAtTheReportTime() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, 30); // the first check runs 30 s after the listener registers, then every 30 s
        // The check runs after startService's own delay, so a target in a minute's last seconds
        // could already have passed. Adding 30 s moves it into the next minute: for example
        // 12:00:58 becomes 12:01:28, which the second check hits.
        if (at.get(Calendar.SECOND) > 55) at.add(Calendar.SECOND, 30);
        DeviceList.getInstance().updateRQReportTime("10000002", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), true);
        startService();
        // 80 s allows for the service start plus up to two 30 s checks.
        Intent pop = nextPopUp(80000);
        assertEquals(NoVideoAlarmActivity.class.getName(), pop.getComponent().getClassName());
        AlarmContent a = (AlarmContent) pop.getExtras().getSerializable("alarmInfo");
        assertEquals("10000002", a.getDevId());
        // The gas detector's scheduled report arrives as alarm code 1602 on the no-video pop-up.
        assertEquals("1602", a.getAlarmCode());
    }

    /**
     * Builds the intent a pop-up receives: an AlarmContent under "alarmInfo" with a fixed time,
     * zone 5 and video channel 1. The tests later find these values in the screen text.
     */
    private static Intent alarmIntent(Class<?> cls, String dev, String name, String code, boolean video) {
        AlarmContent a = new AlarmContent();
        a.setAlarmCode(code);
        a.setDevId(dev);
        a.setDevName(name);
        a.setDateTime("2024-05-02 21:15:10");
        a.setZone(5);
        a.setVideoChn(1);
        a.setLinkVideo(video);
        Bundle b = new Bundle();
        b.putSerializable("alarmInfo", a);
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b);
    }

    @Test
    public void videoPopUpShowsTheAlarmAndClearsItOnTheServer() {
        mSrv.pushAlarm("10000006", "1130", 5, 0);
        // The push marks the device as alarming on the server, so clearing it later can be
        // observed.
        assertTrue(mSrv.isAlarming("10000006"));
        ActivityController<VideoAlarmActivity> ctl = Robolectric.buildActivity(VideoAlarmActivity.class,
                alarmIntent(VideoAlarmActivity.class, "10000006", "客厅摄像机", "1130", true)).setup();
        VideoAlarmActivity act = ctl.get();
        try {
            String info = ((TextView) act.findViewById(R.id.tv_alarm_info)).getText().toString();
            assertTrue(info, info.contains("10000006") && info.contains("2024-05-02 21:15:10")
                    && info.contains(act.getString(R.string.tips_zone) + 5)
                    && info.contains(act.getString(R.string.tips_alarminfo) + DeviceUtils.getAlarm("1130")));
            act.surfaceCreated(null); // Robolectric makes no surface: the linked channel starts here
            View chn = act.findViewById(R.id.btn_video_chn);
            // The channel button's background changes to bg_btn_video_on once the linked channel's
            // video is running.
            waitFor(() -> shadowOf(chn.getBackground()).getCreatedFromResId() == R.drawable.bg_btn_video_on, 8000);
            // The clear button must reset the server's alarm state for the device.
            act.findViewById(R.id.btn_video_cf).performClick();
            waitFor(() -> !mSrv.isAlarming("10000006"), 10000);
        } finally {
            // Runs pause, stop and destroy even when an assertion fails, so the activity's video
            // work is shut down.
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void noVideoPopUpMovesTheDoorState() {
        NoVideoAlarmActivity act = Robolectric.buildActivity(NoVideoAlarmActivity.class,
                alarmIntent(NoVideoAlarmActivity.class, "10000001", "mc:门磁报警器", "2001", false)).setup().get();
        assertEquals(DeviceUtils.getAlarm("2001"), ((TextView) act.findViewById(R.id.rq_alarm)).getText().toString());
        // Code 2001 sets the door state to "zone=1" at the start of the channel name; the 2002
        // pop-up below sets it back to "zone=0".
        assertTrue(DeviceList.getInstance().getChannelName("10000001").startsWith("zone=1"));
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(4387, new Notification()); // the service's alarm notification
        act.findViewById(R.id.btn_clear_alarm).performClick(); // clear only drops it: the code sends nothing
        assertNull(shadowOf(nm).getNotification(4387));
        assertEquals(act.getString(R.string.tips_operation_success), ShadowToast.getTextOfLatestToast());
        // A second pop-up with code 2002 moves the stored door state back.
        Robolectric.buildActivity(NoVideoAlarmActivity.class,
                alarmIntent(NoVideoAlarmActivity.class, "10000001", "mc:门磁报警器", "2002", false)).setup();
        assertTrue(DeviceList.getInstance().getChannelName("10000001").startsWith("zone=0"));
    }

    @Test
    public void alarmLogPagesThroughTheDevicesDayAndSaysNoRecordForAnEmptyOne() {
        DevRegInfo dev = new DevRegInfo();
        dev.setSzUserID("20000001"); // held by no account: nothing else pushes to it
        dev.setSzPsw("654321");
        // Twelve alarms, one per zone from 1 to 12, fill two pages: 10 rows and then 2.
        for (int i = 1; i <= 12; i++) mSrv.pushFdbjAlarm("20000001", "1130", i);
        Bundle b = new Bundle();
        b.putSerializable("devRegInfo", dev);
        AlarmLogActivity act = Robolectric.buildActivity(AlarmLogActivity.class,
                new Intent(mApp, AlarmLogActivity.class).putExtras(b)).setup().get();
        ListView list = act.findViewById(R.id.list_alarm_log_alarm);
        TextView page = act.findViewById(R.id.tv_alarm_log_page_count);

        act.findViewById(R.id.btn_alarm_log_search).performClick();
        waitFor(() -> page.getText().toString().contains("1/2"), 10000);
        assertEquals(10, list.getAdapter().getCount());
        act.findViewById(R.id.tv_alarm_log_date).performClick(); // pages keep the searched day
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker_select_date)).updateDate(2001, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_time_ok).performClick();
        act.findViewById(R.id.btn_alarm_log_netxpage).performClick();
        waitFor(() -> page.getText().toString().contains("2/2"), 10000);
        assertEquals(2, list.getAdapter().getCount());
        act.findViewById(R.id.btn_alarm_log_prepage).performClick();
        waitFor(() -> page.getText().toString().contains("1/2"), 10000);
        assertEquals(10, list.getAdapter().getCount());

        // A new search uses the newly picked day. It finds no records, shows the no-record toast
        // and empties the list.
        act.findViewById(R.id.btn_alarm_log_search).performClick();
        waitFor(() -> act.getString(R.string.tips_no_record).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, list.getAdapter().getCount());
    }
}
