/*
 * Drives the app's alarm panel screens under Robolectric against a panel reached over the network.
 * Before each test, the panel's id, password, address, base zone states and version are read from
 * target/panel-state.txt. Most tests run search(), which opens the device list and waits for the
 * LAN search to fill DeviceList. Then loginDialog() fills the login dialog of the first row,
 * index() starts the settings menu that login launches, and open() starts one settings screen from
 * that menu. Random values are saved through a screen's button and the success toast is checked; a
 * fresh login and screen then read them back from the panel.
 */
package com.rd.homempaj.nad;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.JPConfigActivity;
import com.rd.homempaj.activity.NADDeviceListActivity;
import com.rd.homempaj.activity.NADSetIndexActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_JDQAttr_S;
import com.rd.homempaj.network.NAD_NETWORK_PARA_S;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.cms.CmsServer;

import java.io.FileReader;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Properties;
import java.util.Random;

/** The alarm panel (NAD) screens from the LAN search on, against the stand-in panel on its test host. */
@RunWith(RobolectricTestRunner.class)
public class NadScreensTest {
    /**
     * Random inputs make each save differ from what the panel may still hold from an earlier run,
     * so a matching read-back shows this run's write.
     */
    private static final Random RND = new Random();
    private Context mApp;
    /**
     * Keys used below are devid, devpsw, ip, basezones and version.
     */
    private Properties mPanel;
    private String mId, mPsw;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mPanel = panelState();
        mId = mPanel.getProperty("devid");
        mPsw = mPanel.getProperty("devpsw");
        // Every test starts with the phone on the 10.203.45 network;
        // setIpMovesPanelOnOtherSubnetThenLogsIn moves it to 10.203.44 instead.
        phoneIp("10.203.45.1");
    }

    /**
     * The path is relative to the working directory, so a missing file throws from setUp and fails
     * every test in the class.
     */
    private static Properties panelState() throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader("target/panel-state.txt")) {
            p.load(r);
        }
        return p;
    }

    /** The phone's Wi-Fi address, as its host reports it (DeviceUtils.getIpAdress reads it). */
    private void phoneIp(String ip) throws Exception {
        // A new shadow WifiInfo with the given address is installed as the WifiManager's
        // connection info, which is where the app reads the phone's address.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, so delayed work
     * posted by the screens runs without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the search screen as the device tab does and lets its 5 s search run. */
    private NADDeviceListActivity search() {
        // DeviceList.getInstance() is shared by all tests, so results of an earlier search are
        // cleared first; otherwise the wait below could pass on a stale entry.
        DeviceList.getInstance().resetSearchNADList();
        NADDeviceListActivity a = Robolectric.buildActivity(NADDeviceListActivity.class,
                new Intent(mApp, NADDeviceListActivity.class)).setup().get();
        // waitFor is given the condition and a limit in real milliseconds; idle(5000) then moves
        // the looper's clock past the search period so the screen's delayed steps run.
        waitFor(() -> DeviceList.getInstance().getSearchNADListCount() > 0, 5000);
        idle(5000);
        return a;
    }

    /** Clicks the first panel found; fills and confirms the dialog that opens. */
    private String loginDialog(NADDeviceListActivity a, String... fields) {
        ListView list = a.findViewById(R.id.list_add_device);
        // Position 0 is the first panel found; the view argument may be null because only the
        // position is used here.
        list.performItemClick(null, 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fields fill these ids in order: id, password, address, mask, gateway. Two arguments fill
        // only the login, while five also fill the address fields.
        int[] ids = {R.id.ed_nad_login_devid, R.id.ed_nad_login_devpsw, R.id.ed_nad_dev_ip, R.id.ed_nad_dev_mask, R.id.ed_nad_dev_gw};
        for (int i = 0; i < fields.length; i++) ((EditText) d.findViewById(ids[i])).setText(fields[i]);
        return toastOrStart(a, () -> d.findViewById(R.id.btn_nad_login).performClick(), 30000);
    }

    /** Runs click; waits for a toast (returned) or a started screen (null). */
    private static String toastOrStart(Activity a, Runnable click, long ms) {
        // Resetting first keeps a toast from an earlier step from being taken as this click's
        // answer.
        ShadowToast.reset();
        click.run();
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null, ms);
        // If both a toast and a started screen exist, the toast text wins; null means only a
        // screen was started.
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String toast(Activity a, int viewId) {
        // Fifteen seconds is the limit for each button that talks to the panel.
        return toastOrStart(a, () -> a.findViewById(viewId).performClick(), 15000);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent i) throws Exception {
        // The class comes from the intent's component name, so the cast to T is unchecked. A
        // caller that assigns the result to the wrong activity type fails with ClassCastException
        // at the assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Search and log in: the settings menu the login opens. */
    private NADSetIndexActivity index() throws Exception {
        NADDeviceListActivity a = search();
        // null means the login started a screen instead of showing a failure toast.
        assertEquals(null, loginDialog(a, mId, mPsw));
        return start(shadowOf(a).getNextStartedActivity());
    }

    /** Opens a settings entry of the menu. */
    private <T extends Activity> T open(Activity menu, int row) throws Exception {
        menu.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a later open on the
        // same menu sees its own intent.
        return start(shadowOf(menu).getNextStartedActivity());
    }

    private static void select(Activity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // Runs 100 ms of the main looper so the work posted on it by the selection runs and the
        // screen shows the chosen entry's fields before the next step.
        idle(100);
    }

    private static void type(Activity a, int id, Object text) {
        ((TextView) a.findViewById(id)).setText(String.valueOf(text));
    }

    private static String text(Activity a, int id) {
        // Values come back as strings, so numeric checks parse them with Integer.parseInt.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        // Toast checks compare against these resource strings, so they hold in any app language.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void searchListsPanelsAndSearchesAgain() {
        NADDeviceListActivity a = search();
        ListView list = a.findViewById(R.id.list_add_device);
        View row = list.getAdapter().getView(0, null, list);
        // The row's description shows the panel's address and its name is not empty.
        assertEquals(mPanel.getProperty("ip"), ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_name)).getText().length() > 0);
        // Clearing before the button click means the wait below can only end on the second
        // search's reply.
        DeviceList.getInstance().resetSearchNADList();
        a.findViewById(R.id.btn_device_add).performClick();
        waitFor(() -> DeviceList.getInstance().getSearchNADListCount() > 0, 5000);
        idle(5000);
        // Exactly one row after a second search shows the list is replaced, not appended to.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void loginOpensMenuWithPanelKeysAndWrongPasswordFails() throws Exception {
        NADDeviceListActivity a = search();
        // The wrong password is the right one with a leading x, and it gives the login failure
        // toast.
        assertEquals("登录设备失败", loginDialog(a, mId, "x" + mPsw));
        assertEquals(null, loginDialog(a, mId, mPsw));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NADSetIndexActivity.class.getName(), i.getComponent().getClassName());
        // These extras carry the session to the menu: the UDP flag, the panel's address and the
        // DevRegInfo of the logged-in panel.
        assertEquals(true, i.getSerializableExtra("isUdp"));
        assertEquals(mPanel.getProperty("ip"), i.getSerializableExtra("devip"));
        assertEquals(mId, ((DevRegInfo) i.getSerializableExtra("devRegInfo")).getSzUserID());
    }

    @Test
    public void setIpMovesPanelOnOtherSubnetThenLogsIn() throws Exception {
        phoneIp("10.203.44.7");
        NADDeviceListActivity a = search();
        String ip = mPanel.getProperty("ip"), gw = "10.203.45." + (100 + RND.nextInt(150));
        // A three-part address, 10.203.45, is refused with the invalid address toast.
        loginDialog(a, mId, mPsw, "10.203.45", "255.255.255.0", gw);
        assertTrue(ShadowToast.showedToast(str(R.string.tips_devip_invalidate)));
        // With the panel's own address and the random gateway the login goes through; the network
        // screen shows both, so the address settings reached the panel.
        assertEquals(null, loginDialog(a, mId, mPsw, ip, "255.255.255.0", gw));
        NADSetIndexActivity menu = start(shadowOf(a).getNextStartedActivity());
        Activity net = open(menu, R.id.nad_net_set);
        assertEquals(gw, text(net, R.id.ed_net_gw));
        assertEquals(ip, text(net, R.id.ed_net_devip));
    }

    @Test
    public void menuOffersRelaysOnlyForType4() throws Exception {
        NADSetIndexActivity menu = index();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.nad_jdq_set).getVisibility());
        Intent i = new Intent(menu.getIntent());
        DevRegInfo reg = (DevRegInfo) i.getSerializableExtra("devRegInfo");
        // Only the user name of the copied DevRegInfo changes, to "jt:", so the hidden relay row
        // follows from that field alone.
        reg.setSzUserName("jt:");
        i.putExtra("devRegInfo", reg);
        assertEquals(View.INVISIBLE, start(i).findViewById(R.id.nad_jdq_set).getVisibility());
    }

    @Test
    public void zonesRemotesAndOptionsAreSavedAndReadBack() throws Exception {
        Activity z = open(index(), R.id.nad_zone_set);
        // Three distinct random ids are used for the remote, zone 9's detector and zone 39's
        // detector.
        String remote = "R" + RND.nextInt(99999), det = "D" + RND.nextInt(99999), ext = "E" + RND.nextInt(99999);
        // entry is 1 to 60 and type 0 to 10. type2 = (type + 1) % 11 always differs from type; for
        // example, type 10 gives type2 0.
        int entry = 1 + RND.nextInt(60), type = RND.nextInt(11), type2 = (type + 1) % 11;
        select(z, R.id.spin_remoteset_remoteindex, 1);
        type(z, R.id.ed_remoteset_remoteid, remote);
        type(z, R.id.ed_zone_entry, entry);
        // Two saves are made: the first with zone 9 selected, and the second after switching to
        // zone 39 and setting its id.
        select(z, R.id.spin_zoneset_zoneindex, 9);
        type(z, R.id.ed_zoneset_wlid, det);
        select(z, R.id.spin_zoneset_zonetype, type);
        select(z, R.id.spin_zoneset_soundtype, 1);
        ((CheckBox) z.findViewById(R.id.chk_link_msg)).setChecked(true);
        assertEquals(str(R.string.tips_operation_success), toast(z, R.id.btn_zone_sys));
        select(z, R.id.spin_zoneset_zoneindex, 39);
        type(z, R.id.ed_zoneset_wlid, ext);
        assertEquals(str(R.string.tips_operation_success), toast(z, R.id.btn_zone_sys));

        // A fresh login and screen make the values come from the panel and not from the old
        // screen's fields.
        z = open(index(), R.id.nad_zone_set);
        select(z, R.id.spin_remoteset_remoteindex, 1);
        assertEquals(remote, text(z, R.id.ed_remoteset_remoteid));
        assertEquals("" + entry, text(z, R.id.ed_zone_entry));
        select(z, R.id.spin_zoneset_zoneindex, 9);
        assertEquals(det, text(z, R.id.ed_zoneset_wlid));
        assertEquals(type, ((Spinner) z.findViewById(R.id.spin_zoneset_zonetype)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) z.findViewById(R.id.spin_zoneset_soundtype)).getSelectedItemPosition());
        assertTrue(((CheckBox) z.findViewById(R.id.chk_link_msg)).isChecked());
        select(z, R.id.spin_zoneset_zoneindex, 39);
        assertEquals(ext, text(z, R.id.ed_zoneset_wlid));
        // "all zones" sets every zone's type and keeps each zone's detector id
        select(z, R.id.spin_zoneset_zoneindex, 47);
        select(z, R.id.spin_zoneset_zonetype, type2);
        assertEquals(str(R.string.tips_operation_success), toast(z, R.id.btn_zone_sys));
        z = open(index(), R.id.nad_zone_set);
        select(z, R.id.spin_zoneset_zoneindex, 9);
        assertEquals(type2, ((Spinner) z.findViewById(R.id.spin_zoneset_zonetype)).getSelectedItemPosition());
        assertEquals(det, text(z, R.id.ed_zoneset_wlid));
    }

    @Test
    public void learnedWirelessCodeIsStoredInChosenZone() throws Exception {
        Activity z = open(index(), R.id.nad_zone_set);
        // wxdm_spinner position pos names the same zone as the zone screen's position pos + 8,
        // here 10 and 18.
        int pos = 10; // zone 19: given an id first, so the overwrite must be confirmed
        select(z, R.id.spin_zoneset_zoneindex, pos + 8);
        type(z, R.id.ed_zoneset_wlid, "OLD");
        assertEquals(str(R.string.tips_operation_success), toast(z, R.id.btn_zone_sys));
        // A null result means the learn button started the learn screen instead of showing a
        // toast.
        assertEquals(null, toast(z, R.id.btn_start_wxdm));
        Activity w = start(shadowOf(z).getNextStartedActivity());
        // The learned code is taken from the learn screen before saving, to compare with the zone
        // later.
        String code = text(w, R.id.wxdm_id);
        select(w, R.id.wxdm_spinner, pos);
        ShadowToast.reset();
        w.findViewById(R.id.wxdm_btn_ok).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The confirm dialog appears because the zone already has OLD; clicking its positive
        // button makes the save go ahead.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 15000);
        // startsWith allows extra text after the success message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(str(R.string.tips_operation_success)));
        Activity z2 = open(index(), R.id.nad_zone_set);
        select(z2, R.id.spin_zoneset_zoneindex, pos + 8);
        // a zone's detector id holds 11 bytes
        assertEquals(code.substring(0, Math.min(11, code.length())), text(z2, R.id.ed_zoneset_wlid));
    }

    @Test
    public void alarmPhonesAndScheduleAreSavedAndReadBack() throws Exception {
        Activity s = open(index(), R.id.nad_alarmsys_set);
        // week is 0 to 6, slice and mode 0 to 2, h 0 to 19 and m 10 to 59. The end time h + 2 : m
        // - 10 is therefore always later; for example, 5:10 gives 7:00.
        int week = RND.nextInt(7), slice = RND.nextInt(3), mode = RND.nextInt(3), h = RND.nextInt(20), m = 10 + RND.nextInt(50);
        String phone = "139" + (10000000 + RND.nextInt(89999999));
        select(s, R.id.spin_nad_sys_week_index, week);
        select(s, R.id.spin_nad_sys_time_span_index, slice);
        select(s, R.id.spin_nad_sys_status_index, mode);
        ((CheckBox) s.findViewById(R.id.chk_nad_sys_time_span_enable)).setChecked(true);
        type(s, R.id.ed_start_hour, h);
        type(s, R.id.ed_start_min, m);
        type(s, R.id.ed_end_hour, h + 2);
        type(s, R.id.ed_end_min, m - 10);
        type(s, R.id.ed_nad_sys_user_phone2, phone);
        assertEquals(str(R.string.tips_operation_success), toast(s, R.id.btn_sys_set));

        s = open(index(), R.id.nad_alarmsys_set);
        select(s, R.id.spin_nad_sys_week_index, week);
        select(s, R.id.spin_nad_sys_time_span_index, slice);
        assertEquals(phone, text(s, R.id.ed_nad_sys_user_phone2));
        assertEquals(mode, ((Spinner) s.findViewById(R.id.spin_nad_sys_status_index)).getSelectedItemPosition());
        assertTrue(((CheckBox) s.findViewById(R.id.chk_nad_sys_time_span_enable)).isChecked());
        // Times are compared in total minutes, so the check does not depend on how the screen
        // splits or pads hours and minutes; 5:10 is 310 either way.
        assertEquals(h * 60 + m, Integer.parseInt(text(s, R.id.ed_start_hour)) * 60 + Integer.parseInt(text(s, R.id.ed_start_min)));
        assertEquals((h + 2) * 60 + m - 10, Integer.parseInt(text(s, R.id.ed_end_hour)) * 60 + Integer.parseInt(text(s, R.id.ed_end_min)));
    }

    /** The relay screen of menu: switch a relay, save its mode and a slice, read both back. */
    private void relayJob(Activity menu) throws Exception {
        // Opening the relay screen reads the panel and shows a toast; the reset makes the wait
        // below end on that read.
        ShadowToast.reset();
        Activity j = open(menu, R.id.nad_jdq_set);
        waitFor(() -> ShadowToast.getLatestToast() != null, 15000);
        assertEquals(str(R.string.tips_operation_success), ShadowToast.getTextOfLatestToast());
        // relay and state are 0 or 1, mode and slice 0 to 2, and week 0 to 7. h is 0 to 21, so the
        // end hour h + 1 stays at 22 or below.
        int relay = RND.nextInt(2), mode = RND.nextInt(3), week = RND.nextInt(8), slice = RND.nextInt(3), state = RND.nextInt(2);
        int h = RND.nextInt(22);
        select(j, R.id.spin_nad_jdq_index, relay);
        String before = text(j, R.id.tx_jdq_status);
        // Each click on the switch button changes the status text, which is kept in after and must
        // come back after reopening.
        assertEquals(str(R.string.tips_operation_success), toast(j, R.id.btn_nad_jdq_open));
        String after = text(j, R.id.tx_jdq_status);
        assertTrue(!before.equals(after));
        select(j, R.id.spin_nad_sys_week_index, week);
        select(j, R.id.spin_nad_sys_time_span_index, slice);
        select(j, R.id.spin_nad_jdq_mode, mode);
        select(j, R.id.spin_nad_sys_status_index, state);
        type(j, R.id.ed_start_hour, h);
        type(j, R.id.ed_end_hour, h + 1);
        assertEquals(str(R.string.tips_operation_success), toast(j, R.id.btn_sys_set));

        ShadowToast.reset();
        j = open(menu, R.id.nad_jdq_set);
        waitFor(() -> ShadowToast.getLatestToast() != null, 15000);
        select(j, R.id.spin_nad_jdq_index, relay);
        select(j, R.id.spin_nad_sys_week_index, week);
        select(j, R.id.spin_nad_sys_time_span_index, slice);
        // The reopened screen must show the switched status and the saved slice for the same
        // relay, week and slice.
        assertEquals(after, text(j, R.id.tx_jdq_status));
        assertEquals(mode, ((Spinner) j.findViewById(R.id.spin_nad_jdq_mode)).getSelectedItemPosition());
        assertEquals(state, ((Spinner) j.findViewById(R.id.spin_nad_sys_status_index)).getSelectedItemPosition());
        assertEquals(h, Integer.parseInt(text(j, R.id.ed_start_hour)));
        assertEquals(h + 1, Integer.parseInt(text(j, R.id.ed_end_hour)));
    }

    @Test
    public void relaysAreSwitchedAndScheduled() throws Exception {
        relayJob(index());
    }

    @Test
    public void relaysOverCentralServer() throws Exception {
        CmsServer.ensureStarted();
        // The server address preference must be saved before initPreData, which loads it into
        // MPNetUtil.
        SharedPreferencesUtil.getInstance(mApp).savePreferences("srvip", "127.0.0.1");
        MPNetUtil.initPreData(mApp);
        // a schedule slice whose mode is beyond the relay screen's two states (the screen opens on it)
        NAD_JDQAttr_S attr = new NAD_JDQAttr_S();
        // Relay 0, group 0 and slice 0 get a default mode of 2, while the state spinner in
        // relayJob only draws 0 or 1.
        attr.getNadJdqArray()[0].getmScheduleSet().getmGroupArray()[0].getmScheduleArray()[0].setM_u8DefMode((byte) 2);
        // The empty address and false flag send this write through the central server instead of
        // UDP.
        assertEquals(0, MPNetUtil.setNadJDQAttr("10000004", "123456", "", false, attr));
        DevRegInfo reg = new DevRegInfo();
        reg.setSzUserID("10000004");
        reg.setSzPsw("123456");
        reg.setSzUserName("16:十六防区主机");
        reg.setlDevType(6);
        reg.setnIsOnline(1);
        Intent i = new Intent(mApp, NADSetIndexActivity.class);
        i.putExtra("devRegInfo", reg);
        // With isUdp false and no address, the menu and relay screen reach the device through the
        // server.
        i.putExtra("isUdp", false);
        i.putExtra("devip", "");
        relayJob(start(i));
    }

    @Test
    public void logOfTheDayIsPaged() throws Exception {
        NADDeviceListActivity a = search();
        // Eleven logins are made before the log search, which then must show a full page of 10
        // rows and more than one page.
        for (int k = 0; k < 11; k++) assertEquals(null, loginDialog(a, mId, mPsw));
        Activity l = open(start(shadowOf(a).getNextStartedActivity()), R.id.nad_log);
        l.findViewById(R.id.btn_alarm_log_search).performClick();
        ListView list = l.findViewById(R.id.list_alarm_log_alarm);
        // The page label is tips_di, the page number, a slash and the page count; the wait ends
        // once there are 10 rows and the label is no longer of a single page.
        waitFor(() -> list.getAdapter().getCount() == 10 && !text(l, R.id.tv_alarm_log_page_count).contains("/1"), 15000);
        String pages = text(l, R.id.tv_alarm_log_page_count);
        // of keeps the slash and page count, for example "/3", so the checks below only vary the
        // page number.
        String of = pages.substring(pages.indexOf('/'));
        assertEquals(str(R.string.tips_di) + 1 + of, pages);
        View row = list.getAdapter().getView(0, null, list);
        java.time.LocalDate d = java.time.LocalDate.now();
        // The date is year-month-day without zero padding, followed by a space.
        assertTrue(((TextView) row.findViewById(R.id.tv_alarm_date)).getText().toString()
                .startsWith(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " "));
        l.findViewById(R.id.btn_alarm_log_netxpage).performClick();
        waitFor(() -> text(l, R.id.tv_alarm_log_page_count).equals(str(R.string.tips_di) + 2 + of), 15000);
        l.findViewById(R.id.btn_alarm_log_prepage).performClick();
        waitFor(() -> text(l, R.id.tv_alarm_log_page_count).equals(str(R.string.tips_di) + 1 + of), 15000);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void networkAndClockAreSavedAndReadBack() throws Exception {
        Activity n = open(index(), R.id.nad_net_set);
        String srv = "127.0.0." + (2 + RND.nextInt(250));
        // The values are year 2030 to 2038, month 1 to 12, day 10 to 27, hour 10 to 22, and
        // minutes and seconds 10 to 59. A day of 27 or less is valid in every month.
        int[] clock = {2030 + RND.nextInt(9), 1 + RND.nextInt(12), 10 + RND.nextInt(18), 10 + RND.nextInt(13), 10 + RND.nextInt(50), 10 + RND.nextInt(50)};
        int[] ids = {R.id.ed_net_year, R.id.ed_net_mon, R.id.ed_net_day, R.id.ed_net_hour, R.id.ed_net_min, R.id.ed_net_sec};
        type(n, R.id.ed_net_srvip, srv);
        n.findViewById(R.id.btn_net_net).performClick();
        // The network save asks for confirmation first; the toast is awaited after its positive
        // button is clicked.
        assertEquals(str(R.string.tips_operation_success), toastOrStart(n, () ->
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(), 15000));
        for (int k = 0; k < 6; k++) type(n, ids[k], clock[k]);
        assertEquals(str(R.string.tips_operation_success), toast(n, R.id.btn_time_set));
        // The fields are cleared so the read below must fill them; the wait ends once seconds is
        // not empty.
        for (int id : ids) type(n, id, "");
        n.findViewById(R.id.btn_time_read).performClick();
        waitFor(() -> text(n, R.id.ed_net_sec).length() > 0, 15000);
        for (int k = 0; k < 6; k++) assertEquals(clock[k], Integer.parseInt(text(n, ids[k])));
        // A fresh login and network screen show the server address the panel stored.
        assertEquals(srv, text(open(index(), R.id.nad_net_set), R.id.ed_net_srvip));
    }

    @Test
    public void zoneStatusAndVersionAreRead() throws Exception {
        Activity s = open(index(), R.id.nad_dev_status);
        assertEquals(str(R.string.tips_operation_success), toast(s, R.id.btn_zone_status));
        // Runs the looper so the zone list is filled before the rows are counted.
        idle(100);
        ListView list = s.findViewById(R.id.list_zone_status);
        assertEquals(47, list.getAdapter().getCount());
        String[] adc = mPanel.getProperty("basezones").split(",");
        for (int k = 0; k < 8; k++) {
            View row = list.getAdapter().getView(k, null, list);
            // Each of the first 8 rows must show the status text DeviceUtils gives for the
            // matching comma-separated value of basezones.
            assertEquals(DeviceUtils.getZoneStatus(mApp, Integer.parseInt(adc[k])),
                    ((TextView) row.findViewById(R.id.tv_alarm_content)).getText().toString());
        }
        assertEquals(str(R.string.tips_operation_success), toast(s, R.id.btn_version));
        assertEquals(mPanel.getProperty("version"), text(s, R.id.tx_dev_version));
    }

    /** Logs in to the panel found as a JP device (it answers the search with its own subtype). */
    private Intent loginAsJp() {
        NADDeviceListActivity a = search();
        // the panel stand-in answers as a "16:" panel: the subtype is set to take the JP branch
        DeviceList.getInstance().getSearchNadItem(0).setS8DevSubType("jp:");
        assertEquals(null, loginDialog(a, mId, mPsw));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void jpDeviceNetworkIsSavedAndReadBack() throws Exception {
        Intent i = loginAsJp();
        assertEquals(JPConfigActivity.class.getName(), i.getComponent().getClassName());
        // The panel's network values held after login are kept before the JP screen can change
        // them.
        NAD_NETWORK_PARA_S net = NADSysParaUtil.getInstance().getmNetworkPara();
        Activity jp = start(i);
        String srv = "127.0.0." + (2 + RND.nextInt(250));
        // An octet of 300 is refused with the invalid server address toast.
        type(jp, R.id.ed_net_srvip, "127.0.0.300");
        jp.findViewById(R.id.btn_net_net).performClick();
        assertEquals(str(R.string.tips_serverip_invalidate), toastOrStart(jp, () ->
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(), 15000));
        type(jp, R.id.ed_net_srvip, srv);
        jp.findViewById(R.id.btn_net_net).performClick();
        try {
            assertEquals(str(R.string.tips_operation_success), toastOrStart(jp, () ->
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(), 15000));
        } finally {
            // the JP screen sends no local address: give the panel its own back
            MPNetUtil.nadSetIP("", mId, mPsw, net.getmLocalIP(), net.getmMask(), net.getmGw());
        }
        // A second JP login must show the saved server address.
        assertEquals(srv, text(start(loginAsJp()), R.id.ed_net_srvip));
    }

    @Test
    public void refusedInputs() throws Exception {
        NADSetIndexActivity menu = index();
        Activity z = open(menu, R.id.nad_zone_set);
        // An entry delay of 61 is refused, while 1 to 60 is saved in
        // zonesRemotesAndOptionsAreSavedAndReadBack.
        type(z, R.id.ed_zone_entry, 61);
        assertEquals(str(R.string.tips_enter_delay_range), toast(z, R.id.btn_zone_sys));
        type(z, R.id.ed_zone_entry, 30);
        type(z, R.id.ed_zone_min, 11);
        assertEquals(str(R.string.tips_ring_range), toast(z, R.id.btn_zone_sys));
        type(z, R.id.ed_zone_min, 5);
        // With entry and ring time now accepted, a non-numeric value in this field gives the
        // general failure toast.
        type(z, R.id.ed_zoneset_jd, "abc");
        assertEquals(str(R.string.tips_operation_fail), toast(z, R.id.btn_zone_sys));
        Activity s = open(menu, R.id.nad_alarmsys_set);
        type(s, R.id.ed_start_hour, 12);
        type(s, R.id.ed_end_hour, 11);
        assertEquals(str(R.string.tips_endtime_must_large_begtime), toast(s, R.id.btn_sys_set));
        // End hour 11 before start hour 12 is still in place, yet the toast is the start time
        // error, so empty start minutes are checked first.
        type(s, R.id.ed_start_min, "");
        assertEquals(str(R.string.tips_start_time_err), toast(s, R.id.btn_sys_set));
        // the phone-only save does not use the times
        assertEquals(str(R.string.tips_operation_success), toast(s, R.id.btn_sys_pnone_set));
        Activity n = open(menu, R.id.nad_net_set);
        // Both a three-part address and an octet of 300 must give the invalid server address toast
        // after confirming.
        for (String ip : new String[]{"127.0.0", "127.0.0.300"}) {
            type(n, R.id.ed_net_srvip, ip);
            n.findViewById(R.id.btn_net_net).performClick();
            assertEquals(str(R.string.tips_serverip_invalidate), toastOrStart(n, () ->
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(), 5000));
        }
    }
}
