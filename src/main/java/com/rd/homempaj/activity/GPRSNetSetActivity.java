/*
 * Edits the network addresses and the clock of one registered device through remote calls.
 * onCreate reads a DevRegInfo from the intent extras and fills the address fields from the
 * parameters cached in GprsSysParaUtil. One click listener sends each device button through an
 * online check in DeviceList. Each action runs as an AsyncTask that shows the shared
 * LoadingDialog, calls MPNetUtil with an OptDevInfo built from the registration, then dismisses
 * the dialog and shows a toast with the result. A successful network set writes the new parameters
 * back into that cache, and onDestroy cancels any task still held.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.GprsSysParaUtil;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NetworkPara;
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.TimePara;
import com.rd.lib.BaseActivity;

public class GPRSNetSetActivity extends BaseActivity {

    /**
     * Read from the "devRegInfo" extra in onCreate and dereferenced right away, so the activity
     * needs that extra to start; its ID, password and type identify the device in every remote
     * call.
     */
    private DevRegInfo devRegInfo;

    private TextView txtHeader, tvDevDesc;

    private Button btnReturn;
    private EditText edSrvip, edDevip, edMask, edGw;
    private EditText edYear, edMon, edDay, edHour, edMin, edSec;

    private Button btnNet, btnDs, btnRead;

    /**
     * One dialog shared by all three tasks: each onPreExecute sets its text and shows it, and each
     * onPostExecute dismisses it.
     */
    private LoadingDialog m_dialogWait = null;

    /**
     * Task references are kept so onDestroy can cancel them; each field holds only the most
     * recently started task of its kind.
     */
    private AsyncTask timesetTask;
    private AsyncTask timeGetTask;
    private AsyncTask netsetTask;

    /**
     * Parsed on the UI thread in DoTimesetAnsyTask and read later by that task's doInBackground,
     * which is why they are fields rather than locals.
     */
    private int year, mon, day, hour, min, sec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gprs_net_set);

        Intent intent = getIntent();
        devRegInfo = (DevRegInfo) intent.getExtras().getSerializable(
                "devRegInfo");

        txtHeader = (TextView) findViewById(R.id.txt_head_navi);

        txtHeader.setText(getString(R.string.tips_title_net_set));

        btnReturn = (Button) findViewById(R.id.btn_back);

        tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
        tvDevDesc.setText(getString(R.string.tips_device)
                + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName()
                + ")");

        edSrvip = (EditText) findViewById(R.id.ed_net_srvip);
        edDevip = (EditText) findViewById(R.id.ed_net_devip);
        edMask = (EditText) findViewById(R.id.ed_net_mask);
        edGw = (EditText) findViewById(R.id.ed_net_gw);
        edYear = (EditText) findViewById(R.id.ed_net_year);
        edMon = (EditText) findViewById(R.id.ed_net_mon);
        edDay = (EditText) findViewById(R.id.ed_net_day);
        edHour = (EditText) findViewById(R.id.ed_net_hour);
        edMin = (EditText) findViewById(R.id.ed_net_min);
        edSec = (EditText) findViewById(R.id.ed_net_sec);

        btnNet = (Button) findViewById(R.id.btn_net_net);
        btnDs = (Button) findViewById(R.id.btn_net_ds);
        btnRead = (Button) findViewById(R.id.btn_net_read);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Every device action first checks the device's online status; a status of 0 shows
                // the offline toast and starts no task, while any other value proceeds.
                if (v.getId() == btnNet.getId()) {
                    if (DeviceList
                            .getInstance()
                            .getOnlineStatus(devRegInfo.getSzUserID()) == 0) {
                        ToastUtil.show(GPRSNetSetActivity.this,
                                getString(R.string.tips_operation_device_offline));
                    } else {
                        DoNetsetAnsyTask();
                    }

                } else if (v.getId() == btnDs.getId()) {
                    if (DeviceList
                            .getInstance()
                            .getOnlineStatus(devRegInfo.getSzUserID()) == 0) {
                        ToastUtil.show(GPRSNetSetActivity.this,
                                getString(R.string.tips_operation_device_offline));
                    } else {
                        DoTimesetAnsyTask();
                    }

                } else if (v.getId() == btnRead.getId()) {
                    if (DeviceList
                            .getInstance()
                            .getOnlineStatus(devRegInfo.getSzUserID()) == 0) {
                        ToastUtil.show(GPRSNetSetActivity.this,
                                getString(R.string.tips_operation_device_offline));
                    } else {
                        DoTimeGetAnsyTask();
                    }

                } else if (v.getId() == btnReturn.getId()) {
                    GPRSNetSetActivity.this.finish();
                }
            }
        };
        btnNet.setOnClickListener(listener);
        btnDs.setOnClickListener(listener);
        btnRead.setOnClickListener(listener);
        btnReturn.setOnClickListener(listener);

        m_dialogWait = new LoadingDialog(GPRSNetSetActivity.this);
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
        // Fills the address fields from the cached parameters, not from the device; the time
        // fields start empty until a read succeeds.
        showNetPara();
    }

    @Override
    protected void onDestroy() {
        // When a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a
        // cancelled task neither dismisses the dialog nor shows a toast.
        if (netsetTask != null) {
            netsetTask.cancel(true);
        }
        if (timesetTask != null) {
            timesetTask.cancel(true);
        }
        if (timeGetTask != null) {
            timeGetTask.cancel(true);
        }
        // Created unconditionally in onCreate, so it is non-null here.
        m_dialogWait.dismiss();
        super.onDestroy();
    }

    private void showNetPara() {
        edSrvip.setText(GprsSysParaUtil.getInstance().getmNetPara().getSrvip());
        edDevip.setText(GprsSysParaUtil.getInstance().getmNetPara()
                .getLocalip());
        edMask.setText(GprsSysParaUtil.getInstance().getmNetPara().getMask());
        edGw.setText(GprsSysParaUtil.getInstance().getmNetPara().getGw());
    }

    private void showTime() {

    }

    static boolean isValidIp(String[] parts) {
        if (parts.length != 4) {
            return false;
        }
        try {
            for (String part : parts) {
                int value = Integer.parseInt(part);
                if (value < 0 || value > 255) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Checks the four dotted addresses in order and stops at the first one that does not split
     * into exactly four parts, each a number from 0 to 255. For example, "1.2.3." gives three parts, because split drops
     * trailing empty strings, and an empty field gives one part.
     */
    private void DoNetsetAnsyTask() {
        // Filled field by field; a bad address shows that field's own toast and returns before any
        // task starts.
        final NetworkPara networkPara = new NetworkPara();
        String[] tmp = StringUtil.getString(edSrvip.getText()).split("\\.");
        if (!isValidIp(tmp)) {
            Toast.makeText(this, getString(R.string.tips_serverip_invalidate),
                    2000).show();
            return;
        }
        // The byte cast keeps the low eight bits, so 192 is stored as -64 with the same bit
        // pattern.
        networkPara.setmServerIP((byte) Integer.parseInt(tmp[0]),
                (byte) Integer.parseInt(tmp[1]), (byte) Integer.parseInt(tmp[2]),
                (byte) Integer.parseInt(tmp[3]));

        String[] tmpdev = StringUtil.getString(edDevip.getText())
                .split("\\.");
        if (!isValidIp(tmpdev)) {
            Toast.makeText(this, getString(R.string.tips_devip_invalidate),
                    2000).show();
            return;
        }
        networkPara.setmLocalIP((byte) Integer.parseInt(tmpdev[0]),
                (byte) Integer.parseInt(tmpdev[1]), (byte) Integer.parseInt(tmpdev[2]),
                (byte) Integer.parseInt(tmpdev[3]));

        String[] tmpmask = StringUtil.getString(edMask.getText()).split("\\.");
        if (!isValidIp(tmpmask)) {
            Toast.makeText(this, getString(R.string.tips_maskip_invalidate),
                    2000).show();
            return;
        }
        networkPara.setmMask((byte) Integer.parseInt(tmpmask[0]),
                (byte) Integer.parseInt(tmpmask[1]), (byte) Integer.parseInt(tmpmask[2]),
                (byte) Integer.parseInt(tmpmask[3]));

        String[] tmpgw = StringUtil.getString(edGw.getText()).split("\\.");
        if (!isValidIp(tmpgw)) {
            Toast.makeText(this, getString(R.string.tips_gatewayip_invalidate),
                    2000).show();
            return;
        }

        networkPara.setmGw((byte) Integer.parseInt(tmpgw[0]),
                (byte) Integer.parseInt(tmpgw[1]), (byte) Integer.parseInt(tmpgw[2]),
                (byte) Integer.parseInt(tmpgw[3]));

        // The user ID and password come from the cached parameters, not the form, and are sent
        // with the new addresses.
        networkPara.setmUserID(GprsSysParaUtil.getInstance().getmNetPara()
                .getmUserID());
        networkPara.setmPwd(GprsSysParaUtil.getInstance().getmNetPara()
                .getmPwd());

        // Only this action cancels an earlier run of the same kind before starting a new one.
        if (netsetTask != null) {
            netsetTask.cancel(true);
        }

        netsetTask = new AsyncTask() {
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();

            }

            protected Object doInBackground(Object... params) {
                // Starts at -1, so an exception in the call counts as a failure in onPostExecute.
                int res = -1;
                try {
                    OptDevInfo optDevInfo = new OptDevInfo();
                    optDevInfo.setId(devRegInfo.getSzUserID());
                    optDevInfo.setPassword(devRegInfo.getSzPsw());
                    optDevInfo.setType(devRegInfo.getlDevType());
                    res = MPNetUtil.setGprsNet(GPRSNetSetActivity.this,
                            optDevInfo, networkPara);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            protected void onPostExecute(Object result) {
                m_dialogWait.dismiss();
                int res = DataUtil.getInt(result);
                // Only a result of 0 counts as success; any other code, including -1, shows the
                // failure toast.
                if (res == 0) {
                    ToastUtil.show(GPRSNetSetActivity.this,
                            getString(R.string.tips_operation_success));
                    // The cache is replaced only on success, so after a failed attempt showNetPara
                    // would still show the previous values.
                    GprsSysParaUtil.getInstance().setmNetPara(networkPara);
                } else {
                    ToastUtil.show(GPRSNetSetActivity.this,
                            getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }

        }.execute();

    }

    /**
     * All six fields must parse as integers, and an empty or non-numeric field shows the failure
     * toast with nothing sent. No range check is made here, so a month of 13 is passed on as is.
     */
    private void DoTimesetAnsyTask() {
        try {
            year = Integer.parseInt(StringUtil.getString(edYear.getText()));
            mon = Integer.parseInt(StringUtil.getString(edMon.getText()));
            day = Integer.parseInt(StringUtil.getString(edDay.getText()));
            hour = Integer.parseInt(StringUtil.getString(edHour.getText()));
            min = Integer.parseInt(StringUtil.getString(edMin.getText()));
            sec = Integer.parseInt(StringUtil.getString(edSec.getText()));
        } catch (NumberFormatException e) {
            ToastUtil.show(GPRSNetSetActivity.this,
                    getString(R.string.tips_operation_fail));
            return;
        }

        // An earlier time-set task is not cancelled here; the field only keeps the newest one for
        // onDestroy.
        timesetTask = new AsyncTask() {
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();

            }

            protected Object doInBackground(Object... params) {
                // As in the network task, -1 stays when the call throws, which shows the failure
                // toast.
                int res = -1;
                try {
                    OptDevInfo optDevInfo = new OptDevInfo();
                    optDevInfo.setId(devRegInfo.getSzUserID());
                    optDevInfo.setPassword(devRegInfo.getSzPsw());
                    optDevInfo.setType(devRegInfo.getlDevType());
                    res = MPNetUtil.setGprsTime(GPRSNetSetActivity.this,
                            optDevInfo, year, mon, day, hour, min, sec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            protected void onPostExecute(Object result) {
                m_dialogWait.dismiss();
                int res = DataUtil.getInt(result);
                if (res == 0) {
                    ToastUtil.show(GPRSNetSetActivity.this,
                            getString(R.string.tips_operation_success));
                } else {
                    ToastUtil.show(GPRSNetSetActivity.this,
                            getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }

        }.execute();

    }

    /**
     * Reads the device clock; the time fields are overwritten only when the call returns a
     * TimePara.
     */
    private void DoTimeGetAnsyTask() {
        timeGetTask = new AsyncTask() {
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();

            }

            protected Object doInBackground(Object... params) {
                // Stays null if the call throws, and onPostExecute treats null as a failure.
                TimePara timePara = null;
                try {
                    OptDevInfo optDevInfo = new OptDevInfo();
                    optDevInfo.setId(devRegInfo.getSzUserID());
                    optDevInfo.setPassword(devRegInfo.getSzPsw());
                    optDevInfo.setType(devRegInfo.getlDevType());
                    timePara = MPNetUtil.getGprsTime(GPRSNetSetActivity.this,
                            optDevInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return timePara;
            }

            protected void onPostExecute(Object result) {
                m_dialogWait.dismiss();
                TimePara timePar = (TimePara) result;
                if (timePar != null) {
                    ToastUtil.show(GPRSNetSetActivity.this,
                            getString(R.string.tips_operation_success));
                    // Plain decimal text with no zero padding, so a minute of 5 appears as "5";
                    // after a successful read the fields can be sent back unchanged with the set
                    // button.
                    edYear.setText("" + timePar.getmYear());
                    edMon.setText("" + timePar.getmMon());
                    edDay.setText("" + timePar.getmDay());
                    edHour.setText("" + timePar.getmHour());
                    edMin.setText("" + timePar.getmMin());
                    edSec.setText("" + timePar.getmSec());
                } else {
                    ToastUtil.show(GPRSNetSetActivity.this,
                            getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }

        }.execute();

    }

}
