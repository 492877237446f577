/*
 * Exercises the registration and password-recovery screens against the CmsServer stub, typing the
 * SMS code returned by SMSSDK.getIssuedCode. setUp points the client at the stub and clears
 * DeviceList and toasts without logging in. The reg helper fills every field and clicks register.
 * Each test then checks the accounts the stub stored, the toast shown or the screen started.
 */
package com.rd.homempaj.account;

import static com.rd.homempaj.account.AccountJobsTest.click;
import static com.rd.homempaj.account.AccountJobsTest.str;
import static com.rd.homempaj.account.AccountJobsTest.toast;
import static com.rd.homempaj.account.AccountJobsTest.type;
import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.sms.SMSSDK;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.PhoneGetPswActivity;
import com.rd.homempaj.activity.PhoneRegActivity;
import com.rd.homempaj.data.DeviceList;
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

/** Registering a phone account and recovering its password by SMS code, as the login screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegJobsTest {
    private CmsServer mSrv;

    @Before
    public void setUp() {
        mSrv = CmsServer.ensureStarted();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).savePreferences("srvip", "127.0.0.1");
        DeviceList.getInstance().resetAllList();
        ShadowToast.reset();
    }

    /**
     * The code is requested first because the code field must hold what SMSSDK issued for that
     * phone. A button reading 60s right after the click shows the countdown began.
     */
    private PhoneRegActivity reg(String phone, String psw, String confirm) {
        PhoneRegActivity a = Robolectric.buildActivity(PhoneRegActivity.class, new Intent()).setup().get();
        type(a, R.id.ed_reg_phone, phone);
        click(a, R.id.btn_reg_getcode);
        assertEquals("60s", ((Button) a.findViewById(R.id.btn_reg_getcode)).getText().toString());
        type(a, R.id.ed_reg_code, SMSSDK.getIssuedCode(phone));
        type(a, R.id.ed_reg_psw, psw);
        type(a, R.id.ed_reg_configpwd, confirm);
        click(a, R.id.btn_reg_reg);
        return a;
    }

    @Test
    public void registerOpensMainScreen() {
        PhoneRegActivity a = reg("13900000001", "abcd1234", "abcd1234");
        // A label such as "59s" matches 5\ds, which shows the countdown keeps ticking while
        // registration runs.
        waitFor(() -> ((Button) a.findViewById(R.id.btn_reg_getcode)).getText().toString().matches("5\\ds"), 3000);
        // Success ends with MainActivity started; the class name is matched by suffix only.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
                && shadowOf(a).peekNextStartedActivity().getComponent().getClassName().endsWith(".MainActivity"), 10000);
        // The stub stored the password, DeviceList holds the new account as the logged-in user,
        // and at least one linked-list request was made for it.
        assertEquals("abcd1234", mSrv.getAccountPassword("13900000001"));
        assertEquals("13900000001", DeviceList.getInstance().getLoginUserInfo().getmUserID());
        assertFalse(mSrv.getListRequests("13900000001").isEmpty());
    }

    @Test
    public void recoverPasswordShowsIt() {
        PhoneGetPswActivity a = Robolectric.buildActivity(PhoneGetPswActivity.class, new Intent()).setup().get();
        type(a, R.id.ed_phone_getpsw_phone, "13800138000");
        click(a, R.id.btn_phone_getpsw_getcode);
        type(a, R.id.ed_phone_getpsw_code, SMSSDK.getIssuedCode("13800138000"));
        click(a, R.id.btn_phone_getpsw_getpsw);
        // The password appears in a dialog that is filled once the server replies, so its message
        // view is polled.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d.findViewById(android.R.id.message);
        // 123456 is the stub's password for 13800138000, the same account AccountJobsTest logs in
        // as ME.
        waitFor(() -> msg.getText().toString().equals(str(R.string.tips_password) + "123456"), 10000);
    }

    @Test
    public void registerRefusals() {
        // 13800138000 already exists on the stub, so this refusal arrives after a server reply and
        // is waited for.
        reg("13800138000", "abcd1234", "abcd1234");
        toast(str(R.string.tips_operation_account_already_exist));
        // These two refusals are read right after the click, with no wait.
        reg("13900000002", "abc123", "abc123");
        assertEquals(str(R.string.tips_psw_too_weak), ShadowToast.getTextOfLatestToast());
        reg("13900000003", "abcd1234", "abcd1235");
        assertEquals(str(R.string.toast_pwd_not_equal), ShadowToast.getTextOfLatestToast());
        PhoneRegActivity a = Robolectric.buildActivity(PhoneRegActivity.class, new Intent()).setup().get();
        type(a, R.id.ed_reg_phone, "13900000004");
        click(a, R.id.btn_reg_getcode);
        // A made-up code instead of the issued one must be refused with the code-error text.
        type(a, R.id.ed_reg_code, "0000000");
        type(a, R.id.ed_reg_psw, "abcd1234");
        type(a, R.id.ed_reg_configpwd, "abcd1234");
        click(a, R.id.btn_reg_reg);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // None of the refused new numbers may have been stored.
        assertNull(mSrv.getAccountPassword("13900000002"));
        assertNull(mSrv.getAccountPassword("13900000003"));
        assertNull(mSrv.getAccountPassword("13900000004"));
    }
}
