/*
 * Parses the 8-byte header that the reply classes read before their own fields: a 2-byte marker,
 * the payload length, a type byte, a channel byte and a 2-byte command code. Subclasses call
 * ReadFromByteArray here first and use its return value as the offset to their body.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UdpResponse {
    /**
     * These starting values are replaced by whatever the parsed reply holds.
     */
    private short head = (short)0xAA55;
    private short length;
    private byte type;
    private byte channel;
    private char command = 0x4002;

    public short getHead() {
        return head;
    }

    public void setHead(short head) {
        this.head = head;
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public char getCommand() {
        return command;
    }

    public void setCommand(char command) {
        this.command = command;
    }

    /**
     * Each field is overwritten from data in wire order; the method returns 8, the bytes consumed,
     * and needs at least that many from pos.
     */
    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;

        head = (short) NetUtility.read2Byte(data, index);
        index += 2;
        length = (short) NetUtility.read2Byte(data, index);
        index += 2;
        type = data[index];
        index += 1;
        channel = data[index];
        index += 1;
        command = (char) NetUtility.read2Byte(data, index);
        index += 2;
        return index - pos;
    }

    @Override
    public String toString() {
        // As in the request header, command prints as a signed short, so 0x9122 appears as -28382.
        return "com.zenvenex.spclient.client.Header{" +
                "head=" + head +
                ", length=" + length +
                ", type=" + type +
                ", channel=" + channel +
                ", command=" + (int) (short) command +
                '}';
    }

    static public int getSize()
    {
        return 8;
    }
}
