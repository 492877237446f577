/*
 * Models the main panel settings. In order, these are the system options, 8 remote records, four
 * one-byte flags, 40 zone records and a system position block, and the stream and byte-array forms
 * both use this order. The constructor creates every nested object because both read paths only
 * fill existing ones. getSize sums the parts in the same order, so the byte-array offsets line up
 * with it. Writers and readers must change together, because adding or moving a field shifts every
 * later offset.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 模拟主机
 * 
 */
public class NAD_MainPanel_S implements Serializable{

    private static final long serialVersionUID = 7365528654568051712L;
    
    private NAD_SysOptionPara_S mSysOption;
    private NAD_RemotePara_S[] mRemote;
    private byte m_alwaysupload; //0: 报警上传窗口  1：遥控上传窗口
    private byte m_PreAlarm;
    private byte m_JumpAnti;
    private byte m_0ZoneBuzz;
    private NAD_PlaneZonePara_S[] mPlaneZone;
    private NAD_SysPosition_S mSysPosition;
    
    public NAD_MainPanel_S()
    {
        mSysOption = new NAD_SysOptionPara_S();
        // The counts 8 and 40 are the same literals the serialization loops and getSize use, so a
        // replacement array must hold at least that many non-null entries.
        mRemote = new NAD_RemotePara_S[8];
        for (int i = 0; i < 8; ++i) {
            mRemote[i] = new NAD_RemotePara_S();
        }
        mPlaneZone = new NAD_PlaneZonePara_S[40];
        for (int i = 0; i < 40; ++i) {
            mPlaneZone[i] = new NAD_PlaneZonePara_S();
        }
        mSysPosition = new NAD_SysPosition_S();
    }
    
    public NAD_SysOptionPara_S getmSysOption() {
        return mSysOption;
    }

    public void setmSysOption(NAD_SysOptionPara_S mSysOption) {
        this.mSysOption = mSysOption;
    }
    
    public NAD_RemotePara_S[] getmRemote() {
        return mRemote;
    }

    public void setmRemote(NAD_RemotePara_S[] mRemote) {
        this.mRemote = mRemote;
    }
    
    public byte getM_alwaysupload() {
        return m_alwaysupload;
    }

    public void setM_alwaysupload(byte m_alwaysupload) {
        this.m_alwaysupload = m_alwaysupload;
    }

    public byte getM_PreAlarm() {
        return m_PreAlarm;
    }

    public void setM_PreAlarm(byte m_PreAlarm) {
        this.m_PreAlarm = m_PreAlarm;
    }

    public byte getM_JumpAnti() {
        return m_JumpAnti;
    }

    public void setM_JumpAnti(byte m_JumpAnti) {
        this.m_JumpAnti = m_JumpAnti;
    }

    public byte getM_0ZoneBuzz() {
        return m_0ZoneBuzz;
    }

    public void setM_0ZoneBuzz(byte m_0ZoneBuzz) {
        this.m_0ZoneBuzz = m_0ZoneBuzz;
    }
    
    public NAD_PlaneZonePara_S[] getmPlaneZone() {
        return mPlaneZone;
    }

    public void setmPlaneZone(NAD_PlaneZonePara_S[] mPlaneZone) {
        this.mPlaneZone = mPlaneZone;
    }

    public NAD_SysPosition_S getmSysPosition() {
        return mSysPosition;
    }

    public void setmSysPosition(NAD_SysPosition_S mSysPosition) {
        this.mSysPosition = mSysPosition;
    }

    public void writeObject(DataOutput out) throws IOException 
    {
        mSysOption.writeObject(out);
        for (int i = 0; i < 8; ++i) {
            mRemote[i].writeObject(out);
        }
        // DataOutput.write(int) keeps the low 8 bits, so each flag byte goes out unchanged,
        // negative values included.
        out.write(m_alwaysupload);
        out.write(m_PreAlarm);
        out.write(m_JumpAnti);
        out.write(m_0ZoneBuzz);
        
        for (int i = 0; i < 40; ++i) {
            mPlaneZone[i].writeObject(out);
        }
        mSysPosition.writeObject(out);
    }

    public void readObject(DataInput in) throws IOException 
    {
        mSysOption.readObject(in);
        for (int i = 0; i < 8; ++i) {
            mRemote[i].readObject(in);
        }
        m_alwaysupload = in.readByte();
        m_PreAlarm = in.readByte();
        m_JumpAnti = in.readByte();
        m_0ZoneBuzz = in.readByte();
        
        for (int i = 0; i < 40; ++i) {
            mPlaneZone[i].readObject(in);
        }
        
        mSysPosition.readObject(in);
    }
    
    /**
     * Example: with option size O, remote size R, zone size Z and position size P, the total is O
     * + 8R + 4 + 40Z + P.
     */
    public static int getSize()
    {
        int size = 0;
        size += NAD_SysOptionPara_S.getSize();
        for (int i = 0; i < 8; ++i) {
            size += NAD_RemotePara_S.getSize();
        }
        // These 4 bytes are the four single-byte flags that sit between the remotes and the zones.
        size += 4;
        
        for (int i = 0; i < 40; ++i) {
            size += NAD_PlaneZonePara_S.getSize();
        }
        size += NAD_SysPosition_S.getSize();
        
        return size;
    }

    /**
     * In getSize's terms, the flags start at pos + O + 8R and the first zone record starts at pos
     * + O + 8R + 4.
     */
    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        len = mSysOption.ReadFromByteArray(data, index);
        index += len;
        for (int i = 0; i < 8; ++i) {
            len = mRemote[i].ReadFromByteArray(data, index);
            index += len;
        }
        // Each flag is copied raw and moves the index by exactly one, which matches the 4 bytes
        // counted in getSize.
        m_alwaysupload = data[index];
        index++;

        m_PreAlarm = data[index];
        index++;
        m_JumpAnti = data[index];
        index++;

        m_0ZoneBuzz = data[index];
        index++;
        
        for (int i = 0; i < 40; ++i) {
            len = mPlaneZone[i].ReadFromByteArray(data, index);
            index += len;
        }
        len = mSysPosition.ReadFromByteArray(data, index);
        index += len;
        
        // The result is the number of bytes consumed from pos, and NAD_FDBJPara_S adds it to its
        // own index.
        return index -pos;
    }

    /**
     * Writes in the same order that ReadFromByteArray reads. The direct flag writes throw
     * ArrayIndexOutOfBoundsException if data has no room for them.
     */
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        len = mSysOption.WriteToByteArray(data, index);
        index += len;
        for (int i = 0; i < 8; ++i) {
            len = mRemote[i].WriteToByteArray(data, index);
            index += len;
        }
        data[index] = m_alwaysupload;
        index++;

        data[index] = m_PreAlarm;
        index++;
        data[index] = m_JumpAnti;
        index++;

        data[index] = m_0ZoneBuzz;
        index++;
        
        for (int i = 0; i < 40; ++i) {
            len = mPlaneZone[i].WriteToByteArray(data, index);
            index += len;
        }
        len = mSysPosition.WriteToByteArray(data, index);
        index += len;
        
        return index -pos;
    }
}
