package com.rd.homempaj.device;

import static com.rd.homempaj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.AccountInfoActivity;
import com.rd.homempaj.activity.AlarmLogActivity;
import com.rd.homempaj.activity.DeviceOptActivity;
import com.rd.homempaj.activity.IPCSetIndexActivity;
import com.rd.homempaj.activity.MonitorExActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.cms.CmsServer;

/** Device screen (arm state, menu, talk) and live video against the central server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOptJobsTest {
    /**
     * Device ids used here: the tests treat GPRS as a panel without video or talk, IPC as a camera
     * with settings, and DVR as a recorder with video and talk.
     */
    private static final String GPRS = "10000005", IPC = "10000006", DVR = "10000007";
    private Context mCtx;
    private CmsServer mSrv;
    /**
     * Audio buffers are written off the test thread, so a thread-safe list holds them while the
     * test reads.
     */
    private final List<byte[]> mPlayed = new CopyOnWriteArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener mTrack = (t, d, f) -> mPlayed.add(d);

    @Before
    public void setUp() {
        mSrv = CmsServer.ensureStarted();
        mCtx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(mCtx).savePreferences("srvip", "127.0.0.1");
        MPNetUtil.initPreData(mCtx);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // the microphone hears a square wave
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // Only the high byte of each little-endian 16-bit sample is set. It alternates
                // every 10 samples between 0x20 (about +8192) and 0xE0 (about -8192), giving a
                // square wave with a 20-sample period. The whole requested size is reported as
                // read.
                for (int i = 0; i < size / 2; i++) b[off + 2 * i + 1] = (byte) ((i / 10) % 2 == 0 ? 0x20 : 0xE0);
                return size;
            }
        });
        // The listener is static Robolectric state and is removed again in tearDown.
        ShadowAudioTrack.addAudioDataListener(mTrack);
        DeviceList.getInstance().resetAllList();
        assertEquals(0, MPNetUtil.login(mCtx, "13800138000", "123456"));
        assertEquals(0, MPNetUtil.getDevList(mCtx, DeviceList.getInstance().getLoginUserInfo()));
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.removeAudioDataListener(mTrack);
    }

    /**
     * Linear search of the loaded list by id; an unknown id gives null.
     */
    private static DevRegInfo dev(String id) {
        for (DevRegInfo d : DeviceList.getInstance().getmDeviceList()) if (d.getSzUserID().equals(id)) return d;
        return null;
    }

    /** As the device tab's showDeviceOptScreen starts it. */
    private static DeviceOptActivity open(String id) {
        Bundle b = new Bundle();
        b.putSerializable("devRegInfo", dev(id));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DeviceOptActivity.class).putExtras(b);
        return Robolectric.buildActivity(DeviceOptActivity.class, i).setup().get();
    }

    /**
     * pos is the row index in the menu list.
     */
    private static void item(DeviceOptActivity a, int pos) {
        shadowOf((ListView) a.findViewById(R.id.lv_module)).performItemClick(pos);
    }

    private static String text(View a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String str(int id) {
        return mCtx.getString(id);
    }

    /**
     * The drawable resource a view's background was created from; the tests use it to tell a
     * channel button's on and off states apart.
     */
    private static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads little-endian signed 16-bit samples. The low byte is masked to 0..255 and the high
     * byte keeps its sign through the shift; for example 0x00, 0xE0 gives -8192, which counts as
     * 8192. An odd trailing byte is ignored.
     */
    private static int peak(byte[] pcm) {
        int p = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) p = Math.max(p, Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8))));
        return p;
    }

    /**
     * Reads the activity's private MediaPlayer field by name, so renaming that field breaks these
     * checks.
     */
    private static boolean playing(DeviceOptActivity a, String player) {
        return ReflectionHelpers.<MediaPlayer>getField(a, player).isPlaying();
    }

    @Test
    public void armChangesReachTheServerAndComeBackAsStatus() {
        for (String id : new String[]{GPRS, DVR}) { // 0x3A04 family and 0xA800/0x9810
            DeviceOptActivity a = open(id);
            View root = a.getWindow().getDecorView();
            assertEquals(str(R.string.yw_dev_status_online), text(root, R.id.txt_index_status));
            a.findViewById(R.id.btn_stayDefense).performClick();
            // Stay-arm must set server state 1 and the stay-armed label.
            waitFor(() -> mSrv.getArmState(id) == 1 && text(root, R.id.txt_index_alarmstatus).equals(str(R.string.yw_dev_status_zjbf)), 5000);
            assertEquals(str(R.string.tips_dev_status_zjbf) + str(R.string.tips_operation_success), ShadowToast.getTextOfLatestToast());
            assertTrue(playing(a, "mZJBJPlayer"));
            // another phone arms it away; the status query shows the server's state
            OptDevInfo o = new OptDevInfo();
            o.setId(id);
            o.setPassword("123456");
            // The test's own client sets state 0 directly on the server; the screen learns of it
            // only through the status query.
            assertEquals(0, MPNetUtil.setDevBcfState(mCtx, 0, DeviceList.getInstance().getDevType(id), o));
            a.findViewById(R.id.btn_getBcfStatus).performClick();
            waitFor(() -> text(root, R.id.txt_index_alarmstatus).equals(str(R.string.yw_dev_status_wcbf)), 5000);
            a.findViewById(R.id.btn_clearAlarm).performClick();
            // Clearing plays its own prompt and leaves the server at state 0.
            waitFor(() -> playing(a, "mQCBJPlayer"), 5000);
            assertEquals(0, mSrv.getArmState(id));
            a.findViewById(R.id.btn_cancelDefense).performClick();
            // Cancelling sets server state 2 and the matching label, with its own prompt.
            waitFor(() -> mSrv.getArmState(id) == 2 && text(root, R.id.txt_index_alarmstatus).equals(str(R.string.yw_dev_status_cf)), 5000);
            assertTrue(playing(a, "mCFPlayer"));
        }
    }

    @Test
    public void offlineDeviceIsRefused() {
        mSrv.pushOnline(IPC, 0);
        try {
            // The list is fetched again so the local device entry carries the offline status.
            assertEquals(0, MPNetUtil.getDevList(mCtx, DeviceList.getInstance().getLoginUserInfo()));
            DeviceOptActivity a = open(IPC);
            assertEquals(str(R.string.yw_dev_status_offline), text(a.getWindow().getDecorView(), R.id.txt_index_status));
            // Menu row 5 is refused with the offline toast.
            item(a, 5);
            assertEquals(str(R.string.tips_operation_device_offline), ShadowToast.getTextOfLatestToast());
            a.findViewById(R.id.btn_leaveDefense).performClick();
            waitFor(() -> (str(R.string.tips_dev_status_wcbf) + str(R.string.tips_operation_fail)).equals(ShadowToast.getTextOfLatestToast()), 5000);
            // The failed arm attempt leaves the server state at 2, and no screen is started.
            assertEquals(2, mSrv.getArmState(IPC));
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            // The server is shared, so the device is set back online even if the test fails.
            mSrv.pushOnline(IPC, 1);
        }
    }

    @Test
    public void menuOpensTheDeviceScreens() {
        DeviceOptActivity a = open(DVR);
        // Indexed by menu position; only positions 0, 3 and 4 are read in the loop, so the null
        // entries are never touched.
        Class<?>[] next = {MonitorExActivity.class, null, null, AlarmLogActivity.class, AccountInfoActivity.class};
        for (int pos : new int[]{0, 3, 4}) {
            item(a, pos);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(next[pos].getName(), i.getComponent().getClassName());
            assertEquals(DVR, ((DevRegInfo) i.getExtras().getSerializable("devRegInfo")).getSzUserID());
        }
        item(a, 2);
        // For this recorder, row 2 gives the unsupported-device-type toast.
        assertEquals("您的设备类型不支持此操作", ShadowToast.getTextOfLatestToast());
        item(a, 5); // a recorder has no settings
        assertEquals(str(R.string.tips_operation_device_not_correspond), ShadowToast.getTextOfLatestToast());
        DeviceOptActivity g = open(GPRS); // a panel has no video and no talk
        for (int pos : new int[]{0, 1}) {
            ShadowToast.reset();
            item(g, pos);
            assertEquals(str(R.string.tips_operation_device_not_correspond), ShadowToast.getTextOfLatestToast());
        }
        DeviceOptActivity c = open(IPC);
        item(c, 5);
        // The settings screen for a camera starts asynchronously, so the test waits for it.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null, 5000);
        assertEquals(IPCSetIndexActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void talkSendsEncodedMicAndPlaysDecodedReply() throws Exception {
        DeviceOptActivity a = open(DVR);
        // The server's talk bytes build up across tests, so only bytes after this baseline count.
        int before = mSrv.getTalkBytes().length;
        item(a, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the start prompt plays out
        // Waits for at least 400 new uplink bytes and more than two played buffers.
        waitFor(() -> mSrv.getTalkBytes().length > before + 400 && mPlayed.size() > 2, 8000);
        assertEquals(str(R.string.tips_operation_open_talk_success), ShadowToast.getTextOfLatestToast());
        // Decodes the first 400 uplink bytes of this session; a peak above 2000 shows the square
        // wave survived the encoding.
        assertTrue("uplink carries the encoded microphone", peak(new ADPCM().decode(Arrays.copyOfRange(mSrv.getTalkBytes(), before, before + 400))) > 2000);
        // The most recent played buffer must carry the server's decoded tone, with a peak above
        // 4000.
        assertTrue("the server's tone is decoded and played", peak(mPlayed.get(mPlayed.size() - 1)) > 4000);
        item(a, 1); // stop
        Thread.sleep(200); // the server drains what was already sent
        int n = mSrv.getTalkBytes().length;
        // No growth over a further 200 ms shows that the uplink has stopped.
        Thread.sleep(200);
        assertEquals(n, mSrv.getTalkBytes().length);
    }

    @Test
    public void liveVideoChannelsPtzZoomAndRefusal() {
        DeviceOptActivity d = open(DVR);
        item(d, 0);
        // The video screen is built from the intent that menu row 0 started.
        ActivityController<MonitorExActivity> ctl = Robolectric.buildActivity(MonitorExActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        MonitorExActivity m = ctl.get();
        View ch2 = m.findViewById(R.id.btn_video_chn_2), sv = m.findViewById(R.id.sur_view);
        m.surfaceCreated(((android.view.SurfaceView) sv).getHolder()); // as the surface's holder calls it
        try {
            ch2.performClick();
            waitFor(() -> bg(ch2) == R.drawable.bg_btn_video_on, 8000);
            // The channel's progress indicator is hidden once its video runs.
            assertEquals(View.INVISIBLE, m.findViewById(R.id.proStatus1).getVisibility());
            m.findViewById(R.id.imgCircle).performClick();
            assertEquals(View.VISIBLE, m.findViewById(R.id.flCircle).getVisibility());
            View up = m.findViewById(R.id.imgCircleUp);
            // Pressing the up arrow sends PTZ command 3 on channel 1; releasing it sends 0.
            up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            waitFor(() -> mSrv.getLastPtz().equals(DVR + ",1,3"), 5000);
            up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            waitFor(() -> mSrv.getLastPtz().equals(DVR + ",1,0"), 5000);
            int w = sv.getWidth();
            assertTrue(w > 0);
            // Each click on the zoom button moves through X2, X4 and X1. The surface width becomes
            // the base width times the digit, so X4 gives 4w and X1 gives w again.
            for (String z : new String[]{"X2", "X4", "X1"}) {
                m.findViewById(R.id.btn_video_x1).performClick();
                assertEquals(z, text(m.getWindow().getDecorView(), R.id.txt_x1));
                assertEquals(w * (z.charAt(1) - '0'), sv.getLayoutParams().width);
            }
            // The uplink check below only counts bytes after this baseline.
            int before = mSrv.getTalkBytes().length;
            View talk = m.findViewById(R.id.btn_video_start_talk);
            talk.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the start prompt plays out
            waitFor(() -> mSrv.getTalkBytes().length > before + 400, 8000);
            assertEquals(str(R.string.tips_operation_open_talk_success), ShadowToast.getTextOfLatestToast());
            talk.performClick(); // stop
            ch2.performClick(); // a running channel stops
            assertEquals(R.drawable.bg_btn_video_unselected, bg(ch2));
            mSrv.pushOnline(DVR, 0); // the server now refuses the device's video
            m.findViewById(R.id.btn_video_chn_1).performClick();
            // The refusal is reported as a toast naming channel 1, and the button stays
            // unselected.
            waitFor(() -> (str(R.string.tips_channel) + 1 + str(R.string.tips_operation_open_video_fail)).equals(ShadowToast.getTextOfLatestToast()), 8000);
            assertEquals(R.drawable.bg_btn_video_unselected, bg(m.findViewById(R.id.btn_video_chn_1)));
        } finally {
            // The server is shared, so the recorder is set back online and the activity is torn
            // down even if the test fails.
            mSrv.pushOnline(DVR, 1);
            ctl.pause().stop().destroy();
        }
    }
}
