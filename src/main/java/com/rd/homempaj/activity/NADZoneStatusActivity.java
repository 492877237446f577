/*
 * Shows a device's zone status list and its version, and lets the user refresh each one from the
 * device. The zone-status and version buttons each start a background task. Each task shows the
 * shared wait dialog and calls MPNetUtil with the credentials, address and transport flag from the
 * intent, and any exception becomes -1. A zone refresh is allowed only when DeviceList reports a
 * nonzero online status; on success it posts MSG_UPDATE_LIST so the handler re-attaches the
 * adapter. A version refresh instead reads the text from the shared NADSysParaUtil instance.
 */
package com.rd.homempaj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.NADZoneStatusAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_Version_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

public class NADZoneStatusActivity extends BaseActivity {
    private ListView m_lvIndexList = null;
    private DevRegInfo devRegInfo;

    private Button btnReturn;

    private Button btnVersion;
    private TextView txVersion;

    private Button btnDevZone;

    private NADZoneStatusAdapter mZoneAdapter;

    /**
     * This is the only message code the handler reacts to; it only needs to differ from any other
     * code posted to mHandle.
     */
    private static int MSG_UPDATE_LIST   = 0x1234;



    private Handler mHandle;

    private String mDevIP;
    private TextView tvDevDesc;

    private boolean mbUdp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nad_zone_status);


        Intent intent=getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry devRegInfo, isUdp and devip. A missing isUdp throws when the
        // Boolean is unboxed.
        devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
        mbUdp=(Boolean) bundle.getSerializable("isUdp");
        mDevIP=(String) bundle.getSerializable("devip");
        txtHeader = (TextView) findViewById(R.id.txt_head_navi);
        txtHeader.setText(getString(R.string.tips_dev_status));
        btnReturn = (Button) findViewById(R.id.btn_back);
        tvDevDesc = (TextView)findViewById(R.id.tv_dev_info_desc);
        tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID());
        txVersion =(TextView) findViewById(R.id.tx_dev_version);
        btnVersion =(Button) findViewById(R.id.btn_version);
        btnDevZone =(Button) findViewById(R.id.btn_zone_status);
        m_lvIndexList = (ListView) findViewById(R.id.list_zone_status);

        // The adapter receives devRegInfo and is attached before any refresh, so the list shows
        // whatever the adapter reports before the first query.
        mZoneAdapter = new NADZoneStatusAdapter(this,devRegInfo);
        m_lvIndexList.setAdapter(mZoneAdapter);

        // One listener serves all three buttons and tells them apart by view id.
        View.OnClickListener  listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(view.getId() == btnReturn.getId()){
                    finish();
                }
                else if(view.getId() == btnDevZone.getId())
                {
                    // online status 0 means the device is offline
                    if(DeviceList.getInstance().getOnlineStatus(devRegInfo.getSzUserID()) != 0)
                    {
                        DoGetZoneStatusAnsyTask();
                    }
                    else
                    {
                        ToastUtil.show(NADZoneStatusActivity.this,getString(R.string.tips_operation_device_offline));
                    }

                }
                else if(view.getId() == btnVersion.getId())
                {
                    DoVersionAnsyTask();
                }




            }
        };

        btnVersion.setOnClickListener(listener);
        btnReturn.setOnClickListener(listener);
        btnDevZone.setOnClickListener(listener);

        // Both tasks share one dialog; each task shows it in onPreExecute and dismisses it in
        // onPostExecute.
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mHandle = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what == MSG_UPDATE_LIST)
                {
                    // Setting the same adapter again makes the ListView rebuild its rows, so they
                    // reflect whatever the adapter reports after the query.
                    m_lvIndexList.setAdapter(mZoneAdapter);
                }
            }
        };



    }

    private LoadingDialog m_dialogWait = null;

    private TextView txtHeader;


    /**
     * Runs the zone status query. For a device whose type is 4, a second query with the flag set
     * to true follows, but only if the first returned 0. The final result is therefore 0 only when
     * every needed call succeeded.
     */
    private void DoGetZoneStatusAnsyTask()
    {
        AsyncTask getTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                int ret = -1;
                try{

                    ret = MPNetUtil.getNadWireZoneStatus(devRegInfo.getSzUserID(),devRegInfo.getSzPsw(), mDevIP, mbUdp,false);
                    // device type 4 also reports the second zone status block
                    if((RdDataUtil.getDevTypeByDevRegInfo(devRegInfo) == 4)&&(ret == 0))
                    {

                        ret = MPNetUtil.getNadWireZoneStatus(devRegInfo.getSzUserID(),devRegInfo.getSzPsw(), mDevIP, mbUdp,true);
                    }

                }catch (Exception ex){
                    // Any exception, including one from the second call, is reported as -1, so
                    // onPostExecute shows the failure toast.
                    ex.printStackTrace();
                    ret = -1;
                }


                return ret;


            }

            @Override
            protected void onPostExecute(Object obj) {

                m_dialogWait.dismiss();
                // Zero is the only success value here, and the list is refreshed through mHandle
                // instead of directly.
                int nRet = DataUtil.getInt(obj);
                if (nRet == 0) {
                    ToastUtil.show(NADZoneStatusActivity.this, getString(R.string.tips_operation_success));
                     Message msg = new Message();
                     msg.what  = MSG_UPDATE_LIST;
                     mHandle.sendMessage(msg);

                } else {
                    //操作失败
                    ToastUtil.show(NADZoneStatusActivity.this, getString(R.string.tips_operation_fail));

                }
                super.onPostExecute(obj);

            }


        };
        getTask.execute();
    }

    /**
     * Queries the device version in the background and shows the same wait dialog as the zone
     * query.
     */
    private void DoVersionAnsyTask()
    {
        AsyncTask getVersionTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                // Starts at -1, so an exception from getNadVersion ends up as a failure.
                int ret = -1;
                try{

                    ret = MPNetUtil.getNadVersion(devRegInfo.getSzUserID(),devRegInfo.getSzPsw(), mDevIP, mbUdp);

                }catch (Exception ex){
                    ex.printStackTrace();
                }


                return ret;


            }

            @Override
            protected void onPostExecute(Object obj) {

                m_dialogWait.dismiss();
                int nRet = DataUtil.getInt(obj);
                if (nRet == 0) {
                    ToastUtil.show(NADZoneStatusActivity.this, getString(R.string.tips_operation_success));
                    // The version text is read from the shared NADSysParaUtil instance only after
                    // the call returned 0.
                    NAD_Version_S nad_version_s = NADSysParaUtil.getInstance().getmVersion();
                    txVersion.setText(nad_version_s.getM_szVersion ());

                } else {
                    //操作失败
                    ToastUtil.show(NADZoneStatusActivity.this, getString(R.string.tips_operation_fail));

                }
                super.onPostExecute(obj);

            }


        };
        getVersionTask.execute();
    }
}
