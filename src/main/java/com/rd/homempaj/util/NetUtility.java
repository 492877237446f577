package com.rd.homempaj.util;

import java.nio.charset.Charset;

/**
 * Little-endian values and fixed-width GBK text fields in byte arrays (the UDP structs).
 */
public class NetUtility {
    private static final Charset GBK = Charset.forName("GBK");

    public static void write2byte(byte[] buf, int value, int pos) {
        buf[pos] = (byte) value;
        buf[pos + 1] = (byte) (value >> 8);
    }

    public static void write4byte(byte[] buf, long value, int pos) {
        for (int i = 0; i < 4; i++) {
            buf[pos + i] = (byte) (value >> (8 * i));
        }
    }

    public static int read2Byte(byte[] buf, int pos) {
        return (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8;
    }

    public static int read4Byte(byte[] buf, int pos) {
        return read2Byte(buf, pos) | read2Byte(buf, pos + 2) << 16;
    }

    /** Text up to the first NUL of the len-byte field at pos, trimmed. */
    public static String bytesToString(byte[] buf, int pos, int len) {
        int end = pos;
        while (end < pos + len && end < buf.length && buf[end] != 0) {
            end++;
        }
        return new String(buf, pos, end - pos, GBK).trim();
    }

    /** Writes the GBK bytes of s at pos, no further than the end of buf; null writes nothing. */
    public static void stringToBytes(String s, byte[] buf, int pos) {
        if (s == null) {
            return;
        }
        byte[] b = s.getBytes(GBK);
        System.arraycopy(b, 0, buf, pos, Math.max(0, Math.min(b.length, buf.length - pos)));
    }

    public static void floatToByte(float f, byte[] buf, int pos) {
        write4byte(buf, Float.floatToIntBits(f), pos);
    }

    public static float byteToFloat(byte[] buf, int pos) {
        return Float.intBitsToFloat(read4Byte(buf, pos));
    }
}
