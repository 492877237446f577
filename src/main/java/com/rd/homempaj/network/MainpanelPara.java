/*
 * Models the main panel parameter block: system options, 8 remotes, 3 reserved bytes, a buzz byte,
 * 40 zones and 12 trailing bytes, which readObject reads in that order. The constructor creates
 * every remote and zone up front so that readObject can fill them in place.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class MainpanelPara {
    private SysOptionPara mSysOption;
    private RemotePara mRemote[];
    private byte[] mReserved1;
    private byte m0buzz;
    private PlaneZonePara mPlanezone[];

    public MainpanelPara() {
        mSysOption = new SysOptionPara();
        mRemote = new RemotePara[8];
        mReserved1 = new byte[3];
        m0buzz = 0;
        mPlanezone = new PlaneZonePara[40];
        for (int i = 0; i < 8; i++) {
            mRemote[i] = new RemotePara();
        }
        for (int i = 0; i < 40; i++) {
            mPlanezone[i] = new PlaneZonePara();
        }
    }

    public SysOptionPara getSysOption() {
        return mSysOption;
    }

    public byte getM0buzz() {
        return m0buzz;
    }

    public void setM0buzz(byte tmpm0buzz) {
        this.m0buzz = tmpm0buzz;
    }

    public RemotePara getRemote(int index) {
        if (index < 0 || index >= 8) {
            // Out-of-range indices fall back to slot 0 rather than throwing, e.g. getRemote(8) or
            // getRemote(-1) returns remote 0; getPlanezone does the same for indices outside
            // 0..39.
            index = 0;
        }
        return mRemote[index];
    }

    public PlaneZonePara getPlanezone(int index) {
        if (index < 0 || index >= 40) {
            index = 0;
        }
        return mPlanezone[index];
    }

    public void setPlaneZone(int i, PlaneZonePara tmpPlanePara) {
        // The setters instead ignore out-of-range indices, so setPlaneZone(40, p) changes nothing.
        if (i >= 0 && i < 40)
            mPlanezone[i] = tmpPlanePara;
    }

    public void setmSysOption(SysOptionPara mSysOption) {
        this.mSysOption = mSysOption;
    }

    public void setmRemote(int i, RemotePara tmpRemote) {
        if (i >= 0 && i < 8) this.mRemote[i] = tmpRemote;
    }

    public void readObject(DataInput in) throws IOException {
        mSysOption.readObject(in);
        for (int i = 0; i < 8; i++) {
            mRemote[i].readObject(in);
        }
        in.readFully(mReserved1);
        m0buzz = in.readByte();

        for (int i = 0; i < 40; i++) {
            mPlanezone[i].readObject(in);
        }
        // The final 12 bytes are consumed and discarded so that the stream is left positioned past
        // the whole block.
        byte[] pubtemp = new byte[12];
        in.readFully(pubtemp);
    }
}
