/*
 * Tests MPUDPClient and MPNetUtil directly, without Robolectric, against a panel reached over UDP.
 * search() runs the LAN search once and caches the first reply in sFound, and every test takes the
 * panel's address from that reply. login() builds an account with the fixed id and a given
 * password and logs in to that address. It returns 0 on success and 1 for a wrong password, and a
 * refused address change also returns 1.
 */
package com.rd.homempaj.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rd.homempaj.data.DeviceList;

import org.junit.Test;

/** The UDP client against the stand-in panel on its test host (stubs/testhost.sh up). */
public class PanelTest {
    // the panel's account in stubs/panel-data.txt
    private static final String ID = "8800123", PSW = "123456";
    /**
     * Static, so the search runs once for all tests of this class; search() is synchronized so
     * only one caller fills it.
     */
    private static RL_DevCapacityAttr_S sFound;

    /** Searches as NADDeviceListActivity does: the panel's address comes from its reply. */
    private static synchronized RL_DevCapacityAttr_S search() throws InterruptedException {
        if (sFound == null) {
            MPUDPClient client = new MPUDPClient();
            client.startSearchNADList();
            // Polls at most 50 times at 100 ms, about 5 seconds, stopping as soon as DeviceList
            // holds a panel.
            for (int i = 0; i < 50 && DeviceList.getInstance().getSearchNADListCount() == 0; i++) Thread.sleep(100);
            client.stopSearchNad();
            // The client is stopped before the first item is read, so the cached reply is what
            // arrived within that wait.
            sFound = DeviceList.getInstance().getSearchNadItem(0);
        }
        return sFound;
    }

    private static int login(String psw) throws InterruptedException {
        RL_DevAccountAttr_S account = new RL_DevAccountAttr_S();
        account.setS8DevID(ID);
        account.setS8DevPsw(psw);
        return MPNetUtil.loginNadDevice(account, search().getS8DevIP());
    }

    @Test
    public void searchFindsPanelAndLoginGivesSession() throws Exception {
        RL_DevCapacityAttr_S dev = search();
        assertNotNull("no panel answered the search", dev);
        assertEquals(4, dev.getU8DevType());
        assertEquals("16:", dev.getS8DevSubType());
        assertTrue(dev.getS8DevIP(), dev.getS8DevIP().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        // The session is reset to 0 first, so a non-zero value after login shows the login set it.
        NADSysParaUtil.getInstance().setmSession((byte) 0);
        assertEquals(0, login(PSW));
        assertNotEquals(0, NADSysParaUtil.getInstance().getmSession());
    }

    @Test
    public void zoneSetIsReadBack() throws Exception {
        String ip = search().getS8DevIP();
        assertEquals(0, login(PSW));
        assertEquals(0, MPNetUtil.getNadFdbjPara(ID, PSW, ip, true));
        NAD_MainPanel_S panel = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
        // Only zone index 2 is changed; the rest of the panel read just above is sent back as it
        // was.
        panel.getmPlaneZone()[2].setmDectorID("7654321");
        assertEquals(0, MPNetUtil.setNadBaseZonePara(ID, PSW, ip, true, panel));
        // Clearing the cached parameters makes the next assertion depend on the second read from
        // the panel.
        NADSysParaUtil.getInstance().setmFDBJPara(null);
        assertEquals(0, MPNetUtil.getNadFdbjPara(ID, PSW, ip, true));
        assertEquals("7654321", NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmPlaneZone()[2].getmDectorID());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals(1, login("000000"));
    }

    @Test
    public void refusedSetIpIsReported() throws Exception {
        byte[] ip = {10, 0, 0, 9}, mask = {(byte) 255, (byte) 255, (byte) 255, 0};
        // The wrong password makes the panel refuse the new address; ip is also passed as the
        // gateway.
        assertEquals(1, MPNetUtil.nadSetIP(search().getS8DevIP(), ID, "000000", ip, mask, ip));
    }
}
