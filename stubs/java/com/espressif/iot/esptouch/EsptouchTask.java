// Stand-in for the ESPTouch smart-config library (details below).
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the ESPTouch smart-config library: instead of its encoded broadcasts it sends one
 * plain datagram to the devices' multicast group 224.0.0.1:7845 (8-byte header 0xAA55, length, command
 * 0xE500, then Wi-Fi name[32] and password[64], UTF-8) and takes the first answer's source as the
 * device's address. Up to 5 tries of 2 s.
 */
public class EsptouchTask {
    private final String mSsid, mPwd;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        mSsid = apSsid;
        mPwd = apPassword;
    }

    public IEsptouchResult executeForResult() {
        byte[] q = new byte[8 + 96];
        q[0] = 0x55; q[1] = (byte) 0xAA; q[2] = 96; q[6] = 0x00; q[7] = (byte) 0xE5;
        byte[] s = mSsid.getBytes(StandardCharsets.UTF_8), p = mPwd.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(s, 0, q, 8, Math.min(32, s.length));
        System.arraycopy(p, 0, q, 40, Math.min(64, p.length));
        InetAddress found = null;
        try (DatagramSocket ds = new DatagramSocket()) {
            ds.setSoTimeout(2000);
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            for (int i = 0; i < 5 && found == null; i++) {
                ds.send(new DatagramPacket(q, q.length, InetAddress.getByName("224.0.0.1"), 7845));
                try {
                    ds.receive(in);
                    found = in.getAddress();
                } catch (java.net.SocketTimeoutException e) {
                    // no device answered yet
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        final InetAddress ip = found;
        return new IEsptouchResult() {
            public boolean isSuc() { return ip != null; }
            public InetAddress getInetAddress() { return ip; }
        };
    }
}
