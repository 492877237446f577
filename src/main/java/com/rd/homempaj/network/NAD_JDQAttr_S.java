/*
 * Holds three NAD_JDQItem_S records and serializes them back to back in array order, either to a
 * DataInput/DataOutput stream or into a byte array at a given offset. getSize is three times one
 * item's size. The array methods sum the lengths that each item returns.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_JDQAttr_S implements Serializable {
    private static final long serialVersionUID = 2222551375326829939L;
   
    private NAD_JDQItem_S[] nadJdqArray;
    
    public NAD_JDQAttr_S()
    {
        // The items exist from the start because reading fills them in place; an array set through
        // setNadJdqArray needs at least three non-null entries.
        nadJdqArray = new NAD_JDQItem_S[3];
        
        for (int i = 0; i < 3; ++i) {
            nadJdqArray[i] = new NAD_JDQItem_S();
        }
    }
 
    public NAD_JDQItem_S[] getNadJdqArray() {
        return nadJdqArray;
    }

    public void setNadJdqArray(NAD_JDQItem_S[] nadJdqArray) {
        this.nadJdqArray = nadJdqArray;
    }
    
    public void writeObject(DataOutput out) throws IOException 
    {
        for (int i = 0; i < 3; ++i) {
            nadJdqArray[i].writeObject(out);
        }
    }
    public void readObject(DataInput in) throws IOException 
    {
        for (int i = 0; i < 3; ++i) {
            nadJdqArray[i].readObject(in);
        }
    }

    public static int getSize()
    {
    	return NAD_JDQItem_S.getSize()*3;
       
    }

    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        for (int i = 0; i < 3; ++i) {
            len = nadJdqArray[i].ReadFromByteArray(data, index);
            index += len;
        }
        
    	return index - pos;
    }

    /**
     * Example: if one item is S bytes, the items land at pos, pos + S and pos + 2S, and the method
     * returns 3S.
     */
    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        
        for (int i = 0; i < 3; ++i) {
            len = nadJdqArray[i].WriteToByteArray(data, index);
            index += len;
        }

    	return index - pos;
    }

}
