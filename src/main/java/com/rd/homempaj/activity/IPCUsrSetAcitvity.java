/*
 * Edits three groups of camera network settings: the centre server and its account, the SMTP mail
 * settings, and the FTP settings. The fields start from the network parameters cached in
 * DeviceList. Each of the three buttons builds a fresh parameter object from its own fields only.
 * It then hands that object to run, which sends it in the background with the device's credentials
 * and shows success or failure in a toast. A send changes only that one group on the camera; the
 * other fields on screen are not sent.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.EmailInfo;
import com.rd.homempaj.network.FtpInfo;
import com.rd.homempaj.network.IPCCenterNetwork;
import com.rd.homempaj.network.IPCNetworkPara;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.lib.BaseActivity;

/**
 * Camera centre, e-mail (SMTP) and FTP settings, shown from DeviceList's IPC network that
 * ipcGetNetworkPara filled; each part has its own button (ipcSetCenter, ipcSetEmail, ipcSetFtp).
 */
public class IPCUsrSetAcitvity extends BaseActivity {
	private DevRegInfo devRegInfo;
	private EditText edSrvIP, edUsr, edPwd, edSmtpSrv, edSmtpRecv, edSmtpSend, edSmtpPwd, edFtpIP, edFtpUsr, edFtpPwd;
	private LoadingDialog m_dialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_net_set);
		Intent intent = getIntent();
		// The starting intent must carry a DevRegInfo under "devRegInfo"; the header and every
		// request read it.
		devRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		((TextView) findViewById(R.id.txt_head_navi)).setText(getString(R.string.tips_title_net_set));
		((TextView) findViewById(R.id.tv_dev_info_desc)).setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		edSrvIP = (EditText) findViewById(R.id.ed_ipc_netset_srvip);
		edUsr = (EditText) findViewById(R.id.ed_ipc_netset_usr);
		edPwd = (EditText) findViewById(R.id.ed_ipc_netset_pwd);
		edSmtpSrv = (EditText) findViewById(R.id.ed_ipc_netset_smtp_srv);
		edSmtpRecv = (EditText) findViewById(R.id.ed_ipc_netset_smtp_recv);
		edSmtpSend = (EditText) findViewById(R.id.ed_ipc_netset_smtp_send);
		edSmtpPwd = (EditText) findViewById(R.id.ed_ipc_netset_smtp_pwd);
		edFtpIP = (EditText) findViewById(R.id.ed_ipc_netset_ftp_ip);
		edFtpUsr = (EditText) findViewById(R.id.ed_ipc_netset_ftp_usr);
		edFtpPwd = (EditText) findViewById(R.id.ed_ipc_netset_ftp_pwd);
		// The cached parameters and their centre, email and FTP parts must be present before this
		// screen opens, since every field is filled from them without a check.
		IPCNetworkPara net = DeviceList.getInstance().getmIPCNetwork();
		edSrvIP.setText(net.getmCenterNetwork().getmSrv());
		edUsr.setText(net.getmCenterNetwork().getmAccount());
		edPwd.setText(net.getmCenterNetwork().getmPasswd());
		edSmtpSrv.setText(net.getmEmailInfo().getmSmtpSrv());
		edSmtpRecv.setText(net.getmEmailInfo().getmReceiver());
		edSmtpSend.setText(net.getmEmailInfo().getmSender());
		edSmtpPwd.setText(net.getmEmailInfo().getmPasswd());
		edFtpIP.setText(net.getmFtpInfo().getmIp());
		edFtpUsr.setText(net.getmFtpInfo().getmUser());
		edFtpPwd.setText(net.getmFtpInfo().getmPasswd());
		// One listener serves the back button and all three send buttons, telling them apart by
		// view id.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_back) {
					finish();
				} else if (id == R.id.btn_ipc_netset_usr) {
					IPCCenterNetwork center = new IPCCenterNetwork();
					String ip = StringUtil.getString(edSrvIP.getText()).trim();
					if (!ip.matches("(\\d{1,3}\\.){3}\\d{1,3}") || !center.setmSrv(ip)) {
						ToastUtil.show(IPCUsrSetAcitvity.this, getString(R.string.tips_serverip_invalidate));
						return;
					}
					// Only the server address is trimmed; the account and password go as typed.
					center.setmAccount(StringUtil.getString(edUsr.getText()));
					center.setmPasswd(StringUtil.getString(edPwd.getText()));
					run(center);
				} else if (id == R.id.btn_ipc_netset_smtp) {
					// The mail and FTP fields are sent as typed, with no format check.
					EmailInfo email = new EmailInfo();
					email.setmSmtpSrv(StringUtil.getString(edSmtpSrv.getText()));
					email.setmReceiver(StringUtil.getString(edSmtpRecv.getText()));
					email.setmSender(StringUtil.getString(edSmtpSend.getText()));
					email.setmPasswd(StringUtil.getString(edSmtpPwd.getText()));
					run(email);
				} else if (id == R.id.btn_ipc_netset_ftp) {
					FtpInfo ftp = new FtpInfo();
					ftp.setmIp(StringUtil.getString(edFtpIP.getText()));
					ftp.setmUser(StringUtil.getString(edFtpUsr.getText()));
					ftp.setmPasswd(StringUtil.getString(edFtpPwd.getText()));
					run(ftp);
				}
			}
		};
		for (int id : new int[]{R.id.btn_back, R.id.btn_ipc_netset_usr, R.id.btn_ipc_netset_smtp, R.id.btn_ipc_netset_ftp}) {
			((Button) findViewById(id)).setOnClickListener(listener);
		}
		// The dialog is made at the end of onCreate, which still precedes any click that could
		// start run.
		m_dialogWait = new LoadingDialog(this);
	}

	/**
	 * Picks the MPNetUtil call from the runtime type of para, so the three buttons share one task.
	 * Anything that is neither an IPCCenterNetwork nor an EmailInfo is cast to FtpInfo.
	 */
	private void run(final Object para) {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Stays -1 when an exception is thrown, which the toast below reports as a
				// failure.
				int res = -1;
				try {
					OptDevInfo opt = new OptDevInfo();
					opt.setId(devRegInfo.getSzUserID());
					opt.setPassword(devRegInfo.getSzPsw());
					opt.setType(devRegInfo.getlDevType());
					if (para instanceof IPCCenterNetwork) {
						res = MPNetUtil.ipcSetCenter(IPCUsrSetAcitvity.this, opt, (IPCCenterNetwork) para);
					} else if (para instanceof EmailInfo) {
						res = MPNetUtil.ipcSetEmail(IPCUsrSetAcitvity.this, opt, (EmailInfo) para);
					} else {
						res = MPNetUtil.ipcSetFtp(IPCUsrSetAcitvity.this, opt, (FtpInfo) para);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// Only a result read as 0 shows the success message.
				ToastUtil.show(IPCUsrSetAcitvity.this, getString(DataUtil.getInt(result) == 0 ? R.string.tips_operation_success : R.string.tips_operation_fail));
			}
		}.execute();
	}
}
