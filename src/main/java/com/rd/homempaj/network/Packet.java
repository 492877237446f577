package com.rd.homempaj.network;

/**
 * One media frame: its chunk flag ("00dc", "01dc", "01wb" read as an int), payload length and
 * payload. Subclasses read the rest of the frame.
 */
public class Packet {
    private int flag;
    private int length;
    private byte[] data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Packet{flag=" + Integer.toHexString(flag) + ", length=" + length + '}';
    }
}
