/*
 * Top-level parameter block of 160 bytes: a 24-byte position, 16-byte alarm settings, seven
 * 16-byte day sections and eight zero bytes. Both directions delegate to the nested objects in
 * that order, and readObject fills the existing objects in place.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RL_DadParam_S
{
    private RL_DadPosInfo_S m_stPos;
    private RL_DadAlarmParam_S m_stAlarmParam;
    private RL_DadDaySection_S m_stDaySection[];

    public RL_DadParam_S()
    {
        m_stPos = new RL_DadPosInfo_S();
        m_stAlarmParam = new RL_DadAlarmParam_S();
        m_stDaySection = new RL_DadDaySection_S[7];
        for (int i = 0; i < 7; ++i)
        {
            m_stDaySection[i] = new RL_DadDaySection_S();
        }
    }

    public RL_DadPosInfo_S getM_stPos()
    {
        return m_stPos;
    }

    public void setM_stPos(RL_DadPosInfo_S m_stPos)
    {
        this.m_stPos = m_stPos;
    }

    public RL_DadAlarmParam_S getM_stAlarmParam()
    {
        return m_stAlarmParam;
    }

    public void setM_stAlarmParam(RL_DadAlarmParam_S m_stAlarmParam)
    {
        this.m_stAlarmParam = m_stAlarmParam;
    }

    public RL_DadDaySection_S[] getM_stDaySection()
    {
        return m_stDaySection;
    }

    /**
     * The replacement must have seven non-null entries, because both loops index 0 to 6.
     */
    public void setM_stDaySection(RL_DadDaySection_S[] m_stDaySection)
    {
        this.m_stDaySection = m_stDaySection;
    }

    /**
     * The 160 bytes are 24 + 16 + 7 × 16 + 8, the sum of what writeObject emits, so this has to
     * change with any nested layout.
     */
    public static int getSize(){return 160;}

    public void writeObject(final DataOutput out) throws IOException
    {
        m_stPos.writeObject(out);
        m_stAlarmParam.writeObject(out);
        for(int i = 0;i < 7;++i)
        {
            m_stDaySection[i].writeObject(out);
        }

        for(int i = 0;i < 8;++i)
        {
            out.writeByte(0);
        }
    }

    public void readObject(final DataInput in) throws IOException
    {
        m_stPos.readObject(in);
        m_stAlarmParam.readObject(in);
        for(int i = 0;i < 7;++i)
        {
            m_stDaySection[i].readObject(in);
        }

        // Skips the eight trailing bytes so the stream ends past the whole block.
        for(int i = 0;i < 8;++i)
        {
            in.readByte();
        }
    }
}
