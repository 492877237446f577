/*
 * Edits one of eight remote-control slots on the main panel of the device passed in the intent
 * under "devRegInfo". Choosing a slot in the spinner loads that slot's stored ID and enable flag
 * from DeviceList into the form. The OK button captures the form into fields and calls DoAnsyTask.
 * That task sends the slot index, flag and ID through MPNetUtil.remoteSet on a background thread
 * while a loading dialog shows, and copies the new values into DeviceList's cached slot only when
 * the result is zero. A pending task is cancelled before a new one starts and when the activity is
 * destroyed.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.rd.homempaj.network.OptDevInfo;
import com.rd.homempaj.network.RemotePara;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器设置功能
 */
public class RemoteSetActivity extends BaseActivity {
    DevRegInfo mDevRegInfo;
    TextView tvTitle;
    TextView tvDevInfo;
    Button btnBack;
    Button btnOK;
    Button btnWXDM;
    RemotePara mRemotePara;
    private CheckBox chkEnable;
    private EditText edRemoteID;
    private Spinner spinRemoteIndex;
    private ArrayAdapter<String> adapter;
    private List<String> list = new ArrayList<String>();

    private byte isEnable;// 1, 设置遥控器，0，取消遥控器
    /**
     * Zero-based slot taken from the spinner position, so the label "1" maps to 0. It is used both
     * for loading the form and for the network request.
     */
    private int remoteIndex;
    private CharSequence seqRemoteID;// 遥控器编码
    private LoadingDialog waitDialog;
    /**
     * Holds the latest request so it can be cancelled on a new submit or on destroy.
     */
    private AsyncTask setTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_set);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mDevRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.txt_head_navi);
        tvTitle.setText(getString(R.string.tips_title_remote_set));

        tvDevInfo = (TextView) findViewById(R.id.tv_dev_info_desc);
        tvDevInfo.setText(getString(R.string.tips_device)
                + mDevRegInfo.getSzUserID() + "("
                + mDevRegInfo.getSzUserName() + ")");
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mClickListener);
        btnOK = (Button) findViewById(R.id.btn_remoteset_remoteset);
        btnOK.setOnClickListener(mClickListener);
        btnWXDM = (Button) findViewById(R.id.btn_remote_set_wxdm);
        btnWXDM.setOnClickListener(mClickListener);
        btnWXDM.setVisibility(View.INVISIBLE);// 是否显示无线遥控器编码

        spinRemoteIndex = (Spinner) findViewById(R.id.spin_remoteset_remoteindex);

        // The labels 1 to 8 are one-based; their positions 0 to 7 become remoteIndex.
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinRemoteIndex.setAdapter(adapter);
        spinRemoteIndex.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection once it is laid out, so the first
                // slot's values fill the form when the screen opens.
                remoteIndex = position;
                showRemote(remoteIndex);
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }

        });

        // 触摸与焦点变化不做处理
        spinRemoteIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the spinner's normal handling, so it still
                // opens its dropdown.
                return false;
            };
        });
        spinRemoteIndex.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        chkEnable = (CheckBox) findViewById(R.id.chk_remoteset_enable);
        edRemoteID = (EditText) findViewById(R.id.ed_remoteset_remoteid);
        waitDialog = new LoadingDialog(this);

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == btnBack.getId()) {
                finish();
            } else if (vId == btnOK.getId()) {
                // The background task reads remoteIndex, isEnable and seqRemoteID from fields
                // rather than from arguments, so these must be set before DoAnsyTask runs.
                seqRemoteID = edRemoteID.getText();
                isEnable = (byte) (chkEnable.isChecked() ? 1 : 0);
                DoAnsyTask();
            } else if (vId == btnWXDM.getId()) {//预留无线遥控器编码
            }
        }
    };

    private void showRemote(int index) {
        RemotePara para = DeviceList.getInstance().getMainpanelPara()
                .getRemote(index);
        // For a null slot, the form keeps showing the previous slot's values.
        if (para != null) {
            edRemoteID.setText(para.getmRemoteID());
            chkEnable.setChecked(para.getmEnable() == 1);
        }
    }


    private void DoAnsyTask() {
        mRemotePara = new RemotePara();
        mRemotePara.setmEnable(isEnable);
        mRemotePara.setmRemoteID(StringUtil.getString(seqRemoteID));

        // Cancelling an earlier request means its onPostExecute is not called, so only the latest
        // tap shows a toast and updates the cache.
        if (setTask != null)
            setTask.cancel(true);
        setTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitDialog.setText(getString(R.string.tips_please_wait));
                waitDialog.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                // Starts nonzero so that an exception thrown by the request is reported as a
                // failure.
                int iResult = 1;
                try {
                    OptDevInfo optDeviceInfo = new OptDevInfo();
                    optDeviceInfo.setId(mDevRegInfo.getSzUserID());
                    optDeviceInfo.setPassword(mDevRegInfo.getSzPsw());
                    optDeviceInfo.setType(mDevRegInfo.getlDevType());
                    // A return of zero means success. The device type comes from DeviceList, while
                    // OptDevInfo carries the ID, password and type from the registration info.
                    iResult = MPNetUtil.remoteSet(
                            RemoteSetActivity.this,
                            optDeviceInfo,
                            DeviceList.getInstance().getDeviceType(mDevRegInfo),
                            remoteIndex, isEnable,
                            StringUtil.getString(seqRemoteID));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return iResult;
            }

            @Override
            protected void onPostExecute(Object result) {
                waitDialog.dismiss();
                // Only 0 counts as success. Any other code, including the default 1 left after an
                // exception, shows the failure toast.
                int iResult = DataUtil.getInt(result);
                if (iResult == 0) {
                    ToastUtil.show(RemoteSetActivity.this,
                            getString(R.string.tips_operation_success));
                    // Updates the cached slot so that choosing it again in the spinner shows the
                    // new values without another request.
                    RemotePara para = DeviceList.getInstance()
                            .getMainpanelPara().getRemote(remoteIndex);
                    para.setmEnable(isEnable);
                    para.setmRemoteID(StringUtil.getString(seqRemoteID));
                } else {
                    ToastUtil.show(RemoteSetActivity.this,
                            getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late result from reaching the dialog and views of a finished
        // activity.
        if (setTask != null)
            setTask.cancel(true);
        super.onDestroy();
    }

}
