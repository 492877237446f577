/*
 * The form's values are checked and copied into an IPCDirectLinkRequest on the UI thread. A worker
 * thread then multicasts its bytes to the df group and port 40 times. The thread reports back
 * through mMsgHandle, which toasts success or error on the main thread. Success only means every
 * send call returned without an exception.
 */
package com.rd.homempaj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.network.IPCDirectLinkRequest;
import com.rd.homempaj.util.cmd;
import com.rd.homempaj.util.df;
import com.rd.lib.BaseActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Direct-link setup of a camera found on the LAN (SearchIPCActivity): centre IP, account change and
 * the camera's Wi-Fi go out as an IPCDirectLinkRequest by multicast, as GPRSDevDirectLink sends its
 * request. No reply is read.
 */
public class IPCDevDirectLink extends BaseActivity {
    /**
     * Codes posted by the send thread; handleMessage shows the error toast for anything but
     * MSG_SEND_OK.
     */
    private static final int MSG_SEND_OK = 0x1000, MSG_SEND_ERR = 0x1001;
    private EditText edSrvIP, edUsr, edOldPwd, edNewUsr, edNewPwd, edConfirmPwd, edSsid, edWifiPwd;
    private Handler mMsgHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_directlink);
        ((TextView) findViewById(R.id.txt_head_navi)).setText(getString(R.string.title_ipc_directlink));
        edSrvIP = (EditText) findViewById(R.id.ed_ipc_direct_srvip);
        edUsr = (EditText) findViewById(R.id.ed_ipc_direct_usr);
        edOldPwd = (EditText) findViewById(R.id.ed_ipc_direct_oldpwd);
        edNewUsr = (EditText) findViewById(R.id.ed_ipc_direct_newusr);
        edNewPwd = (EditText) findViewById(R.id.ed_ipc_direct_newpwd);
        edConfirmPwd = (EditText) findViewById(R.id.ed_ipc_direct_confirmpwd);
        edSsid = (EditText) findViewById(R.id.ed_ipc_direct_ssid);
        edWifiPwd = (EditText) findViewById(R.id.ed_ipc_direct_wifipwd);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    finish();
                } else {
                    send();
                }
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.btn_ipc_direct_cfg).setOnClickListener(listener);
        // Created in onCreate on the main thread, so handleMessage runs where toasts can be shown.
        mMsgHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(IPCDevDirectLink.this, getString(msg.what == MSG_SEND_OK
                        ? R.string.toast_ipc_direct_link_ok : R.string.toast_ipc_direct_link_err), Toast.LENGTH_LONG).show();
            }
        };
    }

    private void send() {
        // Only the new password and its confirmation are compared; two empty fields pass.
        if (!StringUtil.getString(edNewPwd.getText()).equals(StringUtil.getString(edConfirmPwd.getText()))) {
            Toast.makeText(this, getString(R.string.toast_pwd_not_equal), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is fully built on the UI thread; the worker thread only reads its bytes.
        final IPCDirectLinkRequest req = new IPCDirectLinkRequest(this, cmd.CMD_BRAODCAST_CFG);
        // setCMSIP shows toast_cms_ip_err itself for a malformed address
        if (!req.setCMSIP(StringUtil.getString(edSrvIP.getText()))) {
            return;
        }
        req.setOldUser(StringUtil.getString(edUsr.getText()));
        req.setOldPwd(StringUtil.getString(edOldPwd.getText()));
        req.setNewUser(StringUtil.getString(edNewUsr.getText()));
        req.setNewPwd(StringUtil.getString(edNewPwd.getText()));
        req.setWifiSSID(StringUtil.getString(edSsid.getText()));
        req.setWifiPwd(StringUtil.getString(edWifiPwd.getText()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                MulticastSocket socket = null;
                int what = MSG_SEND_ERR;
                try {
                    // The socket binds to the same device port it sends to.
                    socket = new MulticastSocket(df.DEVICE_BROADCAST_PORT);
                    InetAddress group = InetAddress.getByName(df.BROADCAST_IP_224);
                    socket.joinGroup(group);
                    // The argument is a disable flag, so false asks for multicast loopback to stay
                    // on.
                    socket.setLoopbackMode(false);
                    byte[] data = req.getBytes();
                    DatagramPacket packet = new DatagramPacket(data, data.length, group, df.DEVICE_BROADCAST_PORT);
                    // 40 sends 50 ms apart, as GPRSDevDirectLink does
                    for (int i = 0; i < 40; i++) {
                        socket.send(packet);
                        Thread.sleep(50L);
                    }
                    // Reached only after all 40 sends; any IOException or interrupt keeps
                    // MSG_SEND_ERR.
                    what = MSG_SEND_OK;
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The socket is closed on every path, including failure to join the group.
                    if (socket != null) {
                        socket.close();
                    }
                }
                mMsgHandle.sendEmptyMessage(what);
            }
        }).start();
    }
}
