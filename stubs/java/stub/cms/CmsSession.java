// One client connection of the CMS stand-in (see CmsServer): reads 8-byte little-endian headers
// (0xAA55, length, type, channel, command) and answers each message as the app's client reads it.
package stub.cms;

import com.qianzhi.core.io.ReverseDataInput;
import com.qianzhi.core.io.ReverseDataOutput;
import com.rd.homempaj.network.ADPCM;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.EAVSAlarmSearchInfo;
import com.rd.homempaj.network.EavsAlarmInfo;
import com.rd.homempaj.network.NH_FeedbackInfo_S;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.network.WiFiItemInfo;
import com.rd.homempaj.util.RdDataUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers each connection from the accounts, devices, feedback, notices and adverts held by
 * CmsServer, choosing the handler by listening port; unlike a real server, it reaches no physical
 * device, so device state changes only through these handlers and the video and talk media are
 * generated here.
 */
class CmsSession implements Runnable {
    interface BodyWriter {
        void write(DataOutput o) throws IOException;
    }

    private static final Map<String, Integer> SIZE = new HashMap<>();

    static {
        String[] k = {"main", "net", "maint", "time", "rec", "center", "email", "ftp", "wifi", "disk",
                "dad", "fdbj", "ext", "alarmp", "jdqa", "jdqs", "zs"};
        int[] v = {760, 88, 16, 28, 136, 36, 128, 64, 44, 8, 160, 864, 256, 372, 804, 12, 32};
        for (int i = 0; i < k.length; i++) SIZE.put(k[i], v[i]);
    }

    private final CmsServer mSrv;
    private final int mPort;
    private final Socket mSocket;
    private final OutputStream mOut;
    String mAccount;            // set once a heartbeat logged in
    private volatile boolean mVideo, mTalk;

    CmsSession(CmsServer srv, int port, Socket s) throws IOException {
        mSrv = srv;
        mPort = port;
        mSocket = s;
        mOut = s.getOutputStream();
    }

    static byte[] bytes(BodyWriter w) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            w.write(new ReverseDataOutput(new DataOutputStream(b)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }

    static DataInput in(byte[] b, int off) {
        return new ReverseDataInput(new DataInputStream(new ByteArrayInputStream(b, off, b.length - off)));
    }

    synchronized void send(int cmd, int ch, byte[] body) throws IOException {
        mOut.write(bytes(o -> {
            o.writeShort(0xAA55);
            o.writeShort(body.length);
            o.writeByte(0);
            o.writeByte(ch);
            o.writeChar(cmd);
            o.write(body);
        }));
        mOut.flush();
    }

    private synchronized void sendRaw(byte[] b) throws IOException {
        mOut.write(b);
        mOut.flush();
    }

    private void reply(int cmd, int ch, BodyWriter w) throws IOException {
        send(cmd, ch, bytes(w));
    }

    private void status(int cmd, int ch, int st) throws IOException {
        reply(cmd, ch, o -> o.writeInt(st));
    }

    @Override
    public void run() {
        try {
            DataInput in = new ReverseDataInput(new DataInputStream(new BufferedInputStream(mSocket.getInputStream())));
            while (true) {
                in.readShort();
                byte[] body = new byte[in.readShort() & 0xFFFF];
                in.readByte();
                int ch = in.readByte() & 0xFF;
                int cmd = in.readChar();
                in.readFully(body);
                synchronized (mSrv) {
                    if (mPort == 7978) account(cmd, body);
                    else if (mPort == 9102) share(cmd, body);
                    else if (mPort == 7975) gateway(cmd, ch, body);
                    else if (mPort == 7976) video(cmd, ch, body);
                    else talk(cmd, body);
                }
            }
        } catch (IOException e) {
            // peer closed
        } finally {
            mVideo = mTalk = false;
            synchronized (mSrv) {
                mSrv.mOnline.remove(this);
            }
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static UserInfo user(DataInput in) throws IOException {
        UserInfo u = new UserInfo();
        u.readObject(in);
        return u;
    }

    private static String str(DataInput in) throws IOException {
        return RdDataUtil.readString(in, 32);
    }

    private static boolean within(String t, String beg, String end) {
        return (beg.isEmpty() || t.compareTo(beg) >= 0) && (end.isEmpty() || t.compareTo(end) <= 0);
    }

    private CmsServer.Account auth(UserInfo u) {
        CmsServer.Account a = mSrv.mAccounts.get(u.getmUserID());
        return a != null && a.pwd.equals(u.getmPwd()) ? a : null;
    }

    private List<CmsServer.Dev> held(CmsServer.Account a) {
        List<CmsServer.Dev> l = new ArrayList<>();
        for (CmsServer.Dev d : mSrv.mDevs.values()) if (a != null && mSrv.holds(a.id, d)) l.add(d);
        return l;
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> p) {
        List<T> r = new ArrayList<>();
        for (T t : l) if (p.test(t)) r.add(t);
        return r;
    }

    private static <T> List<T> page(List<T> l, int start, int count) {
        int s = Math.max(0, Math.min(start, l.size()));
        return l.subList(s, Math.max(s, Math.min(l.size(), s + Math.max(0, count))));
    }

    /** An account's devices, or one device named by its own id and password (the device's alarm log); null: refused. */
    private List<CmsServer.Alarm> alarms(CmsServer.Account a, UserInfo u, EAVSAlarmSearchInfo s) {
        CmsServer.Dev dev = mSrv.mDevs.get(u.getmUserID());
        List<CmsServer.Dev> devs = a != null ? held(a) : new ArrayList<>();
        if (a == null && dev != null && dev.pwd.equals(u.getmPwd())) devs.add(dev);
        else if (a == null) return null;
        List<CmsServer.Alarm> l = new ArrayList<>();
        for (CmsServer.Dev d : devs) l.addAll(filter(d.log, x -> within(x.time, s.getSzBegTime(), s.getSzEndTime())));
        return l;
    }

    // ---- 7978: accounts, device lists, sharing, door-sensor parameters, alarms, heartbeat
    private void account(int cmd, byte[] b) throws IOException {
        DataInput in = in(b, 0);
        UserInfo u = user(in);
        CmsServer.Account a = auth(u);
        switch (cmd) {
            case 0x1000:
            case 0x3C09:
            case 0x3C05: {
                CmsServer.Account f = cmd == 0x3C05 ? mSrv.mAccounts.get(u.getmUserID()) : a;
                CmsServer.log(String.format("0x%04X %s -> %s", cmd, u.getmUserID(), f != null ? "ok" : "refused"));
                reply(cmd, 0, o -> {
                    o.writeInt(f != null ? 0 : -1);
                    (f != null ? f.info() : new UserInfo()).writeObject(o);
                });
                break;
            }
            case 0x3C04: {
                String id = u.getmUserID();
                int st = mSrv.mAccounts.containsKey(id) ? 1 : id.isEmpty() || u.getmPwd().isEmpty() ? -1 : 0;
                CmsServer.Account n = new CmsServer.Account();
                n.id = id;
                n.pwd = u.getmPwd();
                n.name = id;
                n.type = 15; // phone account
                if (st == 0) mSrv.mAccounts.put(id, n);
                CmsServer.log("register " + id + " -> " + st);
                reply(cmd, 0, o -> {
                    o.writeInt(st);
                    (st == 0 ? n.info() : new UserInfo()).writeObject(o);
                });
                break;
            }
            case 0x1003:
            case 0x3B02:
            case 0x3C0C: {
                int online = in.readInt();
                List<CmsServer.Dev> l = filter(held(a), d -> online < 0 || d.online == online);
                CmsServer.log(String.format("device list 0x%04X %s -> %d", cmd, u.getmUserID(), l.size()));
                mSrv.mListed.add(String.format("%s 0x%04X", u.getmUserID(), cmd));
                reply(cmd, 0, o -> {
                    o.writeInt(a != null ? 0 : -1);
                    o.writeInt(l.size());
                    for (CmsServer.Dev d : l) {
                        DevRegInfo r = d.reg();
                        // the phone list tells the account's right on each device (rg=1 owner, rg=0 shared)
                        if (cmd == 0x3C0C) r.setSzChannelName(chname(d, a));
                        r.writeObject(o);
                    }
                });
                break;
            }
            case 0x1002:
                mAccount = a != null ? a.id : null;
                if (a != null && !mSrv.mOnline.contains(this)) {
                    mSrv.mOnline.add(this);
                    CmsServer.log("heartbeat login " + a.id);
                }
                status(cmd, 0, a != null ? 0 : -1);
                break;
            case 0x1091: {
                EAVSAlarmSearchInfo s = new EAVSAlarmSearchInfo();
                s.readObject(in);
                List<CmsServer.Alarm> l = alarms(a, u, s);
                reply(cmd, 0, o -> {
                    o.writeInt(l != null ? 0 : -1);
                    o.writeInt(l != null ? l.size() : 0);
                });
                break;
            }
            case 0x1090: {
                int start = in.readInt(), count = in.readInt();
                EAVSAlarmSearchInfo s = new EAVSAlarmSearchInfo();
                s.readObject(in);
                List<CmsServer.Alarm> all = alarms(a, u, s), l = all != null ? page(all, start, count) : new ArrayList<>();
                reply(cmd, 0, o -> {
                    o.writeInt(all != null ? 0 : -1);
                    o.writeInt(l.size());
                    for (CmsServer.Alarm x : l) {
                        EavsAlarmInfo e = new EavsAlarmInfo();
                        e.szAlarmID = x.id;
                        e.szAlarmDateTime = x.time;
                        e.nDefenceArea = x.zone;
                        e.szAlarmCode = x.code;
                        e.writeObject(o);
                    }
                });
                break;
            }
            default:
                device(cmd, a, in);
        }
    }

    // channel name of the phone side: the device's last report (door sensor: door, {"pow":centivolts}),
    // then the account's right on it (rg=1 owner, rg=0 shared)
    private static String chname(CmsServer.Dev d, CmsServer.Account a) {
        return d.state + "&rg=" + (a.id.equals(d.owner) ? 1 : 0);
    }

    // phone-side device management: the body goes on with [UserInfo target,] DevRegInfo
    private void device(int cmd, CmsServer.Account a, DataInput in) throws IOException {
        UserInfo target = cmd == 0x3C07 || cmd == 0x3C10 ? user(in) : null;
        DevRegInfo r = new DevRegInfo();
        r.readObject(in);
        CmsServer.Dev d = mSrv.mDevs.get(r.getSzUserID());
        boolean owner = a != null && d != null && a.id.equals(d.owner);
        boolean ok;
        switch (cmd) {
            case 0x3C06:
                ok = a != null && d != null && d.pwd.equals(r.getSzPsw()) && (d.owner == null || owner);
                if (ok) {
                    d.owner = a.id;
                    if (!r.getSzUserName().isEmpty()) d.name = r.getSzUserName();
                }
                reply(cmd, 0, o -> {
                    o.writeInt(ok ? 0 : -1);
                    (ok ? d.reg() : new DevRegInfo()).writeObject(o);
                });
                break;
            case 0x3C11:
                ok = owner && !r.getSzUserName().isEmpty();
                if (ok) d.name = r.getSzUserName();
                status(cmd, 0, ok ? 0 : -1);
                break;
            case 0x3C08:
                ok = owner || d != null && a != null && d.shares.remove(a.id);
                if (owner) {
                    d.owner = null;
                    d.shares.clear();
                }
                status(cmd, 0, ok ? 0 : -1);
                break;
            case 0x3C0D:
                ok = owner;
                reply(cmd, 0, o -> {
                    o.writeInt(ok ? 0 : -1);
                    o.writeInt(ok ? d.shares.size() : 0);
                    if (ok) for (String s : d.shares) mSrv.mAccounts.get(s).info().writeObject(o);
                });
                break;
            case 0x3C07:
                ok = owner && mSrv.mAccounts.containsKey(target.getmUserID())
                        && !target.getmUserID().equals(a.id) && d.shares.add(target.getmUserID());
                status(cmd, 0, ok ? 0 : -1);
                break;
            case 0x3C10:
                ok = owner && d.shares.remove(target.getmUserID());
                status(cmd, 0, ok ? 0 : -1);
                break;
            case 0x3C31: {
                ok = a != null && d != null && mSrv.holds(a.id, d);
                DevRegInfo back = ok ? d.reg() : r;
                if (ok) back.setSzChannelName(chname(d, a)); // the device's last report, as in the list
                reply(cmd, 0, o -> {
                    o.writeInt(ok ? 0 : -1);
                    o.writeInt(ok ? d.downStatus : 0);
                    o.write(ok ? blk(d, "dad") : new byte[160]);
                    back.writeObject(o);
                });
                break;
            }
            case 0x3C30:
                ok = a != null && d != null && mSrv.holds(a.id, d);
                if (ok) {
                    in.readFully(blk(d, "dad"));
                    d.downStatus = d.online != 0 ? 1 : 0; // delivered at once when the device is online
                }
                status(cmd, 0, ok ? 0 : -1);
                break;
            default:
                CmsServer.log(String.format("7978: unknown command 0x%04X", cmd));
                return;
        }
        CmsServer.log(String.format("0x%04X %s dev %s -> %s", cmd, a != null ? a.id : "?", r.getSzUserID(), ok ? "ok" : "refused"));
    }

    // ---- 9102: feedback, notices, adverts
    private void share(int cmd, byte[] b) throws IOException {
        DataInput in = in(b, 0);
        UserInfo u = user(in);
        if (cmd == 0x1122) {
            NH_FeedbackInfo_S f = new NH_FeedbackInfo_S();
            f.readObject(in);
            f.setDwFeedbackInfoID(++mSrv.mSeq);
            f.setnStatus(0);
            f.setSzCreateTime(CmsServer.now());
            if (f.getSzCreateUserID().isEmpty()) f.setSzCreateUserID(u.getmUserID());
            mSrv.mFeedback.add(f);
            CmsServer.log("feedback " + f.getDwFeedbackInfoID() + " from " + f.getSzCreateUserID());
            reply(cmd, 0, o -> {
                o.writeInt(0);
                f.writeObject(o);
            });
            return;
        }
        boolean list = cmd == 0x1125 || cmd == 0x1144 || cmd == 0x1129;
        int start = list ? in.readInt() : 0, count = list ? in.readInt() : 0;
        List<BodyWriter> items = new ArrayList<>();
        if (cmd == 0x1124 || cmd == 0x1125) {
            int st = in.readInt();
            String beg = str(in), end = str(in), sub = str(in);
            for (NH_FeedbackInfo_S f : mSrv.mFeedback)
                if ((st == 3 || f.getnStatus() == st) && within(f.getSzCreateTime(), beg, end)
                        && (sub.isEmpty() || sub.equals(f.getSzCreateUserID()))) items.add(f::writeObject);
        } else if (cmd == 0x1143 || cmd == 0x1144) {
            in.readInt();
            String beg = str(in), end = str(in), sub = str(in), recv = str(in);
            for (CmsServer.Notice n : mSrv.mNotices)
                if (within(n.info.getSzCreateTime(), beg, end) && (sub.isEmpty() || sub.equals(n.info.getSzCreateUserID()))
                        && (n.recv.isEmpty() || n.recv.equals(recv))) items.add(n.info::writeObject);
        } else if (cmd == 0x1128 || cmd == 0x1129) {
            int nullity = in.readByte(), type = in.readByte();
            in.readShort();
            String beg = str(in), end = str(in), sub = str(in);
            for (CmsServer.Advert ad : mSrv.mAdverts)
                if (ad.info.getnNullity() == nullity && ad.type == type && within(ad.info.getSzTime(), beg, end)
                        && (sub.isEmpty() || sub.equals(ad.info.getSzCreateUserID()))) items.add(ad.info::writeObject);
        } else {
            CmsServer.log(String.format("9102: unknown command 0x%04X", cmd));
            return;
        }
        List<BodyWriter> l = list ? page(items, start, count) : items;
        CmsServer.log(String.format("0x%04X %s -> %d", cmd, u.getmUserID(), l.size()));
        reply(cmd, 0, o -> {
            o.writeInt(0);
            o.writeInt(l.size());
            if (list) for (BodyWriter w : l) w.write(o);
        });
    }

    // ---- 7975: per-device settings; the 84-byte OptDevInfo closes every body
    private CmsServer.Dev cred(byte[] b) throws IOException {
        return cred(b, false);
    }

    /** noPwd: the alarm pop-ups name the device without its password (clear, video, talk). */
    private CmsServer.Dev cred(byte[] b, boolean noPwd) throws IOException {
        if (b.length < 84) return null;
        OptDevInfo o = new OptDevInfo();
        o.readObject(in(b, b.length - 84));
        CmsServer.Dev d = mSrv.mDevs.get(o.getId());
        return d != null && (d.pwd.equals(o.getPassword()) || noPwd && o.getPassword().isEmpty()) && d.online != 0 ? d : null;
    }

    private byte[] blk(CmsServer.Dev d, String key) {
        return d.blk.computeIfAbsent(key, k -> {
            if (!k.equals("time")) return new byte[SIZE.get(k)];
            // The time block is read from this host's clock on the first request only;
            // computeIfAbsent then keeps it, so it stays frozen until a set command overwrites it,
            // unlike a real panel clock, which keeps running.
            Calendar c = Calendar.getInstance();
            return bytes(o -> {
                for (int f : new int[]{Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH})
                    o.writeInt(c.get(f));
                o.writeInt(c.get(Calendar.MONTH) + 1);
                o.writeInt(c.get(Calendar.YEAR));
                o.writeInt(c.get(Calendar.DAY_OF_WEEK) - 1);
            });
        });
    }

    /** Stores len bytes of in into block key at off. */
    private void put(CmsServer.Dev d, String key, int off, DataInput in, int len) throws IOException {
        in.readFully(blk(d, key), off, len);
    }

    private void gateway(int cmd, int ch, byte[] b) throws IOException {
        boolean bcf = cmd == 0xA800 || cmd == 0x3A04 && ch == 0x0A;
        CmsServer.Dev d = cred(b, bcf && b.length >= 4 && in(b, 0).readInt() == 3);
        String what = String.format("gateway 0x%04X ch 0x%02X", cmd, ch);
        if (d == null) {
            CmsServer.log(what + " refused: unknown device, wrong password or offline");
            status(cmd, ch, -1);
            mSocket.close(); // a reply longer than the status ends here
            return;
        }
        CmsServer.log(what + " dev " + d.id);
        DataInput in = in(b, 0);
        int st = 0;
        if (cmd == 0xA800 || cmd == 0x3A04 && ch == 0x0A) {
            int v = in.readInt();
            if (v >= 0 && v <= 2) d.arm = v;
            else if (v == 3) d.alarming = false; // 3 clears the alarm and keeps the state
        } else if (cmd == 0x9810) {
            reply(cmd, ch, o -> {
                o.writeInt(0);
                o.writeInt(d.arm);
            });
            return;
        } else if (cmd == 0x3A04 && ch == 0x09) {
            st = d.arm;
        } else if (cmd == 0x3A04 && ch == 0x04) {
            reply(cmd, ch, o -> o.write(blk(d, "time")));
            return;
        } else if (cmd == 0x3A04 && ch == 0x03) {
            put(d, "net", 0, in, 84);
        } else if (cmd == 0x3A04 || cmd == 0xA100 && (ch == 0xA3 || ch == 0xA4 || ch == 0xA6)) {
            st = panel(d, cmd == 0x3A04 ? ch : ch == 0xA3 ? 1 : ch == 0xA4 ? 6 : 7, in);
        } else if (cmd == 0x3A05) {
            reply(cmd, ch, o -> {
                o.write(blk(d, "net"));
                o.write(blk(d, "maint"));
                o.write(blk(d, "main"));
            });
            return;
        } else if (cmd == 0xA600 || cmd == 0x9124) {
            put(d, "time", 0, in, 28);
        } else if (cmd == 0xA100) {
            st = ipcSet(d, ch, in);
        } else if (cmd == 0x9100) {
            ipcGet(d, ch);
            return;
        } else if (cmd >= 0x9104 && cmd <= 0x9128) {
            nad(d, cmd, in);
            return;
        } else {
            st = -1;
        }
        status(cmd, ch, st);
    }

    /** Remote (1), zone (6) and option (7) sets patch the stored MainpanelPara. */
    private int panel(CmsServer.Dev d, int ch, DataInput in) throws IOException {
        int i = in.readInt();
        if (ch == 1 && i >= 0 && i < 8) put(d, "main", 8 + 12 * i, in, 12);
        else if (ch == 6 && i >= 0 && i < 40) put(d, "main", 108 + 16 * i, in, 16);
        else if (ch == 6 && i == 255) { // all zones: enable, sound, type and link flags; each keeps its detector id
            byte[] z = new byte[16];
            in.readFully(z);
            for (int k = 0; k < 40; k++) System.arraycopy(z, 11, blk(d, "main"), 108 + 16 * k + 11, 4);
        }
        else if (ch == 7) {
            put(d, "main", 0, in, 8);
            blk(d, "main")[107] = (byte) i;
        } else return -1;
        return 0;
    }

    private int ipcSet(CmsServer.Dev d, int ch, DataInput in) throws IOException {
        switch (ch) {
            case 0xA1: put(d, "wifi", 0, in, 44); break;
            case 0xA7: put(d, "rec", 0, in, 136); break;
            case 0xA8: System.arraycopy(blk(d, "disk"), 0, blk(d, "disk"), 4, 4); break; // format: all free
            case 0xAA: put(d, "email", 0, in, 128); break;
            case 0xAB: put(d, "ftp", 0, in, 64); break;
            case 0xAC: put(d, "center", 0, in, 36); break;
            default: return -1;
        }
        return 0;
    }

    private void ipcGet(CmsServer.Dev d, int ch) throws IOException {
        byte[] body;
        if (ch == 0xA0) {
            body = bytes(o -> {
                o.writeInt(0);
                o.writeInt(0);
                for (String s : new String[]{"", "", d.ver, ""}) RdDataUtil.writeStringGbk(o, s, 16);
                o.write(new byte[24]);
                RdDataUtil.writeStringGbk(o, d.name, 12);
                o.writeByte(d.chn);
                o.write(new byte[23]);
            });
        } else if (ch == 0xA1) {
            WiFiItemInfo set = new WiFiItemInfo();
            DataInput si = in(blk(d, "wifi"), 0);
            int netIf = si.readInt();
            set.readObject(si);
            body = bytes(o -> {
                o.writeInt(0);
                o.writeInt(netIf);
                o.writeInt(Math.min(10, d.wifi.size()));
                for (int i = 0; i < 10; i++) {
                    WiFiItemInfo w = new WiFiItemInfo();
                    w.setName("");
                    w.setPwd("");
                    if (i < d.wifi.size()) {
                        boolean used = d.wifi.get(i)[0].equals(set.getName());
                        w.setName(d.wifi.get(i)[0]);
                        w.setSignalStrength(Short.parseShort(d.wifi.get(i)[1]));
                        if (used) {
                            w.setPwd(set.getPwd());
                            w.setType(set.getType());
                            w.setUsed((short) 1);
                        }
                    }
                    w.writeObject(o);
                }
            });
        } else if (ch == 0xA2) {
            body = learn(d);
        } else if (ch == 0xA5) {
            body = bytes(o -> {
                o.writeInt(0);
                o.write(blk(d, "main"));
            });
        } else if (ch == 0xA7) {
            body = bytes(o -> {
                o.writeInt(0);
                o.write(blk(d, "disk"));
                o.write(blk(d, "rec"));
            });
        } else if (ch == 0xA9) {
            body = bytes(o -> {
                o.writeInt(0);
                o.write(blk(d, "center"));
                o.write(blk(d, "email"));
                o.write(blk(d, "ftp"));
            });
        } else {
            body = bytes(o -> o.writeInt(-1));
        }
        send(0x9100, ch, body);
    }

    /** Wireless code learning: the next detector code of the data file, -1 when none is left. */
    private byte[] learn(CmsServer.Dev d) throws IOException {
        String[] c = d.codes.poll();
        return bytes(o -> {
            o.writeInt(c != null ? 0 : -1);
            RdDataUtil.writeStringGbk(o, c != null ? c[0] : "", 12);
            o.writeInt(c != null ? Integer.parseInt(c[1]) : 0);
        });
    }

    // NAD panel commands relayed by the gateway
    private void nad(CmsServer.Dev d, int cmd, DataInput in) throws IOException {
        BodyWriter w;
        switch (cmd) {
            case 0x9110: w = o -> o.write(blk(d, "fdbj")); break;
            case 0x9111: w = o -> o.write(blk(d, "ext")); break;
            case 0x9112: w = o -> o.write(blk(d, "alarmp")); break;
            case 0x9113: w = o -> {
                o.writeInt(d.type);
                RdDataUtil.writeStringGbk(o, d.ver, 32);
                o.write(new byte[16]);
            }; break;
            case 0x9114: w = o -> o.write(blk(d, "time")); break;
            case 0x9115:
            case 0x9116: w = o -> o.write(blk(d, "zs")); break;
            case 0x911A: w = o -> {
                o.write(blk(d, "jdqa"));
                o.write(blk(d, "jdqs"));
            }; break;
            case 0x9104: send(cmd, 0, learn(d)); return;
            case 0x9117:
            case 0x9118: {
                int y = in.readByte(), m = in.readByte(), day = in.readByte(), type = in.readByte();
                in.readInt();
                int start = cmd == 0x9118 ? in.readInt() : 0, count = cmd == 0x9118 ? in.readInt() : 0;
                String date = String.format("%04d-%02d-%02d", 2000 + y, m, day);
                List<CmsServer.Alarm> all = filter(d.log, a -> a.time.startsWith(date) && (type == 0 || type == logType(a.code)));
                List<CmsServer.Alarm> l = page(all, start, Math.min(count, 10));
                w = cmd == 0x9117 ? o -> o.writeInt(all.size()) : o -> {
                    o.writeInt(l.size());
                    for (CmsServer.Alarm a : l) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(a.time, new ParsePosition(0)));
                        o.writeByte(logType(a.code));
                        o.writeByte(0);
                        o.writeShort(c.get(Calendar.YEAR));
                        for (int f : new int[]{c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), a.zone, 0, 0})
                            o.writeByte(f);
                        RdDataUtil.writeStringGbk(o, a.code, 8);
                    }
                    o.write(new byte[20 * (10 - l.size())]);
                };
                break;
            }
            case 0x9120: put(d, "fdbj", 0, in, 88); w = null; break;
            case 0x9121: put(d, "fdbj", 104, in, 760); w = null; break;
            case 0x9122: put(d, "ext", 0, in, 256); w = null; break;
            case 0x9123: put(d, "alarmp", 0, in, 372); w = null; break;
            case 0x9128: put(d, "jdqa", 0, in, 804); w = null; break;
            case 0x9127: {
                int i = in.readInt();
                if (i < 0 || i > 2) {
                    status(cmd, 0, -1);
                    return;
                }
                put(d, "jdqs", 4 * i, in, 4);
                w = null;
                break;
            }
            default:
                status(cmd, 0, -1);
                return;
        }
        reply(cmd, 0, o -> {
            o.writeInt(0);
            if (w != null) w.write(o);
        });
    }

    /** NAD log types: 1 arm, 2 disarm, 3 system alarm. */
    private static int logType(String code) {
        return code.equals("1401") ? 2 : code.equals("3401") || code.equals("3456") ? 1 : 3;
    }

    // ---- 7976: video start/stop and PTZ
    private void video(int cmd, int ch, byte[] b) throws IOException {
        if (cmd == 0x9002 || cmd == 0x90A2) {
            CmsServer.Dev d = cred(b, true);
            boolean ok = d != null && ch < d.chn;
            CmsServer.log(String.format("video 0x%04X ch %d -> %s", cmd, ch, ok ? "streaming" : "refused"));
            status(cmd, ch, ok ? 0 : -1);
            if (!ok) {
                mSocket.close();
                return;
            }
            mVideo = true;
            stream(true);
        } else if (cmd == 0x9003) {
            mVideo = false;
            CmsServer.log("video stop ch " + ch);
        } else if (cmd == 0xA300 && b.length >= 90) {
            OptDevInfo o = new OptDevInfo();
            o.readObject(in(b, b.length - 84));
            mSrv.mLastPtz = o.getId() + "," + (b[1] & 0xFF) + "," + (b[2] & 0xFF);
            CmsServer.log("ptz " + mSrv.mLastPtz);
        } else {
            CmsServer.log(String.format("7976: ignored command 0x%04X", cmd));
        }
    }

    // ---- 7971: talk
    private void talk(int cmd, byte[] b) throws IOException {
        if (cmd == 0x7006 || cmd == 0x9006) {
            CmsServer.Dev d = cred(b, true);
            CmsServer.log("talk start -> " + (d != null ? d.id : "refused"));
            status(cmd, 0, d != null ? 0 : -1);
            if (d == null) {
                mSocket.close();
                return;
            }
            mTalk = true;
            stream(false);
        } else if (cmd == 0x9008) {
            // Audio sent by the phone is only appended to the server's mTalkIn buffer and is never
            // played or passed on to a device.
            mSrv.mTalkIn.write(b);
        } else if (cmd == 0x7007 || cmd == 0x9007) {
            mTalk = false;
            CmsServer.log("talk stop, " + mSrv.mTalkIn.size() + " bytes received");
        }
    }

    /** Video frames ("00dc" every 25th, else "01dc") or "01wb" ADPCM tone frames every 40 ms. */
    private void stream(boolean video) {
        Thread t = new Thread(() -> {
            ADPCM codec = new ADPCM();
            byte[] pcm = new byte[640];
            try {
                for (int n = 0; video ? mVideo : mTalk; n++) {
                    int frame = n;
                    byte[] p;
                    if (video) {
                        // Each video payload is 64 bytes with only the low byte of the frame
                        // counter set (0, 1, …, 255, then 0 again), not encoded camera video from
                        // a device.
                        p = new byte[64];
                        p[0] = (byte) frame;
                    } else {
                        // Talk audio is a generated 440 Hz sine at 8000 samples per second, with
                        // amplitude 8000 and 320 little-endian 16-bit samples per 40 ms frame,
                        // which is ADPCM-encoded here instead of coming from a device microphone.
                        for (int i = 0; i < 320; i++) {
                            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * 320 + i) / 8000.0));
                            pcm[2 * i] = (byte) s;
                            pcm[2 * i + 1] = (byte) (s >> 8);
                        }
                        p = codec.encode(pcm, pcm.length);
                    }
                    Calendar c = Calendar.getInstance();
                    sendRaw(bytes(o -> {
                        o.writeInt(!video ? 0x62773130 : frame % 25 == 0 ? 0x63643030 : 0x63643130);
                        o.writeInt(p.length);
                        if (video) {
                            o.writeByte(c.get(Calendar.HOUR_OF_DAY));
                            o.writeByte(c.get(Calendar.MINUTE));
                            o.writeByte(c.get(Calendar.SECOND));
                            o.writeByte(0);
                            o.writeInt(0);
                        }
                        o.writeLong(c.getTimeInMillis());
                        if (video) o.write(new byte[8]); // alarm, reserved
                        o.write(p);
                    }));
                    Thread.sleep(40);
                }
            } catch (IOException | InterruptedException e) {
                // peer gone
            }
        }, video ? "cms-video" : "cms-talk");
        t.setDaemon(true);
        t.start();
    }
}
