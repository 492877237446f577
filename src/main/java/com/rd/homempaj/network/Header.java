/*
 * Represents the fixed 8-byte frame header: head value, payload length, type, channel and command.
 * writeObject and readObject move the five fields in the same order through the given DataOutput
 * and DataInput, while getBytes renders them into a new 8-byte array through ReverseDataOutput.
 */
package com.rd.homempaj.network;

import com.qianzhi.core.io.ReverseDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class Header {
    private short head;
    private short length;
    private byte type;
    private byte channel;
    private char command;

    public Header() {
        // New headers start with fixed head and command values; the command stays at its default
        // until setCommand replaces it.
        this.head = (short) 0xaa55;
        this.command = (char) 0x4002;
    }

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

    public void writeObject(DataOutput out) throws IOException {
        out.writeShort(head);
        out.writeShort(length);
        out.writeByte(type);
        out.writeByte(channel);
        // writeChar emits the command as two bytes, matching the char that readChar reads back.
        out.writeChar(command);
    }

    public void readObject(DataInput in) throws IOException {
        this.head = in.readShort();
        this.length = in.readShort();
        this.type = in.readByte();
        this.channel = in.readByte();
        this.command = in.readChar();
    }

    @Override
    public String toString() {
        return "com.zenvenex.spclient.client.Header{" +
                "head=" + head +
                ", length=" + length +
                ", type=" + type +
                ", channel=" + channel +
                ", command=" + (short) command +
                '}';
    }

    public static int getSize() {
        // This is the sum of the field widths: 2 + 2 + 1 + 1 + 2 = 8 bytes.
        return 2 + 2 + 1 + 1 + 2;
    }

    public byte[] getBytes() throws IOException {
        int curPos = 0;
        byte[] bytes = new byte[getSize()];

        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        ReverseDataOutput doutput = new ReverseDataOutput(new DataOutputStream(boutput));

        doutput.writeShort(head);
        curPos += 2;
        doutput.writeShort(length);
        curPos += 2;
        doutput.writeByte(type);
        curPos += 1;
        doutput.writeByte(channel);
        curPos += 1;
        // The char widens to int, and its 16 bits are written as a short.
        doutput.writeShort(command);
        curPos += 2;

        byte[] tmp = boutput.toByteArray();

        // curPos ends at 8, so exactly getSize() bytes are copied from the buffer.
        System.arraycopy(tmp, 0, bytes, 0, curPos);

        return bytes;
    }
}
