/*
 * Drives the door sensor and gas detector screens end to end under Robolectric. Each test talks to
 * a local CmsServer and to a properties file that records what the panel side received. setUp
 * points "srvip" at loopback, logs the phone account in and fills the DeviceList singleton. The
 * screens read their device from that list. Helpers open a screen the way the device list does,
 * follow the last started intent, and treat a new toast as the sign that background network work
 * has finished. Tests that change server state put it back, because the server and its records
 * outlive a single test.
 */
package com.rd.homempaj.sensor;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.espressif.iot.esptouch.demo_activity.EspJWDSetActivity;
import com.espressif.iot.esptouch.demo_activity.RQWifiSmartLinkActivity;
import com.rd.homempaj.R;
import com.rd.homempaj.activity.AddMCStep1Activity;
import com.rd.homempaj.activity.DeviceSelectActivity;
import com.rd.homempaj.activity.MCAlarmSetActivity;
import com.rd.homempaj.activity.MCModeSetActivity;
import com.rd.homempaj.activity.MCOptActivity;
import com.rd.homempaj.activity.MCPosSetActivity;
import com.rd.homempaj.activity.MCSetIndexActivity;
import com.rd.homempaj.activity.RQActivity;
import com.rd.homempaj.activity.RQOptActivity;
import com.rd.homempaj.activity.RQTimeSetActivity;
import com.rd.homempaj.activity.WifiSmartLinkActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.RL_DadParam_S;
import com.rd.homempaj.network.RL_DevAccountAttr_S;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.time.Duration;
import java.util.Properties;

import stub.cms.CmsServer;

/** Door sensors and gas detectors: their screens, settings and Wi-Fi smart link, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SensorJobsTest {
    /**
     * MC and RQ are device IDs in the phone account's device list, and USER is that phone account.
     */
    private static final String MC = "10000001", RQ = "10000002", USER = "13800138000";
    private Context mCtx;
    private CmsServer mSrv;

    @Before
    public void setUp() {
        // mSrv lets tests set a device's reported state and ask the server who owns a device and
        // what it is named.
        mSrv = CmsServer.ensureStarted();
        mCtx = RuntimeEnvironment.getApplication();
        // This must come before the logins below, which reach the server at this address.
        SharedPreferencesUtil.getInstance(mCtx).savePreferences("srvip", "127.0.0.1");
        MPNetUtil.initPreData(mCtx);
        // ShadowMediaPlayer needs media info for any data source it is given. This provider
        // answers every source with a 10000 ms clip, so the add-device voice prompt can be
        // prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // as PhoneLoginActivity logs in
        DeviceList.getInstance().resetAllList();
        // A return of 0 means success. The device list loaded next is what open() searches.
        assertEquals(0, MPNetUtil.phoneLogin(mCtx, USER, "123456", "test", 0));
        assertEquals(0, MPNetUtil.getPhoneLinkDevList(mCtx, DeviceList.getInstance().getLoginUserInfo()));
        // Set by hand because no login screen runs here to set it.
        DeviceList.getInstance().mIsPhoneLogin = true;
    }

    /**
     * Reads target/panel-state.txt afresh on each call, so polling loops see new values. It throws
     * if the file is missing.
     */
    private static Properties panel() throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader("target/panel-state.txt")) {
            p.load(r);
        }
        return p;
    }

    /** As DeviceFragment.showDeviceOptScreen starts a device's screen. */
    private static <T extends Activity> T open(Class<T> cls, String id) {
        Bundle b = new Bundle();
        // The last device whose ID matches is put under "devRegInfo". With no match, the bundle
        // stays empty.
        for (DevRegInfo d : DeviceList.getInstance().getmDeviceList()) if (d.getSzUserID().equals(id)) b.putSerializable("devRegInfo", d);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b)).setup().get();
    }

    /** Builds the screen the given one started last, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A toast count taken before the action lets a toast that was already showing be ignored. The
     * wait gives up after 20000 ms.
     */
    private static void toastAfter(Runnable r) {
        int n = ShadowToast.shownToastCount();
        r.run();
        waitFor(() -> ShadowToast.shownToastCount() > n, 20000);
    }

    private String str(int id) {
        return mCtx.getString(id);
    }

    /**
     * Returns the resource ID the ImageView's drawable was created from, for comparing with
     * R.drawable values.
     */
    private static int img(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void doorSensorScreenShowsTheRecordAndRefreshes() {
        MCOptActivity a = open(MCOptActivity.class, MC);
        assertEquals("3.05V", text(a, R.id.txt_dianliang));
        assertEquals(R.drawable.image_doorclose, img(a, R.id.img_mc_door_status));
        // The owner's menu has six rows.
        assertEquals(6, ((ListView) a.findViewById(R.id.list_mc_opt)).getAdapter().getCount()); // owner's menu
        // The next refresh should show zone 1 as the open door and pow 288 as "2.88V".
        mSrv.reportState(MC, "zone=1&{\"pow\":288}");
        try {
            toastAfter(() -> click(a, R.id.btn_mc_sx));
            assertEquals(str(R.string.tips_operation_success), ShadowToast.getTextOfLatestToast());
            assertEquals("2.88V", text(a, R.id.txt_dianliang));
            assertEquals(R.drawable.image_icondianliang3, img(a, R.id.img_mc_diangliang));
            assertEquals(R.drawable.image_dooropen, img(a, R.id.img_mc_door_status));
            assertTrue(text(a, R.id.tx_mc_ms).length() > 0);
        } finally {
            mSrv.reportState(MC, "zone=0&{\"pow\":305}");
        }
    }

    @Test
    public void settingsMenuOpensModeAlarmAndPosition() {
        MCOptActivity a = open(MCOptActivity.class, MC);
        // Row 0 ends with a toast. Waiting for it ensures the set-index screen has been started
        // before next() looks for it.
        toastAfter(() -> shadowOf((ListView) a.findViewById(R.id.list_mc_opt)).performItemClick(0));
        MCSetIndexActivity m = next(a, MCSetIndexActivity.class);
        // Each menu click starts one screen, and next() checks it at once, so a wrong target fails
        // at its own click.
        click(m, R.id.mc_set_index_mode);
        next(m, MCModeSetActivity.class);
        click(m, R.id.mc_set_index_alarm);
        next(m, MCAlarmSetActivity.class);
        click(m, R.id.mc_set_index_pos);
        next(m, MCPosSetActivity.class);
    }

    @Test
    public void modeAlarmAndPositionAreKeptByTheServer() {
        // Loads MC's parameters into DeviceList before the setting screens read them.
        assertEquals(0, MPNetUtil.phoneGetDadParam(mCtx, DeviceList.getInstance().getLoginUserInfo(), MC));
        MCModeSetActivity mode = open(MCModeSetActivity.class, MC);
        ((Spinner) mode.findViewById(R.id.spin_mcset_gzms)).setSelection(2);
        // Idling runs the spinner's selection callback, so the screen holds the new choice before
        // the set button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        toastAfter(() -> click(mode, R.id.btn_mc_mode_set));
        MCAlarmSetActivity alarm = open(MCAlarmSetActivity.class, MC);
        ((Spinner) alarm.findViewById(R.id.spin_mcset_kmycbjsj)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        toastAfter(() -> click(alarm, R.id.btn_mc_alarm_set));
        MCPosSetActivity pos = open(MCPosSetActivity.class, MC);
        // The location permission is granted after the screen opens but before the button that
        // reads the phone's position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(113.5);
        l.setLatitude(22.25);
        // The simulated fix becomes the last known GPS location, which the button copies into the
        // longitude field as "113.5".
        shadowOf((LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        click(pos, R.id.btn_mc_get_phone_pos);
        assertEquals("113.5", text(pos, R.id.ed_mc_jd));
        // The typed latitude replaces the simulated 22.25. The server's 22.75 below proves the
        // typed field is what gets sent.
        type(pos, R.id.ed_mc_wd, "22.75");
        toastAfter(() -> click(pos, R.id.btn_mc_pos_set));
        // Dropping the cached parameters makes the refresh below fetch them from the server, so
        // the assertions check the server's copy.
        DeviceList.getInstance().setmDadParam(null);
        MCOptActivity opt = open(MCOptActivity.class, MC);
        toastAfter(() -> click(opt, R.id.btn_mc_sx));
        RL_DadParam_S p = DeviceList.getInstance().getmDadParam();
        assertEquals(2, p.getM_stAlarmParam().getU8WorkMode());
        assertEquals(30, p.getM_stAlarmParam().getU8DelayAlarmTime());
        assertEquals("113.5", p.getM_stPos().getfLongitude());
        assertEquals("22.75", p.getM_stPos().getfLatitude());
        assertTrue(text(opt, R.id.tx_mc_ms).startsWith(str(R.string.tips_dev_status_ynbj)));
    }

    @Test
    public void gasDetectorMenuShowsStatusAndRefreshes() {
        RQOptActivity o = open(RQOptActivity.class, RQ);
        // Row 0 of the gas detector menu opens the status screen, and row 1 opens the report time
        // screen.
        shadowOf((ListView) o.findViewById(R.id.lv_module)).performItemClick(0);
        RQActivity a = next(o, RQActivity.class);
        assertEquals("燃气报警器", text(a, R.id.rq_dev_name));
        assertEquals(RQ, text(a, R.id.rq_dev_id));
        assertEquals(str(R.string.tips_dev_online), text(a, R.id.rq_online_status));
        assertEquals(str(R.string.tips_dev_ok), text(a, R.id.rq_rq_status));
        // Both changes are made only in DeviceList. The refresh button must reread the list,
        // showing offline and this channel name as the update time.
        DeviceList.getInstance().updateOnlineStatus(RQ, 0);
        DeviceList.getInstance().setChannelName(RQ, "2024-05-03 16:00");
        click(a, R.id.btn_rq_reflesh);
        assertEquals(str(R.string.tips_dev_offline), text(a, R.id.rq_online_status));
        assertEquals("2024-05-03 16:00", text(a, R.id.rq_update_time));
    }

    @Test
    public void gasDetectorReportTimeIsStored() {
        RQOptActivity o = open(RQOptActivity.class, RQ);
        shadowOf((ListView) o.findViewById(R.id.lv_module)).performItemClick(1);
        RQTimeSetActivity t = next(o, RQTimeSetActivity.class);
        ((TimePicker) t.findViewById(R.id.rq_timePicker)).setCurrentHour(9);
        ((TimePicker) t.findViewById(R.id.rq_timePicker)).setCurrentMinute(5);
        ((CheckBox) t.findViewById(R.id.chk_timer_enable)).setChecked(true);
        click(t, R.id.btn_rq_time_net);
        // The setting is stored under the device ID as hour.minute_enabled: 9, 5 and checked give
        // "9.5_1", with no zero padding.
        assertEquals("9.5_1", SharedPreferencesUtil.getInstance(mCtx).getPreferencesString(RQ));
        // Reopening the screen reads the stored string back into the picker and the checkbox.
        RQTimeSetActivity again = open(RQTimeSetActivity.class, RQ);
        assertEquals(9, (int) ((TimePicker) again.findViewById(R.id.rq_timePicker)).getCurrentHour());
        assertTrue(((CheckBox) again.findViewById(R.id.chk_timer_enable)).isChecked());
    }

    @Test
    public void newDoorSensorIsSmartLinkedAndBoundToThePhoneAccount() throws Exception {
        Bundle b = new Bundle();
        // adddevtype 0 is the door sensor add path, the same value the add-device picker's row 0
        // sends.
        b.putSerializable("adddevtype", Integer.valueOf(0));
        AddMCStep1Activity s = Robolectric.buildActivity(AddMCStep1Activity.class,
                new Intent(mCtx, AddMCStep1Activity.class).putExtras(b)).setup().get();
        // The voice prompt starts after a delay, so 600 ms of main-looper time pass before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Reads the private player field by reflection, because the screen exposes it nowhere
        // else.
        MediaPlayer prompt = ReflectionHelpers.getField(s, "mMCHYSYPlayer");
        assertTrue(prompt.isPlaying());
        click(s, R.id.btn_add_mc_step1);
        WifiSmartLinkActivity w = next(s, WifiSmartLinkActivity.class);
        type(w, R.id.ed_wifi_smart_ssid, "HomeWiFi");
        type(w, R.id.ed_wifi_smart_pwd, "pw-12345678");
        toastAfter(() -> click(w, R.id.ed_wifi_smart_btn_cfg));
        assertEquals(str(R.string.tips_operation_success), ShadowToast.getTextOfLatestToast());
        Properties p = panel();
        assertEquals("HomeWiFi", p.getProperty("wifi.ssid"));
        assertEquals("pw-12345678", p.getProperty("wifi.pwd"));
        String dad = p.getProperty("dadid");
        // The server must have bound the new device to USER and named it "mc:" plus its ID.
        assertEquals(USER, mSrv.getDeviceOwner(dad));
        assertEquals("mc:" + dad, mSrv.getDeviceName(dad));
        // Unlinks the new device so the phone account's list stays as the other tests expect.
        MPNetUtil.phoneUnlinkDevice(mCtx, DeviceList.getInstance().getLoginUserInfo(), dad); // the list of other tests stays as it was
    }

    @Test
    public void directLinkSmartLinksTheGasDetectorThenSendsItsPosition() throws Exception {
        DeviceSelectActivity d = Robolectric.buildActivity(DeviceSelectActivity.class,
                new Intent(mCtx, DeviceSelectActivity.class)).setup().get(); // as LoginActivity starts it
        ((Spinner) d.findViewById(R.id.spin_devsel_devtype)).setSelection(1); // gas detector
        shadowOf(Looper.getMainLooper()).idle();
        click(d, R.id.btn_devsel_next);
        RQWifiSmartLinkActivity r = next(d, RQWifiSmartLinkActivity.class);
        type(r, R.id.ed_rq_ssid, "RqNet");
        type(r, R.id.ed_rq_pwd, "rq888888");
        toastAfter(() -> click(r, R.id.ed_rq_btn_cfg));
        Properties p = panel();
        // The success toast ends with ": " and the device IP that the panel side recorded.
        assertEquals(str(R.string.tips_wifi_connect_success) + ": " + p.getProperty("ip"), ShadowToast.getTextOfLatestToast());
        assertEquals("RqNet", p.getProperty("wifi.ssid"));
        assertEquals("rq888888", p.getProperty("wifi.pwd"));
        EspJWDSetActivity j = next(r, EspJWDSetActivity.class);
        // The count before the send lets the wait below look for at least two new position sends
        // from this click.
        int sent = Integer.parseInt(p.getProperty("rqpos.count", "0"));
        type(j, R.id.ed_rq_zh, "rq0001");
        type(j, R.id.ed_rq_mm, "1234");
        type(j, R.id.ed_rq_jd, "113.95");
        type(j, R.id.ed_rq_wd, "22.54");
        click(j, R.id.ed_jwd_btn_cfg);
        // panel() can fail while the file is being rewritten. A failure counts as "not yet" and
        // the poll goes on.
        waitFor(() -> {
            try {
                return Integer.parseInt(panel().getProperty("rqpos.count", "0")) >= sent + 2;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        p = panel();
        assertEquals("rq0001", p.getProperty("rqpos.account"));
        assertEquals("113.95", p.getProperty("rqpos.lon"));
        assertEquals("22.54", p.getProperty("rqpos.lat"));
        // Waits out the sender's final pause, because loginNadDevice below binds the same port.
        Thread.sleep(500); // the sender's last pause
        // the next panel call binds the same port
        RL_DevAccountAttr_S acc = new RL_DevAccountAttr_S();
        acc.setS8DevID(p.getProperty("devid"));
        acc.setS8DevPsw(p.getProperty("devpsw"));
        // Logs into the device at the panel's IP with the account and password the panel recorded.
        // A return of 0 means success.
        assertEquals(0, MPNetUtil.loginNadDevice(acc, p.getProperty("ip")));
    }

    @Test
    public void emptyWifiNameCoordinatesOrAccountAreRefused() throws Exception {
        // Counts taken before the clicks. Equal counts at the end show that no refused request
        // reached the panel.
        String wifi = panel().getProperty("wifi.count", "0"), pos = panel().getProperty("rqpos.count", "0");
        Bundle b = new Bundle();
        // The gas detector screen is built without extras, so it also starts from an empty name.
        b.putSerializable("adddevtype", Integer.valueOf(1));
        WifiSmartLinkActivity w = Robolectric.buildActivity(WifiSmartLinkActivity.class,
                new Intent(mCtx, WifiSmartLinkActivity.class).putExtras(b)).setup().get();
        click(w, R.id.ed_wifi_smart_btn_cfg);
        assertEquals("WiFi名称不能为空", ShadowToast.getTextOfLatestToast());
        RQWifiSmartLinkActivity r = Robolectric.buildActivity(RQWifiSmartLinkActivity.class,
                new Intent(mCtx, RQWifiSmartLinkActivity.class)).setup().get();
        type(r, R.id.ed_rq_pwd, "rq888888");
        click(r, R.id.ed_rq_btn_cfg);
        assertEquals("WiFi名称不能为空", ShadowToast.getTextOfLatestToast());
        EspJWDSetActivity j = Robolectric.buildActivity(EspJWDSetActivity.class,
                new Intent(mCtx, EspJWDSetActivity.class)).setup().get();
        type(j, R.id.ed_rq_zh, "rq0001");
        type(j, R.id.ed_rq_jd, "113.95");
        click(j, R.id.ed_jwd_btn_cfg);
        assertEquals("经纬度不能为空", ShadowToast.getTextOfLatestToast());
        // With coordinates now complete and the account cleared, the account check is what refuses
        // the request.
        type(j, R.id.ed_rq_zh, "");
        type(j, R.id.ed_rq_wd, "22.54");
        click(j, R.id.ed_jwd_btn_cfg);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any send that had started time to show up in the panel file before the counts are
        // compared.
        Thread.sleep(500);
        assertEquals(wifi, panel().getProperty("wifi.count", "0"));
        assertEquals(pos, panel().getProperty("rqpos.count", "0"));
    }
}
