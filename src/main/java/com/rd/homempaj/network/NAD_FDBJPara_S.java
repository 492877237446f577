/*
 * Bundles the network parameters and the main panel settings into one record, with 16 reserved
 * bytes between them. The stream and array forms use the same order: network block, reserved gap,
 * then main panel block. getSize adds the same three parts. The constructor creates both nested
 * objects, and the read methods fill them in place.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class NAD_FDBJPara_S implements Serializable{
    private static final long serialVersionUID = -1077236574138092537L;
    
    private NAD_NETWORK_PARA_S m_network;
    private NAD_MainPanel_S m_mainPanel;
    
    public NAD_FDBJPara_S()
    {
        m_network = new NAD_NETWORK_PARA_S();
        m_mainPanel = new NAD_MainPanel_S();
    }

    public NAD_NETWORK_PARA_S getM_network() {
        return m_network;
    }

    public void setM_network(NAD_NETWORK_PARA_S m_network) {
        this.m_network = m_network;
    }

    public NAD_MainPanel_S getM_mainPanel() {
        return m_mainPanel;
    }

    public void setM_mainPanel(NAD_MainPanel_S m_mainPanel) {
        this.m_mainPanel = m_mainPanel;
    }
    
    public void writeObject(DataOutput out) throws IOException 
    {
        m_network.writeObject(out);
        //write reserved for alignment
        byte[] bRserved = new byte[16];
        // The zero bytes make the main panel block start after a 16-byte gap, matching getSize and
        // the array methods.
        out.write(bRserved);
        m_mainPanel.writeObject(out);
    }

    public void readObject(DataInput in) throws IOException 
    {
        m_network.readObject(in);
        //read reserved for alignment
        byte[] bRserved = new byte[16];
        // The gap is read only to keep the stream position in step, and its contents are dropped.
        in.readFully(bRserved);
        m_mainPanel.readObject(in);
    }
    
    /**
     * The network block is a fixed 88 bytes, so the total is 104 plus the main panel size.
     */
    public static int getSize()
    {
        int size = 0;
        size += NAD_NETWORK_PARA_S.getSize();
        size += 16;//reserved
        size += NAD_MainPanel_S.getSize();
        
        return size;
    }

    public int ReadFromByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        len = m_network.ReadFromByteArray(data, index);
        index += len;
        // The reserved gap is stepped over without being examined.
        index += 16;
        len = m_mainPanel.ReadFromByteArray(data, index);
        index += len;
        
        return index - pos;
    }

    public int WriteToByteArray(byte[] data, int pos) {
        int index = pos;
        int len = 0;
        len = m_network.WriteToByteArray(data, index);
        index += len;
        // On write the gap is skipped rather than zeroed, so it keeps whatever the buffer already
        // held; a freshly allocated array gives zeros there.
        index += 16;
        len = m_mainPanel.WriteToByteArray(data, index);
        index += len;
        
        return index - pos;
    }

}
