/*
 * Edits the alarm links and entry/exit delays of a camera's zones. onCreate starts a background
 * read of the main panel; its result is kept in mPara and also stored in DeviceList. The zone
 * spinner and showZone show the chosen zone's five link flags. setZone and setSysOption build new
 * values from mPara plus the screen and send them through run. Both refuse to send until the read
 * has succeeded. After a successful send, mPara is updated with what was sent, so later edits
 * start from the device's current state.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.MainpanelPara;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.PlaneZonePara;
import com.rd.homempaj.network.SysOptionPara;
import com.rd.lib.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarm linkage of a camera's zones: per zone the video, snapshot, e-mail, recording and FTP links
 * (bits 0-4 of the zone's first reserved byte, PlaneZonePara.setAlarmLink), plus entry and exit
 * delay. Read with getIPCMainPanel, written with panelZoneSet and sysOptionSet.
 */
public class IPCZoneSetActivity extends BaseActivity {
	/**
	 * The order of these checkboxes is the link bit index passed to getAlarmLink and setAlarmLink,
	 * from 0 to 4.
	 */
	private static final int[] LINK_IDS = {R.id.chk_zoneset_video, R.id.chk_zoneset_snap, R.id.chk_zoneset_email, R.id.chk_zoneset_rec, R.id.chk_zoneset_ftp};
	private DevRegInfo devRegInfo;
	private MainpanelPara mPara;
	private Spinner spinZone;
	private CheckBox[] chkLink = new CheckBox[LINK_IDS.length];
	private EditText edEntry, edExit;
	/**
	 * Zone number, one above the spinner position.
	 */
	private int zoneIndex;
	private LoadingDialog m_dialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_zone_set);
		Intent intent = getIntent();
		devRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		((TextView) findViewById(R.id.txt_head_navi)).setText(getString(R.string.tips_title_zone_set));
		((TextView) findViewById(R.id.tv_dev_info_desc)).setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		for (int i = 0; i < LINK_IDS.length; i++) {
			chkLink[i] = (CheckBox) findViewById(LINK_IDS[i]);
		}
		edEntry = (EditText) findViewById(R.id.ed_zone_entry);
		edExit = (EditText) findViewById(R.id.ed_zone_exit);
		spinZone = (Spinner) findViewById(R.id.spin_zoneset_zoneindex);
		List<String> listZone = new ArrayList<String>();
		// Offers zones 1 to 39, 39 entries in all.
		for (int i = 1; i < 40; i++) {
			listZone.add("" + i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listZone);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinZone.setAdapter(adapter);
		spinZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is zone 1. This may fire before the read finishes; showZone then does
				// nothing, and the read's completion calls it again.
				zoneIndex = position + 1;
				showZone();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_back) {
					finish();
				} else if (v.getId() == R.id.btn_zone_set) {
					setZone();
				} else {
					setSysOption();
				}
			}
		};
		((Button) findViewById(R.id.btn_back)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_zone_set)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_zone_sys)).setOnClickListener(listener);
		m_dialogWait = new LoadingDialog(this);
		// The first read; mPara stays null until it succeeds.
		run(0, null);
	}

	/**
	 * Builds a fresh credential object for each request from the device's ID, password and type.
	 */
	private OptDevInfo opt() {
		OptDevInfo opt = new OptDevInfo();
		opt.setId(devRegInfo.getSzUserID());
		opt.setPassword(devRegInfo.getSzPsw());
		opt.setType(devRegInfo.getlDevType());
		return opt;
	}

	private void showZone() {
		if (mPara == null) {
			return;
		}
		PlaneZonePara zone = mPara.getPlanezone(zoneIndex);
		for (int i = 0; i < chkLink.length; i++) {
			chkLink[i].setChecked(zone.getAlarmLink(i));
		}
	}

	private void setZone() {
		// Fails at once when the panel has not been read or holds no data for this zone.
		PlaneZonePara old = mPara != null ? mPara.getPlanezone(zoneIndex) : null;
		if (old == null) {
			ToastUtil.show(this, getString(R.string.tips_operation_fail));
			return;
		}
		// Only the detector ID, enable, buzz and type are copied from the read zone, and the five
		// link bits come from the checkboxes; every other field keeps the value new PlaneZonePara
		// gives it.
		PlaneZonePara zone = new PlaneZonePara();
		zone.setmDectorID(old.getmDectorID());
		zone.setmEnable(old.getmEnable());
		zone.setmBuzz(old.getmBuzz());
		zone.setmType(old.getmType());
		for (int i = 0; i < chkLink.length; i++) {
			zone.setAlarmLink(i, chkLink[i].isChecked());
		}
		run(1, zone);
	}

	private void setSysOption() {
		String entry = StringUtil.getString(edEntry.getText()), exit = StringUtil.getString(edExit.getText());
		// Both delays must be one or two digits between 1 and 60, so "0" and "75" are refused and
		// "5" is accepted. The pattern checks come before every parseInt, so the short-circuit
		// never parses non-digits.
		if (mPara == null || !entry.matches("\\d{1,2}") || !exit.matches("\\d{1,2}")
				|| Integer.parseInt(entry) < 1 || Integer.parseInt(entry) > 60 || Integer.parseInt(exit) < 1 || Integer.parseInt(exit) > 60) {
			ToastUtil.show(this, "进入/退出延时为1~60s");
			return;
		}
		SysOptionPara para = new SysOptionPara();
		try { // a copy of the read options, so the fields without setters keep their values
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			mPara.getSysOption().writeSysOption(new DataOutputStream(b));
			para.readObject(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The byte casts keep the value, since 1 to 60 fits a byte.
		para.setmEntryDelay((byte) Integer.parseInt(entry));
		para.setmExitDelay((byte) Integer.parseInt(exit));
		run(2, para);
	}

	/** op 0 reads the main panel, 1 sends the zone, 2 the system options. */
	private void run(final int op, final Object para) {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				try {
					int type = DeviceList.getInstance().getDeviceType(devRegInfo);
					if (op == 0) {
						return MPNetUtil.getIPCMainPanel(IPCZoneSetActivity.this, opt());
					} else if (op == 1) {
						return MPNetUtil.panelZoneSet(IPCZoneSetActivity.this, opt(), type, zoneIndex, (PlaneZonePara) para);
					}
					return MPNetUtil.sysOptionSet(IPCZoneSetActivity.this, opt(), type, mPara.getM0buzz(), (SysOptionPara) para);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An exception gives -1; for op 0 that is not a MainpanelPara, so the read counts
				// as failed.
				return -1;
			}

			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				// A read succeeds when it returns a MainpanelPara; a send succeeds when its result
				// reads as 0.
				boolean ok = op == 0 ? result instanceof MainpanelPara : DataUtil.getInt(result) == 0;
				if (ok && op == 0) {
					mPara = (MainpanelPara) result;
					DeviceList.getInstance().setMainpanelPara(mPara);
					edEntry.setText("" + mPara.getSysOption().getmEntryDelay());
					edExit.setText("" + mPara.getSysOption().getmExitDelay());
					showZone();
				} else if (ok && op == 1) {
					// zoneIndex is read here, when the reply arrives, to decide which cached zone
					// takes the sent value.
					mPara.setPlaneZone(zoneIndex, (PlaneZonePara) para);
				} else if (ok) {
					mPara.setmSysOption((SysOptionPara) para);
				}
				ToastUtil.show(IPCZoneSetActivity.this, getString(ok ? (op == 0 ? R.string.tips_operation_get_param_success : R.string.tips_operation_success)
						: (op == 0 ? R.string.tips_operation_get_param_fail : R.string.tips_operation_fail)));
			}
		}.execute();
	}
}
