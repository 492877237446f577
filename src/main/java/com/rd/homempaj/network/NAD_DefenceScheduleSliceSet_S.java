/*
 * Describes one schedule time slice: start hour and minute, end hour and minute, a valid flag and
 * a defence mode. These are laid out as six single bytes plus two padding bytes, 8 bytes in all.
 * The stream methods and the byte-array methods use the same field order, so getSize and both read
 * paths agree on the 8-byte step that the group type relies on.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_DefenceScheduleSliceSet_S implements Serializable {

    private static final long serialVersionUID = 6670807195840063237L;

    /**
     * Each field is one byte in wire order, and Java bytes are signed, so a wire value above 127
     * reads back negative.
     */
    private byte m_u8StartHour;
    private byte m_u8StartMin;
    private byte m_u8EndHour;
    private byte m_u8EndMin;
    private byte m_u8Valid;
    private byte m_u8DefMode;

    /**
     * All fields start at 0, the Java default.
     */
    public NAD_DefenceScheduleSliceSet_S() {
        super();
    }


    public byte getM_u8StartHour() {
        return m_u8StartHour;
    }

    public void setM_u8StartHour(byte m_u8StartHour) {
        this.m_u8StartHour = m_u8StartHour;
    }

    public byte getM_u8StartMin() {
        return m_u8StartMin;
    }

    public void setM_u8StartMin(byte m_u8StartMin) {
        this.m_u8StartMin = m_u8StartMin;
    }

    public byte getM_u8EndHour() {
        return m_u8EndHour;
    }

    public void setM_u8EndHour(byte m_u8EndHour) {
        this.m_u8EndHour = m_u8EndHour;
    }

    public byte getM_u8EndMin() {
        return m_u8EndMin;
    }

    public void setM_u8EndMin(byte m_u8EndMin) {
        this.m_u8EndMin = m_u8EndMin;
    }

    public byte getM_u8Valid() {
        return m_u8Valid;
    }

    public void setM_u8Valid(byte m_u8Valid) {
        this.m_u8Valid = m_u8Valid;
    }

    public byte getM_u8DefMode() {
        return m_u8DefMode;
    }

    public void setM_u8DefMode(byte m_u8DefMode) {
        this.m_u8DefMode = m_u8DefMode;
    }

    /**
     * Writes the six field bytes, then two zero padding bytes, matching getSize.
     */
    public void writeObject(DataOutput dataSave) throws IOException {
        dataSave.writeByte(m_u8StartHour);
        dataSave.writeByte(m_u8StartMin);
        dataSave.writeByte(m_u8EndHour);
        dataSave.writeByte(m_u8EndMin);
        dataSave.writeByte(m_u8Valid);
        dataSave.writeByte(m_u8DefMode);

        dataSave.writeByte(0);
        dataSave.writeByte(0);
    }

    public void readObject(DataInput dataRead) throws IOException {
        m_u8StartHour = dataRead.readByte();
        m_u8StartMin = dataRead.readByte();
        m_u8EndHour = dataRead.readByte();
        m_u8EndMin = dataRead.readByte();
        m_u8Valid = dataRead.readByte();
        m_u8DefMode = dataRead.readByte();

        // The two padding bytes are consumed and discarded so the next slice starts on the right
        // byte.
        dataRead.readByte();
        dataRead.readByte();
    }

    public static int getSize() {
        return 8;
    }

    /**
     * Returns 8. From nStartPos 16 it reads bytes 16 to 21 and skips 22 and 23. data must hold at
     * least nStartPos + 6 bytes, or an ArrayIndexOutOfBoundsException results.
     */
    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        this.m_u8StartHour = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8StartMin = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8EndHour = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8EndMin = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8Valid = data[nPatchLength];
        nPatchLength += 1;

        this.m_u8DefMode = data[nPatchLength];
        nPatchLength += 1;

        // Skips the two padding bytes without reading them.
        nPatchLength += 1;
        nPatchLength += 1;

        return nPatchLength - nStartPos;
    }

    /**
     * Writes bytes nStartPos to nStartPos + 5 and returns 8.
     */
    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        data[nPatchLength] = this.m_u8StartHour;
        nPatchLength += 1;

        data[nPatchLength] = this.m_u8StartMin;
        nPatchLength += 1;

        data[nPatchLength] = this.m_u8EndHour;
        nPatchLength += 1;

        data[nPatchLength] = this.m_u8EndMin;
        nPatchLength += 1;

        data[nPatchLength] = this.m_u8Valid;
        nPatchLength += 1;

        data[nPatchLength] = this.m_u8DefMode;
        nPatchLength += 1;

        // The padding bytes are skipped, not zeroed as writeObject does, so they keep whatever
        // data already held.
        nPatchLength += 1;
        nPatchLength += 1;

        return nPatchLength - nStartPos;
    }
}
