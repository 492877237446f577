/*
 * Holds two central-station phone numbers, each carried as a fixed 16-byte field, 32 bytes in all.
 * The stream methods encode and decode them as GBK, and the byte-array methods leave the
 * conversion to NetUtility.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.NetUtility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 类描述：系统参数
 */
public class NAD_CmsPhone_S implements Serializable {

    private static final long serialVersionUID = 1087861164363905543L;

    private String cmsPhone1;

    private String cmsPhone2;

    /**
     * Both numbers start empty, so writeObject can encode them before anything is read, and an
     * empty string writes 16 zero bytes.
     */
    public NAD_CmsPhone_S() {
        super();
        cmsPhone1 = "";
        cmsPhone2 = "";
    }

    public String getCmsPhone1() {
        return cmsPhone1;
    }

    public void setCmsPhone1(String cmsPhone1) {
        this.cmsPhone1 = cmsPhone1;
    }

    public void writeObject(DataOutput dataSave) throws IOException {
        byte[] cmsPhone1Bytes = new byte[16];

        try {
            // A number whose GBK bytes exceed 16 makes arraycopy throw IndexOutOfBoundsException,
            // and shorter numbers are zero-padded to 16.
            byte[] tmpIdBytes = cmsPhone1.getBytes("gbk");
            System.arraycopy(tmpIdBytes, 0, cmsPhone1Bytes, 0,
                    tmpIdBytes.length);
            dataSave.write(cmsPhone1Bytes);

            // fresh buffer so no bytes of the first number remain
            cmsPhone1Bytes = new byte[16];
            tmpIdBytes = cmsPhone2.getBytes("gbk");
            System.arraycopy(tmpIdBytes, 0, cmsPhone1Bytes, 0,
                    tmpIdBytes.length);
            dataSave.write(cmsPhone1Bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes as GBK, the charset writeObject uses, and trim strips the zero padding. readFully
     * overwrites all 16 bytes, so reusing buff keeps nothing of the first number.
     */
    public void readObject(DataInput dataRead) throws IOException {
        byte[] buff = new byte[16];
        dataRead.readFully(buff);
        cmsPhone1 = new String(buff, "gbk").trim();

        dataRead.readFully(buff);
        cmsPhone2 = new String(buff, "gbk").trim();
    }

    public static int getSize() {
        return 16 + 16;
    }

    /**
     * Returns 32, since each field is 16 bytes and is converted by NetUtility.bytesToString.
     */
    public int ReadFromByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        this.cmsPhone1 = NetUtility.bytesToString(data, nPatchLength, 16);
        nPatchLength += 16;

        this.cmsPhone2 = NetUtility.bytesToString(data, nPatchLength, 16);
        nPatchLength += 16;

        return nPatchLength - nStartPos;
    }

    /**
     * The offset advances 16 per number whatever stringToBytes writes, so the second number always
     * starts at nStartPos + 16.
     */
    public int WriteToByteArray(byte[] data, int nStartPos) {
        int nPatchLength = nStartPos;

        NetUtility.stringToBytes(cmsPhone1, data, nPatchLength);
        nPatchLength += 16;

        NetUtility.stringToBytes(cmsPhone2, data, nPatchLength);
        nPatchLength += 16;

        return nPatchLength - nStartPos;
    }

}
