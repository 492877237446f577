/*
 * Device identity record serialized as an 84-byte block: a 16-byte GBK id, a 4-byte big-endian
 * type, a 16-byte GBK password and a 48-byte GBK reserved text. writeObject and readObject use the
 * same field order and widths, so a written block reads back to the same values minus surrounding
 * whitespace.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class OptDevInfo {
    private String id = "0000008";         // 唯一ID
    private int type = 0;                              // 设备类型
    private String password = "888888";                         // 密码
    private String rec = "";                                    // 预留

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    /**
     * Copies each string into a zero-filled buffer of its field width. A GBK encoding longer than
     * 16, 16 or 48 bytes makes arraycopy throw before anything is written, and a null field throws
     * on getBytes.
     */
    public void writeObject(DataOutput out) throws IOException {
        byte[] iD = new byte[16];
        byte[] passworD = new byte[16];
        byte[] reC = new byte[48];

        byte[] iDBytes = id.getBytes("GBK");
        System.arraycopy(iDBytes, 0, iD, 0, iDBytes.length);

        byte[] passworDBytes = password.getBytes("GBK");
        System.arraycopy(passworDBytes, 0, passworD, 0, passworDBytes.length);

        byte[] recBytes = rec.getBytes("GBK");
        System.arraycopy(recBytes, 0, reC, 0, recBytes.length);

        out.write(iD);
        out.writeInt(type);
        out.write(passworD);
        out.write(reC);

    }

    public void readObject(DataInput in) throws IOException {
        byte[] buff = new byte[16];
        in.readFully(buff);
        // This decodes with GBK, matching writeObject; trim drops the zero padding.
        id = new String(buff, "GBK").trim();
        type = in.readInt();


        in.readFully(buff);
        password = new String(buff, "GBK").trim();

        // A fresh 48-byte buffer is needed here, because the 16-byte one was reused for both id
        // and password.
        buff = new byte[48];
        in.readFully(buff);

        rec = new String(buff, "GBK").trim();
    }


    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", password='" + password + '\'' +
                ", rec='" + rec + '\'' +
                '}';
    }
}
