/*
 * Checks MPNetUtil's account calls against the CmsServer central server on 127.0.0.1. setUp starts
 * the server, points the srvip preference at it and loads that preference, then clears
 * DeviceList's devices and logged-in user so no earlier test's state counts. A login stores the
 * user in DeviceList and getDevList fills DeviceList from it, while a wrong password returns -1
 * and stores no user.
 */
package com.rd.homempaj.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.cms.CmsServer;

/** Account login and device list against the central server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CmsTest {
    private Context mCtx;

    @Before
    public void setUp() {
        CmsServer.ensureStarted();
        mCtx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(mCtx).savePreferences("srvip", "127.0.0.1");
        // initPreData reads the address saved just above, so it must come after it.
        MPNetUtil.initPreData(mCtx);
        DeviceList.getInstance().resetAllList();
        DeviceList.getInstance().setLoginUserInfo(null);
    }

    /** A type-5 account loads its list with 0x1003 (as LoginActivity does): the DVR shared to it. */
    @Test
    public void devListLandsInDeviceList() {
        assertEquals(0, MPNetUtil.login(mCtx, "zs5001", "555555"));
        assertEquals(5, DeviceList.getInstance().getLoginUserInfo().getmType());
        assertEquals(0, MPNetUtil.getDevList(mCtx, DeviceList.getInstance().getLoginUserInfo()));
        assertEquals(1, DeviceList.getInstance().getSize());
        assertEquals("10000007", DeviceList.getInstance().get(0).getSzUserID());
        // The device's type is looked up by user id from the list that getDevList filled.
        assertEquals(6, DeviceList.getInstance().getDevType("10000007"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertEquals(-1, MPNetUtil.login(mCtx, "13800138000", "654321"));
        assertNull(DeviceList.getInstance().getLoginUserInfo());
    }
}
