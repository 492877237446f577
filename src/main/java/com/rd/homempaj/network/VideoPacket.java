/*
 * Reads one video frame after its Packet header: a 24-byte block of time, offset, timestamp, alarm
 * and reserved fields, then getLength() payload bytes into a reusable buffer handed to setData.
 * getLength() must already hold the payload size when readData runs. The buffer grows when a frame
 * is larger than it, and the static maxSize carries that growth to the buffers of later instances.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class VideoPacket extends Packet {
    private int hour;
    private int minute;
    private int sencond;
    private int offset;
    private long timestamp;
    private static int maxSize = 100 * 1024;
    private byte[] buf = new byte[maxSize];

    private int alarm;
    private int reserved;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSencond() {
        return sencond;
    }

    public void setSencond(int sencond) {
        this.sencond = sencond;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void readData(DataInput dataIn) throws IOException {
        // Each time part is one signed byte widened to int.
        hour = dataIn.readByte();
        minute = dataIn.readByte();
        sencond = dataIn.readByte();

        // One byte after the seconds is read and discarded.
        dataIn.readByte();

        offset = dataIn.readInt();
        timestamp = dataIn.readLong();

        alarm = dataIn.readInt();
        reserved = dataIn.readInt();

        // A negative length is rejected before it reaches the buffer size check or readFully.
        if(getLength() < 0) {
            throw new IOException("Invalid video packet length: " + getLength());
        }

        // Example: a 150000-byte frame exceeds the 102400-byte default, so maxSize and buf become
        // 150000 and stay that size for later frames.
        if(getLength() > buf.length) {
            maxSize = Math.max(maxSize, getLength());
            buf = new byte[maxSize];
        }

        dataIn.readFully(buf, 0, getLength());
        // The buffer may be longer than the frame, so only the first getLength() bytes come from
        // this read.
        setData(buf);
    }

    @Override
    public String toString() {
        return "VideoPacket{" +
                "alarm=" + alarm +
                ", hour=" + hour +
                ", minute=" + minute +
                ", offset=" + offset +
                ", reserved=" + reserved +
                ", sencond=" + sencond +
                ", timestamp=" + timestamp +
                "} " + super.toString();
    }
}
