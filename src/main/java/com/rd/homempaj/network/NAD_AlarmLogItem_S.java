/*
 * Models one alarm log entry as a fixed 20-byte record: log type, a reserved byte, a two-byte
 * year, month, day, hour, minute, second, alarm zone, operation type, another reserved byte and an
 * 8-byte alarm code. readObject decodes it from a DataInput stream, and ReadFromByteArray decodes
 * it from a byte array at a given offset. Both consume the 20 bytes that getSize reports, which is
 * how the list type steps from one entry to the next.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 类描述：报警日志列表 - 报警项
 */
public class NAD_AlarmLogItem_S implements Serializable {

    private static final long serialVersionUID = 402817441556430378L;

    /**
     * 日志类型
     */
    private byte m_u8LogType;

    /**
     * reserved
     */
    private byte m_reserved;

    /**
     * Taken from two bytes on the wire and stored as a signed short, so years up to 32767 come
     * through unchanged.
     */
    private short m_u16Year;

    private byte m_u8Month;

    private byte m_u8Day;

    private byte m_u8Hour;

    private byte m_u8Minute;

    private byte m_u8Sec;

    /**
     * 报警区域
     */
    private byte m_u8AlarmZone;

    /**
     * 操作类型
     */
    private byte m_u8OptType;

    /**
     * reserved
     */
    private byte m_reserved2;

    /**
     * 报警码
     */
    private String m_u8AlarmCode;

    /**
     * The alarm code starts as an empty string, so getM_u8AlarmCode returns a non-null value
     * before any read.
     */
    public NAD_AlarmLogItem_S() {
        super();
        m_u8AlarmCode = "";
    }

    public byte getM_u8LogType() {
        return m_u8LogType;
    }

    public void setM_u8LogType(byte m_u8LogType) {
        this.m_u8LogType = m_u8LogType;
    }

    public byte getM_reserved() {
        return m_reserved;
    }

    public void setM_reserved(byte m_reserved) {
        this.m_reserved = m_reserved;
    }

    public short getM_u16Year() {
        return m_u16Year;
    }

    public void setM_u16Year(short m_u16Year) {
        this.m_u16Year = m_u16Year;
    }

    public byte getM_u8Month() {
        return m_u8Month;
    }

    public void setM_u8Month(byte m_u8Month) {
        this.m_u8Month = m_u8Month;
    }

    public byte getM_u8Day() {
        return m_u8Day;
    }

    public void setM_u8Day(byte m_u8Day) {
        this.m_u8Day = m_u8Day;
    }

    public byte getM_u8Hour() {
        return m_u8Hour;
    }

    public void setM_u8Hour(byte m_u8Hour) {
        this.m_u8Hour = m_u8Hour;
    }

    public byte getM_u8Minute() {
        return m_u8Minute;
    }

    public void setM_u8Minute(byte m_u8Minute) {
        this.m_u8Minute = m_u8Minute;
    }

    public byte getM_u8Sec() {
        return m_u8Sec;
    }

    public void setM_u8Sec(byte m_u8Sec) {
        this.m_u8Sec = m_u8Sec;
    }

    public byte getM_u8AlarmZone() {
        return m_u8AlarmZone;
    }

    public void setM_u8AlarmZone(byte m_u8AlarmZone) {
        this.m_u8AlarmZone = m_u8AlarmZone;
    }

    public byte getM_u8OptType() {
        return m_u8OptType;
    }

    public void setM_u8OptType(byte m_u8OptType) {
        this.m_u8OptType = m_u8OptType;
    }

    public byte getM_reserved2() {
        return m_reserved2;
    }

    public void setM_reserved2(byte m_reserved2) {
        this.m_reserved2 = m_reserved2;
    }

    public String getM_u8AlarmCode() {
        return m_u8AlarmCode;
    }

    public void setM_u8AlarmCode(String m_u8AlarmCode) {
        this.m_u8AlarmCode = m_u8AlarmCode;
    }

    public void writeObject(DataOutput dataSave) throws IOException {
    }

    /**
     * Fields are read in wire order. readShort takes the year big-endian, as DataInput defines,
     * and the other fields are single signed bytes, so a wire value of 200 reads back as -56.
     */
    public void readObject(DataInput dataRead) throws IOException {
        m_u8LogType = dataRead.readByte();
        m_reserved = dataRead.readByte();
        m_u16Year = dataRead.readShort();
        m_u8Month = dataRead.readByte();
        m_u8Day = dataRead.readByte();
        m_u8Hour = dataRead.readByte();
        m_u8Minute = dataRead.readByte();
        m_u8Sec = dataRead.readByte();
        m_u8AlarmZone = dataRead.readByte();
        m_u8OptType = dataRead.readByte();
        m_reserved2 = dataRead.readByte();

        // The code occupies exactly 8 bytes. readFully waits for all 8 or throws EOFException,
        // then the default charset decodes them and trim drops zero or space padding.
        byte[] buff = new byte[8];
        dataRead.readFully(buff);
        m_u8AlarmCode = new String(buff).trim();
    }

    /**
     * 12 bytes of fixed fields plus the 8-byte alarm code: 1+1+2+1+1+1+1+1+1+1+1+8 = 20.
     */
    public static int getSize() {
        return 20;
    }

    /**
     * Returns the number of bytes consumed, always 20, and the caller adds it to its offset. For
     * nStartPos 24, bytes 24 to 43 are read and 20 is returned. data must hold nStartPos + 20
     * bytes, or an ArrayIndexOutOfBoundsException results.
     */
    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        this.m_u8LogType = data[nPatchLength];
        nPatchLength += 1;

        this.m_reserved = data[nPatchLength];
        nPatchLength += 1;

        // The byte order here is whatever NetUtility.read2Byte uses, and its int result is
        // narrowed to short.
        this.m_u16Year = (short) NetUtility.read2Byte(data, nPatchLength);
        nPatchLength += 2;

        this.m_u8Month = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8Day = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8Hour = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8Minute = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8Sec = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8AlarmZone = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8OptType = data[nPatchLength];
        nPatchLength += 1;

        this.m_reserved2 = data[nPatchLength];
        nPatchLength += 1;

        // The 8-byte code is decoded by NetUtility.bytesToString, and the offset moves by 8
        // whatever string comes back.
        this.m_u8AlarmCode = NetUtility.bytesToString(data, nPatchLength, 8);
        nPatchLength += 8;

        return nPatchLength - nStartPos;
    }

    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        return nPatchLength - nStartPos;

    }

}
