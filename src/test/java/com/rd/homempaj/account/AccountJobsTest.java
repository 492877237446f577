/*
 * Drives the phone-account screens under Robolectric against the CmsServer stub and checks both
 * the UI and what the stub stored. setUp gets the stub from CmsServer.ensureStarted and logs in as
 * ME, so each test starts with ME's linked devices loaded into DeviceList. The static helpers for
 * login, device lookup, typing, clicking and waiting for toasts are reused by PhoneRegJobsTest.
 * The expected names, areas and prefixes come from device data held by the stub.
 */
package com.rd.homempaj.account;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.AccountInfoActivity;
import com.rd.homempaj.activity.LinkDeviceActivity;
import com.rd.homempaj.activity.MainActivity;
import com.rd.homempaj.activity.PhoneShareDeviceActivity;
import com.rd.homempaj.activity.PhoneShareInfoActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cms.CmsServer;

/** Phone account jobs on the linked devices (link, account info/rename, share), logged in as PhoneLoginActivity does. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Logged in by setUp with password 123456. The devices the tests open, such as 10000001,
     * 10000002, 10000012 and 10000015, are looked up in this account's linked list.
     */
    public static final String ME = "13800138000";
    /** The account whose devices the link and unlink jobs change (no other test reads them). */
    public static final String OTHER = "13700000000";
    private CmsServer mSrv;

    /** Logs in as PhoneLoginActivity does and loads the linked devices. */
    public static void phoneLogin(Context ctx, String id, String pwd) {
        SharedPreferencesUtil.getInstance(ctx).savePreferences("srvip", "127.0.0.1");
        // Clears devices left from an earlier login, so the list loaded below holds only this
        // account's devices.
        DeviceList.getInstance().resetAllList();
        // A return of 0 is taken as success; anything else fails the calling test here.
        assertEquals(0, MPNetUtil.phoneLogin(ctx, id, pwd, Build.MODEL, 0));
        // Loads the linked devices into DeviceList; dev and devIntent search that list.
        MPNetUtil.getPhoneLinkDevList(ctx, DeviceList.getInstance().getLoginUserInfo());
        DeviceList.getInstance().mIsPhoneLogin = true;
    }

    public static DevRegInfo dev(String id) {
        // A linear search by user id. It returns null if the id is not in the loaded list, and
        // devIntent then puts a null extra.
        for (DevRegInfo d : DeviceList.getInstance().getmDeviceList()) if (d.getSzUserID().equals(id)) return d;
        return null;
    }

    public static Intent devIntent(Class<?> c, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("devRegInfo", dev(id));
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the caller checks the
        // UI. Results from other threads still need waitFor or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Picks row pos of the device tab's add-device picker: the Intent it starts. */
    public static Intent pick(Activity main, int pos) {
        click(main, R.id.btn_device_add);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_add_device)).performItemClick(null, pos, pos);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits until the latest toast is text. */
    public static void toast(String text) {
        // Polls for up to 10 s because the result toast follows a server reply. A test resets
        // ShadowToast first when an identical earlier toast could match at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Before
    public void setUp() {
        mSrv = CmsServer.ensureStarted();
        phoneLogin(RuntimeEnvironment.getApplication(), ME, "123456");
        // Drops toasts from the login and earlier tests, so toast() and getTextOfLatestToast see
        // only this test's own.
        ShadowToast.reset();
    }

    @Test
    public void linkDeviceWithTypePrefix() {
        // Logs in again as OTHER, so the link below changes only that account's devices.
        phoneLogin(RuntimeEnvironment.getApplication(), OTHER, "123456");
        // Row 2 of the picker; the Intent it returns, with the picker's extras, is what opens
        // LinkDeviceActivity.
        Intent it = pick(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        LinkDeviceActivity a = Robolectric.buildActivity(LinkDeviceActivity.class, it).setup().get();
        type(a, R.id.ed_link_devid, "40000002");
        type(a, R.id.ed_link_devpwd, "654321");
        type(a, R.id.ed_link_devname, "后门");
        click(a, R.id.btn_link_device);
        toast(str(R.string.tips_operation_success));
        assertEquals(OTHER, mSrv.getDeviceOwner("40000002"));
        // The stub and the local list both hold the name typed plus a prefix, jt: for this device.
        assertEquals("jt:后门", mSrv.getDeviceName("40000002"));
        assertEquals("jt:后门", dev("40000002").getSzUserName());
    }

    @Test
    public void accountInfoShowsAndRenames() {
        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class, devIntent(AccountInfoActivity.class, "10000012")).setup().get();
        assertEquals("10000012", ((TextView) a.findViewById(R.id.tv_account_info_id)).getText().toString());
        assertEquals("智联报警器", ((TextView) a.findViewById(R.id.tv_account_info_name)).getText().toString());
        assertEquals("后院", ((TextView) a.findViewById(R.id.tv_account_info_area)).getText().toString());
        // The type text is the device-kind string followed directly by the admin-role string, with
        // no separator.
        assertEquals(str(R.string.spin_device_zl) + str(R.string.tips_user_type_admin),
                ((TextView) a.findViewById(R.id.tv_account_info_type)).getText().toString());
        // The name field shown above also serves as the rename input.
        type(a, R.id.tv_account_info_name, "车库");
        click(a, R.id.btn_devinfo_rename);
        toast(str(R.string.tips_operation_success));
        // The prefix belongs to the device, so a rename keeps it: zl: here and jp: for 10000015
        // below.
        assertEquals("zl:车库", mSrv.getDeviceName("10000012"));
        assertEquals("zl:车库", dev("10000012").getSzUserName());
        AccountInfoActivity j = Robolectric.buildActivity(AccountInfoActivity.class, devIntent(AccountInfoActivity.class, "10000015")).setup().get();
        type(j, R.id.tv_account_info_name, "大门");
        // Without this reset, the first rename's success toast would satisfy the wait below before
        // the second rename returns.
        ShadowToast.reset();
        click(j, R.id.btn_devinfo_rename);
        toast(str(R.string.tips_operation_success));
        assertEquals("jp:大门", mSrv.getDeviceName("10000015"));
    }

    @Test
    public void shareListAndRemoveUser() {
        PhoneShareDeviceActivity s = Robolectric.buildActivity(PhoneShareDeviceActivity.class, devIntent(PhoneShareDeviceActivity.class, "10000001")).setup().get();
        type(s, R.id.ed_share_dev_phone, OTHER);
        click(s, R.id.btn_share_dev);
        toast(str(R.string.tips_operation_success));
        // Exactly one share is expected, to OTHER.
        assertEquals("[" + OTHER + "]", mSrv.getSharedTo("10000001").toString());

        ShadowToast.reset();
        PhoneShareInfoActivity a = Robolectric.buildActivity(PhoneShareInfoActivity.class, devIntent(PhoneShareInfoActivity.class, "10000001")).setup().get();
        ListView l = a.findViewById(R.id.list_share_info);
        // The share list fills after a server reply, so the test waits for its one row before
        // tapping it.
        waitFor(() -> l.getAdapter().getCount() == 1, 10000);
        // Tapping the row opens a confirmation dialog; its positive button removes the share.
        l.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast(str(R.string.tips_operation_success));
        assertTrue(mSrv.getSharedTo("10000001").isEmpty());
        // The list empties only after the removal reply, so the test waits again.
        waitFor(() -> l.getAdapter().getCount() == 0, 10000);
    }

    @Test
    public void refusedInputs() {
        // Opened directly with adddevtype 2 instead of through the picker. Each refusal below is
        // checked right after its click, without waiting.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LinkDeviceActivity.class).putExtra("adddevtype", Integer.valueOf(2));
        LinkDeviceActivity l = Robolectric.buildActivity(LinkDeviceActivity.class, it).setup().get();
        // The fields are checked in the order id, password, name; each click reports only the
        // first field still empty.
        click(l, R.id.btn_link_device);
        assertEquals(str(R.string.tips_devid_can_not_empty), ShadowToast.getTextOfLatestToast());
        type(l, R.id.ed_link_devid, "20000001");
        click(l, R.id.btn_link_device);
        assertEquals(str(R.string.tips_devpsw_can_not_empty), ShadowToast.getTextOfLatestToast());
        type(l, R.id.ed_link_devpwd, "654321");
        click(l, R.id.btn_link_device);
        assertEquals(str(R.string.tips_devname_can_not_empty), ShadowToast.getTextOfLatestToast());

        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class, devIntent(AccountInfoActivity.class, "10000002")).setup().get();
        // Sixty copies of 名 are refused as too long, and the stub keeps the old name with its rq:
        // prefix.
        type(a, R.id.tv_account_info_name, new String(new char[60]).replace('\0', '名'));
        click(a, R.id.btn_devinfo_rename);
        assertEquals(str(R.string.tips_user_name_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals("rq:燃气报警器", mSrv.getDeviceName("10000002"));

        PhoneShareDeviceActivity s = Robolectric.buildActivity(PhoneShareDeviceActivity.class, devIntent(PhoneShareDeviceActivity.class, "10000002")).setup().get();
        // Sharing a device with the logged-in number is refused, and ME never reaches the stub's
        // share list.
        type(s, R.id.ed_share_dev_phone, ME);
        click(s, R.id.btn_share_dev);
        assertEquals(str(R.string.tips_operation_can_not_share_to_yourself), ShadowToast.getTextOfLatestToast());
        assertFalse(mSrv.getSharedTo("10000002").contains(ME));
    }
}
