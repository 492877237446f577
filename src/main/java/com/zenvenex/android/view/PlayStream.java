/*
 * Opens a video stream for one device channel on a new MPClient and hands each packet to the
 * Callback given at construction, so the caller does its own decoding. In CMS mode the client
 * first connects to the CMS video endpoint and is given the device's user ID, password and type.
 * stopVideo closes whatever the last startPlayStream opened.
 */
package com.zenvenex.android.view;

import android.util.Log;

import com.rd.homempaj.network.Callback;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPClient;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;

public class PlayStream{

	private DevRegInfo mDevRegInfo = null;
	private int channel = 0;
	private Callback mCallback = null;
    MPClient client = null;
    
    public PlayStream(DevRegInfo devInfo,Callback callback){
    	
    	this.mDevRegInfo = devInfo;
    	this.mCallback = callback;
    }
    
    public  int  startPlayStream(int chn) {
        int ret = -1;
        try {

            client = new MPClient();

            this.channel = chn;
            if (MPNetUtil.isCmsModel) {
                client.start(MPNetUtil.cmsIP, MPNetUtil.cmsVideoPort);
                OptDevInfo optDevInfo = new OptDevInfo();
                optDevInfo.setId(mDevRegInfo.getSzUserID());
                optDevInfo.setPassword(mDevRegInfo.getSzPsw());
                optDevInfo.setType(mDevRegInfo.getlDevType());
                client.setOptDeviceInfo(optDevInfo);
            }

            Thread.sleep(10);
            ret = client.openVideo(chn, mCallback);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns openVideo's result, or -1 if any step threw.
        return ret;
    }


    /**
     * 停止视频
     */
    public synchronized void stopVideo() {
        if (client != null) {
            Log.d("VideoView", "stopVideo ");
            client.closeVideo((byte) channel);
            client.stop();

            // Dropping the client makes a second stopVideo call do nothing.
            client = null;
        }
    }
}
