/*
 * Shows and edits the zone settings and system options of one alarm device, which arrives in the
 * launching Intent under "devRegInfo". The form is filled from the GprsSysParaUtil singleton
 * cache. System options are loaded once in onCreate. A zone's detector ID, type, sound and
 * link-message flag are loaded each time the zone spinner changes. The spinner listeners store
 * their positions in zoneIndex, typeIndex and soundIndex, and the two send methods read those
 * fields. Each send button first checks DeviceList for an online device, then runs an AsyncTask
 * through MPNetUtil, and the cache is rewritten with the sent values only when the device returns
 * 0.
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
import com.rd.homempaj.network.GprsSysParaUtil;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.PlaneZonePara;
import com.rd.homempaj.network.SysOptionPara;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GPRSZoneSetActivity extends BaseActivity {

    private TextView txtHeader;
    private Button btnReturn;
    private TextView tvDevDesc;

    private EditText edID;
    private Spinner spinZone;
    private Spinner spinType;
    private Spinner spinSound;
    private Button btnZoneSet;

    private EditText edEntry;
    private EditText edExit;
    private EditText edMin;

    private CheckBox chkEnable;
    private CheckBox chkBcfTsy;
    private CheckBox chkLinkMsg;
    private Button btnOption;

    private DevRegInfo devRegInfo;

    private LoadingDialog m_dialogWait = null;

    private List<String> listZone = new ArrayList<String>();
    private ArrayAdapter<String> adapterZone;
    private List<String> listType = new ArrayList<String>();
    private ArrayAdapter<String> adapterType;
    private List<String> listSound = new ArrayList<String>();
    private ArrayAdapter<String> adapterSound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gprs_zone_set);
        Intent intent = getIntent();
        // This throws if the Intent has no extras, and every later request takes its ID, password
        // and device type from this object, so the activity cannot work without it.
        devRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
        txtHeader = (TextView) findViewById(R.id.txt_head_navi);
        txtHeader.setText(getString(R.string.tips_title_zone_set));
        btnReturn = (Button) findViewById(R.id.btn_back);
        tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
        tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
        edID = (EditText) findViewById(R.id.ed_zoneset_wlid);
        spinZone = (Spinner) findViewById(R.id.spin_zoneset_zoneindex);
        spinType = (Spinner) findViewById(R.id.spin_zoneset_zonetype);
        spinSound = (Spinner) findViewById(R.id.spin_zoneset_soundtype);
        btnZoneSet = (Button) findViewById(R.id.btn_zone_set);
        edEntry = (EditText) findViewById(R.id.ed_zone_entry);
        edExit = (EditText) findViewById(R.id.ed_zone_exit);
        edMin = (EditText) findViewById(R.id.ed_zone_min);

        chkEnable = (CheckBox) findViewById(R.id.chk_zone_jj);
        chkBcfTsy = (CheckBox) findViewById(R.id.chk_zone_bcf);
        chkLinkMsg = (CheckBox) findViewById(R.id.link_msg);
        btnOption = (Button) findViewById(R.id.btn_zone_sys);

        // Positions 0 to 38 hold the labels "1" to "39" and position 39 holds the all-zone label,
        // so the listener's position + 1 gives zone numbers 1 to 40.
        for (int i = 1; i < 40; i++) {
            listZone.add("" + i);
        }
        listZone.add(getString(R.string.tips_all_zone));

        // The order of this list is the type code: the selected position becomes typeIndex and is
        // sent as the zone's type byte, and showZone selects the cached type value as a position
        // in this list.
        listType.add("停用");
        listType.add("延时");
        listType.add("周界");
        listType.add("盗警");
        listType.add("24小时有声盗窃");
        listType.add("紧急");
        listType.add("火警");
        listType.add("内部防区");
        listType.add("无声盗窃");
        listType.add("医疗");

        // As with the types, the position in this list is the buzz value that is sent and cached.
        listSound.add("静音");
        listSound.add("持续音");
        adapterZone = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listZone);
        adapterZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinZone.setAdapter(adapterZone);
        spinZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking "12" (position 11) gives zoneIndex 12, which enables the ID
                // field and loads zone 12 from the cache, while picking "1" gives 1 and leaves the
                // ID field read-only.
                zoneIndex = position + 1;
                // The detector ID of zones 1 to 8 cannot be edited here, and from zone 9 up it
                // can.
                if (zoneIndex < 9) {
                    edID.setEnabled(false);
                } else {
                    edID.setEnabled(true);
                }
                if (zoneIndex != 40) {
                    showZone(zoneIndex);
                } else {
                    // No single cached zone matches the all-zones entry, so the form resets to a
                    // blank ID, the first type, the first sound and an unchecked link flag.
                    edID.setEnabled(false);
                    edID.setText("");
                    spinType.setSelection(0);
                    spinSound.setSelection(0);
                    chkLinkMsg.setChecked(false);
                }
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });

        // Returning false leaves the touch unconsumed, so the spinner still opens its drop-down
        // normally.
        spinZone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        spinZone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listType);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinType.setAdapter(adapterType);

        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeIndex = position;
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });

        spinType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        spinType.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        adapterSound = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listSound);
        adapterSound.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinSound.setAdapter(adapterSound);

        spinSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                soundIndex = position;
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });

        spinSound.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        spinSound.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // One listener serves all three buttons and branches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == btnReturn.getId()) {

                    GPRSZoneSetActivity.this.finish();

                } else if (v.getId() == btnZoneSet.getId()) {
                    // An online status of 0 counts as offline, and the request is not sent.
                    if(DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID())==0){
                        ToastUtil.show(GPRSZoneSetActivity.this,getString(R.string.tips_operation_device_offline));
                    }
                    else DoZoneAnsyTask();


                } else if (v.getId() == btnOption.getId()) {
                    // The same offline check guards the system-option request.
                    if(DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID())==0){
                        ToastUtil.show(GPRSZoneSetActivity.this,getString(R.string.tips_operation_device_offline));
                    }
                    else DoSysAnsyTask();
                }
            }

        };

        btnReturn.setOnClickListener(onClickListener);
        // A single dialog is created once here, and both tasks show and dismiss it.
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        btnZoneSet.setOnClickListener(onClickListener);
        btnOption.setOnClickListener(onClickListener);
        //拿缓存
        ShowSysoption();


    }

    /**
     * The spinner listeners write these fields, and the send methods read them. DoZoneAnsyTask may
     * also rewrite zoneIndex.
     */
    private int zoneIndex;
    private int typeIndex;
    private int soundIndex;

    /**
     * Reads the cached zone by its 1-based number. The type and buzz values are used directly as
     * spinner positions, matching the list order built in onCreate.
     */
    private void showZone(int index) {
        edID.setText(GprsSysParaUtil.getInstance().getmMainPlane().getPlanezone(index).getmDectorID());
        spinType.setSelection(GprsSysParaUtil.getInstance().getmMainPlane().getPlanezone(index).getmType());
        spinSound.setSelection(GprsSysParaUtil.getInstance().getmMainPlane().getPlanezone(index).getmBuzz());
        chkLinkMsg.setChecked(GprsSysParaUtil.getInstance().getmMainPlane().getPlanezone(index).getLinkMsg());
    }

    /**
     * Byte values are cast to int so the text shows a plain number. Each checkbox is checked only
     * when its cached flag equals 1.
     */
    private void ShowSysoption() {
        edEntry.setText("" + (int) GprsSysParaUtil.getInstance().getmMainPlane().getSysOption().getmEntryDelay());
        edExit.setText("" + (int) GprsSysParaUtil.getInstance().getmMainPlane().getSysOption().getmExitDelay());
        edMin.setText("" + (int) GprsSysParaUtil.getInstance().getmMainPlane().getSysOption().getmRingTime());
        chkEnable.setChecked(GprsSysParaUtil.getInstance().getmMainPlane().getM0buzz() == 1);
        chkBcfTsy.setChecked(GprsSysParaUtil.getInstance().getmMainPlane().getSysOption().getmArmDisSound() == 1);
    }

    private AsyncTask zoneTask;

    /**
     * Copies the form into a PlaneZonePara before the task starts. Type and sound come from the
     * stored spinner positions, not from the spinners themselves.
     */
    private void DoZoneAnsyTask() {
        final PlaneZonePara planeZonePara = new PlaneZonePara();
        planeZonePara.setmDectorID(StringUtil.getString(edID.getText()));
        planeZonePara.setmBuzz((byte) soundIndex);
        planeZonePara.setmType((byte) typeIndex);
        planeZonePara.setLinkMsg(chkLinkMsg.isChecked());
        // zone 40 means "all zones", sent to the device as 255
        if (zoneIndex == 40) {
            zoneIndex = 255;
        }
        // After the mapping above, zoneIndex stays 255 until the zone spinner sets it again, and
        // that same value is used for both the request and the cache update in onPostExecute.
        zoneTask = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();

            }

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    OptDevInfo optDev = new OptDevInfo();
                    optDev.setId(devRegInfo.getSzUserID());
                    optDev.setPassword(devRegInfo.getSzPsw());
                    optDev.setType(devRegInfo.getlDevType());
                    return MPNetUtil.setGprsZone(GPRSZoneSetActivity.this, optDev, zoneIndex, planeZonePara);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;

            }

            @Override
            protected void onPostExecute(Object o) {
                Log.i("test", "llLoading invisible");
                m_dialogWait.dismiss();
                // DataUtil.getInt converts the task's Object result, and only 0 counts as success.
                int res = DataUtil.getInt(o);
                if (res == 0) {
                    ToastUtil.show(GPRSZoneSetActivity.this, getString(R.string.tips_operation_success));
                    // The cache changes only on success, so a later showZone shows what the device
                    // accepted.
                    GprsSysParaUtil.getInstance().setZone(zoneIndex, planeZonePara);
                } else {
                    ToastUtil.show(GPRSZoneSetActivity.this, getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(o);
            }

        }.execute();
    }

    private AsyncTask sysTask;

    /**
     * Checks all three text fields before anything is built or sent. Each field must be non-empty
     * and within its range, otherwise a toast names the field and the method returns.
     */
    private void DoSysAnsyTask() {

        final SysOptionPara sysOptionPara = new SysOptionPara();
        if (StringUtil.getString(edEntry.getText()).equals("")) {

            ToastUtil.show(GPRSZoneSetActivity.this, "进入延时未设置");
            return;
        }

        if (StringUtil.getString(edExit.getText()).equals("")) {

            ToastUtil.show(GPRSZoneSetActivity.this, "退出延时未设置");
            return;
        }

        if (StringUtil.getString(edMin.getText()).equals("")) {

            ToastUtil.show(GPRSZoneSetActivity.this, "警号时间未设置");
            return;
        }
        // Entry and exit delays must be 1 to 60 seconds and ring time 0 to 10 minutes, so, for
        // example, an entry delay of 0 or 61 is rejected.
        int nEntry = Integer.parseInt(StringUtil.getString(edEntry.getText()));
        if (nEntry < 1 || nEntry > 60) {

            ToastUtil.show(GPRSZoneSetActivity.this, "进入延时为1~60s");
            return;
        }

        int nExit = Integer.parseInt(StringUtil.getString(edExit.getText()));
        if (nExit < 1 || nExit > 60) {

            ToastUtil.show(GPRSZoneSetActivity.this, "退出延时为1~60s");
            return;
        }

        int nringtime = Integer.parseInt(StringUtil.getString(edMin.getText()));
        if (nringtime < 0 || nringtime > 10) {

            ToastUtil.show(GPRSZoneSetActivity.this, "警号时间为0~10分钟，0代表警号一直鸣叫");
            return;
        }


        // Each checkbox state becomes a 1 or 0 byte. The chkEnable state is also sent as the
        // comm-test byte here.
        sysOptionPara.setmArmDisSound((byte) (chkBcfTsy
                .isChecked() ? 1 : 0));
        sysOptionPara.setmCommTestTime((byte) (chkEnable
                .isChecked() ? 1 : 0));
        // M0buzz is written to the cache only after the device returns 0, with the options.
        // ShowSysoption reads the checkbox state back from it.
        final byte m0buzz = (byte)(chkEnable.isChecked()?1:0);
        // The values were range-checked above and are at most 60, so the byte casts keep them
        // unchanged.
        sysOptionPara.setmEntryDelay((byte) Integer
                .parseInt(StringUtil.getString(edEntry
                        .getText())));

        sysOptionPara.setmExitDelay((byte) Integer
                .parseInt(StringUtil.getString(edExit
                        .getText())));

        sysOptionPara.setmRingTime((byte) Integer
                .parseInt(StringUtil.getString(edMin
                        .getText())));
        sysTask = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));

                m_dialogWait.show();


            }

            @Override
            protected Object doInBackground(Object... params) {
                // -1 is returned when the request throws, and onPostExecute treats it as a
                // failure.
                int res = -1;
                try {
                    OptDevInfo optDev = new OptDevInfo();
                    optDev.setId(devRegInfo.getSzUserID());
                    optDev.setPassword(devRegInfo.getSzPsw());
                    optDev.setType(devRegInfo.getlDevType());
                    return  MPNetUtil.setGprsOption(GPRSZoneSetActivity.this, optDev, sysOptionPara);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return  res;

            }

            @Override
            protected void onPostExecute(Object o) {
                m_dialogWait.dismiss();
                int res = DataUtil.getInt(o);
                // On success, both the options and M0buzz go into the cache, so reopening the
                // screen shows the accepted values.
                if (res == 0) {
                    ToastUtil.show(GPRSZoneSetActivity.this, getString(R.string.tips_operation_success));
                    GprsSysParaUtil.getInstance().setSysOption(sysOptionPara);
                    GprsSysParaUtil.getInstance().getmMainPlane().setM0buzz(m0buzz);
                } else {
                    ToastUtil.show(GPRSZoneSetActivity.this, getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(o);
            }


        }.execute();
    }


}
