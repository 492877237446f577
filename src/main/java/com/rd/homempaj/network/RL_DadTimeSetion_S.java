/*
 * One scheduled time span as an 8-byte record: start hour, start minute, end hour, end minute, a
 * work-mode byte, two zero bytes and a change flag at offset 7. writeObject and readObject use
 * that order, and RL_DadDaySection_S places two such records back to back.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RL_DadTimeSetion_S
{

    /**
     * Values are stored as given; nothing here checks hour or minute ranges, or that the end
     * follows the start.
     */
    private byte u8StartHour;
    private byte u8StartMin;
    private byte u8EndHour;
    private byte u8EndMin;
    private byte u8TimeInWorkMode;
    private byte u8ChangeInfo;


    public byte getU8StartHour()
    {
        return u8StartHour;
    }

    public void setU8StartHour(byte u8StartHour)
    {
        this.u8StartHour = u8StartHour;
    }

    public byte getU8StartMin()
    {
        return u8StartMin;
    }

    public void setU8StartMin(byte u8StartMin)
    {
        this.u8StartMin = u8StartMin;
    }

    public byte getU8EndHour()
    {
        return u8EndHour;
    }

    public void setU8EndHour(byte u8EndHour)
    {
        this.u8EndHour = u8EndHour;
    }

    public byte getU8EndMin()
    {
        return u8EndMin;
    }

    public void setU8EndMin(byte u8EndMin)
    {
        this.u8EndMin = u8EndMin;
    }

    public byte getU8TimeInWorkMode()
    {
        return u8TimeInWorkMode;
    }

    public void setU8TimeInWorkMode(byte u8TimeInWorkMode)
    {
        this.u8TimeInWorkMode = u8TimeInWorkMode;
    }

    public byte getU8ChangeInfo()
    {
        return u8ChangeInfo;
    }

    public void setU8ChangeInfo(byte u8ChangeInfo)
    {
        this.u8ChangeInfo = u8ChangeInfo;
    }


    public void writeObject(final DataOutput out) throws IOException
    {
            out.writeByte(u8StartHour);
            out.writeByte(u8StartMin);
            out.writeByte(u8EndHour);
            out.writeByte(u8EndMin);
            out.writeByte(u8TimeInWorkMode);
            // Offsets 5 and 6 are written as zero and skipped by readObject.
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(u8ChangeInfo);
    }

    /**
     * Consumes exactly 8 bytes, overwriting each field; the two padding positions are read and
     * dropped.
     */
    public void readObject(final DataInput in) throws IOException
    {
            u8StartHour = in.readByte();
            u8StartMin = in.readByte();
            u8EndHour = in.readByte();
            u8EndMin = in.readByte();
            u8TimeInWorkMode = in.readByte();
            in.readByte();
            in.readByte();
            u8ChangeInfo = in.readByte();
    }

}
