package com.rd.homempaj.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        MPNetUtil.initPreData(mCtx);
        DeviceList.getInstance().resetAllList();
        DeviceList.getInstance().setLoginUserInfo(null);
    }

    @Test
    public void loginSetsTheServersAccount() {
        assertEquals(0, MPNetUtil.login(mCtx, "zs8001", "888888"));
        UserInfo u = DeviceList.getInstance().getLoginUserInfo();
        assertEquals("zs8001", u.getmUserID());
        assertEquals(6, u.getmType());
        assertEquals("888888", u.getmPwd());
    }

    @Test
    public void devListLandsInDeviceList() {
        assertEquals(0, MPNetUtil.login(mCtx, "13800138000", "123456"));
        assertEquals(0, MPNetUtil.getDevList(mCtx, DeviceList.getInstance().getLoginUserInfo()));
        assertTrue(DeviceList.getInstance().getSize() >= 15);
        assertEquals(5, DeviceList.getInstance().getDevType("10000006"));
        assertEquals(3, DeviceList.getInstance().getDevType("10000005"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertEquals(-1, MPNetUtil.login(mCtx, "13800138000", "654321"));
        assertNull(DeviceList.getInstance().getLoginUserInfo());
    }
}
