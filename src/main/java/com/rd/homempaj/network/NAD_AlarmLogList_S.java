/*
 * Holds up to ten alarm log entries and a one-byte item count, decoded as a 204-byte block: the
 * count, three padding bytes, then ten 20-byte entries. Both read paths fill all ten slots,
 * whatever the count says.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 类描述：报警日志列表
 */
public class NAD_AlarmLogList_S implements Serializable {

    private static final long serialVersionUID = 8436200612695922610L;

    /**
     * 项数
     */
    private byte m_u8ItemNum;

    private NAD_AlarmLogItem_S[] m_stItem;


    /**
     * All ten entries are created up front because both read methods fill the existing objects and
     * would fail on a null slot.
     */
    public NAD_AlarmLogList_S() {
        super();
        m_stItem = new NAD_AlarmLogItem_S[10];
        for (int i = 0; i < 10; i++) {
            m_stItem[i] = new NAD_AlarmLogItem_S();
        }
    }

    public byte getM_u8ItemNum() {
        return m_u8ItemNum;
    }

    public void setM_u8ItemNum(byte m_u8ItemNum) {
        this.m_u8ItemNum = m_u8ItemNum;
    }

    public NAD_AlarmLogItem_S[] getM_stItem() {
        return m_stItem;
    }

    public void setM_stItem(NAD_AlarmLogItem_S[] m_stItem) {
        this.m_stItem = m_stItem;
    }

    public void writeObject(DataOutput dataSave) throws IOException {

    }

    public void readObject(DataInput dataRead) throws IOException {
        m_u8ItemNum = dataRead.readByte();
        // The three bytes after the count are padding, so they are read and discarded to make the
        // entries start at offset 4.
        dataRead.readByte();
        dataRead.readByte();
        dataRead.readByte();
        for (int i = 0; i < 10; i++) {
            m_stItem[i].readObject(dataRead);
        }
    }

    /**
     * 10 × 20 + 4 = 204.
     */
    public static int getSize() {
        return NAD_AlarmLogItem_S.getSize() * 10 + 4;
    }

    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        this.m_u8ItemNum = data[nPatchLength];
        // Moves past the count and its three padding bytes in one step.
        nPatchLength += 4;

        for (int i = 0; i < 10; i++) {
            int nTempLength = this.m_stItem[i].ReadFromByteArray(data,
                    nPatchLength);
            nPatchLength += nTempLength;
        }

        return nPatchLength - nStartPos;
    }

    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        return nPatchLength - nStartPos;
    }

}
