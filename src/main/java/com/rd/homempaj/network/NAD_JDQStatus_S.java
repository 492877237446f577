/*
 * Holds three integer status values and converts them to a fixed 12-byte form. Each entry takes 4
 * bytes, in array order. The conversion runs through either a DataInput/DataOutput stream or
 * NetUtility's 4-byte array helpers.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_JDQStatus_S implements Serializable{
   
    private static final long serialVersionUID = -1435453425373927242L;
    
    private Integer mJdqStatus[];
    
    public NAD_JDQStatus_S()
    {
        // Each entry starts at 0, so a write before any read never unboxes a null.
        mJdqStatus = new Integer[3];
        for (int i = 0; i < 3; ++i) {
            mJdqStatus[i] = new Integer(0);
        }
    }

    public Integer[] getmJdqStatus() {
        return mJdqStatus;
    }

    /**
     * The serialization loops use entries 0 to 2, so a replacement array needs three non-null
     * entries.
     */
    public void setmJdqStatus(Integer[] mJdqStatus) {
        this.mJdqStatus = mJdqStatus;
    }
    
    public void writeObject(DataOutput out) throws IOException 
    {
        for (int i = 0; i < 3; ++i) {
            out.writeInt(mJdqStatus[i].intValue());
        }
    }

    public void readObject(DataInput in) throws IOException 
    {
        for (int i = 0; i < 3; ++i) {
            // The int that is read is autoboxed into the slot and replaces the previous Integer
            // object.
            mJdqStatus[i] = in.readInt();
        }
    }

    public static int getSize()
    {
        return 12;
    }

    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        
        for (int i = 0; i < 3; ++i) {
            // Example: with pos 20, the entries come from offsets 20, 24 and 28, and the method
            // returns 12.
            mJdqStatus[i] = NetUtility.read4Byte(data, index);
            index += 4;
        }
        
        return index - pos;
    }

    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        
        for (int i = 0; i < 3; ++i) {
            NetUtility.write4byte(data, mJdqStatus[i].intValue(), index);
            index += 4;
        }
        
        return index - pos;
    }

}
