/*
 * Groups 16 zone parameter records into one block and converts it to and from two binary forms: a
 * DataInput/DataOutput stream, or a byte array read or written at an offset the caller gives. Both
 * forms place the records back to back in array order, so the block is 16 times one record's size,
 * which is what getSize reports. The array methods advance an index by the length each record
 * returns and report the total consumed.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 小板外接的防区
 * 
 */
public class NAD_ExtZone_S implements Serializable {

    private static final long serialVersionUID = -6369354617153973367L;
    
    private NAD_PlaneZonePara_S[] mZoneArray;
    
    public NAD_ExtZone_S()
    {
        // The records are created up front because both read paths fill existing objects in place
        // and never allocate them.
        mZoneArray = new NAD_PlaneZonePara_S[16];
        
        for (int i = 0; i < 16; ++i) {
            mZoneArray[i] = new NAD_PlaneZonePara_S();
        }
    }

    public NAD_PlaneZonePara_S[] getmZoneArray() {
        return mZoneArray;
    }

    /**
     * Every serialization method uses elements 0 to 15, so a replacement array needs at least 16
     * non-null entries.
     */
    public void setmZoneArray(NAD_PlaneZonePara_S[] mZoneArray) {
        this.mZoneArray = mZoneArray;
    }

    public void writeObject(DataOutput out) throws IOException 
    {
        for (int i = 0; i < 16; ++i) {
            mZoneArray[i].writeObject(out);
        }
    }
    public void readObject(DataInput in) throws IOException 
    {
        for (int i = 0; i < 16; ++i) {
            mZoneArray[i].readObject(in);
        }
    }

    public static int getSize()
    {
        return NAD_PlaneZonePara_S.getSize()*16;
    }

    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        for (int i = 0; i < 16; ++i) {
            len = mZoneArray[i].ReadFromByteArray(data, index);
            index += len;
        }
        
        return index - pos;
    }

    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;

        
        for (int i = 0; i < 16; ++i) {
            len = mZoneArray[i].WriteToByteArray(data, index);
            index += len;
        }

        return index - pos;
    }
}
