/*
 * Logs in as the OTHER account, opens the device menu screen for device 40000001, then picks the
 * delete entry and confirms the dialog. It checks that the success toast appears, that the device
 * is gone from the local list and from the CmsServer's owner records, and that the screen closes.
 */
package com.rd.homempaj.account;

import static com.rd.homempaj.account.AccountJobsTest.dev;
import static com.rd.homempaj.account.AccountJobsTest.devIntent;
import static com.rd.homempaj.account.AccountJobsTest.str;
import static com.rd.homempaj.account.AccountJobsTest.toast;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.MCOptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cms.CmsServer;

/** The delete entry of an admin's device menu unlinks the device from the account. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkJobTest {
    @Test
    public void deleteEntryUnlinksDevice() {
        CmsServer srv = CmsServer.ensureStarted();
        AccountJobsTest.phoneLogin(RuntimeEnvironment.getApplication(), AccountJobsTest.OTHER, "123456");
        MCOptActivity a = Robolectric.buildActivity(MCOptActivity.class, devIntent(MCOptActivity.class, "40000001")).setup().get();
        // Clears earlier toasts so the toast() check sees only the one raised by the unlink.
        ShadowToast.reset();
        ListView l = a.findViewById(R.id.list_mc_opt);
        // Position 4 is the fifth menu row, the delete entry; no row view is needed, so the view
        // argument is null.
        l.performItemClick(null, 4, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast(str(R.string.tips_operation_success));
        // The unlink has to reach both sides: the local device list and the server's owner record.
        assertNull(dev("40000001"));
        assertNull(srv.getDeviceOwner("40000001"));
        assertTrue(a.isFinishing());
    }
}
