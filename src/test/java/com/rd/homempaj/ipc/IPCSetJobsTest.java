/*
 * Exercises the camera settings screens reached from IPCSetIndexActivity, plus the camera LAN
 * search and direct link. setUp builds a fixed DevRegInfo for camera 10000006 instead of fetching
 * the device list, loads the system parameters the settings rely on, and starts the settings index
 * with the device as its devRegInfo extra. Each settings test opens a screen through open, which
 * clicks a menu entry and builds the activity from the intent that click started. It then types
 * values, clicks and waits for the toast, and reads the result back from the server through
 * MPNetUtil and the DeviceList singleton. lanCameraGetsTheDirectLink instead looks for the written
 * SSID in target/panel-state.txt.
 */
package com.rd.homempaj.ipc;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.IPCDevDirectLink;
import com.rd.homempaj.activity.IPCNetSetActivity;
import com.rd.homempaj.activity.IPCRecSetActivity;
import com.rd.homempaj.activity.IPCSetIndexActivity;
import com.rd.homempaj.activity.IPCTimeSetActivity;
import com.rd.homempaj.activity.IPCUsrSetAcitvity;
import com.rd.homempaj.activity.IPCZoneSetActivity;
import com.rd.homempaj.activity.RemoteSetActivity;
import com.rd.homempaj.activity.SearchIPCActivity;
import com.rd.homempaj.activity.WxdmActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.IPCNetworkPara;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.MainpanelPara;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.TimePara;
import com.rd.homempaj.network.WiFiItemInfo;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.cms.CmsServer;

/** Camera settings (IPCSetIndexActivity and the screens it opens) against the CMS stand-in; camera direct link against the panel host. */
@RunWith(RobolectricTestRunner.class)
public class IPCSetJobsTest {
    private Context mCtx;
    private DevRegInfo mDev;
    /**
     * Credentials copied from mDev and used for every read-back request.
     */
    private OptDevInfo mOpt;
    /**
     * The one menu instance all open calls click on; each open takes its started intent off the
     * queue.
     */
    private IPCSetIndexActivity mIndex;

    @Before
    public void setUp() {
        CmsServer.ensureStarted();
        mCtx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(mCtx).savePreferences("srvip", "127.0.0.1");
        MPNetUtil.initPreData(mCtx);
        // Built by hand, so no login or device-list fetch is needed for these tests.
        mDev = new DevRegInfo();
        mDev.setSzUserID("10000006");
        mDev.setSzPsw("123456");
        mDev.setSzUserName("客厅摄像机");
        mDev.setlDevType(1409286145);
        mDev.setnIsOnline(1);
        mOpt = new OptDevInfo();
        mOpt.setId(mDev.getSzUserID());
        mOpt.setPassword(mDev.getSzPsw());
        mOpt.setType(mDev.getlDevType());
        // Clears cached configuration so getSysPara fills it fresh; its return code is not
        // checked.
        DeviceList.getInstance().resetSysCfg();
        MPNetUtil.getSysPara(mCtx, mOpt); // as DeviceOptActivity does before opening the settings
        // setup runs the index through create, start and resume with the device extra.
        mIndex = Robolectric.buildActivity(IPCSetIndexActivity.class, withDev(new Intent(mCtx, IPCSetIndexActivity.class))).setup().get();
    }

    private Intent withDev(Intent i) {
        // putExtra returns the same intent, so callers can pass it straight on.
        return i.putExtra("devRegInfo", mDev);
    }

    /** Taps an entry of the settings menu and starts the screen it opens with the same intent. */
    private <T extends Activity> T open(int entry, Class<T> cls) {
        mIndex.findViewById(entry).performClick();
        // Waits up to 5 s, since some entries start their screen only after background work.
        waitFor(() -> shadowOf(mIndex).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(mIndex).getNextStartedActivity();
        // Checking the class before building gives a clear failure if the entry opens a different
        // screen.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast that ends the action. */
    private static void clickUntilToast(Activity a, int id, String toast) {
        // Reset first so a toast from an earlier action cannot end the 8 s wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 8000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private String ok() {
        return mCtx.getString(R.string.tips_operation_success);
    }

    @Test
    public void versionIsShown() {
        mIndex.findViewById(R.id.ipc_check_version).performClick();
        // The version check answers with an alert dialog whose message must contain V4.0.1.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("V4.0.1"));
    }

    @Test
    public void wirelessCodeIsStoredInAZone() {
        IPCZoneSetActivity z = open(R.id.ipc_zone_set, IPCZoneSetActivity.class);
        // The zone screen raises a toast after opening; waiting for it keeps the edits below from
        // being made before then.
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        ((Spinner) z.findViewById(R.id.spin_zoneset_zoneindex)).setSelection(9); // zone 10
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) z.findViewById(R.id.chk_zoneset_video)).setChecked(true);
        clickUntilToast(z, R.id.btn_zone_set, ok());
        WxdmActivity w = open(R.id.ipc_wxdm_set, WxdmActivity.class);
        ((Spinner) w.findViewById(R.id.wxdm_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        w.findViewById(R.id.wxdm_btn_ok).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        MainpanelPara m = MPNetUtil.getIPCMainPanel(mCtx, mOpt);
        // The detector id is not typed here, so the value comes from the pairing done through
        // WxdmActivity.
        assertEquals("00112233446", m.getPlanezone(10).getmDectorID());
        assertTrue(m.getPlanezone(10).getAlarmLink(0)); // pairing keeps the zone's links
    }

    @Test
    public void remoteKeyIsKept() {
        RemoteSetActivity r = open(R.id.ipc_remote_set, RemoteSetActivity.class);
        ((Spinner) r.findViewById(R.id.spin_remoteset_remoteindex)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) r.findViewById(R.id.chk_remoteset_enable)).setChecked(true);
        type(r, R.id.ed_remoteset_remoteid, "7654321");
        clickUntilToast(r, R.id.btn_remoteset_remoteset, ok());
        // Each getIPCMainPanel call makes a fresh request to the server.
        assertEquals("7654321", MPNetUtil.getIPCMainPanel(mCtx, mOpt).getRemote(4).getmRemoteID());
        assertEquals(1, MPNetUtil.getIPCMainPanel(mCtx, mOpt).getRemote(4).getmEnable());
    }

    @Test
    public void clockIsSet() {
        IPCTimeSetActivity t = open(R.id.ipc_time_set, IPCTimeSetActivity.class);
        int[] ids = {R.id.date_year, R.id.date_month, R.id.date_day, R.id.date_hour, R.id.date_minute};
        // Seconds are never set, and no field has a leading zero.
        String[] v = {"2025", "3", "4", "5", "6"};
        for (int i = 0; i < 5; i++) type(t, ids[i], v[i]);
        clickUntilToast(t, R.id.btn_time_set, ok());
        TimePara p = MPNetUtil.getGPRSTime(mCtx, mOpt);
        // The year is read back as two digits, so 2025, 3, 4, 5, 6 is expected as "25-3-4 5:6".
        assertEquals("25-3-4 5:6", p.getmYear() + "-" + p.getmMon() + "-" + p.getmDay() + " " + p.getmHour() + ":" + p.getmMin());
    }

    @Test
    public void zoneLinksAndDelaysAreKept() {
        IPCZoneSetActivity z = open(R.id.ipc_zone_set, IPCZoneSetActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        ((Spinner) z.findViewById(R.id.spin_zoneset_zoneindex)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) z.findViewById(R.id.chk_zoneset_video)).setChecked(true);
        ((CheckBox) z.findViewById(R.id.chk_zoneset_ftp)).setChecked(true);
        clickUntilToast(z, R.id.btn_zone_set, ok());
        type(z, R.id.ed_zone_entry, "15");
        type(z, R.id.ed_zone_exit, "25");
        // Delays are saved with their own button, after the zone itself is saved.
        clickUntilToast(z, R.id.btn_zone_sys, ok());
        MainpanelPara m = MPNetUtil.getIPCMainPanel(mCtx, mOpt);
        assertTrue(m.getPlanezone(3).getAlarmLink(0) && m.getPlanezone(3).getAlarmLink(4));
        assertFalse(m.getPlanezone(3).getAlarmLink(1));
        assertEquals(15, m.getSysOption().getmEntryDelay());
        assertEquals(25, m.getSysOption().getmExitDelay());
    }

    @Test
    public void recordScheduleAndFormat() {
        IPCRecSetActivity r = open(R.id.ipc_rec_set, IPCRecSetActivity.class);
        // Schedule 8:00 to 18:30.
        type(r, R.id.date_start_hour, "8");
        type(r, R.id.date_start_min, "0");
        type(r, R.id.date_end_hour, "18");
        type(r, R.id.date_end_min, "30");
        clickUntilToast(r, R.id.btn_rec_set, ok());
        ShadowToast.reset();
        r.findViewById(R.id.btn_format_ipc_rec_set).performClick();
        // Formatting asks for confirmation; the positive button of the latest alert dialog is
        // pressed directly.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(ok(), ShadowToast.getTextOfLatestToast());
        // Refreshes the recording and disk info in DeviceList from the server.
        assertEquals(0, MPNetUtil.ipcGetRecInfo(mCtx, mOpt));
        // Times come back as minutes from midnight: 8 * 60 = 480 and 18 * 60 + 30 = 1110.
        assertEquals(8 * 60, DeviceList.getInstance().getmRecInfo().getmTimeTbArray()[0].getmStartTime());
        assertEquals(18 * 60 + 30, DeviceList.getInstance().getmRecInfo().getmTimeTbArray()[0].getmEndTime());
        // After formatting, free space must equal total space.
        assertEquals(DeviceList.getInstance().getmDiskInfo().getmTotal(), DeviceList.getInstance().getmDiskInfo().getmFree());
    }

    @Test
    public void centreEmailAndFtpAreKept() {
        // This menu entry opens IPCUsrSetAcitvity, not IPCNetSetActivity.
        IPCUsrSetAcitvity u = open(R.id.ipc_net_set, IPCUsrSetAcitvity.class);
        type(u, R.id.ed_ipc_netset_srvip, "10.1.2.3");
        type(u, R.id.ed_ipc_netset_usr, "cam1");
        // The centre, email and FTP sections each save with their own button, so the joined check
        // below proves each save left the others intact.
        clickUntilToast(u, R.id.btn_ipc_netset_usr, ok());
        type(u, R.id.ed_ipc_netset_smtp_srv, "smtp.example.com");
        type(u, R.id.ed_ipc_netset_smtp_recv, "me@example.com");
        clickUntilToast(u, R.id.btn_ipc_netset_smtp, ok());
        type(u, R.id.ed_ipc_netset_ftp_ip, "10.1.2.4");
        type(u, R.id.ed_ipc_netset_ftp_usr, "ftpu");
        clickUntilToast(u, R.id.btn_ipc_netset_ftp, ok());
        // Reloads the camera network parameters into DeviceList before reading them.
        assertEquals(0, MPNetUtil.ipcGetNetworkPara(mCtx, mOpt));
        IPCNetworkPara n = DeviceList.getInstance().getmIPCNetwork();
        assertEquals("10.1.2.3 cam1 smtp.example.com me@example.com 10.1.2.4 ftpu", n.getmCenterNetwork().getmSrv() + " " + n.getmCenterNetwork().getmAccount()
                + " " + n.getmEmailInfo().getmSmtpSrv() + " " + n.getmEmailInfo().getmReceiver() + " " + n.getmFtpInfo().getmIp() + " " + n.getmFtpInfo().getmUser());
    }

    @Test
    public void cameraJoinsAWifi() {
        // The Wi-Fi entry opens IPCNetSetActivity.
        IPCNetSetActivity w = open(R.id.ipc_wifi_set, IPCNetSetActivity.class);
        clickUntilToast(w, R.id.btn_ipc_net_set_search, ok());
        ListView list = w.findViewById(R.id.list_wifi);
        // The server's scan reports exactly two networks.
        assertEquals(2, list.getCount());
        // radio_two is chosen before the network; the last assertion expects the network interface
        // to come back as 1.
        w.findViewById(R.id.radio_two).performClick();
        // Tapping the first row opens the password dialog that the OK button then submits.
        list.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_wifi_pwd)).setText("secret88");
        ShadowToast.reset();
        d.findViewById(R.id.btn_wifi_input_ok).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(ok(), ShadowToast.getTextOfLatestToast());
        // Emptied before reloading, so the checked item must come from the server and not from the
        // screen's earlier scan.
        DeviceList.getInstance().resetWiFiList();
        assertEquals(0, MPNetUtil.getWifiList(mCtx, mOpt));
        WiFiItemInfo first = DeviceList.getInstance().getWiFiItem(0);
        // The first network is expected with the typed password and its used flag set to 1.
        assertEquals("HomeWiFi secret88 1", first.getName() + " " + first.getPwd() + " " + first.getUsed());
        assertEquals(1, DeviceList.getInstance().getNetInterface());
    }

    @Test
    public void invalidInputsAreRefused() {
        IPCTimeSetActivity t = open(R.id.ipc_time_set, IPCTimeSetActivity.class);
        type(t, R.id.date_month, "13");
        // Month 13 is refused with this hard-coded message rather than a string resource.
        clickUntilToast(t, R.id.btn_time_set, "时间无效");
        IPCRecSetActivity r = open(R.id.ipc_rec_set, IPCRecSetActivity.class);
        type(r, R.id.date_start_hour, "10");
        // An end hour before the start hour is refused before anything is sent.
        type(r, R.id.date_end_hour, "9");
        clickUntilToast(r, R.id.btn_rec_set, mCtx.getString(R.string.tips_endtime_must_large_begtime));
        IPCUsrSetAcitvity u = open(R.id.ipc_net_set, IPCUsrSetAcitvity.class);
        type(u, R.id.ed_ipc_netset_srvip, "10.1.2");
        clickUntilToast(u, R.id.btn_ipc_netset_usr, mCtx.getString(R.string.tips_serverip_invalidate));
        // Started with a bare intent, since only the input checks are exercised.
        IPCDevDirectLink l = Robolectric.buildActivity(IPCDevDirectLink.class, new Intent(mCtx, IPCDevDirectLink.class)).setup().get();
        type(l, R.id.ed_ipc_direct_newpwd, "abc");
        type(l, R.id.ed_ipc_direct_confirmpwd, "abd");
        // The password mismatch is reported before the server address is looked at.
        clickUntilToast(l, R.id.btn_ipc_direct_cfg, mCtx.getString(R.string.toast_pwd_not_equal));
        type(l, R.id.ed_ipc_direct_confirmpwd, "abc");
        type(l, R.id.ed_ipc_direct_srvip, "10.203.45");
        // With matching passwords, a three-octet address gets the CMS address message.
        clickUntilToast(l, R.id.btn_ipc_direct_cfg, mCtx.getString(R.string.toast_cms_ip_err));
    }

    @Test
    public void lanCameraGetsTheDirectLink() throws Exception {
        SearchIPCActivity s = Robolectric.buildActivity(SearchIPCActivity.class, new Intent(mCtx, SearchIPCActivity.class)).setup().get();
        // Emptied after the screen is set up and before the search, so only results of this search
        // count.
        DeviceList.getInstance().resetSearchDevList();
        s.findViewById(R.id.btn_search_dev_search).performClick();
        waitFor(() -> DeviceList.getInstance().getSearchDevSize() > 0, 10000);
        // The first camera found must be at 10.203.45.2.
        assertEquals("10.203.45.2", DeviceList.getInstance().getSearchDev(0).getmDevIP());
        // The list view's adapter is filled later than DeviceList, so its count is waited for
        // separately.
        waitFor(() -> ((ListView) s.findViewById(R.id.list_search_dev)).getCount() > 0, 5000);
        ((ListView) s.findViewById(R.id.list_search_dev)).performItemClick(null, 0, 0);
        // Tapping the row starts IPCDevDirectLink with an intent carrying the chosen camera.
        Intent next = shadowOf(s).getNextStartedActivity();
        IPCDevDirectLink l = Robolectric.buildActivity(IPCDevDirectLink.class, next).setup().get();
        type(l, R.id.ed_ipc_direct_srvip, "10.203.45.1");
        type(l, R.id.ed_ipc_direct_usr, "admin");
        // The suffix 0 to 999 comes from the clock, so the SSID differs between runs.
        type(l, R.id.ed_ipc_direct_ssid, "LinkNet" + System.currentTimeMillis() % 1000);
        String ssid = ((EditText) l.findViewById(R.id.ed_ipc_direct_ssid)).getText().toString();
        clickUntilToast(l, R.id.btn_ipc_direct_cfg, mCtx.getString(R.string.toast_ipc_direct_link_ok));
        StringBuilder hex = new StringBuilder();
        // The SSID is hex-encoded from its ISO-8859-1 bytes, two lowercase digits per byte, the
        // form it is looked for in the state file.
        for (byte b : ssid.getBytes(StandardCharsets.ISO_8859_1)) hex.append(String.format("%02x", b));
        // Searches the whole file text, polling for up to 3 s while the host writes it.
        waitFor(() -> state().contains(hex), 3000);
    }

    private static String state() {
        try {
            // Returns the whole file; any read error gives "", so polling simply goes on.
            return new String(Files.readAllBytes(Paths.get("target/panel-state.txt")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
