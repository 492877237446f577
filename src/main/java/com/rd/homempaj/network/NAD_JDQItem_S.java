/*
 * Holds one item made of an integer work mode and a schedule set. The layout is the 4-byte mode,
 * then 4 alignment bytes, then the schedule block. The stream methods use DataOutput/DataInput
 * ints and the array methods use NetUtility's 4-byte helpers, with the same offsets in both.
 * getSize adds the 8 fixed bytes to the schedule size.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_JDQItem_S implements Serializable{
   
    private static final long serialVersionUID = -4477273441455541203L;

    private int mWorkMode;//工作模式。0 一直处于断开； 1 一直闭合；2 二次报警闭合 90秒； 3 遥控开启或 定时开启；
    private NAD_DefenceScheduleSet_S mScheduleSet;//布撤防时间段
    
    public NAD_JDQItem_S()
    {
        // The schedule set is created here because both read paths fill it in place.
        mScheduleSet = new NAD_DefenceScheduleSet_S();
    }
    
    public int getmWorkMode() {
        return mWorkMode;
    }

    public void setmWorkMode(int mWorkMode) {
        this.mWorkMode = mWorkMode;
    }

   

    public NAD_DefenceScheduleSet_S getmScheduleSet() {
        return mScheduleSet;
    }

    public void setmScheduleSet(NAD_DefenceScheduleSet_S mScheduleSet) {
        this.mScheduleSet = mScheduleSet;
    }
    
    public void writeObject(DataOutput out) throws IOException 
    {
        out.writeInt(mWorkMode);
        // A zero int fills the alignment slot, so the schedule block starts 8 bytes into the
        // record.
        out.writeInt(0);
        mScheduleSet.writeObject(out);
    }

    public void readObject(DataInput in) throws IOException 
    {
        mWorkMode = in.readInt();
        // The alignment int is read and dropped to keep the stream in step.
        in.readInt();
        mScheduleSet.readObject(in);
    }

    public static int getSize()
    {
        int size = 0;
        size += 8;
        size += NAD_DefenceScheduleSet_S.getSize();
        
        return size;
    }

    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        mWorkMode = NetUtility.read4Byte(data, index);
        index += 4;
        // The value read here is ignored; only the 4-byte step matters.
        NetUtility.read4Byte(data, index);//align
        index += 4;
        len = mScheduleSet.ReadFromByteArray(data, index);
        index += len;
        
        return index - pos;
    }

    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        NetUtility.write4byte(data, mWorkMode, index);
        index += 4;
        // Unlike the skip-only gaps in the other array writers, this alignment word is actually
        // written as zero, so stale buffer bytes here are cleared.
        NetUtility.write4byte(data, 0L, index);//align
        index += 4;
        // Example: with pos 100, the mode fills bytes 100–103, the zeros fill 104–107, and the
        // schedule starts at 108.
        len = mScheduleSet.WriteToByteArray(data, index);
        index += len;
        
        return index - pos;
    }

}
