/*
 * Holds one process-wide set of device parameters (network, system maintenance and main panel)
 * behind a lazily created singleton. readObject fills all three from one stream in that order and
 * then sets res to 0, while the setters patch parts of the main panel or swap the network block.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.IOException;

public class GprsSysParaUtil {
    private static GprsSysParaUtil instance;

    private NetworkPara mNetPara;
    private SystemMaintancePara mSysMaintance;
    private MainpanelPara mMainPlane;
    private int res;

    private GprsSysParaUtil() {
        this.mNetPara = new NetworkPara();
        this.mSysMaintance = new SystemMaintancePara();
        this.mMainPlane = new MainpanelPara();
    }

    public static GprsSysParaUtil getInstance() {
        if (instance == null) {
            // The instance is created on the first call, and later calls return the same one, so
            // every caller shares and changes the same parameter objects.
            instance = new GprsSysParaUtil();
        }
        return instance;
    }

    public void setmNetPara(NetworkPara mNetPara) {
        this.mNetPara = mNetPara;
    }

    public void setRemote(int index, RemotePara rPara) {
        mMainPlane.setmRemote(index, rPara);
    }

    /**
     * MainpanelPara ignores indices outside 0..39, so setZone(40, p) changes nothing; setRemote
     * likewise ignores indices outside 0..7.
     */
    public void setZone(int index, PlaneZonePara zPara) {
        mMainPlane.setPlaneZone(index, zPara);
    }

    public void setSysOption(SysOptionPara sysop) {
        mMainPlane.setmSysOption(sysop);
    }

    public NetworkPara getmNetPara() {
        return mNetPara;
    }

    public SystemMaintancePara getmSysMaintance() {
        return mSysMaintance;
    }

    public MainpanelPara getmMainPlane() {
        return mMainPlane;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }

    public void readObject(DataInput in) throws IOException {
        mNetPara.readObject(in);
        mSysMaintance.readObject(in);
        mMainPlane.readObject(in);
        res = 0;
    }
}
