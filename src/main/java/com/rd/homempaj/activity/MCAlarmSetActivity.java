/*
 * Lets the user view and change one device's alarm parameters. The screen starts from the
 * RL_DadParam_S held by DeviceList: showInfo turns each stored value into a spinner position or
 * checkbox state, and each spinner listener turns the chosen position back into a device value
 * kept in an int field. The Set button copies the loaded parameters, writes the int fields and
 * checkbox states into the copy, and sends it through MPNetUtil.phoneSetDadParam on a background
 * task. Only when the call does not return -1 does the copy replace both this screen's parameters
 * and the shared ones in DeviceList. The spinners must have their adapters and listeners before
 * showInfo selects positions, which is why onCreate calls showInfo last.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.RL_DadParam_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 防盗告警参数
 *
 */
public class MCAlarmSetActivity extends BaseActivity {

    private TextView txtHeader;
    private Button btnReturn;

    /**
     * Parameters that this screen starts from and copies when sending. They come from DeviceList
     * in onCreate and are replaced by the sent copy after a successful call.
     */
    private RL_DadParam_S mDadParam;

    private Spinner mSpinYCBJSJ, mSpinFMQMJSJ, mSpinWifiCLCS, mSpinGXCSKMCS, mSpinWJGMSJ, mSpinWJGMFMQMJSJ, mSpinWJGMTXCS;//延时报警时间，蜂鸣器鸣叫时间，wifi重连次数，更新参数开门次数，挂门提醒时间，挂门蜂鸣器鸣叫时间，挂门提醒次数
    /**
     * These hold device values, not spinner positions (for example 30 seconds, not position 3).
     * showInfo and the spinner listeners write them, and setDadParamAnsyTask reads them.
     */
    private int mYCBJSJ, mFMQMJSJ, mWifiCLCS, mGXCSKMCS, mWJGMSJ, mWJGMFMQMJSJ, mWJGMTXCS;//对应参数设置
    private CheckBox mChkAJ;//按键开门启用
    private CheckBox mChkWJGM;//挂门提醒开关

    private ArrayAdapter<String> adapterYCBJSJ;
    private ArrayAdapter<String> adapterFMQMJSJ;
    private ArrayAdapter<String> adapterWifiCLCS;
    private ArrayAdapter<String> adapterGXCSKMCS;
    private ArrayAdapter<String> adapterWJGMSJ;
    private ArrayAdapter<String> adapterWJGMFMQMJSJ;
    private ArrayAdapter<String> adapterWJGMTXCS;

    /**
     * Display strings for the spinners. A listener converts only the index of the chosen entry
     * into a value, so each list's order is tied to its listener's formula and to the inverse
     * formula in showInfo.
     */
    private List<String> listYCBJSJ = new ArrayList<String>();
    private List<String> listFMQMJSJ = new ArrayList<String>();
    private List<String> listWifiCLCS = new ArrayList<String>();
    private List<String> listGXCSKMCS = new ArrayList<String>();
    private List<String> listWJGMSJ = new ArrayList<String>();
    private List<String> listWJFMFMQMJSJ = new ArrayList<String>();
    private List<String> listWJGMTXCS = new ArrayList<String>();

    private Button btnSet;
    /**
     * Wait dialog shown while the parameters are sent. It is created once in onCreate and reused
     * for every send.
     */
    private LoadingDialog m_dialogWait = null;

    /**
     * Device whose user ID appears in the title and is the target of the set request.
     */
    private DevRegInfo devRegInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_alarm_set);
        Intent _myIntent = getIntent();
        // The starting intent must carry extras holding a DevRegInfo under "devRegInfo".
        // getExtras() returns null when there are no extras, so this line would throw.
        devRegInfo = (DevRegInfo) _myIntent.getExtras().getSerializable("devRegInfo");
        // showInfo reads these shared parameters without a null check, so DeviceList must already
        // hold them when this screen opens.
        mDadParam = DeviceList.getInstance().getmDadParam();
        txtHeader = (TextView) findViewById(R.id.txt_head_navi);
        txtHeader.setText(devRegInfo.getSzUserID() + getString(R.string.tips_title_param_set));
        btnReturn = (Button) findViewById(R.id.btn_back);
        btnSet = (Button) findViewById(R.id.btn_mc_alarm_set);
        mSpinYCBJSJ = (Spinner) findViewById(R.id.spin_mcset_kmycbjsj);
        mSpinFMQMJSJ = (Spinner) findViewById(R.id.spin_mcset_bjfmqmjsj);
        mSpinWifiCLCS = (Spinner) findViewById(R.id.spin_mcset_kmhwificlcs);
        mSpinGXCSKMCS = (Spinner) findViewById(R.id.spin_mcset_gxcsxykmcs);
        mSpinWJGMSJ = (Spinner) findViewById(R.id.spin_mcset_wjgmtxsj);
        mSpinWJGMFMQMJSJ = (Spinner) findViewById(R.id.spin_mcset_wjgmmjsj);
        mSpinWJGMTXCS = (Spinner) findViewById(R.id.spin_mcset_wjgmtxcs);
        mChkAJ = (CheckBox) findViewById(R.id.chk_mcset_ajqhgzmssn);
        mChkWJGM = (CheckBox) findViewById(R.id.chk_mcset_wjgmtx);
        //延时报警时间
        {
            // Five entries, at positions 0 to 4, stand for 0 to 40 seconds in steps of 10. The
            // listener multiplies the position by 10, and showInfo divides by 10 to get back.
            listYCBJSJ.add("0" + getString(R.string.tips_second));
            listYCBJSJ.add("10" + getString(R.string.tips_second));
            listYCBJSJ.add("20" + getString(R.string.tips_second));
            listYCBJSJ.add("30" + getString(R.string.tips_second));
            listYCBJSJ.add("40" + getString(R.string.tips_second));
            adapterYCBJSJ = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listYCBJSJ);
            adapterYCBJSJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinYCBJSJ.setAdapter(adapterYCBJSJ);
            mSpinYCBJSJ.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Converts position to seconds, for example position 3 to 30. The same
                    // setVisibility(VISIBLE) call appears in both callbacks of every spinner.
                    mYCBJSJ = arg2 * 10;
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        //蜂鸣器鸣叫时间
        {
            listFMQMJSJ.add("0" + getString(R.string.tips_second));
            listFMQMJSJ.add("10" + getString(R.string.tips_second));
            listFMQMJSJ.add("20" + getString(R.string.tips_second));
            listFMQMJSJ.add("30" + getString(R.string.tips_second));
            listFMQMJSJ.add("40" + getString(R.string.tips_second));
            adapterFMQMJSJ = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listFMQMJSJ);
            adapterFMQMJSJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinFMQMJSJ.setAdapter(adapterFMQMJSJ);
            mSpinFMQMJSJ.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Same scheme as the delay spinner: position 2 becomes 20 seconds.
                    mFMQMJSJ = arg2 * 10;
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        //Wifi重连次数
        {
            // Three entries, 3, 6 and 9 times, at positions 0 to 2.
            listWifiCLCS.add("3" + getString(R.string.tips_times));
            listWifiCLCS.add("6" + getString(R.string.tips_times));
            listWifiCLCS.add("9" + getString(R.string.tips_times));
            adapterWifiCLCS = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listWifiCLCS);
            adapterWifiCLCS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinWifiCLCS.setAdapter(adapterWifiCLCS);
            mSpinWifiCLCS.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 becomes 3, position 1 becomes 6 and position 2 becomes 9.
                    mWifiCLCS = (arg2 + 1) * 3;
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        //更新参数开门次数
        {
            listGXCSKMCS.add("1" + getString(R.string.tips_times));
            listGXCSKMCS.add("10" + getString(R.string.tips_times));
            listGXCSKMCS.add("20" + getString(R.string.tips_times));
            listGXCSKMCS.add("30" + getString(R.string.tips_times));
            listGXCSKMCS.add("40" + getString(R.string.tips_times));
            adapterGXCSKMCS = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listGXCSKMCS);
            adapterGXCSKMCS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinGXCSKMCS.setAdapter(adapterGXCSKMCS);
            mSpinGXCSKMCS.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The first entry is 1 rather than 0, so position 0 is handled on its own.
                    // Every later position is multiplied by 10, for example 2 becomes 20.
                    if (arg2 == 0) {
                        mGXCSKMCS = 1;
                    } else {
                        mGXCSKMCS = arg2 * 10;
                    }
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        //门挂未关提醒时间
        {
            // The list starts at 20 seconds, so these positions are offset by 20 in both
            // directions.
            listWJGMSJ.add("20" + getString(R.string.tips_second));
            listWJGMSJ.add("30" + getString(R.string.tips_second));
            listWJGMSJ.add("40" + getString(R.string.tips_second));
            adapterWJGMSJ = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listWJGMSJ);
            adapterWJGMSJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinWJGMSJ.setAdapter(adapterWJGMSJ);
            mSpinWJGMSJ.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 becomes 20, 1 becomes 30 and 2 becomes 40.
                    mWJGMSJ = arg2 * 10 + 20;
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        //挂门蜂鸣器鸣叫时间
        {
            listWJFMFMQMJSJ.add("0" + getString(R.string.tips_second));
            listWJFMFMQMJSJ.add("10" + getString(R.string.tips_second));
            listWJFMFMQMJSJ.add("20" + getString(R.string.tips_second));
            listWJFMFMQMJSJ.add("30" + getString(R.string.tips_second));
            listWJFMFMQMJSJ.add("40" + getString(R.string.tips_second));
            adapterWJGMFMQMJSJ = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listWJFMFMQMJSJ);
            adapterWJGMFMQMJSJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinWJGMFMQMJSJ.setAdapter(adapterWJGMFMQMJSJ);
            mSpinWJGMFMQMJSJ.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Same 0 to 40 second scheme as the other ring-time spinner: position 4
                    // becomes 40.
                    mWJGMFMQMJSJ = arg2 * 10;
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        //挂门提醒次数
        {
            listWJGMTXCS.add("1" + getString(R.string.tips_times));
            listWJGMTXCS.add("2" + getString(R.string.tips_times));
            listWJGMTXCS.add("3" + getString(R.string.tips_times));
            adapterWJGMTXCS = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listWJGMTXCS);
            adapterWJGMTXCS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinWJGMTXCS.setAdapter(adapterWJGMTXCS);
            mSpinWJGMTXCS.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 becomes 1 time, 2 becomes 3 times.
                    mWJGMTXCS = arg2 + 1;
                    arg0.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    arg0.setVisibility(View.VISIBLE);
                }
            });
        }
        // One listener serves both buttons and tells them apart by view ID.
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == btnReturn.getId()) {
                    finish();
                } else if (v.getId() == btnSet.getId()) {
                    // Each press starts a separate background send built from the current field
                    // values.
                    setDadParamAnsyTask();
                }
            }
        };
        btnSet.setOnClickListener(listener);
        btnReturn.setOnClickListener(listener);

        // Created here, before any click can start a send, because the task's onPreExecute shows
        // it.
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Runs after every adapter is set, so setSelection has entries to select. When a spinner
        // then reports its selection, its listener rewrites the matching int field from that
        // position. Stored values that do not match a list entry are therefore replaced by the
        // entry's value.
        showInfo();
    }

    /**
     * 显示控件
     */
    private void showInfo() {//延时报警时间，蜂鸣器鸣叫时间，wifi重连次数，更新参数开门次数，挂门提醒时间，挂门蜂鸣器鸣叫时间，挂门提醒次数
        // Loads the stored values into the int fields first. The setSelection calls below map each
        // one to a position, capping or defaulting values outside the lists.
        mYCBJSJ = mDadParam.getM_stAlarmParam().getU8DelayAlarmTime();
        mFMQMJSJ = mDadParam.getM_stAlarmParam().getU8AlarmRingTime();
        mWifiCLCS = mDadParam.getM_stAlarmParam().getU8WifiReConnectTimes();
        mGXCSKMCS = mDadParam.getM_stAlarmParam().getU8UpdateParamOpenDoorNum();
        mWJGMSJ = mDadParam.getM_stAlarmParam().getU8NoticeCloseDoorTime();
        mWJGMFMQMJSJ = mDadParam.getM_stAlarmParam().getU8NoticeCloseDoorRingTime();
        mWJGMTXCS = mDadParam.getM_stAlarmParam().getU8NoticeCloseDoorNum();
        // Above 40 the last entry is used. Below that, division by 10 rounds down, so 25 selects
        // position 2, which the listener turns into 20.
        mSpinYCBJSJ.setSelection(mYCBJSJ > 40 ? 4 : mYCBJSJ / 10);
        // Same mapping as the delay spinner, for example 35 selects position 3, which means 30
        // seconds.
        mSpinFMQMJSJ.setSelection(mFMQMJSJ > 40 ? 4 : mFMQMJSJ / 10);
        // Anything outside 3 to 9 falls back to 3 times. Inside that range, 7 gives 7/3-1 = 1,
        // which the listener reads as 6.
        mSpinWifiCLCS.setSelection(mWifiCLCS > 9 || mWifiCLCS < 3 ? 0 : mWifiCLCS / 3 - 1);
        // Above 40 this falls back to position 0, meaning 1 time. Stored values 1 to 9 also give
        // position 0, and 15 gives position 1, meaning 10.
        mSpinGXCSKMCS.setSelection(mGXCSKMCS > 40 ? 0 : mGXCSKMCS / 10);
        // Subtracts the 20-second offset: 30 gives (30-20)/10 = 1, and anything above 40 falls
        // back to 20 seconds.
        mSpinWJGMSJ.setSelection(mWJGMSJ > 40 ? 0 : (mWJGMSJ - 20) / 10);
        mSpinWJGMFMQMJSJ.setSelection(mWJGMFMQMJSJ > 40 ? 0 : mWJGMFMQMJSJ / 10);
        // Above 3 this falls back to 1 time. Otherwise the count minus one is the position, so 2
        // selects position 1.
        mSpinWJGMTXCS.setSelection(mWJGMTXCS > 3 ? 0 : mWJGMTXCS - 1);
        // Any value above zero shows the option as enabled. Sending writes it back as exactly 1 or
        // 0.
        mChkAJ.setChecked(mDadParam.getM_stAlarmParam().getU8KeySetEnable() > 0);
        mChkWJGM.setChecked(mDadParam.getM_stAlarmParam().getU8NoticeCloseDoorEnable() > 0);

    }

    private void onSpinItemChanged() {
    }

    private void setDadParamAnsyTask() {
        final RL_DadParam_S dadParam = new RL_DadParam_S();
        // The day section and position are carried over from the loaded parameters, so only the
        // alarm fields below take new values, on a copy that the shared parameters get on success.
        dadParam.setM_stAlarmParam(RdDataUtil.clone(mDadParam.getM_stAlarmParam()));
        dadParam.setM_stDaySection(mDadParam.getM_stDaySection());
        dadParam.setM_stPos(mDadParam.getM_stPos());
        // Every value the lists can produce is 40 or less, so the byte casts keep it unchanged.
        dadParam.getM_stAlarmParam().setU8DelayAlarmTime((byte) mYCBJSJ);
        dadParam.getM_stAlarmParam().setU8AlarmRingTime((byte) mFMQMJSJ);
        dadParam.getM_stAlarmParam().setU8WifiReConnectTimes((byte) mWifiCLCS);
        dadParam.getM_stAlarmParam().setU8UpdateParamOpenDoorNum((byte) mGXCSKMCS);
        dadParam.getM_stAlarmParam().setU8NoticeCloseDoorTime((byte) mWJGMSJ);
        dadParam.getM_stAlarmParam().setU8NoticeCloseDoorRingTime((byte) mWJGMFMQMJSJ);
        dadParam.getM_stAlarmParam().setU8NoticeCloseDoorNum((byte) mWJGMTXCS);
        dadParam.getM_stAlarmParam().setU8KeySetEnable((byte) (mChkAJ.isChecked() ? 1 : 0));
        dadParam.getM_stAlarmParam().setU8NoticeCloseDoorEnable((byte) (mChkWJGM.isChecked() ? 1 : 0));
        // onPreExecute and onPostExecute run on the UI thread around the network call in
        // doInBackground. The task captures dadParam, so later edits to the fields do not change
        // what is sent.
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                // -1 marks failure. An exception thrown by the call leaves it at -1, so errors
                // reach onPostExecute as a failed send instead of crashing the task.
                int res = -1;
                try {
                    res = MPNetUtil.phoneSetDadParam(MCAlarmSetActivity.this, DeviceList
                                    .getInstance().getLoginUserInfo(),
                            devRegInfo.getSzUserID(), dadParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The int is returned boxed as an Object, and onPostExecute reads it back with
                // DataUtil.getInt.
                return res;
            }

            protected void onPostExecute(Object result) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on failure alike.
                m_dialogWait.dismiss();
                // Any result other than -1 counts as success.
                if (DataUtil.getInt(result) != -1) {
                    // The sent copy becomes the base for this screen and the shared DeviceList
                    // parameters, so the next send or screen starts from the applied values. The
                    // shared mIsDadParamToDevice flag is then cleared.
                    mDadParam = dadParam;
                    DeviceList.getInstance().setmDadParam(dadParam);
                    DeviceList.getInstance().mIsDadParamToDevice = false;
                    if (mDadParam.getM_stAlarmParam().getU8UpdateParamOpenDoorNum() <= 1) {
                        ToastUtil.show(MCAlarmSetActivity.this, getString(R.string
                                .tips_operation_success_next_time_validate));
                    } else {
                        ToastUtil.show(MCAlarmSetActivity.this, getString(R.string
                                .tips_operation_success_next_time_validate));
                    }

                } else {
                    // On failure neither mDadParam nor DeviceList changes, so the edited values
                    // exist only in this screen's fields and controls.
                    ToastUtil.show(MCAlarmSetActivity.this, getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would outlive its window, so it is
        // closed before super.onDestroy().
        if (m_dialogWait != null && m_dialogWait.isShowing()) {
            m_dialogWait.dismiss();
        }
        super.onDestroy();
    }
}
