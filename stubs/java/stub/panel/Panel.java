// Stand-in for a LAN alarm panel and the other LAN devices the app talks to (details below).
package stub.panel;

import com.rd.homempaj.util.NetUtility;

import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for a LAN alarm panel (NAD host) and the LAN devices the app multicasts to: answers the
 * app's UDP commands on port 7845 (search and set-IP by multicast on 224.0.0.1), the door-sensor
 * account query on port 10240, records the direct-link (0x4002) and gas-detector position
 * (0x0106) datagrams, and records the Wi-Fi name and password of the smart-config stand-in (0xE500,
 * com.espressif.iot.esptouch.EsptouchTask), answering it from its own address. Keeps what each set
 * stores; starting values from a data file; every change is written to the state file as key=value lines.
 * Run: java -cp target/classes stub.panel.Panel datafile statefile
 */
public class Panel {
    /** data-file key: block, offset, width, kind (s GBK text, ip dotted, b u8 list, i i32 list, f f32). */
    static final String[] FIELDS = {"devid acct 0 16 s", "devpsw acct 16 16 s",
        "type cap 0 1 b", "zones cap 1 4 b", "subtype cap 8 16 s",
        "server net 0 4 ip", "user net 4 16 s", "pwd net 20 16 s", "ip net 56 4 ip", "mask net 60 4 ip", "gw net 64 4 ip",
        "options main 0 8 b", "remote1 main 8 11 s", "remote1.on main 19 1 b", "zone1 main 108 11 s", "zone1.set main 119 4 b",
        "zone2 main 124 11 s", "zone2.set main 135 4 b", "lon main 748 4 f", "lat main 752 4 f",
        "extzone1 ext 0 11 s", "extzone1.set ext 11 4 b", "cms1 alarm 0 16 s", "cms2 alarm 16 16 s",
        "user1 alarm 32 16 s", "user2 alarm 48 16 s", "vertype ver 0 4 i", "version ver 4 32 s", "clock rtc 0 28 i",
        "basezones bstat 0 32 i", "extzones estat 0 32 i", "relay1 jdq 0 4 i", "relay2 jdq 268 4 i", "relay3 jdq 536 4 i",
        "relays jdqs 0 12 i", "code wl 0 12 s", "codetype wl 12 4 i", "dadid dad 0 16 s", "dadpsw dad 16 16 s"};
    static final Map<String, byte[]> BLOCKS = new LinkedHashMap<>();
    static final Map<String, String> RECORDS = new LinkedHashMap<>();
    static final List<byte[]> LOG = new ArrayList<>();
    static int session;
    static Path state;

    public static void main(String[] args) throws Exception {
        String[] sizes = "acct 32 cap 56 net 88 rsv 16 main 760 ext 256 alarm 372 ver 52 rtc 28 bstat 32 estat 32 jdq 804 jdqs 12 wl 16 dad 32".split(" ");
        for (int i = 0; i < sizes.length; i += 2) BLOCKS.put(sizes[i], new byte[Integer.parseInt(sizes[i + 1])]);
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Paths.get(args[0]))) { p.load(r); }
        if (!p.containsKey("ip")) p.setProperty("ip", ownIp());
        for (String k : p.stringPropertyNames()) put(field(k), p.getProperty(k));
        state = Paths.get(args[1]);
        save();
        MulticastSocket m = new MulticastSocket(7845);
        m.joinGroup(InetAddress.getByName("224.0.0.1"));
        DatagramSocket d = new DatagramSocket(10240);
        new Thread(() -> serve(d)).start();
        System.out.println("listening on " + p.getProperty("ip") + " ports 7845, 10240");
        serve(m);
    }

    static String ownIp() throws Exception {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            for (InetAddress ad : Collections.list(ni.getInetAddresses()))
                if (ad instanceof Inet4Address && !ad.isLoopbackAddress()) return ad.getHostAddress();
        return "127.0.0.1";
    }

    static void serve(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (true) try {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            s.receive(in);
            int n = in.getLength();
            byte[] r = handle(Arrays.copyOf(buf, Math.max(n, 1024)), n);
            System.out.printf("%s cmd %04x len %d -> %s%n", in.getSocketAddress(), NetUtility.read2Byte(buf, 6), n, r == null ? "-" : r.length);
            if (r != null) s.send(new DatagramPacket(r, r.length, in.getSocketAddress()));
        } catch (Exception e) { e.printStackTrace(); }
    }

    static synchronized byte[] handle(byte[] q, int n) throws Exception {
        if (n < 8) return null;
        int cmd = NetUtility.read2Byte(q, 6), ch = q[5];
        switch (cmd) {
            case 0x9100: System.arraycopy(Arrays.copyOf(get(field("ip")).getBytes(), 32), 0, BLOCKS.get("cap"), 24, 32);
                return hdr(cmd, 0, BLOCKS.get("cap"));
            case 0x9101: { boolean ok = n >= 40 && account(q, 8);
                if (ok) { session = session % 127 + 1; log(cmd, 0); }
                return res(cmd, ok ? session : 0, ok ? 0 : 1); }
            case 0x9105: { boolean ok = n >= 68 && account(q, 36);
                if (ok) { System.arraycopy(q, 8, BLOCKS.get("net"), 56, 12); log(cmd, 0); }
                return res(cmd, 0, ok ? 0 : 1); }
            case 0x4014: return hdr(cmd, 0, BLOCKS.get("dad"));
            case 0x4002: RECORDS.put("directlink", hex(q, 8, n)); count("directlink.count"); return null;
            case 0x0106: { String[] k = {"account", "pwd", "nick", "lon", "lat"}; int[] w = {16, 16, 20, 16, 16};
                for (int i = 0, o = 8; i < k.length; o += w[i++])
                    RECORDS.put("rqpos." + k[i], new String(q, o, w[i], StandardCharsets.ISO_8859_1).replace("\0", ""));
                count("rqpos.count"); return null; }
            case 0xE500: RECORDS.put("wifi.ssid", utf8(q, 8, 32)); RECORDS.put("wifi.pwd", utf8(q, 40, 64)); count("wifi.count");
                return hdr(cmd, 0);
        }
        int r = session != 0 && ch == (byte) session ? 0 : 2;
        String[] getBlocks = switch (cmd) {
            case 0x9104 -> new String[]{"wl"}; case 0x9110 -> new String[]{"net", "rsv", "main"};
            case 0x9111 -> new String[]{"ext"}; case 0x9112 -> new String[]{"alarm"}; case 0x9113 -> new String[]{"ver"};
            case 0x9114 -> new String[]{"rtc"}; case 0x9115 -> new String[]{"bstat"}; case 0x9116 -> new String[]{"estat"};
            case 0x911A -> new String[]{"jdq", "jdqs"}; case 0x9130 -> new String[]{"net"}; default -> null; };
        if (getBlocks != null) return res(cmd, ch, r, Arrays.stream(getBlocks).map(BLOCKS::get).toArray(byte[][]::new));
        String setBlock = switch (cmd) { case 0x9120 -> "net"; case 0x9121 -> "main"; case 0x9122 -> "ext";
            case 0x9123 -> "alarm"; case 0x9124 -> "rtc"; case 0x9128 -> "jdq"; default -> null; };
        if (setBlock != null) {
            byte[] b = BLOCKS.get(setBlock);
            if (r == 0 && n < 8 + b.length) r = 3;
            if (r == 0) { System.arraycopy(q, 8, b, 0, b.length); log(cmd, 0); }
            return res(cmd, ch, r);
        }
        if (cmd == 0x9127) {
            int idx = NetUtility.read4Byte(q, 8);
            if (r == 0 && (n < 16 || idx < 0 || idx > 2)) r = 3;
            if (r == 0) { NetUtility.write4byte(BLOCKS.get("jdqs"), NetUtility.read4Byte(q, 12), idx * 4); log(cmd, idx + 1); }
            return res(cmd, ch, r);
        }
        if (cmd == 0x9117) return res(cmd, ch, r, int4(logs(q).size()));
        if (cmd == 0x9118) {
            List<byte[]> l = logs(q);
            byte[] page = new byte[204];
            int k = 0, c = Math.min(10, NetUtility.read4Byte(q, 20));
            for (int i = Math.max(0, NetUtility.read4Byte(q, 16)); i < l.size() && k < c; i++, k++)
                System.arraycopy(l.get(i), 0, page, 4 + 20 * k, 20);
            page[0] = (byte) k;
            return res(cmd, ch, r, page);
        }
        return null;
    }

    static String[] field(String key) {
        for (String f : FIELDS) if (f.startsWith(key + " ")) return f.split(" ");
        throw new IllegalArgumentException("unknown key " + key);
    }

    static boolean account(byte[] q, int o) {
        return NetUtility.bytesToString(q, o, 16).equals(get(field("devid")))
            && NetUtility.bytesToString(q, o + 16, 16).equals(get(field("devpsw")));
    }

    /** Log filter (8 bytes at 8): year-2000, month, day (all 0 = any date), logType (0 = all); newest first. */
    static List<byte[]> logs(byte[] q) {
        List<byte[]> l = new ArrayList<>();
        for (int i = LOG.size() - 1; i >= 0; i--) {
            byte[] e = LOG.get(i);
            boolean date = (q[8] | q[9] | q[10]) == 0
                || (NetUtility.read2Byte(e, 2) - 2000 == (q[8] & 255) && e[4] == q[9] && e[5] == q[10]);
            if (date && (q[11] == 0 || e[0] == q[11])) l.add(e);
        }
        return l;
    }

    /** A log item (20): type 130 (host control), time, zone, optType = command's low byte, code = command in hex. */
    static void log(int cmd, int zone) throws Exception {
        LocalDateTime t = LocalDateTime.now();
        byte[] e = new byte[20];
        e[0] = (byte) 130;
        NetUtility.write2byte(e, t.getYear(), 2);
        e[4] = (byte) t.getMonthValue(); e[5] = (byte) t.getDayOfMonth(); e[6] = (byte) t.getHour();
        e[7] = (byte) t.getMinute(); e[8] = (byte) t.getSecond(); e[9] = (byte) zone; e[10] = (byte) cmd;
        NetUtility.stringToBytes(Integer.toHexString(cmd), e, 12);
        LOG.add(e);
        RECORDS.put("logs", "" + LOG.size());
        RECORDS.put("lastlog", Integer.toHexString(cmd));
        RECORDS.put("session", "" + session);
        save();
    }

    static void count(String k) throws Exception {
        RECORDS.put(k, "" + (Integer.parseInt(RECORDS.getOrDefault(k, "0")) + 1));
        save();
    }

    static String utf8(byte[] b, int o, int w) { return new String(b, o, w, StandardCharsets.UTF_8).replace("\0", ""); }

    static byte[] int4(int v) { byte[] b = new byte[4]; NetUtility.write4byte(b, v, 0); return b; }

    static String hex(byte[] b, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) sb.append(String.format("%02x", b[i]));
        return sb.toString();
    }

    /** Header (command echoed) + parts. */
    static byte[] hdr(int cmd, int ch, byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) len += p.length;
        byte[] out = new byte[8 + len];
        NetUtility.write2byte(out, 0xAA55, 0);
        NetUtility.write2byte(out, len, 2);
        out[5] = (byte) ch;
        NetUtility.write2byte(out, cmd, 6);
        for (int i = 0, o = 8; i < parts.length; o += parts[i++].length) System.arraycopy(parts[i], 0, out, o, parts[i].length);
        return out;
    }

    /** Header + i32 result + payload; on an error the payload is zeros of the same size. */
    static byte[] res(int cmd, int ch, int r, byte[]... parts) {
        byte[][] all = new byte[parts.length + 1][];
        all[0] = int4(r);
        for (int i = 0; i < parts.length; i++) all[i + 1] = r == 0 ? parts[i] : new byte[parts[i].length];
        return hdr(cmd, ch, all);
    }

    static void put(String[] f, String v) {
        byte[] b = BLOCKS.get(f[1]);
        int o = Integer.parseInt(f[2]), w = Integer.parseInt(f[3]);
        if (f[4].equals("s")) {
            byte[] t = new byte[w];
            NetUtility.stringToBytes(v, t, 0);
            System.arraycopy(t, 0, b, o, w);
            return;
        }
        String[] p = v.split(f[4].equals("ip") ? "\\." : ",");
        for (int i = 0; i < p.length; i++) switch (f[4]) {
            case "ip", "b" -> b[o + i] = (byte) Integer.parseInt(p[i].trim());
            case "i" -> NetUtility.write4byte(b, Integer.parseInt(p[i].trim()), o + 4 * i);
            default -> NetUtility.floatToByte(Float.parseFloat(p[i].trim()), b, o + 4 * i);
        }
    }

    static String get(String[] f) {
        byte[] b = BLOCKS.get(f[1]);
        int o = Integer.parseInt(f[2]), w = Integer.parseInt(f[3]);
        if (f[4].equals("s")) return NetUtility.bytesToString(b, o, w);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < (f[4].equals("ip") || f[4].equals("b") ? w : w / 4); i++) {
            sb.append(i == 0 ? "" : f[4].equals("ip") ? "." : ",");
            sb.append(switch (f[4]) {
                case "ip", "b" -> "" + (b[o + i] & 255);
                case "i" -> "" + NetUtility.read4Byte(b, o + 4 * i);
                default -> "" + NetUtility.byteToFloat(b, o + 4 * i);
            });
        }
        return sb.toString();
    }

    static void save() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String f : FIELDS) sb.append(f.split(" ")[0]).append('=').append(get(f.split(" "))).append('\n');
        RECORDS.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
        Path tmp = Paths.get(state + ".tmp");
        Files.write(tmp, sb.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, state, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
