/*
 * Covers the path from the launcher through the phone and device-account logins to the main screen
 * and its tabs, against the local CmsServer. Each test starts with "srvip" at loopback and an
 * empty DeviceList, since that singleton and the preferences outlive single tests. login() fills
 * the fields and waits for the screen to finish or for a toast, and returns whatever intent it
 * started. mainScreen() logs in through MPNetUtil directly and builds MainActivity without the
 * login screen. Server request logs are compared before and after an action, so earlier tests'
 * requests don't count.
 */
package com.rd.homempaj.start;

import static com.rd.homempaj.TestSupport.waitFor;
import static com.rd.homempaj.account.AccountJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.AddMCStep1Activity;
import com.rd.homempaj.activity.DeviceOptActivity;
import com.rd.homempaj.activity.LinkDeviceActivity;
import com.rd.homempaj.activity.LoginActivity;
import com.rd.homempaj.activity.MCOptActivity;
import com.rd.homempaj.activity.MainActivity;
import com.rd.homempaj.activity.NADDeviceListActivity;
import com.rd.homempaj.activity.PhoneLoginActivity;
import com.rd.homempaj.activity.RQOptActivity;
import com.rd.homempaj.alarm.AlarmListenerService;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.fragment.DeviceFragment;
import com.rd.homempaj.fragment.FindFragment;
import com.rd.homempaj.fragment.MessageFragment;
import com.rd.homempaj.fragment.MoreFragment;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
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

import java.util.List;

import stub.cms.CmsServer;

/** The start: the launcher, both logins, the main screen's tabs, device list and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The phone account that the server knows with password "123456".
     */
    private static final String PHONE = "13800138000";
    private CmsServer mSrv;
    private Application mApp;
    private SharedPreferencesUtil mPrefs;

    @Before
    public void setUp() {
        mSrv = CmsServer.ensureStarted();
        mApp = RuntimeEnvironment.getApplication();
        mPrefs = SharedPreferencesUtil.getInstance(mApp);
        mPrefs.savePreferences("srvip", "127.0.0.1");
        // Clears the device list so no test sees devices loaded by an earlier one.
        DeviceList.getInstance().resetAllList();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click runs the work the click posted to the main looper.
        idle();
    }

    /** Clicks a tab and waits until the loading its fragment starts is over. */
    private static void tab(Activity a, int id) {
        click(a, id);
        // Done when no dialog exists or the latest one is hidden, waiting at most 15000 ms.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 15000);
    }

    private static boolean has(String id) {
        for (DevRegInfo d : DeviceList.getInstance().getmDeviceList()) if (d.getSzUserID().equals(id)) return true;
        return false;
    }

    /** Fills the fields, presses login and waits for the next screen or a toast. */
    private Intent login(Activity a, int usr, int pwd, int btn, String id, String pw) {
        // Resetting the toasts makes the wait below react only to a toast from this login.
        ShadowToast.reset();
        type(a, usr, id);
        type(a, pwd, pw);
        click(a, btn);
        waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 15000);
        // Returns null when the login started no screen, as on a refused login.
        return shadowOf(a).getNextStartedActivity();
    }

    private PhoneLoginActivity launcher() {
        Intent i = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // Fails at once if the manifest's launcher is not PhoneLoginActivity.
        assertEquals(PhoneLoginActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, i).setup().get();
    }

    private MainActivity mainScreen() {
        // The device model is passed as the login's device name. A return of 0 means success.
        assertEquals(0, MPNetUtil.phoneLogin(mApp, PHONE, "123456", Build.MODEL, 0));
        MPNetUtil.getPhoneLinkDevList(mApp, DeviceList.getInstance().getLoginUserInfo());
        DeviceList.getInstance().mIsPhoneLogin = true;
        // MainActivity is built with a default intent, relying on the DeviceList state set just
        // above.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherOpensTheLoginScreenWithTheSavedAccount() {
        // The saved account must appear in the user field when the launcher opens.
        mPrefs.savePreferences("PhoneUserID", PHONE);
        PhoneLoginActivity a = launcher();
        assertEquals(PHONE, ((EditText) a.findViewById(R.id.ed_phone_login_usr)).getText().toString());
        assertTrue(a.findViewById(R.id.btn_phone_login_login).isShown());
    }

    @Test
    public void serverDialogStoresSrvipAndMPNetUtilUsesIt() {
        mPrefs.savePreferences("srvip", "127.0.0.2"); // nothing listens there
        PhoneLoginActivity a = launcher();
        assertEquals(-1, MPNetUtil.login(a, "zs8001", "888888"));
        click(a, R.id.btn_phone_login_set);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText ip = d.findViewById(R.id.ed_syscfg_srvip);
        assertEquals("127.0.0.2", ip.getText().toString());
        // Editing the Editable in place fires the same watchers as typing, which setText might
        // not.
        ip.getText().replace(0, ip.length(), "127.0.0.1"); // as typing edits it
        d.findViewById(R.id.btn_syscfg_save).performClick();
        idle();
        assertEquals("127.0.0.1", mPrefs.getPreferencesString("srvip"));
        // After the save, the same login succeeds, and cmsIP shows MPNetUtil took the new address.
        assertEquals(0, MPNetUtil.login(a, "zs8001", "888888"));
        assertEquals("127.0.0.1", MPNetUtil.cmsIP);
    }

    @Test
    public void phoneLoginSavesLoadsStartsServiceAndOpensMain() {
        PhoneLoginActivity a = launcher();
        Intent next = login(a, R.id.ed_phone_login_usr, R.id.ed_phone_login_pwd, R.id.btn_phone_login_login, PHONE, "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, mPrefs.getPreferencesString("PhoneUserID"));
        assertEquals("123456", mPrefs.getPreferencesString("PhoneUserPwd"));
        assertTrue(has("10000001") && has("10000007"));
        assertTrue(DeviceList.getInstance().mIsPhoneLogin);
        assertEquals(AlarmListenerService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheFailureToast() {
        String fail = mApp.getString(R.string.tips_login_failure);
        // Covers a wrong password, an empty password and an empty account, each on a fresh
        // launcher.
        for (String[] c : new String[][]{{PHONE, "654321"}, {PHONE, ""}, {"", "123456"}}) {
            PhoneLoginActivity a = launcher();
            assertEquals(null, login(a, R.id.ed_phone_login_usr, R.id.ed_phone_login_pwd, R.id.btn_phone_login_login, c[0], c[1]));
            assertEquals(fail, ShadowToast.getTextOfLatestToast());
            // A failed login must not save the account, so the key still reads as empty.
            assertEquals("", mPrefs.getPreferencesString("PhoneUserID"));
        }
    }

    /** User type 6 loads the GPRS list, 5 the device list, 15 is refused, any other type both. */
    @Test
    public void deviceAccountLoginLoadsTheListsOfItsUserType() {
        // Each case is an account, its password and the expected new list requests: [0x3B02]
        // alone, [0x1003] alone, both in that order, and none for the phone account, which this
        // screen refuses.
        String[][] cases = {{"zs8001", "888888", "[0x3B02]"}, {"zs5001", "555555", "[0x1003]"},
                {"zs1001", "111111", "[0x1003, 0x3B02]"}, {PHONE, "123456", "[]"}};
        for (String[] c : cases) {
            DeviceList.getInstance().resetAllList();
            // The count before the login lets subList keep only the requests this login made.
            int before = mSrv.getListRequests(c[0]).size();
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Intent next = login(a, R.id.ed_login_usr, R.id.ed_login_pwd, R.id.btn_login_login, c[0], c[1]);
            List<String> l = mSrv.getListRequests(c[0]);
            // The account is the assertion message, so a failure names its case.
            assertEquals(c[0], c[2], l.subList(before, l.size()).toString());
            if (c[0].equals(PHONE)) {
                assertEquals(null, next);
                assertEquals(mApp.getString(R.string.tips_login_failure), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(c[0], mPrefs.getPreferencesString("UserID"));
                assertEquals(AlarmListenerService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
                assertTrue(DeviceList.getInstance().getSize() > 0);
            }
        }
    }

    @Test
    public void theFourTabsSwitch() {
        MainActivity m = mainScreen();
        // tabs and frags are matched by index. The device tab comes last, so the loop ends on it.
        int[] tabs = {R.id.icon_keyboard, R.id.icon_discover, R.id.icon_setting, R.id.icon_contact};
        Class<?>[] frags = {MessageFragment.class, FindFragment.class, MoreFragment.class, DeviceFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(m, tabs[i]);
            // The tabs use framework fragments, so the lookup goes through getFragmentManager.
            assertEquals(frags[i], m.getFragmentManager().findFragmentById(R.id.fragContainer).getClass());
            assertTrue(m.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void deviceTabListsRefreshesAndOpensTheDevicesScreen() {
        MainActivity m = mainScreen();
        ListView lv = m.findViewById(R.id.pull_refresh_list);
        int n = DeviceList.getInstance().getSize();
        assertTrue(n > 0 && lv.getAdapter().getCount() == n);
        // coming back to the tab reloads the list from the server
        DeviceList.getInstance().removeDev("10000003");
        int before = mSrv.getListRequests(PHONE).size();
        tab(m, R.id.icon_setting);
        tab(m, R.id.icon_contact);
        ListView lv2 = m.findViewById(R.id.pull_refresh_list);
        assertEquals(n, lv2.getAdapter().getCount());
        assertTrue(has("10000003"));
        // Exactly one new list request shows the return to the tab reloaded the list once.
        assertEquals(before + 1, mSrv.getListRequests(PHONE).size());
        // a row click opens the screen of the device's type with "devRegInfo"
        String[][] rows = {{"10000002", RQOptActivity.class.getName()}, {"10000001", MCOptActivity.class.getName()},
                {"10000006", DeviceOptActivity.class.getName()}, {"10000005", DeviceOptActivity.class.getName()}};
        for (String[] r : rows) {
            int pos = 0;
            while (!DeviceList.getInstance().get(pos).getSzUserID().equals(r[0])) pos++;
            // getView builds a fresh row for that position, and clicking it runs the row's own
            // click handler.
            lv2.getAdapter().getView(pos, null, lv2).performClick();
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(r[1], i.getComponent().getClassName());
            assertEquals(r[0], ((DevRegInfo) i.getSerializableExtra("devRegInfo")).getSzUserID());
        }
        // the add-device picker: row 0 to smart link, row 2 to the link screen; the search to the LAN list
        Intent mc = pick(m, 0);
        assertEquals(AddMCStep1Activity.class.getName(), mc.getComponent().getClassName());
        assertEquals(Integer.valueOf(0), mc.getSerializableExtra("adddevtype"));
        assertEquals(LinkDeviceActivity.class.getName(), pick(m, 2).getComponent().getClassName());
        click(m, R.id.btn_device_search);
        assertEquals(NADDeviceListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /** The exit asks first; its confirm would end the JVM (System.exit), so it is not pressed. */
    @Test
    public void moreTabShowsTheVersionAndExitAsks() {
        MainActivity m = mainScreen();
        tab(m, R.id.icon_setting);
        // The More tab shows the app's version name, here "1.0".
        assertEquals("1.0", ((TextView) m.findViewById(R.id.fg_version)).getText().toString());
        click(m, R.id.fg_exit);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals(mApp.getString(R.string.decided_to_quit), shadowOf(d).getMessage().toString());
        assertEquals(mApp.getString(R.string.decided), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The dialog only asks, so the screen must still be running until the confirm is pressed.
        assertFalse(m.isFinishing());
    }
}
