// Stands in for the qianzhi utility library: a little-endian DataOutput writing straight through to the stream it wraps.
package com.qianzhi.core.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class ReverseDataOutput implements DataOutput {
    private final DataOutput out;

    public ReverseDataOutput(DataOutput out) {
        this.out = out;
    }

    public void write(int b) throws IOException { out.write(b); }
    public void write(byte[] b) throws IOException { out.write(b); }
    public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }
    public void writeBoolean(boolean v) throws IOException { out.writeBoolean(v); }
    public void writeByte(int v) throws IOException { out.writeByte(v); }
    public void writeShort(int v) throws IOException { out.writeShort(Short.reverseBytes((short) v)); }
    public void writeChar(int v) throws IOException { out.writeChar(Character.reverseBytes((char) v)); }
    public void writeInt(int v) throws IOException { out.writeInt(Integer.reverseBytes(v)); }
    public void writeLong(long v) throws IOException { out.writeLong(Long.reverseBytes(v)); }
    public void writeFloat(float v) throws IOException { writeInt(Float.floatToIntBits(v)); }
    public void writeDouble(double v) throws IOException { writeLong(Double.doubleToLongBits(v)); }
    public void writeBytes(String s) throws IOException { out.writeBytes(s); }

    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) writeChar(s.charAt(i));
    }

    public void writeUTF(String s) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new DataOutputStream(bos).writeUTF(s);
        byte[] b = bos.toByteArray();
        writeShort(b.length - 2);
        write(b, 2, b.length - 2);
    }
}
