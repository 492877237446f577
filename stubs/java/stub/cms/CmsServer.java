// Stand-in for the central alarm server (CMS) the app reaches over TCP on 127.0.0.1: accounts and
// device lists (7978, with the heartbeat/push socket), feedback, notices and adverts (9102), the
// per-device settings gateway (7975), video and PTZ (7976) and talk (7971). It keeps its state in
// memory; the starting data comes from stubs/cms-data.txt.
package stub.cms;

import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.FDBJ_AlarmInfo;
import com.rd.homempaj.network.NH_AdvertiseInfo_S;
import com.rd.homempaj.network.NH_FeedbackInfo_S;
import com.rd.homempaj.network.NH_TongZhi_S;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.RdDataUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmsServer {
    static final int[] PORTS = {7978, 9102, 7975, 7976, 7971};
    private static CmsServer sInstance;

    static class Account {
        String id, pwd, name;
        int type;

        UserInfo info() {
            UserInfo u = new UserInfo();
            u.setmUserID(id);
            u.setmUserName(name);
            u.setmPwd(pwd);
            u.setmType(type);
            return u;
        }
    }

    static class Alarm {
        String id, time, code;
        int zone, chn;
    }

    static class Dev {
        String id, pwd, name, owner, ver = "", area = "", state = "zone=0&"; // state: last report (door sensor: zone=door&{"pow":n})
        int type, online, chn, arm, downStatus;
        boolean alarming; // an alarm was reported and not yet cleared
        final Set<String> shares = new LinkedHashSet<>();
        final Map<String, byte[]> blk = new HashMap<>();
        final List<Alarm> log = new ArrayList<>();
        final ArrayDeque<String[]> codes = new ArrayDeque<>(); // detector codes the panel will learn
        final List<String[]> wifi = new ArrayList<>();          // networks the camera sees

        DevRegInfo reg() {
            DevRegInfo r = new DevRegInfo();
            r.setSzUserID(id);
            r.setSzPsw(pwd);
            r.setSzUserName(name);
            r.setlDevType(type);
            r.setnIsOnline(online);
            r.setSzAreaName(area);
            return r;
        }
    }

    static class Notice {
        NH_TongZhi_S info = new NH_TongZhi_S();
        String recv;
    }

    static class Advert {
        NH_AdvertiseInfo_S info = new NH_AdvertiseInfo_S();
        int type;
    }

    final Map<String, Account> mAccounts = new LinkedHashMap<>();
    final Map<String, Dev> mDevs = new LinkedHashMap<>();
    final List<NH_FeedbackInfo_S> mFeedback = new ArrayList<>();
    final List<Notice> mNotices = new ArrayList<>();
    final List<Advert> mAdverts = new ArrayList<>();
    final List<CmsSession> mOnline = new ArrayList<>();
    final ByteArrayOutputStream mTalkIn = new ByteArrayOutputStream();
    String mLastPtz = "";
    final List<String> mListed = new ArrayList<>(); // "account 0xCMD" of each device-list request
    int mSeq = 100;

    /** Starts the server once per JVM with stubs/cms-data.txt (relative to the working dir). */
    public static synchronized CmsServer ensureStarted() {
        if (sInstance == null) {
            try {
                CmsServer s = new CmsServer();
                s.load("stubs/cms-data.txt");
                s.listen();
                sInstance = s;
            } catch (IOException e) {
                throw new IllegalStateException("CMS stand-in failed to start", e);
            }
        }
        return sInstance;
    }

    static void log(String s) {
        System.out.println("[cms] " + s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    void listen() throws IOException {
        for (int port : PORTS) {
            ServerSocket ss = new ServerSocket();
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = ss.accept();
                        new Thread(new CmsSession(this, port, s), "cms-" + port).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "cms-accept-" + port);
            t.setDaemon(true);
            t.start();
        }
        log("listening on 127.0.0.1 ports 7978 9102 7975 7976 7971");
    }

    void load(String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            Dev d = f.length > 1 ? mDevs.get(f[1]) : null;
            switch (f[0]) {
                case "account":
                    Account a = new Account();
                    a.id = f[1];
                    a.pwd = f[2];
                    a.type = Integer.parseInt(f[3]);
                    a.name = f[4];
                    mAccounts.put(a.id, a);
                    break;
                case "dev":
                    d = new Dev();
                    d.id = f[1];
                    d.pwd = f[2];
                    d.type = Integer.parseInt(f[3]);
                    d.online = Integer.parseInt(f[4]);
                    d.chn = Integer.parseInt(f[5]);
                    d.arm = Integer.parseInt(f[6]);
                    d.owner = f[7].isEmpty() ? null : f[7];
                    d.name = f[8];
                    d.ver = f[9];
                    if (f.length > 10) d.state = f[10];
                    if (f.length > 11) d.area = f[11];
                    mDevs.put(d.id, d);
                    break;
                case "share":
                    d.shares.add(f[2]);
                    break;
                case "wifi":
                    d.wifi.add(new String[]{f[2], f[3]});
                    break;
                case "code":
                    d.codes.add(new String[]{f[2], f[3]});
                    break;
                case "disk":
                    d.blk.put("disk", CmsSession.bytes(o -> {
                        o.writeInt(Integer.parseInt(f[2]));
                        o.writeInt(Integer.parseInt(f[3]));
                    }));
                    break;
                case "alarm":
                    addAlarm(d, f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]));
                    break;
                case "feedback":
                    NH_FeedbackInfo_S fb = new NH_FeedbackInfo_S();
                    fb.setDwFeedbackInfoID(Integer.parseInt(f[1]));
                    fb.setnStatus(Integer.parseInt(f[2]));
                    fb.setSzCreateTime(f[3]);
                    fb.setSzCreateUserID(f[4]);
                    fb.setSzContent(f[5]);
                    fb.setSzDealWithUserID(f[6]);
                    fb.setSzDealWithTime(f[7]);
                    fb.setSzRemark(f[8]);
                    mFeedback.add(fb);
                    break;
                case "notice":
                    Notice n = new Notice();
                    n.info.setDwID(Integer.parseInt(f[1]));
                    n.info.setDwTypeID(Integer.parseInt(f[2]));
                    n.info.setSzCreateTime(f[3]);
                    n.info.setSzModifyTime(f[3]);
                    n.info.setSzCreateUserID(f[4]);
                    n.recv = f[5];
                    n.info.setSzTitle(f[6]);
                    n.info.setSzContent(f[7]);
                    mNotices.add(n);
                    break;
                case "advert":
                    Advert ad = new Advert();
                    ad.info.setDwID(Integer.parseInt(f[1]));
                    ad.type = Integer.parseInt(f[2]);
                    ad.info.setnNullity(Integer.parseInt(f[3]));
                    ad.info.setnStarLevel(Integer.parseInt(f[4]));
                    ad.info.setSzTime(f[5]);
                    ad.info.setSzCreateUserID(f[6]);
                    ad.info.setSzShopName(f[7]);
                    ad.info.setSzShopAddr(f[8]);
                    ad.info.setSzShopDesc(f[9]);
                    ad.info.setSzLinkName(f[10]);
                    ad.info.setSzLinkPhone1(f[11]);
                    ad.info.setSzShopUri(f[12]);
                    mAdverts.add(ad);
                    break;
                default:
                    throw new IOException("bad line in " + path + ": " + line);
            }
        }
    }

    Alarm addAlarm(Dev d, String time, String code, int zone, int chn) {
        Alarm a = new Alarm();
        a.id = String.valueOf(++mSeq);
        a.time = time;
        a.code = code;
        a.zone = zone;
        a.chn = chn;
        d.log.add(a);
        // arm/disarm reports carry the panel's new state, as the app reads them
        if (code.equals("3401")) d.arm = 0;
        else if (code.equals("3456")) d.arm = 1;
        else if (code.equals("1401")) d.arm = 2;
        else d.alarming = true;
        return a;
    }

    boolean holds(String account, Dev d) {
        return account != null && (account.equals(d.owner) || d.shares.contains(account));
    }

    private int push(Dev d, int cmd, byte[] body) {
        int n = 0;
        for (CmsSession c : new ArrayList<>(mOnline)) {
            if (!holds(c.mAccount, d)) continue;
            try {
                c.send(cmd, 0, body);
                n++;
            } catch (IOException e) {
                mOnline.remove(c);
            }
        }
        log(String.format("push 0x%04X for %s to %d socket(s)", cmd, d.id, n));
        return n;
    }

    /** Pushes an alarm (0x1098) to every logged-in heartbeat socket of an account holding devId. */
    public synchronized int pushAlarm(String devId, String alarmCode, int zone, int channel) {
        Dev d = mDevs.get(devId);
        if (d == null) return 0;
        Alarm a = addAlarm(d, now(), alarmCode, zone, channel);
        return push(d, 0x1098, CmsSession.bytes(o -> {
            o.writeInt(0);
            // AlarmUserBasicInfo (1740): id, password, name, then fields left empty
            RdDataUtil.writeStringGbk(o, d.id, 32);
            RdDataUtil.writeStringGbk(o, d.pwd, 32);
            RdDataUtil.writeStringGbk(o, d.name, 64);
            o.write(new byte[1740 - 128]);
            // AlarmInfo (924)
            RdDataUtil.writeStringGbk(o, a.id, 32);
            RdDataUtil.writeStringGbk(o, d.id, 32);
            RdDataUtil.writeStringGbk(o, a.code, 32);
            o.write(new byte[3 * 128]);
            RdDataUtil.writeStringGbk(o, a.time, 32);
            o.write(new byte[64]);
            o.writeInt(a.chn);
            o.writeInt(a.zone);
            o.writeInt(0);
            o.write(new byte[256 + 64 + 12]);
            o.writeInt(d.chn > 0 ? 0 : 2); // 2: no linked video
            o.writeInt(d.type);
            // AlarmUserZoneInfo (368)
            RdDataUtil.writeStringGbk(o, d.id, 32);
            o.writeInt(0);
            o.write(new byte[64]);
            o.writeInt(a.zone);
            o.write(new byte[8 + 256]);
        }));
    }

    /** Pushes a device's online change (0x0005). */
    public synchronized int pushOnline(String devId, int online) {
        Dev d = mDevs.get(devId);
        if (d == null) return 0;
        d.online = online;
        return push(d, 0x0005, CmsSession.bytes(o -> {
            o.writeInt(0);
            d.reg().writeObject(o);
        }));
    }

    /** Pushes a panel alarm (0x3A07). */
    public synchronized int pushFdbjAlarm(String devId, String alarmCode, int zone) {
        Dev d = mDevs.get(devId);
        if (d == null) return 0;
        Alarm a = addAlarm(d, now(), alarmCode, zone, 0);
        FDBJ_AlarmInfo fi = new FDBJ_AlarmInfo();
        fi.szDevId = d.id;
        fi.szAlarmCode = a.code;
        fi.szAlarmDateTime = a.time;
        fi.nDefenceArea = zone;
        return push(d, 0x3A07, CmsSession.bytes(o -> {
            o.writeInt(0);
            RdDataUtil.writeStringGbk(o, d.name, 64);
            fi.writeObject(o);
        }));
    }

    public synchronized boolean isAlarming(String devId) {
        return mDevs.get(devId).alarming;
    }

    /** A device's status report (door sensor: "zone=0 closed/1 open&{\"pow\":centivolts}"). */
    public synchronized void reportState(String devId, String state) {
        mDevs.get(devId).state = state;
    }

    public synchronized int getArmState(String devId) {
        Dev d = mDevs.get(devId);
        return d == null ? -1 : d.arm;
    }

    public synchronized String getAccountPassword(String account) {
        Account a = mAccounts.get(account);
        return a == null ? null : a.pwd;
    }

    public synchronized String getDeviceOwner(String devId) {
        Dev d = mDevs.get(devId);
        return d == null ? null : d.owner;
    }

    public synchronized String getDeviceName(String devId) {
        Dev d = mDevs.get(devId);
        return d == null ? null : d.name;
    }

    public synchronized List<String> getSharedTo(String devId) {
        Dev d = mDevs.get(devId);
        return d == null ? new ArrayList<>() : new ArrayList<>(d.shares);
    }

    public synchronized boolean isLoggedIn(String account) {
        for (CmsSession c : mOnline) if (account.equals(c.mAccount)) return true;
        return false;
    }

    /** The device-list commands ("0x1003" all, "0x3B02" combined protocol, "0x3C0C" phone) the account sent. */
    public synchronized List<String> getListRequests(String account) {
        List<String> l = new ArrayList<>();
        for (String x : mListed) if (x.startsWith(account + " ")) l.add(x.substring(account.length() + 1));
        return l;
    }

    /** "devId,channel,command" of the last PTZ frame. */
    public synchronized String getLastPtz() {
        return mLastPtz;
    }

    public synchronized byte[] getTalkBytes() {
        return mTalkIn.toByteArray();
    }

    public synchronized List<NH_FeedbackInfo_S> getFeedback() {
        return new ArrayList<>(mFeedback);
    }

    /** Foreground run: console lines alarm/online/fdbj/quit. */
    public static void main(String[] args) throws IOException {
        CmsServer s = ensureStarted();
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        log("commands: alarm <devId> <code> <zone> <chn> | online <devId> <0|1> | fdbj <devId> <code> <zone> | quit");
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            try {
                if (f[0].equals("quit")) break;
                else if (f[0].equals("alarm")) s.pushAlarm(f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]));
                else if (f[0].equals("online")) s.pushOnline(f[1], Integer.parseInt(f[2]));
                else if (f[0].equals("fdbj")) s.pushFdbjAlarm(f[1], f[2], Integer.parseInt(f[3]));
                else if (!f[0].isEmpty()) log("unknown command");
            } catch (RuntimeException e) {
                log("bad command: " + e);
            }
        }
        System.exit(0);
    }
}
