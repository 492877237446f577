/*
 * Parses a firmware version record from a DataInput: a 4-byte magic value, four 16-byte version
 * strings, three 12-byte strings, a video channel byte and 23 reserved bytes. The fields are
 * filled only by readObject or by the setters.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.RdDataUtil;

import java.io.DataInput;
import java.io.IOException;

public class VerInfo {
    private int magic;
    private byte videoChn;

    private static int STR_SIZE_VERSION = 16;
    private static int STR_SIZE_DATE = 12;
    private String uBootVersion = "";
    private String kernelVersion = "";
    private String rootfsVersion = "";
    private String appVersion = "";
    private String publishDate = "";
    private String hardwareVersion;
    private String deviceName;
    private String reserved;

    public String getuBootVersion() {
        return uBootVersion;
    }

    public void setuBootVersion(String uBootVersion) {
        this.uBootVersion = uBootVersion;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getRootfsVersion() {
        return rootfsVersion;
    }

    public void setRootfsVersion(String rootfsVersion) {
        this.rootfsVersion = rootfsVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public byte getVideoChn() {
        return videoChn;
    }

    public void setVideoChn(byte videoChn) {
        this.videoChn = videoChn;
    }

    public void readObject(DataInput in) throws IOException
    {
        // Fields must be read in exactly this order; the app version comes before the rootfs
        // version in the stream, unlike the field order above.
        magic = in.readInt();
        uBootVersion = RdDataUtil.readString(in, STR_SIZE_VERSION);
        kernelVersion = RdDataUtil.readString(in, STR_SIZE_VERSION);
        appVersion = RdDataUtil.readString(in, STR_SIZE_VERSION);
        rootfsVersion = RdDataUtil.readString(in, STR_SIZE_VERSION);
        // The three strings from here on all use the 12-byte width, hardwareVersion and deviceName
        // included.
        publishDate = RdDataUtil.readString(in, STR_SIZE_DATE);
        hardwareVersion = RdDataUtil.readString(in, STR_SIZE_DATE);
        deviceName = RdDataUtil.readString(in, STR_SIZE_DATE);
        // readByte returns a signed byte, so a raw value of 0x80 or above arrives negative.
        videoChn = in.readByte();
        // If readString consumes exactly the width it is given, the whole record is 4 + 64 + 36 +
        // 1 + 23 = 128 bytes.
        reserved = RdDataUtil.readString(in, 23);
    }
}
