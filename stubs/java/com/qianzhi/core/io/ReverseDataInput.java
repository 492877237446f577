// Stands in for the qianzhi utility library: a little-endian DataInput over the stream it wraps.
package com.qianzhi.core.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public class ReverseDataInput implements DataInput {
    private final DataInput in;

    public ReverseDataInput(DataInput in) {
        this.in = in;
    }

    public void readFully(byte[] b) throws IOException { in.readFully(b); }
    public void readFully(byte[] b, int off, int len) throws IOException { in.readFully(b, off, len); }
    public int skipBytes(int n) throws IOException { return in.skipBytes(n); }
    public boolean readBoolean() throws IOException { return in.readBoolean(); }
    public byte readByte() throws IOException { return in.readByte(); }
    public int readUnsignedByte() throws IOException { return in.readUnsignedByte(); }
    public short readShort() throws IOException { return Short.reverseBytes(in.readShort()); }
    public int readUnsignedShort() throws IOException { return readShort() & 0xFFFF; }
    public char readChar() throws IOException { return Character.reverseBytes(in.readChar()); }
    public int readInt() throws IOException { return Integer.reverseBytes(in.readInt()); }
    public long readLong() throws IOException { return Long.reverseBytes(in.readLong()); }
    public float readFloat() throws IOException { return Float.intBitsToFloat(readInt()); }
    public double readDouble() throws IOException { return Double.longBitsToDouble(readLong()); }
    public String readLine() throws IOException { return in.readLine(); }
    public String readUTF() throws IOException { return DataInputStream.readUTF(this); }
}
