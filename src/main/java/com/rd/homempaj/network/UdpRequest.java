/*
 * Holds and writes the 8-byte request header that the request classes put in front of their
 * payload: a 2-byte marker defaulting to 0xAA55, the payload length, a type byte, a channel byte
 * and a 2-byte command code. Subclasses set length and command in their constructors and call
 * WriteToByteArray here once their payload is in place.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

public class UdpRequest {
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
     * Writes at pos through NetUtility and returns 8; data must have room for 8 bytes from pos.
     */
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;

        NetUtility.write2byte(data, head, index);
        index += 2;
        NetUtility.write2byte(data, length, index);
        index += 2;
        data[index] = type;
        index += 1;
        data[index] = channel;
        index += 1;
        NetUtility.write2byte(data, command, index);
        index += 2;
        return index - pos;
    }

    @Override
    public String toString() {
        // command is cast to short before int, so codes above 0x7FFF print negative, for example
        // 0x9122 shows as -28382.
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
