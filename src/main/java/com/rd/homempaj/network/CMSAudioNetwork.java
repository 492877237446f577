/*
 * Runs a two-way audio session with the CMS server over one TCP socket to port 7971, using two
 * background threads started by startAudioNetwork. The receive thread walks a state machine:
 * connect, send the start request, then read framed packets (magic header int, length int, body)
 * and pass each body to the IMediaPlayer. Once the first valid header arrives, the send thread
 * polls the player every 20 ms for captured audio and writes it out. Both threads share the
 * streams, and the two synchronized send methods keep request and audio frames from interleaving.
 * stopAudioNetwork clears mbRun, sends the stop request, closes the socket and waits up to 5 s for
 * each thread.
 */
package com.rd.homempaj.network;

import android.util.Log;

import com.nh.view.IMediaPlayer;
import com.qianzhi.core.io.ReverseDataInput;
import com.qianzhi.core.io.ReverseDataOutput;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CMSAudioNetwork {

    /**
     * Receive-thread state, set to connecting by startAudioNetwork. Any failure moves it to init,
     * which ends the receive loop on its next pass. The send thread also writes it when a send
     * fails.
     */
    private AudioNetStatus mAudioNetStatus;
    /**
     * Position in the packet framing, which cycles init → head → len → body → init with one step
     * per parseAudioData call.
     */
    private AudioDataRecvStatus mAudioRecvStatus;
    private DevRegInfo mDevRegInfo;
    private IMediaPlayer mIMediaPlayer;
    private Socket mSocket;
    /**
     * Used both as the connect timeout and as the socket read timeout, in milliseconds. A read
     * that waits longer throws an IOException, and the receive loop turns that into Audio_LinkOut.
     */
    private int mTimeOut = 10000;
    private InputStream in;
    private OutputStream out;
    private DataInput dataIn;
    private DataOutput dataOut;

    private Thread mSendTread;
    private Thread mThread;
    /**
     * Cleared by stopAudioNetwork or by a failed send; both thread loops test it on every pass.
     */
    private volatile boolean mbRun;
    /**
     * Set by the receive thread on the first header that matches the magic value. It gates both
     * the send thread and the delivery of received audio to the player.
     */
    private volatile boolean mbRecv;

    /**
     * Always returns true; connect and request outcomes arrive later through onAudioEvent. Fresh
     * threads are created on each call.
     */
    public boolean startAudioNetwork(DevRegInfo devRegInfo, IMediaPlayer player) {
        mDevRegInfo = devRegInfo;
        mIMediaPlayer = player;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                doThreadWork();
                Log.i("homemp", "audio exit thread");
            }
        });

        mSendTread = new Thread(new Runnable() {
            @Override
            public void run() {
                doSendTreadWork();
            }
        });


        // The state and flags are set before the threads start, so each thread sees the connecting
        // state and a running flag on its first pass.
        mbRecv = false;
        mbRun = true;
        mAudioNetStatus = AudioNetStatus.audio_net_connecting;
        mThread.start();
        mSendTread.start();


        return true;
    }

    public void stopAudioNetwork() {
        mbRun = false;
        // The stop request is written before the socket is closed. If the streams were never
        // opened, dataOut is null and nothing is written.
        sendAudioReq(false);
        // Closing the socket makes a receive thread blocked in readInt fail with an IOException.
        // With mbRun already false, its loop then ends.
        shutdown();
        if (null != mSendTread) {
            // The interrupt cuts short the send thread's 20 ms sleep; Sleep swallows the exception
            // and the loop exits because mbRun is false. Each join waits at most 5 s.
            mSendTread.interrupt();
            try {
                mSendTread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (null != mThread) {
            mThread.interrupt();
            try {
                mThread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i("homemp", "stopAudioNetwork");
    }

    protected void initSocket() {
        // Closes any previous socket before replacing it, so a second connect attempt does not
        // leave the old one open.
        shutdown();
        mSocket = new Socket();
    }

    protected void shutdown() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no socket or when connecting or opening the streams throws. On
     * success, all later reads and writes go through the ReverseDataInput and ReverseDataOutput
     * wrappers built here over buffered streams.
     */
    protected boolean connect(String ip, int port, int timeout) {
        boolean ret = false;
        if (mSocket != null) {

            try {
                mSocket.connect(new InetSocketAddress(ip, port), timeout);
                in = new BufferedInputStream(mSocket.getInputStream());
                out = new BufferedOutputStream(mSocket.getOutputStream());
                mSocket.setSoTimeout(mTimeOut);
            } catch (IOException e) {
                e.printStackTrace();
                return ret;
            }

            dataIn = new ReverseDataInput(new DataInputStream(in));
            dataOut = new ReverseDataOutput(new DataOutputStream(out));
            ret = true;
        }
        return ret;
    }

    /**
     * Synchronized with sendAudioData, so a stop request cannot land in the middle of an audio
     * frame. The flush is needed because the output is buffered. Returns false when there are no
     * streams or registration info, or when the write fails.
     */
    protected synchronized boolean sendAudioReq(boolean bStartTalk) {
        boolean ret = false;
        if (dataOut != null && null != mDevRegInfo) {
            CMSAudioRequest request = new CMSAudioRequest(bStartTalk);
            request.setnType(5);
            request.setZsUserId(mDevRegInfo.getSzUserID());
            request.setPassword(mDevRegInfo.getSzPsw());

            try {
                request.writeObject(dataOut);
                out.flush();
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Always returns true, so a successful sendAudioReq alone moves the state to recvData.
     */
    protected boolean recvAudioResponse() {
        return true;
    }


    /**
     * A single request object is reused for every outgoing audio frame; it is only touched inside
     * the synchronized sendAudioData.
     */
    TalkDataRequest talkDataRequest = new TalkDataRequest();

    /**
     * Returns false on an IOException, and the send thread then stops both loops.
     */
    protected synchronized boolean sendAudioData(byte[] data, int len) {
        boolean ret = true;
        talkDataRequest.setData(data, len);
        try {
            talkDataRequest.writeObject(dataOut);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Each pass performs one step for the current state. A failed connect is not retried, because
     * the init state breaks the loop on the next pass. Audio_End is reported after every exit,
     * whether it comes from init or from mbRun being cleared.
     */
    protected void doThreadWork() {
        while (mbRun) {
            if (mAudioNetStatus == AudioNetStatus.audio_net_init) {
                break;
            }

            if (mAudioNetStatus == AudioNetStatus.audio_net_connecting) {
                Log.i("homemp", "reconnect cms audio server");
                initSocket();
                if (connect(MPNetUtil.cmsIP, 7971, mTimeOut)) {
                    mAudioNetStatus = AudioNetStatus.audio_net_connected;
                    mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_ConnectSuccess);
                } else {
                    mAudioNetStatus = AudioNetStatus.audio_net_init;
                    mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_ConnectErr);
                }
            } else if (mAudioNetStatus == AudioNetStatus.audio_net_connected) {
                if (sendAudioReq(true) && recvAudioResponse()) {
                    mAudioNetStatus = AudioNetStatus.audio_net_recvData;
                    mAudioRecvStatus = AudioDataRecvStatus.audio_recv_init;
                }else{
                    mAudioNetStatus = AudioNetStatus.audio_net_init;
                    mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_SendReqErr);
                }
            } else if (mAudioNetStatus == AudioNetStatus.audio_net_recvData) {
                try {
                    // parseAudioData returns false only for a negative length. A read timeout, a
                    // closed socket or end of stream throws instead, and both paths report
                    // Audio_LinkOut.
                    if (!parseAudioData()) {
                        mAudioNetStatus = AudioNetStatus.audio_net_init;
                        mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_LinkOut);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mAudioNetStatus = AudioNetStatus.audio_net_init;
                    mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_LinkOut);
                }
            }
        }

        mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_End);
    }

    /**
     * Handles one field per call, keeping its progress in mhead, mLen and mAudioRecvStatus. Call 1
     * moves from init to head without reading. Call 2 reads an int: if it equals the magic value
     * the state moves to len; otherwise it stays in head, so the stream is scanned 4 bytes at a
     * time until the magic appears. Call 3 reads the length, and call 4 has mAudioPacket read the
     * body and hands it to the player.
     */
    protected boolean parseAudioData() throws IOException {
        if (mAudioRecvStatus == AudioDataRecvStatus.audio_recv_init) {
            mAudioRecvStatus = AudioDataRecvStatus.audio_recv_head;
        } else if (mAudioRecvStatus == AudioDataRecvStatus.audio_recv_head) {
            mhead = dataIn.readInt();
            // packet header magic
            if (mhead == 1651978544) {
                mAudioRecvStatus = AudioDataRecvStatus.audio_recv_len;
                // Audio_StartSuccess is reported only once per start, on the first matching
                // header.
                if (!mbRecv) {
                    mbRecv = true;
                    mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_StartSuccess);
                }
            }
        } else if (mAudioRecvStatus == AudioDataRecvStatus.audio_recv_len) {
            mLen = dataIn.readInt();
            // A negative length ends the session. A zero length passes and leads to an empty body
            // read.
            if (mLen < 0) {
                return false;
            }
            mAudioRecvStatus = AudioDataRecvStatus.audio_recv_body;
        } else if (mAudioRecvStatus == AudioDataRecvStatus.audio_recv_body) {
            mAudioPacket.setLength(mLen);
            mAudioPacket.setFlag(mhead);
            mAudioPacket.readData(dataIn);
            // Always true at this point, because reaching the body step requires a matching
            // header, and that header set the flag.
            if (mbRecv) {
                mIMediaPlayer.onAudioData(mAudioPacket.getData(), mAudioPacket.getLength());
            }
            mAudioRecvStatus = AudioDataRecvStatus.audio_recv_init;
        }
        return true;
    }

    /**
     * The player fills the 1024-byte buffer and returns how many bytes to send; a return of 0
     * skips the send. A failed send clears mbRun, which also stops the receive loop.
     */
    protected void doSendTreadWork() {
        int size = 0;
        byte[] dataBuf = new byte[1024];
        while (mbRun) {
            Sleep(20);
            if (!mbRecv) {
                continue;
            }
            size = mIMediaPlayer.onSendAudio(dataBuf);
            if (size == 0) {
                continue;
            }

            if (!sendAudioData(dataBuf, size)) {
                mbRun = false;
                mAudioNetStatus = AudioNetStatus.audio_net_init;
                mIMediaPlayer.onAudioEvent(IMediaPlayer.NHMediaEvent.Audio_LinkOut);
            }
        }
    }


    /**
     * Interruption is logged and swallowed, so the caller's loop condition alone decides whether
     * to stop.
     */
    protected void Sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * These fields carry the header and length between parseAudioData calls, because each field is
     * read in a separate call.
     */
    private int mhead;
    private int mLen;
    /**
     * A single packet object is reused for every received body.
     */
    private AudioPacket mAudioPacket = new AudioPacket();

    enum AudioDataRecvStatus {
        audio_recv_init, audio_recv_head, audio_recv_len, audio_recv_body;
    }

    enum AudioNetStatus {
        audio_net_init, audio_net_connecting, audio_net_connected, audio_net_recvData;
    }


}
