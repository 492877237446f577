/*
 * Longitude and latitude kept as text and serialized as two 12-byte GBK fields, 24 bytes in all.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class RL_DadPosInfo_S implements Serializable
{
    private String fLongitude;
    private String fLatitude;

    public String getfLongitude()
    {
        return fLongitude;
    }

    public void setfLongitude(String fLongitude)
    {
        this.fLongitude = fLongitude;
    }

    public String getfLatitude()
    {
        return fLatitude;
    }

    public void setfLatitude(String fLatitude)
    {
        this.fLatitude = fLatitude;
    }


    public void writeObject(final DataOutput out) throws IOException
    {
        byte[] bJD = new byte[12];
        byte[] bWD = new byte[12];

        // A null field is sent as 12 zero bytes, which readObject turns into an empty string after
        // trim. A non-null value must encode to at most 12 bytes, or arraycopy throws.
        if(fLongitude != null)
        {
            byte[] iDBytes = fLongitude.getBytes("GBK");
            System.arraycopy(iDBytes, 0, bJD, 0, iDBytes.length);
        }

        if(fLatitude != null)
        {
            byte[] nameBytes = fLatitude.getBytes("GBK");
            System.arraycopy(nameBytes, 0, bWD, 0, nameBytes.length);
        }

        out.write(bJD);
        out.write(bWD);
    }

    public void readObject(final DataInput in) throws IOException
    {
        byte buff[] = new byte[12];
        in.readFully(buff);
        // Besides the zero padding, trim also removes any spaces the sender placed at either end.
        fLongitude = new String(buff, "GBK").trim();

        in.readFully(buff);
        fLatitude = new String(buff, "GBK").trim();
    }
}
