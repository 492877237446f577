/*
 * Lets the user write one learned wireless code into a chosen slot of the panel's parameters and
 * push the change to the device. onCreate reads the device, connection and wireless details from
 * the launching intent, and initView fills the spinner with slot numbers that depend on the
 * wireless type. Pressing OK runs DoWxdm, which asks for confirmation when the chosen slot already
 * holds an ID. wxdmTask then edits the panel returned by RdDataUtil.clone and sends it in the
 * background. It posts a result code to mHandler, whose handlers show a toast and close the screen
 * on success.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_MainPanel_S;
import com.rd.homempaj.network.NAD_PlaneZonePara_S;
import com.rd.homempaj.network.NAD_RemotePara_S;
import com.rd.homempaj.network.WireLessInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NADWXDMActivity extends BaseActivity {

    private WireLessInfo mWireLessInfo;

    private Spinner mSpinner;
    /**
     * Spinner position of the chosen slot, set by onItemSelected. It stays 0 until a selection
     * arrives, which is the first listed entry.
     */
    private int index ;
    /**
     * Device address and transport flag are passed straight to MPNetUtil.setNadBaseZonePara; both
     * come from the launching intent.
     */
    private String mDevIP;
    private boolean mbUdp;
    private TextView mTxtTitle;
    private TextView tvDevDesc;
    private DevRegInfo mDevRegInfo;
    /**
     * Message codes sent to mHandler after the upload: 1 and 2 are for remote slots, 3 and 4 for
     * detector zone slots.
     */
    private static final int MSG_REMOTE_SET_FAILURE = 2;
    private static final int MSG_REMOTE_SET_SUCCESS = 1;
    private static final int MSG_ZONE_SET_FAILURE = 4;
    private static final int MSG_ZONE_SET_SUCCESS = 3;
    /**
     * Created in initView on the UI thread, so each result message is handled on that thread after
     * the current callback returns.
     */
    private Handler mHandler;
    private TextView mTxtID;
    private TextView mTxtType;



    private Button mBtnOk;
    private Button mBtnCancel;
    private Button mBtnBack;
    private LoadingDialog mDialogWait;

    private AsyncTask mWxdmTask;

    /**
     * The intent must carry the isUdp, devip, wirelessinfo and devRegInfo extras. A missing isUdp
     * throws when the Boolean is unboxed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxdm);


        Intent intent=getIntent();
        Bundle bundle = intent.getExtras();
        mbUdp=(Boolean) bundle.getSerializable("isUdp");
        mDevIP=(String) bundle.getSerializable("devip");
        mWireLessInfo = (WireLessInfo)intent.getExtras().get("wirelessinfo");
        mDevRegInfo = (DevRegInfo) intent.getExtras().get("devRegInfo");
        initView();
    }

    /**
     * Sets up the header, buttons, spinner and result handler. It must run after the extras are
     * read because it uses mDevRegInfo and mWireLessInfo.
     */
    private void initView() {
        mTxtTitle = (TextView) findViewById(R.id.txt_head_navi);
        mTxtTitle.setText(getString(R.string.tips_title_wxdm));

        mBtnBack=(Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnClicker);


        tvDevDesc = (TextView)findViewById(R.id.tv_dev_info_desc);
        tvDevDesc.setText(getString(R.string.tips_device) + mDevRegInfo.getSzUserID());

        mTxtID= (TextView) findViewById(R.id.wxdm_id);
        mTxtType = (TextView) findViewById(R.id.wxdm_dev_type);
        mBtnOk = (Button) findViewById(R.id.wxdm_btn_ok);
        mBtnCancel = (Button) findViewById(R.id.wxdm_btn_cancel);
        mBtnOk.setOnClickListener(mBtnClicker);
        mBtnCancel.setOnClickListener(mBtnClicker);



        // Spinner
        mSpinner = (Spinner)findViewById(R.id.wxdm_spinner);
        // With no wireless info the list stays empty, so the spinner offers nothing to pick.
        if(mWireLessInfo!=null)
        {
            // type 4 is a wireless remote, anything else a wireless detector
            if(mWireLessInfo.getType()==4)
            {
                // Remote slots are labelled 1 to 8, so spinner position p maps to remote array
                // index p.
                for(int i =0;i<8;i++)
                {
                    list.add(""+(i+1));
                }
                mTxtType.setText(getString(R.string.tips_wireless_remote));
            }
            else
            {
                // Detector labels run from 9 to 39, which is 31 entries. Position 0 shows 9, and
                // DoWxdm and wxdmTask read zone array index position + 9, so each label equals its
                // array index.
                for(int i =8;i<39;i++)
                {
                    list.add(""+(i+1));
                }
                mTxtType.setText(getString(R.string.tips_wireless_pir));
            }
            mTxtID.setText(mWireLessInfo.getWifiLessCode());
        }

        //将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //将adapter 添加到spinner中
        mSpinner.setAdapter(adapter);
        //添加事件Spinner事件监听
        mSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the position is kept; every slot number elsewhere is rebuilt from it as
                // index + 1 or index + 9.
                index=position;

                parent.setVisibility(View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });
        mSpinner.setOnTouchListener(new Spinner.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        mSpinner.setOnFocusChangeListener(new Spinner.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {



            }
        });


        mDialogWait = new LoadingDialog(this);
        // Sends each of the four result codes to its matching toast method; any other code is
        // ignored.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == MSG_REMOTE_SET_FAILURE)
                {
                    NADWXDMActivity.this.remoteSetFailure();
                }
                else  if (msg.what == MSG_REMOTE_SET_SUCCESS)
                {
                    NADWXDMActivity.this.remoteSetSuccess();
                }
                else  if (msg.what == MSG_ZONE_SET_FAILURE)
                {
                    NADWXDMActivity.this.zoenSetFailure();
                }
                else  if (msg.what == MSG_ZONE_SET_SUCCESS)
                {
                    NADWXDMActivity.this.zoneSetSuccess();
                }
            }
        };
    }

    /**
     * Initialised when the activity is constructed, so initView can append to it before the
     * adapter is built.
     */
    private List<String> list = new ArrayList<String>();
    private ArrayAdapter<String> adapter ;
    /**
     * Cancel and back both just close the screen; OK starts the write flow.
     */
    private View.OnClickListener mBtnClicker = new View.OnClickListener()
    {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == mBtnCancel.getId()) {
                finish();
            } else if (id == mBtnOk.getId()) {
                DoWxdm();
            } else if (id == mBtnBack.getId()) {
                finish();
            }

        }
    };





    /**
     * Looks up the target slot in the cached main panel. If the slot already has a non-empty ID,
     * the user must confirm overwriting it; otherwise the write starts at once. A null slot entry
     * makes the click do nothing.
     */
    private void DoWxdm()
    {
        if(mWireLessInfo.getType() == 4)
        {
            NAD_MainPanel_S nad_mainPanel_s = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
            NAD_RemotePara_S[] nadRemoteParaS =nad_mainPanel_s.getmRemote();

            NAD_RemotePara_S tempRemote = nadRemoteParaS[index];
            if(tempRemote!=null)
            {
                if(!tempRemote.getmRemoteID().equals("")) {
                    showConfirmDialog(this);
                } else {
                    wxdmTask();
                }
            }

        }
        else
        {
            NAD_MainPanel_S nad_mainPanel_s = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
            NAD_PlaneZonePara_S[] nadPlaneZonePara_s =nad_mainPanel_s.getmPlaneZone();

            // Position 0, labelled 9, reads zone index 9, which matches the spinner labels.
            NAD_PlaneZonePara_S temPlane = nadPlaneZonePara_s[index+8+1];
            if(temPlane!=null)
            {
                if(!temPlane.getmDectorID().equals("")) {
                    showConfirmDialog(this);
                } else {
                    wxdmTask();
                }
            }


        }

    }




    /**
     * The message starts with the same slot number the spinner showed. For example, index 2 gives
     * 3 for a remote and 11 for a zone.
     */
    private void showConfirmDialog(Context context)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tips_warning));
        String msg = null;
        if(mWireLessInfo.getType() == 4)
        {
            msg = (index+1) + getString(R.string.tips_confirm_overide_remote);
        }
        else
        {
            msg = (index+8+1)+getString(R.string.tips_confirm_overide_zone);
        }

        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                // Only the positive button goes on to the upload; the negative one leaves the slot
                // unchanged.
                wxdmTask();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }




    /**
     * Builds the new panel from RdDataUtil.clone of the cached one instead of editing the cache,
     * so a failed upload leaves the shared parameters unchanged. The edited panel is stored back
     * only after the device call succeeds.
     */
    private void wxdmTask()
    {
        NAD_MainPanel_S nad_mainPanel_s = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel();
        final NAD_MainPanel_S newMainPanel = RdDataUtil.clone(nad_mainPanel_s);

        if(mWireLessInfo.getType() == 4)
        {
            NAD_RemotePara_S[] nadRemoteParaS =newMainPanel.getmRemote();

            NAD_RemotePara_S tempRemote = nadRemoteParaS[index];
            // A remote slot gets the learned code and is switched on with enable value 1, whereas
            // a zone slot only receives the code.
            tempRemote.setmRemoteID(mWireLessInfo.getWifiLessCode());
            tempRemote.setmEnable((byte)1);

        }
        else
        {
            NAD_PlaneZonePara_S[] nadPlaneZonePara_s =newMainPanel.getmPlaneZone();

            NAD_PlaneZonePara_S temPlane = nadPlaneZonePara_s[index+8+1];
            temPlane.setmDectorID(mWireLessInfo.getWifiLessCode());
        }

        // The network call runs off the UI thread while the wait dialog is shown. The dialog is
        // dismissed before the result is checked, whatever the outcome.
        new AsyncTask(){

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }
            @Override
            protected Object doInBackground(Object[] params)
            {
                //设置防区参数
                return MPNetUtil.setNadBaseZonePara(mDevRegInfo.getSzUserID(),mDevRegInfo.getSzPsw(), mDevIP, mbUdp,newMainPanel);
            }

            @Override
            protected void onPostExecute(Object o)
            {

                mDialogWait.dismiss();
                // Only -1 counts as failure; any other returned value is treated as success.
                int ret = DataUtil.getInt(o);
                if (ret == -1)
                {
                    if(mWireLessInfo.getType() == 4)
                    {
                        Message msg = new Message();
                        msg.what  = MSG_REMOTE_SET_FAILURE;
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what  = MSG_ZONE_SET_FAILURE;
                        mHandler.sendMessage(msg);
                    }

                }else{//成功




                    // Replacing the cached panel here keeps later DoWxdm checks in step with what
                    // was sent, so choosing the same slot again will ask for confirmation.
                    NADSysParaUtil.getInstance().getmFDBJPara().setM_mainPanel(newMainPanel);
                    if(mWireLessInfo.getType() == 4)
                    {
                        Message msg = new Message();
                        msg.what  = MSG_REMOTE_SET_SUCCESS;
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what  = MSG_ZONE_SET_SUCCESS;
                        mHandler.sendMessage(msg);

                    }
                }



                super.onPostExecute(o);
            }
        }.execute();
    }



    /**
     * The success toast names the slot as index + 1, then the screen closes.
     */
    private void remoteSetSuccess()
    {

        ToastUtil.show(NADWXDMActivity.this, getString(R.string.tips_operation_success)+(index+1) + getString(R.string.tips_wireless_remote),1500);

        finish();
    }

    /**
     * On failure the activity stays open, so the user can pick a slot and retry.
     */
    private void remoteSetFailure()
    {
        ToastUtil.show(NADWXDMActivity.this,getString(R.string.tips_operation_fail),1000);

    }


    /**
     * The zone success toast reports index + 9, the same label the spinner showed, then the screen
     * closes.
     */
    private void zoneSetSuccess()
    {
        ToastUtil.show(NADWXDMActivity.this, getString(R.string.tips_operation_success)+(index+8+1) + getString(R.string.tips_zone),1500);

        finish();
    }

    /**
     * Behaves like remoteSetFailure; the screen stays open for another attempt.
     */
    private void zoenSetFailure()
    {
        ToastUtil.show(NADWXDMActivity.this,getString(R.string.tips_operation_fail),1000);

    }
}
