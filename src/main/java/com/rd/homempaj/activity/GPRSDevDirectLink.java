/*
 * Lets the user enter server, device, mask and gateway addresses plus old and new login details,
 * and sends them to devices on the local network over multicast without a server in between.
 * onCreate wires both buttons to one listener and creates the Handler. setip compares the new
 * password with its confirmation and fills a DirectLinkRequest on the UI thread, then starts a
 * worker thread. That thread packs a header and the request into one buffer, sends it 40 times to
 * the multicast group, and posts a message that the Handler turns into a success toast.
 */
package com.rd.homempaj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.network.DirectLinkRequest;
import com.rd.homempaj.network.Header;
import com.rd.homempaj.util.cmd;
import com.rd.homempaj.util.df;
import com.rd.lib.BaseActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class GPRSDevDirectLink extends BaseActivity {
    /**
     * Message code the worker thread posts after its last send; handleMessage ignores any other
     * value.
     */
    private static final int MSG_SEND_DIRECT_LINK_DATA = 0x1000;
    private EditText edDevIP;
    private EditText edSrvIP;
    private EditText edMask;
    private EditText edGw;
    private EditText edNewUsr;
    private EditText edUsr;
    private EditText edPwd;
    private EditText edoldpwd;
    /**
     * Compared with edPwd in setip before anything is built or sent.
     */
    private EditText edConfirmPwd;

    private static final String BROADCAST_IP = df.BROADCAST_IP_224;
    public static final int DBROADCAST_PORT = df.DEVICE_BROADCAST_PORT;

    private Button btnReturn, btnCfg;
    private TextView txtHeader;

    private Handler mMsgHandle;
    /**
     * Assigned on the worker thread each time setip sends, and null until the first send.
     */
    private InetAddress broadcastAddress = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gprsdev_directlink);

        txtHeader = (TextView) findViewById(R.id.txt_head_navi);
        btnReturn = (Button) findViewById(R.id.btn_back);
        txtHeader.setText(getString(R.string.tips_title_gprsdev_directset));

        edSrvIP = (EditText) findViewById(R.id.ed_direct_srvip);
        edDevIP = (EditText) findViewById(R.id.ed_direct_devip);
        edGw = (EditText) findViewById(R.id.ed_direct_gw);
        edMask = (EditText) findViewById(R.id.ed_direct_mask);
        edUsr = (EditText) findViewById(R.id.ed_direct_usr);
        edPwd = (EditText) findViewById(R.id.ed_direct_newpwd);
        edConfirmPwd = (EditText) findViewById(R.id.ed_direct_confirmpwd);
        edoldpwd = (EditText) findViewById(R.id.ed_direct_oldpwd);
        edNewUsr = (EditText) findViewById(R.id.ed_direct_newusr);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                int itemId = v.getId();
                switch (itemId) {
                    case R.id.btn_back:
                        GPRSDevDirectLink.this.finish();
                        break;
                    case R.id.btn_direct_cfg:
                        try {
                            setip();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        btnReturn.setOnClickListener(listener);
        btnCfg = (Button) findViewById(R.id.btn_direct_cfg);
        btnCfg.setOnClickListener(listener);

        // Built on the UI thread so handleMessage runs there, where a Toast may be shown; the
        // worker thread in setip reaches the UI only through this handler.
        mMsgHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SEND_DIRECT_LINK_DATA) {
                    Toast.makeText(
                            GPRSDevDirectLink.this,
                            GPRSDevDirectLink.this
                                    .getString(R.string.tips_direct_link_success),
                            Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Runs on the UI thread: a password mismatch or a false return from SetInfo ends the call
     * before any thread or socket is created.
     */
    public void setip() throws IOException {
        CharSequence srvip = edSrvIP.getText();
        CharSequence devip = edDevIP.getText();
        CharSequence mask = edMask.getText();
        CharSequence gw = edGw.getText();
        CharSequence usr = edUsr.getText();
        CharSequence pwd = edPwd.getText();
        CharSequence oldpwd = edoldpwd.getText();
        CharSequence confirmpwd = edConfirmPwd.getText();
        CharSequence newUsr = edNewUsr.getText();
        String strpwd = StringUtil.getString(pwd);
        String strconfirmpwd = StringUtil.getString(confirmpwd);
        if (!strpwd.equals(strconfirmpwd)) {
            Toast.makeText(this, getString(R.string.toast_pwd_not_equal), 2000)
                    .show();
            return;
        }
        // Final so the anonymous Runnable below can read it after setip returns.
        final DirectLinkRequest netpara = new DirectLinkRequest();
        if (!netpara.SetInfo(this, StringUtil.getString(srvip),
                StringUtil.getString(devip), StringUtil.getString(mask),
                StringUtil.getString(gw), StringUtil.getString(usr),
                StringUtil.getString(oldpwd), StringUtil.getString(pwd),
                StringUtil.getString(newUsr))) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                MulticastSocket socket = null;
                try {
                    // Fixed 128-byte frame: the header goes at offset 0 and the request at offset
                    // 8, and any byte not copied stays zero.
                    byte sendBuf[] = new byte[128];
                    Header head = new Header();
                    head.setHead((short) -21931);
                    head.setCommand(cmd.CMD_BRAODCAST_CFG);
                    try {
                        System.arraycopy(head.getBytes(), 0, sendBuf, 0,
                                Header.getSize());
                        System.arraycopy(netpara.getBytes(), 0, sendBuf,
                                8, DirectLinkRequest.getSize());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The socket is bound to the same port it sends to and joins the group before
                    // sending; setLoopbackMode takes a "disable" flag, so false asks to keep
                    // loopback on.
                    socket = new MulticastSocket(DBROADCAST_PORT);
                    broadcastAddress = InetAddress.getByName(BROADCAST_IP);
                    socket.joinGroup(broadcastAddress);
                    socket.setLoopbackMode(false);
                    // The packet starts empty and then takes the whole buffer, so all 128 bytes go
                    // out on every send.
                    DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                            broadcastAddress, DBROADCAST_PORT);
                    outPacket.setData(sendBuf);
                    // 每隔50ms发送一次数据
                    for (int i = 0; i < 20; i++) {
                        socket.send(outPacket);
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Together with the first loop this makes 40 sends, about 40 × 50 ms = 2
                    // seconds in all.
                    for (int i = 0; i < 20; i++) {
                        socket.send(outPacket);
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    socket.close();
                    // Reached only when all 40 sends finished without an IOException; a failure
                    // prints a trace and posts nothing, so the user sees no toast.
                    Message msg = new Message();
                    msg.what = MSG_SEND_DIRECT_LINK_DATA;
                    mMsgHandle.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the socket on the exception path as well as after a normal run.
                    if (socket != null) {
                        socket.close();
                    }
                }

            }
        }).start();
    }
}
