/*
 * Drives the GPRS panel settings screens and the direct-link wizard end to end under Robolectric.
 * setUp logs a phone user in against the server started by CmsServer, reloads the device list and
 * keeps device 10000005 in mDev. Each test opens screens the way the app does, types into fields,
 * clicks, and checks either the resulting toast or the stored values. Stored values are read back
 * through fetch, which reloads all panel parameters into the shared GprsSysParaUtil singleton, so
 * every settings check depends on that round trip. The direct-link test instead reads the
 * key/value file target/panel-state.txt written by the panel host.
 */
package com.rd.homempaj.gprs;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.DeviceOptActivity;
import com.rd.homempaj.activity.DeviceSelectActivity;
import com.rd.homempaj.activity.GPRSDevDirectLink;
import com.rd.homempaj.activity.GPRSNetSetActivity;
import com.rd.homempaj.activity.GPRSSetIndexActivity;
import com.rd.homempaj.activity.GPRSZoneSetActivity;
import com.rd.homempaj.activity.NADDeviceListActivity;
import com.rd.homempaj.activity.RemoteSetActivity;
import com.rd.homempaj.activity.SearchIPCActivity;
import com.rd.homempaj.activity.WiFiDeviceDirectOptStep1Activity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.GprsSysParaUtil;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.MainpanelPara;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.PlaneZonePara;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Random;

import stub.cms.CmsServer;

/** GPRS panel settings (stand-in central server) and the direct-link wizard (panel test host). */
@RunWith(RobolectricTestRunner.class)
public class GprsJobsTest {
    /**
     * Random values make each run write something new, so a pass cannot come from a value left on
     * the server by an earlier run.
     */
    private static final Random RND = new Random();
    private Context mCtx;
    /**
     * Stays null if the fetched list holds no device 10000005; fetch and open would then fail with
     * a NullPointerException.
     */
    private DevRegInfo mDev;
    /**
     * Success toast text, compared with what toast() returns after each accepted save.
     */
    private String mOk;

    @Before
    public void setUp() {
        // Gives every MediaPlayer data source a 100 ms length, so any sound a screen plays can be
        // prepared by Robolectric's MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CmsServer.ensureStarted();
        mCtx = RuntimeEnvironment.getApplication();
        // Stored before MPNetUtil.initPreData runs, so the local server address is already in
        // preferences when the network layer is set up.
        SharedPreferencesUtil.getInstance(mCtx).savePreferences("srvip", "127.0.0.1");
        MPNetUtil.initPreData(mCtx);
        // Clears lists left over from another test before the device list is fetched again.
        DeviceList.getInstance().resetAllList();
        // 0 is the return code these tests treat as success for every MPNetUtil call.
        assertEquals(0, MPNetUtil.login(mCtx, "13800138000", "123456"));
        assertEquals(0, MPNetUtil.getDevList(mCtx, DeviceList.getInstance().getLoginUserInfo()));
        // If several entries matched, the last one would win; the search only compares user ids.
        for (DevRegInfo d : DeviceList.getInstance().getmDeviceList()) if (d.getSzUserID().equals("10000005")) mDev = d;
        mOk = mCtx.getString(R.string.tips_operation_success);
    }

    /**
     * Runs every task queued on the paused main looper, so callbacks posted by clicks and spinner
     * selections have taken effect before anything is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent i) throws Exception {
        // Resolves the activity class from the intent's component name and runs it through create,
        // start and resume with that same intent, so extras such as devRegInfo arrive as in the
        // app. T is unchecked; a mismatch with the caller's variable type shows up as a
        // ClassCastException at the call site.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Clicks viewId; the next screen's intent. */
    private static Intent click(Activity a, int viewId) {
        a.findViewById(viewId).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns and gives null when the click
        // started nothing, which the menu test relies on for gprs_wxdm_set.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String toast(Activity a, int viewId) {
        // Reset first so the wait below cannot be satisfied by a toast from an earlier action.
        ShadowToast.reset();
        a.findViewById(viewId).performClick();
        // Up to 25 s, because the click may wait on a network exchange before the toast appears.
        waitFor(() -> ShadowToast.getLatestToast() != null, 25000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void select(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        // Idling lets the spinner's selection listener run, so dependent fields update before the
        // next step.
        idle();
    }

    /** The matching get: all parameters (0x3A05) into GprsSysParaUtil, as DeviceOptActivity asks. */
    private MainpanelPara fetch() {
        // The request identifies the device by the id, password and type taken from the server's
        // device list.
        OptDevInfo opt = new OptDevInfo();
        opt.setId(mDev.getSzUserID());
        opt.setPassword(mDev.getSzPsw());
        opt.setType(mDev.getlDevType());
        assertEquals(0, MPNetUtil.getGprsSysPara(mCtx, opt));
        // The same call also fills the other parts of the singleton, such as the network
        // parameters read in networkAndClockAreKeptAndBadAddressRefused.
        return GprsSysParaUtil.getInstance().getmMainPlane();
    }

    /** The settings menu as DeviceOptActivity opens it, then one of its entries. */
    private <T extends Activity> T open(int entry) throws Exception {
        // Loading first leaves current parameters in GprsSysParaUtil, the state the settings
        // screens find when DeviceOptActivity opens them.
        fetch();
        Bundle b = new Bundle();
        b.putSerializable("devRegInfo", mDev);
        GPRSSetIndexActivity menu = start(new Intent(mCtx, GPRSSetIndexActivity.class).putExtras(b));
        // The entry's click produces the intent, and the screen is started with it, device extra
        // included.
        return start(click(menu, entry));
    }

    @Test
    public void settingsMenuOpensEachScreenWithTheDevice() throws Exception {
        Bundle b = new Bundle();
        b.putSerializable("devRegInfo", mDev);
        DeviceOptActivity opt = start(new Intent(mCtx, DeviceOptActivity.class).putExtras(b));
        ((ListView) opt.findViewById(R.id.lv_module)).performItemClick(null, 5, 5);
        // Waits up to 15 s, since the menu is only started after the device screen finishes work
        // of its own.
        waitFor(() -> shadowOf(opt).peekNextStartedActivity() != null, 15000);
        GPRSSetIndexActivity menu = start(shadowOf(opt).getNextStartedActivity());
        // ids and cls are parallel: each menu entry is paired with the screen class it must start.
        int[] ids = {R.id.gprs_net_set, R.id.gprs_zone_set, R.id.gprs_remote_set};
        Class<?>[] cls = {GPRSNetSetActivity.class, GPRSZoneSetActivity.class, RemoteSetActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent n = click(menu, ids[i]);
            assertEquals(cls[i].getName(), n.getComponent().getClassName());
            // Every entry must pass the device on, checked by its user id.
            assertEquals("10000005", ((DevRegInfo) n.getExtras().getSerializable("devRegInfo")).getSzUserID());
        }
        // This entry starts no screen on the GPRS menu.
        assertNull(click(menu, R.id.gprs_wxdm_set));
    }

    @Test
    public void networkAndClockAreKeptAndBadAddressRefused() throws Exception {
        GPRSNetSetActivity a = open(R.id.gprs_net_set);
        // Last octet is 1 to 250, always a valid address.
        String srv = "10.1.2." + (1 + RND.nextInt(250));
        text(a, R.id.ed_net_srvip, srv);
        text(a, R.id.ed_net_devip, "192.168.1.77");
        assertEquals(mOk, toast(a, R.id.btn_net_net));
        // Reloading from the server proves both addresses were stored, not just left in the
        // fields.
        fetch();
        assertEquals(srv, GprsSysParaUtil.getInstance().getmNetPara().getSrvip());
        assertEquals("192.168.1.77", GprsSysParaUtil.getInstance().getmNetPara().getLocalip());

        // Year 2020 to 2028 and minute 0 to 59, so the clock differs from run to run.
        String year = "" + (2020 + RND.nextInt(9)), min = "" + RND.nextInt(60);
        int[] f = {R.id.ed_net_year, R.id.ed_net_mon, R.id.ed_net_day, R.id.ed_net_hour, R.id.ed_net_min, R.id.ed_net_sec};
        String[] v = {year, "7", "9", "13", min, "5"};
        for (int i = 0; i < f.length; i++) text(a, f[i], v[i]);
        assertEquals(mOk, toast(a, R.id.btn_net_ds));
        // Blanking the fields before reading back means any value that reappears must have come
        // from the panel.
        for (int id : f) text(a, id, "");
        assertEquals(mOk, toast(a, R.id.btn_net_read));
        for (int i = 0; i < f.length; i++) assertEquals(v[i], text(a, f[i]));

        // Three octets and an octet of 256 are both refused with the server-address message.
        text(a, R.id.ed_net_srvip, "10.1.2");
        assertEquals(mCtx.getString(R.string.tips_serverip_invalidate), toast(a, R.id.btn_net_net));
        text(a, R.id.ed_net_srvip, "10.1.2.256");
        assertEquals(mCtx.getString(R.string.tips_serverip_invalidate), toast(a, R.id.btn_net_net));
        // With a valid server address again, an empty gateway is refused with its own message, so
        // the checks run in field order.
        text(a, R.id.ed_net_srvip, srv);
        text(a, R.id.ed_net_gw, "");
        assertEquals(mCtx.getString(R.string.tips_gatewayip_invalidate), toast(a, R.id.btn_net_net));
    }

    @Test
    public void zoneLandsInItsSlotAndOptionsAreKept() throws Exception {
        GPRSZoneSetActivity a = open(R.id.gprs_zone_set);
        select(a, R.id.spin_zoneset_zoneindex, 11); // zone 12
        // Eight-digit detector id, 10000000 to 99999998.
        String id = "" + (10000000 + RND.nextInt(89999999));
        text(a, R.id.ed_zoneset_wlid, id);
        select(a, R.id.spin_zoneset_zonetype, 3);
        select(a, R.id.spin_zoneset_soundtype, 1);
        assertEquals(mOk, toast(a, R.id.btn_zone_set));
        // Zones are read by number, one above the spinner position: position 11 is zone 12.
        PlaneZonePara z = fetch().getPlanezone(12);
        assertEquals(id, z.getmDectorID());
        assertEquals(3, z.getmType());
        assertEquals(1, z.getmBuzz());
        select(a, R.id.spin_zoneset_zoneindex, 39); // all zones: each keeps its detector id
        select(a, R.id.spin_zoneset_zonetype, 5);
        assertEquals(mOk, toast(a, R.id.btn_zone_set));
        MainpanelPara all = fetch();
        // Zone 30 and zone 12 both take type 5, while zone 12 keeps the detector id set above.
        assertEquals(5, all.getPlanezone(30).getmType());
        assertEquals(5, all.getPlanezone(12).getmType());
        assertEquals(id, all.getPlanezone(12).getmDectorID());

        // 1 to 60, inside the range the screen accepts, as the refusal at the end of this test
        // shows.
        int entry = 1 + RND.nextInt(60);
        text(a, R.id.ed_zone_entry, "" + entry);
        text(a, R.id.ed_zone_exit, "23");
        text(a, R.id.ed_zone_min, "4");
        ((CheckBox) a.findViewById(R.id.chk_zone_bcf)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.chk_zone_jj)).setChecked(true);
        assertEquals(mOk, toast(a, R.id.btn_zone_sys));
        // open fetches again and builds a fresh screen, so the ticked box must come from the
        // panel's stored options.
        assertTrue(((CheckBox) open(R.id.gprs_zone_set).findViewById(R.id.chk_zone_jj)).isChecked());
        MainpanelPara m = fetch();
        assertEquals(entry, m.getSysOption().getmEntryDelay());
        assertEquals(23, m.getSysOption().getmExitDelay());
        assertEquals(4, m.getSysOption().getmRingTime());
        // The stored arm/disarm sound value is expected to be 1 after the boxes were ticked.
        assertEquals(1, m.getSysOption().getmArmDisSound());

        text(a, R.id.ed_zone_entry, "0");
        // An entry delay of 0 is refused with this hard-coded message rather than a string
        // resource.
        assertEquals("进入延时为1~60s", toast(a, R.id.btn_zone_sys));
        text(a, R.id.ed_zone_entry, "9");
        // Entry delay 9 is valid, so the refusal comes from the ring time of 11, one above the
        // limit of 10 minutes.
        text(a, R.id.ed_zone_min, "11");
        assertEquals("警号时间为0~10分钟，0代表警号一直鸣叫", toast(a, R.id.btn_zone_sys));
    }

    @Test
    public void remoteKeyIsKept() throws Exception {
        RemoteSetActivity a = open(R.id.gprs_remote_set);
        // Unlike zones, remotes are read back at the spinner position itself: position 3 is
        // getRemote(3).
        select(a, R.id.spin_remoteset_remoteindex, 3);
        // Seven-digit remote id, 1000000 to 9999998.
        String id = "" + (1000000 + RND.nextInt(8999999));
        text(a, R.id.ed_remoteset_remoteid, id);
        ((CheckBox) a.findViewById(R.id.chk_remoteset_enable)).setChecked(true);
        assertEquals(mOk, toast(a, R.id.btn_remoteset_remoteset));
        assertEquals(id, fetch().getRemote(3).getmRemoteID());
        // Reads the singleton the fetch on the line above just filled, without another request.
        assertEquals(1, GprsSysParaUtil.getInstance().getmMainPlane().getRemote(3).getmEnable());
    }

    @Test
    public void wizardLeadsToTheLanSearchThatFits() throws Exception {
        DeviceSelectActivity s = start(new Intent(mCtx, DeviceSelectActivity.class));
        // The first next button leads to the step screen, whose own next button picks the search
        // screen from the chosen operation type.
        WiFiDeviceDirectOptStep1Activity step = start(click(s, R.id.btn_devsel_next));
        assertEquals(NADDeviceListActivity.class.getName(), click(step, R.id.btn_devsel_next).getComponent().getClassName());
        select(step, R.id.spin_sel_opttype, 1);
        // Operation type 1 leads to the camera LAN search; the default type leads to
        // NADDeviceListActivity.
        assertEquals(SearchIPCActivity.class.getName(), click(step, R.id.btn_devsel_next).getComponent().getClassName());
    }

    private static String hex(String s, int n) {
        StringBuilder sb = new StringBuilder();
        // ISO-8859-1 bytes, zero-padded or cut to n; "admin" with n 16 gives 10 hex digits
        // followed by 22 zeros, 32 characters in all.
        byte[] b = java.util.Arrays.copyOf(s.getBytes(StandardCharsets.ISO_8859_1), n);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String ipHex(String ip) {
        StringBuilder sb = new StringBuilder();
        for (String p : ip.split("\\.")) sb.append(String.format("%02x", Integer.parseInt(p)));
        return sb.toString();
    }

    private static String panel(String key) throws Exception {
        Properties p = new Properties();
        // Reread on every call so polling sees the host's latest write; a read error propagates to
        // the caller.
        try (FileReader r = new FileReader("target/panel-state.txt")) {
            p.load(r);
        }
        // An absent key gives "", so a comparison before the first write simply fails.
        return p.getProperty(key, "");
    }

    @Test
    public void directLinkReachesThePanelAndMismatchIsRefused() throws Exception {
        DeviceSelectActivity s = start(new Intent(mCtx, DeviceSelectActivity.class));
        // Device type position 2 makes the next button open GPRSDevDirectLink.
        select(s, R.id.spin_devsel_devtype, 2);
        GPRSDevDirectLink a = start(click(s, R.id.btn_devsel_next));
        String devip = "10.203.45." + (10 + RND.nextInt(200)), pwd = "p" + RND.nextInt(99999);
        // v and f are parallel; the same password goes into the new and confirm fields.
        String[] v = {"127.0.0.1", devip, "255.255.255.0", "10.203.45.1", "admin", "123456", pwd, pwd, "u" + RND.nextInt(999)};
        int[] f = {R.id.ed_direct_srvip, R.id.ed_direct_devip, R.id.ed_direct_mask, R.id.ed_direct_gw, R.id.ed_direct_usr,
                R.id.ed_direct_oldpwd, R.id.ed_direct_newpwd, R.id.ed_direct_confirmpwd, R.id.ed_direct_newusr};
        for (int i = 0; i < f.length; i++) text(a, f[i], v[i]);
        assertEquals(mCtx.getString(R.string.tips_direct_link_success), toast(a, R.id.btn_direct_cfg));
        // Expected record: four addresses of 4 bytes each, then user, old password, new password
        // and new user in 16 bytes each, then 40 zero bytes, 120 bytes or 240 hex digits in all.
        String want = ipHex(v[0]) + ipHex(devip) + ipHex(v[2]) + ipHex(v[3]) + hex(v[4], 16) + hex(v[5], 16) + hex(pwd, 16)
                + hex(v[8], 16) + hex("", 40);
        // The host writes the file asynchronously, so this polls for up to 5 s and treats read
        // errors as not yet written.
        waitFor(() -> {
            try {
                return panel("directlink").equals(want);
            } catch (Exception e) {
                return false;
            }
        }, 5000);

        // The count before the mismatched attempt must be unchanged afterwards, showing the
        // refused input sent nothing to the panel.
        String count = panel("directlink.count");
        text(a, R.id.ed_direct_confirmpwd, pwd + "x");
        assertEquals(mCtx.getString(R.string.toast_pwd_not_equal), toast(a, R.id.btn_direct_cfg));
        // Gives any send that did start half a second to arrive before the count is compared.
        Thread.sleep(500);
        assertEquals(count, panel("directlink.count"));
    }
}
