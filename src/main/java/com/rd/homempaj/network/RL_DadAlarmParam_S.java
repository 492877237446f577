/*
 * Alarm and door-notice settings as a fixed 16-byte record of single bytes. writeObject and
 * readObject walk the fields in the same order: twelve setting bytes at offsets 0 to 11, three
 * zero bytes at 12 to 14, and u8ChangeInfo at offset 15. These methods take DataOutput and
 * DataInput rather than the private ObjectOutputStream hooks, so Java serialization does not call
 * them. Instead, RL_DadParam_S invokes them directly inside its larger block.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class RL_DadAlarmParam_S implements Serializable
{
    private byte u8WorkMode;        //工作模式
    private byte u8RingType;        //铃声类型
    private byte u8DelayAlarmTime;  //延时时间
    private byte u8AlarmRingTime;   //报警铃声时间

    /**
     * Like every field here this is a raw signed byte, so a wire value of 200 is held as -56.
     * Callers wanting 0 to 255 must mask with 0xFF.
     */
    private byte u8KeySetEnable;
    private byte u8WifiReConnectTimes;   //网络重连次数
    private byte u8UpdateParamOpenDoorNum; //更新参数开锁次数
    private byte u8NoticeCloseDoorEnable;    //通知门未关功能
    private byte u8NoticeCloseDoorTime;  //通知门未关时间
    private byte u8NoticeCloseDoorType;  //通知门未关铃声类型
    private byte u8NoticeCloseDoorRingTime;   //通知门未关铃声时间
    private byte u8NoticeCloseDoorNum;   //通知门未关次数
    /**
     * Sent last, at offset 15, after the three padding bytes.
     */
    private byte u8ChangeInfo;           //信息修改标识


    public byte getU8WorkMode()
    {
        return u8WorkMode;
    }

    public void setU8WorkMode(byte u8WorkMode)
    {
        this.u8WorkMode = u8WorkMode;
    }

    public byte getU8RingType()
    {
        return u8RingType;
    }

    public void setU8RingType(byte u8RingType)
    {
        this.u8RingType = u8RingType;
    }

    public byte getU8DelayAlarmTime()
    {
        return u8DelayAlarmTime;
    }

    public void setU8DelayAlarmTime(byte u8DelayAlarmTime)
    {
        this.u8DelayAlarmTime = u8DelayAlarmTime;
    }

    public byte getU8AlarmRingTime()
    {
        return u8AlarmRingTime;
    }

    public void setU8AlarmRingTime(byte u8AlarmRingTime)
    {
        this.u8AlarmRingTime = u8AlarmRingTime;
    }

    public byte getU8KeySetEnable()
    {
        return u8KeySetEnable;
    }

    public void setU8KeySetEnable(byte u8KeySetEnable)
    {
        this.u8KeySetEnable = u8KeySetEnable;
    }

    public byte getU8WifiReConnectTimes()
    {
        return u8WifiReConnectTimes;
    }

    public void setU8WifiReConnectTimes(byte u8WifiReConnectTimes)
    {
        this.u8WifiReConnectTimes = u8WifiReConnectTimes;
    }

    public byte getU8UpdateParamOpenDoorNum()
    {
        return u8UpdateParamOpenDoorNum;
    }

    public void setU8UpdateParamOpenDoorNum(byte u8UpdateParamOpenDoorNum)
    {
        this.u8UpdateParamOpenDoorNum = u8UpdateParamOpenDoorNum;
    }

    public byte getU8NoticeCloseDoorEnable()
    {
        return u8NoticeCloseDoorEnable;
    }

    public void setU8NoticeCloseDoorEnable(byte u8NoticeCloseDoorEnable)
    {
        this.u8NoticeCloseDoorEnable = u8NoticeCloseDoorEnable;
    }

    public byte getU8NoticeCloseDoorTime()
    {
        return u8NoticeCloseDoorTime;
    }

    public void setU8NoticeCloseDoorTime(byte u8NoticeCloseDoorTime)
    {
        this.u8NoticeCloseDoorTime = u8NoticeCloseDoorTime;
    }

    public byte getU8NoticeCloseDoorType()
    {
        return u8NoticeCloseDoorType;
    }

    public void setU8NoticeCloseDoorType(byte u8NoticeCloseDoorType)
    {
        this.u8NoticeCloseDoorType = u8NoticeCloseDoorType;
    }

    public byte getU8NoticeCloseDoorRingTime()
    {
        return u8NoticeCloseDoorRingTime;
    }

    public void setU8NoticeCloseDoorRingTime(byte u8NoticeCloseDoorRingTime)
    {
        this.u8NoticeCloseDoorRingTime = u8NoticeCloseDoorRingTime;
    }

    public byte getU8NoticeCloseDoorNum()
    {
        return u8NoticeCloseDoorNum;
    }

    public void setU8NoticeCloseDoorNum(byte u8NoticeCloseDoorNum)
    {
        this.u8NoticeCloseDoorNum = u8NoticeCloseDoorNum;
    }

    public byte getU8ChangeInfo()
    {
        return u8ChangeInfo;
    }

    public void setU8ChangeInfo(byte u8ChangeInfo)
    {
        this.u8ChangeInfo = u8ChangeInfo;
    }


    /**
     * Emits exactly 16 bytes. Adding or reordering a field shifts every later part of
     * RL_DadParam_S, whose getSize assumes this width.
     */
    public void writeObject(final DataOutput out) throws IOException
    {
        out.writeByte(u8WorkMode);
        out.writeByte(u8RingType);
        out.writeByte(u8DelayAlarmTime);
        out.writeByte(u8AlarmRingTime);
        out.writeByte(u8KeySetEnable);
        out.writeByte(u8WifiReConnectTimes);
        out.writeByte(u8UpdateParamOpenDoorNum);
        out.writeByte(u8NoticeCloseDoorEnable);
        out.writeByte(u8NoticeCloseDoorTime);
        out.writeByte(u8NoticeCloseDoorType);
        out.writeByte(u8NoticeCloseDoorRingTime);
        out.writeByte(u8NoticeCloseDoorNum);
        // Offsets 12 to 14 are written as zero and skipped on read, so they carry no field of this
        // object.
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(u8ChangeInfo);
    }

    /**
     * Reads exactly 16 bytes in writeObject's order, overwriting every field. A stream that ends
     * early makes readByte throw EOFException, leaving the fields already read replaced.
     */
    public void readObject(final DataInput in) throws IOException
    {
        u8WorkMode = in.readByte();
        u8RingType = in.readByte();
        u8DelayAlarmTime = in.readByte();
        u8AlarmRingTime = in.readByte();
        u8KeySetEnable = in.readByte();
        u8WifiReConnectTimes = in.readByte();
        u8UpdateParamOpenDoorNum = in.readByte();
        u8NoticeCloseDoorEnable = in.readByte();
        u8NoticeCloseDoorTime = in.readByte();
        u8NoticeCloseDoorType = in.readByte();
        u8NoticeCloseDoorRingTime = in.readByte();
        u8NoticeCloseDoorNum = in.readByte();
        in.readByte();
        in.readByte();
        in.readByte();
        u8ChangeInfo = in.readByte();
    }
}
