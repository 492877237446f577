/*
 * Holds one user-log query of five one-byte fields (year, month, day, log type and search type)
 * and writes it as a fixed 8-byte record. The five field bytes come first, in that order, followed
 * by three padding bytes. The stream writer and the byte-array writer follow the same layout, and
 * getSize reports the same 8 bytes.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_FindUserLogItem_S implements Serializable {

    private static final long serialVersionUID = -1661016654216829947L;

    /**
     * Each field is one raw byte; values above 127 are held as negative Java bytes but go out with
     * the same bit pattern.
     */
    private byte m_u8Year;
    private byte m_u8Month;
    private byte m_u8Day;
    private byte m_u8LogType; //0所有日志 	1布防  2撤防  3系统报警 8防拆  128电话报警 129拨打电话记录 130控制主机  131短信
    private byte m_u8SearchType; //查询方式
    
    public byte getM_u8Year() {
        return m_u8Year;
    }
    public void setM_u8Year(byte m_u8Year) {
        this.m_u8Year = m_u8Year;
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
    public byte getM_u8LogType() {
        return m_u8LogType;
    }
    public void setM_u8LogType(byte m_u8LogType) {
        this.m_u8LogType = m_u8LogType;
    }
    public byte getM_u8SearchType() {
        return m_u8SearchType;
    }
    public void setM_u8SearchType(byte m_u8SearchType) {
        this.m_u8SearchType = m_u8SearchType;
    }
 
   
    /**
     * The three trailing zeros pad the five field bytes out to the 8 bytes that getSize reports.
     */
    public void writeObject(DataOutput out) throws IOException 
    {
        out.writeByte(m_u8Year);
        out.writeByte(m_u8Month);
        out.writeByte(m_u8Day);
        out.writeByte(m_u8LogType);
        out.writeByte(m_u8SearchType);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
    }

    public void readObject(DataInput in) throws IOException 
    {   	
    }
    
    public static int getSize()
    {
        return 8;
    }

    public int ReadFromByteArray(byte[] data, int pos) 
    {
    	int index = pos;
    	return index - pos;
    }

    /**
     * The caller must leave room for 8 bytes from pos; the method returns 8 every time.
     */
    public int WriteToByteArray(byte[] data, int pos) 
    {
        int index = pos;
        
        data[index] = m_u8Year;
        index++;
        
        data[index] = m_u8Month;
        index++;
        
        data[index] = m_u8Day;
        index++;
        
        data[index] = m_u8LogType;
        index++;
        
        data[index] = m_u8SearchType;
        index++;
        
        // The three padding bytes are skipped, not written, so they keep the buffer's previous
        // contents.
        index++;
        index++;
        index++;
        
        return index - pos;
    }
}
