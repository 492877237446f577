/*
 * Edits one alarm panel's remote-control slots, zone settings and panel-wide options, then writes
 * them back to the device over the network. onCreate fills the widgets from the shared
 * NADSysParaUtil cache: the selected remote slot comes from its spinner callback, the selected
 * zone from showZone, and the panel-wide options from ShowSysoption. Saving goes through
 * DoZoneAnsyTask, which picks the base, extended or all-zone task from zoneIndex. Each task clones
 * the cached parameters, validates the form and copies it into the clones, sends them on an
 * AsyncTask, and puts the clones into the cache only when the device returns 0. A second button
 * asks the device to start WXDM and, on success, opens NADWXDMActivity.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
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
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_ExtZone_S;
import com.rd.homempaj.network.NAD_MainPanel_S;
import com.rd.homempaj.network.NAD_PlaneZonePara_S;
import com.rd.homempaj.network.NAD_RemotePara_S;
import com.rd.homempaj.network.NAD_SysOptionPara_S;
import com.rd.homempaj.network.NAD_SysPosition_S;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is split three ways: the widgets; the spinner positions captured by the listeners
 * (mRemoteIndex, zoneIndex, typeIndex, soundIndex); and the NADSysParaUtil singleton. The save
 * tasks read the singleton when the button is clicked and overwrite it only after a successful
 * send.
 */
public class NADZoneSetActivity extends BaseActivity {
    private TextView txtHeader;// 标题
    private Button btnReturn;// 返回按钮
    private TextView tvDevDesc;// 设备名字

    private EditText mRemoteID;// 遥控器序列号
    /**
     * Zero-based slot in the panel's remote array, taken from the remote spinner position (labels
     * 1..8 map to 0..7). It stays 0 until the spinner reports a selection, and onResume reads it.
     */
    private int mRemoteIndex;// 遥控器序列
    private CheckBox chkRemoteEnable;// 遥控器使能
    private Spinner spinRemote;// 遥控器选择
    private List<String> listRemote = new ArrayList<>();
    private ArrayAdapter<String> adapterRemote;

    private EditText edID;// 防区ID
    private Spinner spinZone, spinType, spinSound;// 防区选择 防区类型 提示音类型
    private EditText edEntry, edExit, edMin, edJD, edWD;// 进入延时 离去延时 警铃时间 经度 纬度
    /**
     * zoneIndex value of the trailing "all zones" entry. It is 48 for device type 4 (39 base
     * entries, 8 extension entries, then all) and 40 otherwise (39 base entries, then all).
     */
    private int mMaxZoneNum;
    /**
     * First zoneIndex of the extension block. Subtracting it turns zoneIndex into an index of the
     * extension zone array, so zoneIndex 43 becomes slot 3.
     */
    private int mMaxBaseZoneNum;

    private CheckBox chkEnable, chkBcfTsy, chkBcfLinkMsg, chkJLDD, chkDCDY, chkJHTC, chkJLDDMJJH;
    private CheckBox chkLinkMsg;
    private Button btnSave, btnWXDM;
    /**
     * zoneIndex is one-based (spinner position + 1) and indexes the plane-zone array directly.
     * typeIndex and soundIndex are raw spinner positions, written unchanged as the zone's type and
     * buzz bytes, so list order must match the device codes.
     */
    private int zoneIndex, typeIndex, soundIndex;

    private List<String> listZone = new ArrayList<>();
    private ArrayAdapter<String> adapterZone;

    private List<String> listType = new ArrayList<>();
    private ArrayAdapter<String> adapterType;

    private List<String> listSound = new ArrayList<>();
    private ArrayAdapter<String> adapterSound;
    /**
     * One progress dialog shared by every background task; each task shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private LoadingDialog m_dialogWait = null;

    private DevRegInfo devRegInfo;
    private String mDevIP;
    /**
     * Passed with mDevIP to every MPNetUtil call. When true, the save button skips the DeviceList
     * online-status check.
     */
    private boolean mbUdp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nad_zone_set);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The three extras are read by key. DoStartWXDMTask later passes the same keys, plus
        // wirelessinfo, to the next screen.
        this.devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
        this.mbUdp = (Boolean) bundle.getSerializable("isUdp");
        this.mDevIP = (String) bundle.getSerializable("devip");
        this.txtHeader = (TextView) findViewById(R.id.txt_head_navi);
        this.txtHeader.setText(getString(R.string.tips_title_zone_set));

        btnReturn = (Button) findViewById(R.id.btn_back);

        tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
        tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID());

        mRemoteID = (EditText) findViewById(R.id.ed_remoteset_remoteid);
        spinRemote = (Spinner) findViewById(R.id.spin_remoteset_remoteindex);
        chkRemoteEnable = (CheckBox) findViewById(R.id.chk_remoteset_enable);

        edID = (EditText) findViewById(R.id.ed_zoneset_wlid);
        spinZone = (Spinner) findViewById(R.id.spin_zoneset_zoneindex);
        spinType = (Spinner) findViewById(R.id.spin_zoneset_zonetype);
        spinSound = (Spinner) findViewById(R.id.spin_zoneset_soundtype);
        edEntry = (EditText) findViewById(R.id.ed_zone_entry);
        edExit = (EditText) findViewById(R.id.ed_zone_exit);
        edJD = (EditText) findViewById(R.id.ed_zoneset_jd);
        edWD = (EditText) findViewById(R.id.ed_zoneset_wd);
        edMin = (EditText) findViewById(R.id.ed_zone_min);
        chkEnable = (CheckBox) findViewById(R.id.chk_zone_jj);
        chkBcfTsy = (CheckBox) findViewById(R.id.chk_zone_bcf);
        chkBcfLinkMsg = (CheckBox) findViewById(R.id.chk_bcf_linkmsg);
        chkJLDD = (CheckBox) findViewById(R.id.chk_zone_jldd);
        chkDCDY = (CheckBox) findViewById(R.id.chk_zone_dcdy);
        chkJHTC = (CheckBox) findViewById(R.id.chk_zone_jhtc);
        chkJLDDMJJH = (CheckBox) findViewById(R.id.chk_zone_jlddmjjh);
        chkLinkMsg = (CheckBox) findViewById(R.id.chk_link_msg);
        btnSave = (Button) findViewById(R.id.btn_zone_sys);
        btnWXDM = (Button) findViewById(R.id.btn_start_wxdm);

        // 隐藏该选项
        chkJHTC.setVisibility(View.INVISIBLE);
        // 遥控器配置
        for (int i = 1; i < 9; ++i) {
            listRemote.add(i + "");
        }
        adapterRemote = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listRemote);
        adapterRemote.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinRemote.setAdapter(adapterRemote);
        spinRemote.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picking a slot immediately loads its stored ID and enable flag from the cache,
                // replacing anything typed for the previous slot. Only the slot selected at save
                // time is written back.
                mRemoteIndex = arg2;
                NAD_RemotePara_S para = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmRemote()[mRemoteIndex];
                if (para != null) {
                    mRemoteID.setText(para.getmRemoteID());
                    chkRemoteEnable.setChecked(para.getmEnable() == 1 ? true : false);
                }
                // Re-shows the spinner on each callback; every spinner listener in this screen
                // does the same.
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });

        // 防区选择
        for (int i = 1; i < 40; ++i) {
            listZone.add(i + "");
        }
        // true是扩展防区
        if (RdDataUtil.getDevTypeByDevRegInfo(devRegInfo) == 4) {
            mMaxZoneNum = 48;// 48防区模式
            mMaxBaseZoneNum = 40;
            for (int i = 0; i < 8; i++) {
                listZone.add(getString(R.string.tips_ext_zone) + (i + 9));
            }
        } else {
            mMaxZoneNum = 40;// 40防区模式
            mMaxBaseZoneNum = 40;
        }

        // The last entry is "all zones". Its zoneIndex equals mMaxZoneNum in both modes: position
        // 47 gives 48, position 39 gives 40.
        listZone.add(getString(R.string.tips_all_zone));

        // 防区类型
        listType.add(getString(R.string.tips_zone_type_stop));
        listType.add(getString(R.string.tips_zone_type_delay));
        listType.add(getString(R.string.tips_zone_type_zhoujie));
        listType.add(getString(R.string.tips_zone_type_daojing));
        listType.add(getString(R.string.tips_zone_type_ysjd));
        listType.add(getString(R.string.tips_zone_type_jingji));
        listType.add(getString(R.string.tips_zone_type_fire));
        listType.add(getString(R.string.tips_zone_type_inner));
        listType.add(getString(R.string.tips_zone_type_wxdq));
        listType.add(getString(R.string.tips_zone_type_yl));

        listType.add(getString(R.string.tips_zone_type_sccf));

        // 提示音选择
        listSound.add(getString(R.string.tips_sound_type_jy));
        listSound.add(getString(R.string.tips_sound_type_cxy));

        this.adapterZone = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listZone);
        this.adapterZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinZone.setAdapter(this.adapterZone);

        spinZone.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The detector ID field is editable only when zoneIndex lies in 9..mMaxBaseZoneNum
                // inclusive, and is disabled for every other entry.
                zoneIndex = arg2 + 1;
                if (zoneIndex >= 9 && zoneIndex <= mMaxBaseZoneNum) {
                    edID.setEnabled(true);
                } else {
                    edID.setEnabled(false);
                }
                // "All zones" has no single stored zone to load, so the ID is cleared and disabled
                // and type and sound reset to their first entries. The link checkbox keeps its
                // last state. Any other entry loads that zone from the cache.
                if (zoneIndex == mMaxZoneNum) // 选择全部防区
                {
                    edID.setEnabled(false);
                    edID.setText("");
                    spinType.setSelection(0);
                    spinSound.setSelection(0);
                } else {
                    showZone(zoneIndex);
                }
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });

        // Returning false leaves the touch unconsumed, so the spinner still opens its drop-down as
        // usual.
        spinZone.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });

        spinZone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
            }
        });

        this.adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listType);
        this.adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinType.setAdapter(this.adapterType);

        spinType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The save tasks read the type from this field rather than from the spinner.
                typeIndex = arg2;
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });

        spinType.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });

        spinType.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
            }
        });

        this.adapterSound = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listSound);
        this.adapterSound.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSound.setAdapter(this.adapterSound);
        spinSound.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                soundIndex = arg2;
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });

        spinSound.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });

        spinSound.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // One listener serves all three buttons and branches on the id of the clicked
                // view.
                if (view.getId() == btnReturn.getId()) {
                    finish();
                } else if (view.getId() == btnSave.getId()) {
                    // Outside UDP mode, a device whose DeviceList status is 0 counts as offline.
                    // The save is then refused before any validation or network work.
                    if (!mbUdp && (DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) == 0)) {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_device_offline));
                        return;
                    }
                    // The offline check covers only saving; the WXDM button goes straight to its
                    // task.
                    DoZoneAnsyTask();
                } else if (view.getId() == btnWXDM.getId()) {
                    DoStartWXDMTask();
                }
            }
        };
        btnReturn.setOnClickListener(listener);
        // Created once here and used by all tasks; its dismiss listener does nothing.
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        btnSave.setOnClickListener(listener);

        btnWXDM.setOnClickListener(listener);

        // Panel-wide options are loaded once, at creation. Zone and remote fields are loaded by
        // the spinner callbacks and by onResume.
        ShowSysoption();
    }

    /**
     * Indexes below mMaxBaseZoneNum read the plane-zone array at the one-based index itself, so
     * entry 0 is never shown here. Higher indexes read the extension array at nZoneIndex -
     * mMaxBaseZoneNum, so 41 gives slot 1. Type and sound are applied as spinner positions.
     */
    private void showZone(int nZoneIndex) {
        if (nZoneIndex < mMaxBaseZoneNum) {
            NAD_MainPanel_S para = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
            edID.setText(para.getmPlaneZone()[nZoneIndex].getmDectorID());
            spinType.setSelection(para.getmPlaneZone()[nZoneIndex].getmType());
            spinSound.setSelection(para.getmPlaneZone()[nZoneIndex].getmBuzz());
            chkLinkMsg.setChecked(para.getmPlaneZone()[nZoneIndex].getAlarmLink());
        } else {
            NAD_ExtZone_S extZone = NADSysParaUtil.getInstance().getmExtZone();
            edID.setText(extZone.getmZoneArray()[nZoneIndex - mMaxBaseZoneNum].getmDectorID());
            spinType.setSelection(extZone.getmZoneArray()[nZoneIndex - mMaxBaseZoneNum].getmType());
            spinSound.setSelection(extZone.getmZoneArray()[nZoneIndex - mMaxBaseZoneNum].getmBuzz());
            chkLinkMsg.setChecked(extZone.getmZoneArray()[nZoneIndex - mMaxBaseZoneNum].getAlarmLink());
        }
    }

    private void ShowSysoption() {
        // Delays and ring time are shown as integers. On save they are checked against 1..60,
        // 1..60 and 0..10.
        edEntry.setText((int) NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmEntryDelay() + "");
        edExit.setText((int) NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmExitDelay() + "");
        edMin.setText((int) NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmRingTime() + "");
        // Stored flags are bytes where 1 means checked; any other value leaves the box unchecked.
        chkBcfLinkMsg.setChecked((NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getM_alwaysupload() == 1));
        chkEnable.setChecked((NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getM_0ZoneBuzz() == 1));
        chkBcfTsy.setChecked((NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmArmDisSound() == 1));

        // getmCommTestTime is read as a bit set: 0x01 is the hidden chkJHTC, 0x02 chkDCDY, 0x04
        // chkJLDD, 0x08 chkJLDDMJJH. A stored 0x0A checks chkDCDY and chkJLDDMJJH, and the save
        // tasks rebuild the same byte as 2 + 8 = 10.
        int nConfig = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmCommTestTime();
        chkJHTC.setChecked((nConfig & 0x01) == 0x01);
        nConfig = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmCommTestTime();
        chkDCDY.setChecked((nConfig & 0x02) == 0x02);
        nConfig = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysOption().getmCommTestTime();
        chkJLDD.setChecked((nConfig & 0x04) == 0x04);
        chkJLDDMJJH.setChecked((nConfig & 0x08) == 0x08);

        // Coordinates are shown in Float's default string form, which readPosition parses back
        // with Float.parseFloat on save.
        edJD.setText(NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysPosition().getM_fLongitude() + "");
        edWD.setText(NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmSysPosition().getM_fLatitude() + "");
    }

    /**
     * Calls MPNetUtil.getNadWXDM off the UI thread with the device credentials. An exception
     * yields -1, so only a device result of 0 opens the next screen.
     */
    private void DoStartWXDMTask() {
        new AsyncTask() {
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();

            }

            @Override
            protected Object doInBackground(Object... args0) {
                try {
                    return MPNetUtil.getNadWXDM(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Object o) {
                m_dialogWait.dismiss();
                // The background result arrives as Object and is turned into an int by
                // DataUtil.getInt before the check.
                int nResult = DataUtil.getInt(o);
                if (nResult == 0) {
                    // Passes on the extras this screen read in onCreate, under the same keys, plus
                    // the cached wireless info.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("devRegInfo", devRegInfo);
                    bundle.putSerializable("isUdp", mbUdp);
                    bundle.putSerializable("devip", mDevIP);
                    bundle.putSerializable("wirelessinfo", NADSysParaUtil.getInstance().getmWireLessInfo());
                    Intent intent = new Intent(NADZoneSetActivity.this, NADWXDMActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_fail));

                }
                super.onPostExecute(o);
            }
        }.execute();
    }

    /**
     * Saves one extension zone. Both the main panel and the extension block are cloned, so a
     * refused or failed save leaves the cached objects as they were.
     */
    private void DoExtZoneSetTask() {
        NAD_MainPanel_S para = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
        NAD_ExtZone_S extPara = NADSysParaUtil.getInstance().getmExtZone();
        NAD_MainPanel_S para1 = RdDataUtil.clone(para);
        NAD_ExtZone_S extPara1 = RdDataUtil.clone(extPara);

        // When the panel clone is null the method returns without a toast or network call.
        if (para1 != null) {
            // The remote slot selected in its spinner is rewritten from the form on every save,
            // whichever zone is chosen.
            NAD_RemotePara_S remotePara = para1.getmRemote()[mRemoteIndex];
            remotePara.setmEnable((byte) (chkRemoteEnable.isChecked() ? 1 : 0));
            remotePara.setmRemoteID(mRemoteID.getText().toString());

            NAD_SysOptionPara_S option = para1.getmSysOption();
            // Checks run in this order: empty entry delay, empty exit delay, empty ring time, then
            // each range. The first failure shows its toast and returns before anything is sent;
            // entry "0", for example, passes the empty check and fails the 1..60 range.
            if (StringUtil.getString(edEntry.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_enterdelay));
                return;
            } else if (StringUtil.getString(edExit.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_exitdelay));
                return;
            } else if (StringUtil.getString(edMin.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_ringtime));
                return;
            } else {
                int nValue = Integer.parseInt(StringUtil.getString(edEntry.getText()));
                if (nValue < 1 || nValue > 60) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_enter_delay_range));
                    return;
                }

                nValue = Integer.parseInt(StringUtil.getString(edExit.getText()));
                if (nValue < 1 || nValue > 60) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_exit_delay_range));
                    return;
                }

                nValue = Integer.parseInt(StringUtil.getString(edMin.getText()));
                if (nValue < 0 || nValue > 10) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_ring_range));
                    return;
                }
            }

            // chkEnable also sets the 0-zone buzz byte. The comm-test byte's final value is the
            // bit set built from nConfig below.
            option.setmArmDisSound((byte) (chkBcfTsy.isChecked() ? 1 : 0));
            option.setmCommTestTime((byte) (chkEnable.isChecked() ? 1 : 0));
            para1.setM_0ZoneBuzz((byte) (chkEnable.isChecked() ? 1 : 0));
            para1.setM_alwaysupload((byte) (chkBcfLinkMsg.isChecked() ? 1 : 0));
            // After validation each value is at most 60, so the byte cast keeps it unchanged.
            option.setmEntryDelay((byte) Integer.parseInt(StringUtil.getString(edEntry.getText())));
            option.setmExitDelay((byte) Integer.parseInt(StringUtil.getString(edExit.getText())));
            option.setmRingTime((byte) Integer.parseInt(StringUtil.getString(edMin.getText())));

            // These bits mirror the decoding in ShowSysoption, so saving unchanged boxes writes
            // back the same low four bits.
            int nConfig = 0;
            if (chkJHTC.isChecked()) {
                nConfig += 0x01;
            }
            if (chkDCDY.isChecked()) {
                nConfig += 0x02;
            }
            if (chkJLDD.isChecked()) {
                nConfig += 0x04;
            }
            if (chkJLDDMJJH.isChecked()) {
                nConfig += 0x08;
            }
            option.setmCommTestTime((byte) nConfig);

            // zoneIndex 40..47 becomes extension slot 0..7; the entry labelled 12 is zoneIndex 43,
            // slot 3.
            int nIndex = zoneIndex - mMaxBaseZoneNum;
            NAD_PlaneZonePara_S zone = extPara1.getmZoneArray()[nIndex];
            zone.setmDectorID(StringUtil.getString(edID.getText()));
            zone.setmBuzz((byte) soundIndex);
            zone.setmType((byte) typeIndex);
            zone.setAlarmLink(chkLinkMsg.isChecked());

            // Coordinates are parsed last. Bad text stops the save after the clones were edited,
            // but the clones are dropped and the cache is unchanged.
            if (!readPosition(para1.getmSysPosition())) {
                return;
            }

            new AsyncTask() {
                protected void onPreExecute() {
                    super.onPreExecute();
                    m_dialogWait.setText(getString(R.string.tips_please_wait));
                    m_dialogWait.show();
                }

                @Override
                protected Object doInBackground(Object... args0) {
                    try {
                        OptDevInfo optDevInfo = new OptDevInfo();
                        optDevInfo.setId(devRegInfo.getSzUserID());
                        optDevInfo.setPassword(devRegInfo.getSzPsw());
                        optDevInfo.setType(devRegInfo.getlDevType());

                        // The main panel is sent first, and the extension block only if that
                        // returns 0. The caller sees the first nonzero code, or 1 if an exception
                        // is thrown.
                        int nResult = com.rd.homempaj.network.MPNetUtil.setNadBaseZonePara(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, para1);
                        if (nResult == 0) {
                            return com.rd.homempaj.network.MPNetUtil.setNadExtZone(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, extPara1);
                        }
                        return nResult;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 1;
                }

                @Override
                protected void onPostExecute(Object o) {
                    Log.i("test", "llLoading invisible");
                    m_dialogWait.dismiss();
                    int nResult = DataUtil.getInt(o);
                    // Only on success do the edited clones replace the cached objects, so later
                    // calls to showZone and ShowSysoption show what the device accepted.
                    if (nResult == 0) {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_success));
                        NADSysParaUtil.getInstance().getmFDBJPara().setM_mainPanel(para1);
                        NADSysParaUtil.getInstance().setmExtZone(extPara1);
                    } else {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_fail));
                    }
                    super.onPostExecute(o);
                }
            }.execute();
        }
    }

    /**
     * Saves a base zone (zoneIndex below mMaxBaseZoneNum). Validation and option handling match
     * DoExtZoneSetTask, but only the main panel is cloned, edited and sent.
     */
    private void DoBaseZoneSetTask() {
        NAD_MainPanel_S para = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
        NAD_MainPanel_S para1 = RdDataUtil.clone(para);

        if (para1 != null) {
            NAD_RemotePara_S remotePara = para1.getmRemote()[mRemoteIndex];
            remotePara.setmEnable((byte) (chkRemoteEnable.isChecked() ? 1 : 0));
            remotePara.setmRemoteID(mRemoteID.getText().toString());

            NAD_SysOptionPara_S option = para1.getmSysOption();
            if (StringUtil.getString(edEntry.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_enterdelay));
                return;
            } else if (StringUtil.getString(edExit.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_exitdelay));
                return;
            } else if (StringUtil.getString(edMin.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_ringtime));
                return;
            } else {
                int nValue = Integer.parseInt(StringUtil.getString(edEntry.getText()));
                if (nValue < 1 || nValue > 60) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_enter_delay_range));
                    return;
                }

                nValue = Integer.parseInt(StringUtil.getString(edExit.getText()));
                if (nValue < 1 || nValue > 60) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_exit_delay_range));
                    return;
                }

                nValue = Integer.parseInt(StringUtil.getString(edMin.getText()));
                if (nValue < 0 || nValue > 10) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_ring_range));
                    return;
                }
            }

            option.setmArmDisSound((byte) (chkBcfTsy.isChecked() ? 1 : 0));
            option.setmCommTestTime((byte) (chkEnable.isChecked() ? 1 : 0));
            para1.setM_0ZoneBuzz((byte) (chkEnable.isChecked() ? 1 : 0));
            para1.setM_alwaysupload((byte) (chkBcfLinkMsg.isChecked() ? 1 : 0));
            option.setmEntryDelay((byte) Integer.parseInt(StringUtil.getString(edEntry.getText())));
            option.setmExitDelay((byte) Integer.parseInt(StringUtil.getString(edExit.getText())));
            option.setmRingTime((byte) Integer.parseInt(StringUtil.getString(edMin.getText())));

            int nConfig = 0;
            if (chkJHTC.isChecked()) {
                nConfig += 0x01;
            }
            if (chkDCDY.isChecked()) {
                nConfig += 0x02;
            }
            if (chkJLDD.isChecked()) {
                nConfig += 0x04;
            }
            if (chkJLDDMJJH.isChecked()) {
                nConfig += 0x08;
            }
            option.setmCommTestTime((byte) nConfig);

            // zoneIndex indexes the plane-zone array directly, the same one-based convention that
            // showZone uses when reading.
            NAD_PlaneZonePara_S zone = para1.getmPlaneZone()[zoneIndex];
            zone.setmDectorID(StringUtil.getString(edID.getText()));
            zone.setmBuzz((byte) soundIndex);
            zone.setmType((byte) typeIndex);
            zone.setAlarmLink(chkLinkMsg.isChecked());

            if (!readPosition(para1.getmSysPosition())) {
                return;
            }

            new AsyncTask() {
                protected void onPreExecute() {
                    super.onPreExecute();
                    m_dialogWait.setText(getString(R.string.tips_please_wait));
                    m_dialogWait.show();

                }

                @Override
                protected Object doInBackground(Object... args0) {
                    try {
                        OptDevInfo optDevInfo = new OptDevInfo();
                        optDevInfo.setId(devRegInfo.getSzUserID());
                        optDevInfo.setPassword(devRegInfo.getSzPsw());
                        optDevInfo.setType(devRegInfo.getlDevType());

                        // A single send: its result, or 1 on exception, decides success.
                        return com.rd.homempaj.network.MPNetUtil.setNadBaseZonePara(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, para1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 1;
                }

                @Override
                protected void onPostExecute(Object o) {
                    Log.i("test", "llLoading invisible");
                    m_dialogWait.dismiss();
                    int nResult = DataUtil.getInt(o);
                    if (nResult == 0) {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_success));
                        // Extension data is not touched here, so only the main panel is replaced
                        // in the cache.
                        NADSysParaUtil.getInstance().getmFDBJPara().setM_mainPanel(para1);
                    } else {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_fail));
                    }
                    super.onPostExecute(o);
                }
            }.execute();
        }
    }

    /**
     * Saves the "all zones" choice. Like the extension task, it clones, sends and caches both the
     * main panel and the extension block.
     */
    private void DoAllZoneSetTask() {
        NAD_MainPanel_S para = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
        NAD_ExtZone_S extPara = NADSysParaUtil.getInstance().getmExtZone();
        NAD_MainPanel_S para1 = RdDataUtil.clone(para);
        NAD_ExtZone_S extPara1 = RdDataUtil.clone(extPara);

        if (para1 != null) {
            NAD_RemotePara_S remotePara = para1.getmRemote()[mRemoteIndex];
            remotePara.setmEnable((byte) (chkRemoteEnable.isChecked() ? 1 : 0));
            remotePara.setmRemoteID(mRemoteID.getText().toString());

            NAD_SysOptionPara_S option = para1.getmSysOption();
            if (StringUtil.getString(edEntry.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_enterdelay));
                return;
            } else if (StringUtil.getString(edExit.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_exitdelay));
                return;
            } else if (StringUtil.getString(edMin.getText()).equals("")) {
                ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_not_set_ringtime));
                return;
            } else {
                int nValue = Integer.parseInt(StringUtil.getString(edEntry.getText()));
                if (nValue < 1 || nValue > 60) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_enter_delay_range));
                    return;
                }

                nValue = Integer.parseInt(StringUtil.getString(edExit.getText()));
                if (nValue < 1 || nValue > 60) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_exit_delay_range));
                    return;
                }

                nValue = Integer.parseInt(StringUtil.getString(edMin.getText()));
                if (nValue < 0 || nValue > 10) {
                    ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_ring_range));
                    return;
                }
            }

            option.setmArmDisSound((byte) (chkBcfTsy.isChecked() ? 1 : 0));
            option.setmCommTestTime((byte) (chkEnable.isChecked() ? 1 : 0));
            para1.setM_0ZoneBuzz((byte) (chkEnable.isChecked() ? 1 : 0));
            para1.setM_alwaysupload((byte) (chkBcfLinkMsg.isChecked() ? 1 : 0));
            option.setmEntryDelay((byte) Integer.parseInt(StringUtil.getString(edEntry.getText())));
            option.setmExitDelay((byte) Integer.parseInt(StringUtil.getString(edExit.getText())));
            option.setmRingTime((byte) Integer.parseInt(StringUtil.getString(edMin.getText())));

            int nConfig = 0;
            if (chkJHTC.isChecked()) {
                nConfig += 0x01;
            }
            if (chkDCDY.isChecked()) {
                nConfig += 0x02;
            }
            if (chkJLDD.isChecked()) {
                nConfig += 0x04;
            }
            if (chkJLDDMJJH.isChecked()) {
                nConfig += 0x08;
            }
            option.setmCommTestTime((byte) nConfig);

            // The "all" choice writes the same sound, type and link flag to base zones 1..39 and
            // to all 8 extended slots; each zone keeps its own detector ID (the ID field is empty).
            for (int i = 1; i < 40; i++) {
                NAD_PlaneZonePara_S zone = para1.getmPlaneZone()[i];
                zone.setmBuzz((byte) soundIndex);
                zone.setmType((byte) typeIndex);
                zone.setAlarmLink(chkLinkMsg.isChecked());
            }
            // The eight extension slots are edited whatever the device type, so devices without
            // extension entries also get a changed copy.
            for (int i = 0; i < 8; i++) {
                NAD_PlaneZonePara_S zone = extPara1.getmZoneArray()[i];
                zone.setmBuzz((byte) soundIndex);
                zone.setmType((byte) typeIndex);
                zone.setAlarmLink(chkLinkMsg.isChecked());
            }

            if (!readPosition(para1.getmSysPosition())) {
                return;
            }

            new AsyncTask() {
                protected void onPreExecute() {
                    super.onPreExecute();
                    m_dialogWait.setText(getString(R.string.tips_please_wait));
                    m_dialogWait.show();
                }

                @Override
                protected Object doInBackground(Object... args0) {
                    try {
                        OptDevInfo optDevInfo = new OptDevInfo();
                        optDevInfo.setId(devRegInfo.getSzUserID());
                        optDevInfo.setPassword(devRegInfo.getSzPsw());
                        optDevInfo.setType(devRegInfo.getlDevType());

                        // The extension block is sent on every device type once the base send
                        // returns 0. Both sends must return 0 before the cache is updated below.
                        int nResult = com.rd.homempaj.network.MPNetUtil.setNadBaseZonePara(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, para1);
                        if (nResult == 0) {
                            return com.rd.homempaj.network.MPNetUtil.setNadExtZone(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, extPara1);
                        }
                        return nResult;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 1;
                }

                @Override
                protected void onPostExecute(Object o) {
                    Log.i("test", "llLoading invisible");
                    m_dialogWait.dismiss();
                    int nResult = DataUtil.getInt(o);
                    if (nResult == 0) {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_success));
                        NADSysParaUtil.getInstance().getmFDBJPara().setM_mainPanel(para1);
                        NADSysParaUtil.getInstance().setmExtZone(extPara1);
                    } else {
                        ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_fail));
                    }
                    super.onPostExecute(o);
                }
            }.execute();
        }

    }

    /**
     * Dispatches on zoneIndex: below mMaxBaseZoneNum is a base zone, mMaxZoneNum is all zones, and
     * the range in between (40..47) exists only for device type 4, so the else branch checks the
     * type again. In 40-zone mode the "all" entry is zoneIndex 40 and takes the second branch.
     */
    private void DoZoneAnsyTask() {
        if (zoneIndex < mMaxBaseZoneNum) {
            DoBaseZoneSetTask();
        } else if (zoneIndex == mMaxZoneNum) {
            DoAllZoneSetTask();
        } else {
            if (RdDataUtil.getDevTypeByDevRegInfo(devRegInfo) == 4) {
                DoExtZoneSetTask();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the current remote slot is reloaded from
        // the cache, replacing remote fields that were typed but not saved.
        NAD_RemotePara_S para = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmRemote()[mRemoteIndex];
        if (para != null) {
            mRemoteID.setText(para.getmRemoteID());
            chkRemoteEnable.setChecked(para.getmEnable() == 1 ? true : false);
        }
    }

    /**
     * Longitude and latitude must hold text that Float.parseFloat accepts, or the save stops with
     * a toast and false.
     */
    private boolean readPosition(NAD_SysPosition_S position) {
        // Writes into the given object, which is always a clone from a save task. If latitude
        // fails after longitude parsed, longitude is already set, but the caller drops that clone.
        try {
            position.setM_fLongitude(Float.parseFloat(StringUtil.getString(edJD.getText())));
            position.setM_fLatitude(Float.parseFloat(StringUtil.getString(edWD.getText())));
        } catch (NumberFormatException e) {
            ToastUtil.show(NADZoneSetActivity.this, getString(R.string.tips_operation_fail));
            return false;
        }
        return true;
    }
}
