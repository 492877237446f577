/*
 * Phone-account login screen that also routes to registration, password recovery, device-side
 * login and direct device selection. onCreate initialises the SMS SDK with a 60-second resend
 * interval, then fills the user and password fields from SharedPreferences. Login runs in an
 * AsyncTask that calls MPNetUtil.phoneLogin and, for users of type 15, fetches the device list;
 * any other outcome is treated as failure. On success the credentials are saved back, the alarm
 * service and MainActivity are started and DeviceList is flagged as a phone login. A settings
 * dialog edits the stored server address.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;

import com.qianzhi.android.util.NetworkUtil;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.alarm.AlarmListenerService;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.SharedPreferencesUtil;
import com.rd.lib.BaseActivity;

public class PhoneLoginActivity extends BaseActivity
{
    private Button mBtnDevLogin;
    private Button mBtnLogin;
    private Button mBtnReg;
    private Button mBtnCodeDevice;
    private Button mBtnFindPsw;
    private Button mBtnIPSet;
    private EditText mEditUserID;
    private EditText mEditPwd;
    private String mUserID;
    private String mPwd;
    private LoadingDialog mDialogWait = null;
    /**
     * Held so onDestroy can cancel a login still running.
     */
    private AsyncTask mLoginTask;

    /**
     * Cases that finish this screen replace it; direct link keeps it on the back stack, and
     * settings only opens a dialog.
     */
    private View.OnClickListener mBtnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            switch (id)
            {
                case R.id.btn_phone_login_login:
                    loginAnsyTask();
                    break;
                case R.id.btn_phone_login_reg:
                    startActivity(new Intent(PhoneLoginActivity.this, PhoneRegActivity.class));
                    finish();
                    break;
                case R.id.btn_phone_login_directlink:
                    startActivity(new Intent(PhoneLoginActivity.this, DeviceSelectActivity.class));
                    break;
                case R.id.btn_phone_login_forgetpsw:
                    startActivity(new Intent(PhoneLoginActivity.this, PhoneGetPswActivity.class));
                    finish();
                    break;
                case R.id.btn_phone_login_set:
                    syscfgDialog(PhoneLoginActivity.this);
                    break;
                case R.id.btn_phone_login_devlogin:
                    startActivity(new Intent(PhoneLoginActivity.this, LoginActivity.class));
                    finish();
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

        SMSSDK.getInstance().initSdk(this);
        // The interval is in milliseconds and is read back by PhoneGetPswActivity's countdown as
        // 60 seconds.
        SMSSDK.getInstance().setIntervalTime(60000);

        initView();
    }

    private void initView()
    {
        mBtnCodeDevice = (Button)findViewById(R.id.btn_phone_login_directlink);
        mBtnCodeDevice.setOnClickListener(mBtnListener);

        mBtnLogin = (Button)findViewById(R.id.btn_phone_login_login);
        mBtnLogin.setOnClickListener(mBtnListener);

        mBtnIPSet = (Button)findViewById(R.id.btn_phone_login_set);
        mBtnIPSet.setOnClickListener(mBtnListener);

        mBtnReg = (Button)findViewById(R.id.btn_phone_login_reg);
        mBtnReg.setOnClickListener(mBtnListener);

        mBtnDevLogin = (Button)findViewById(R.id.btn_phone_login_devlogin);
        mBtnDevLogin.setOnClickListener(mBtnListener);

        mBtnFindPsw = (Button)findViewById(R.id.btn_phone_login_forgetpsw);
        mBtnFindPsw.setOnClickListener(mBtnListener);

        mEditUserID = (EditText)findViewById(R.id.ed_phone_login_usr);
        mEditPwd = (EditText)findViewById(R.id.ed_phone_login_pwd);

        MPNetUtil.initPreData(this);
        // Fields are prefilled with the values LoginSucess saved after the last successful login.
        mEditUserID.setText(SharedPreferencesUtil.getInstance(PhoneLoginActivity.this).getPreferencesString("PhoneUserID"));
        mEditPwd.setText(SharedPreferencesUtil.getInstance(PhoneLoginActivity.this).getPreferencesString("PhoneUserPwd"));
        DeviceList.getInstance().setmIsP2pMode(SharedPreferencesUtil.getInstance(this).getPreferencesBoolean("P2pMode"));

        mDialogWait = new LoadingDialog(this);

        mDialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                Log.d("MPHome LoginActivity", "Stop");
            }
        });
    }

    public void syscfgDialog(final Context mycontext)
    {
        AlertDialog.Builder mydialog = new AlertDialog.Builder(mycontext);
        // The dialog is shown first so its window exists, then that window's content is replaced
        // with the custom layout.
        final AlertDialog dialog = mydialog.show();

        LayoutInflater inflater = LayoutInflater.from(mycontext);
        View view = inflater.inflate(R.layout.dialog_syscfg,null);

        Window window = dialog.getWindow();

        window.setContentView(view);
        // Clearing these flags lets the EditText in the custom view take focus and bring up the
        // soft keyboard, which is requested visible next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView txtHeader = (TextView)window.findViewById(R.id.txt_head_navi);
        txtHeader.setText(PhoneLoginActivity.this.getString(R.string.tips_title_sys_set));

        final EditText edSrvip = (EditText) window.findViewById(R.id.ed_syscfg_srvip);
        edSrvip.setText(SharedPreferencesUtil.getInstance(mycontext).getPreferencesString("srvip"));

        // This is the EditText's live text, so the save button stores what is typed at click time,
        // not the value loaded into the field.
        final CharSequence seqSrvip = edSrvip.getText();

        window.findViewById(R.id.btn_syscfg_save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferencesUtil.getInstance(mycontext).savePreferences("srvip", StringUtil.getString(seqSrvip));

                Toast.makeText(mycontext, PhoneLoginActivity.this.getString(R.string.tips_operation_success), 2000).show();
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.btn_syscfg_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
    }

    private void LoginSucess()
    {
        // Credentials are saved only after success, so a failed attempt leaves the previously
        // stored values in place.
        SharedPreferencesUtil.getInstance(PhoneLoginActivity.this).savePreferences("PhoneUserID",StringUtil.getString(mUserID));
        SharedPreferencesUtil.getInstance(PhoneLoginActivity.this).savePreferences("PhoneUserPwd",StringUtil.getString(mPwd));

        startService(new Intent(PhoneLoginActivity.this, AlarmListenerService.class));
        startActivity(new Intent(this,MainActivity.class));
        // The phone-login flag in DeviceList is set right after MainActivity is started and before
        // this screen finishes.
        DeviceList.getInstance().mIsPhoneLogin = true;
        // 结束登录界面
        finish();
    }

    private void LoginFailure()
    {
        ToastUtil.show(this,getString(R.string.tips_login_failure));
    }

    private void loginAnsyTask()
    {
        if(!NetworkUtil.checkNetwork(this))
        {
            ToastUtil.show(this,getString(R.string.tips_net_not_link));
        }
        else
        {
            // The fields are copied on the UI thread before the task starts; doInBackground and
            // LoginSucess use these copies.
            mUserID = StringUtil.getString(mEditUserID.getText());
            mPwd = StringUtil.getString(mEditPwd.getText());

           mLoginTask = new AsyncTask()
            {

                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                    mDialogWait.setText(PhoneLoginActivity.this.getString(R.string.tips_login_wait));
                    mDialogWait.show();
                }
                @Override
                protected Object doInBackground(Object[] objects) {

                    int ret = -1;

                    try
                    {
                        // A 0 from the server only stands if the logged-in user's type is 15, in
                        // which case the device list is fetched before returning; otherwise ret is
                        // forced to -1. An exception from phoneLogin leaves ret at -1.
                        ret = MPNetUtil.phoneLogin(PhoneLoginActivity.this,mUserID, mPwd, android.os.Build.MODEL,0);
                        if (ret == 0)
                        {
                            mDialogWait.setText(PhoneLoginActivity.this.getString(R.string.tips_get_dev_list_wait));
                            // 判断用户类型
                            if(DeviceList.getInstance().getLoginUserInfo().getmType() == 15)
                            {
                                // 登录成功拉取设备信息
                                MPNetUtil.getPhoneLinkDevList(PhoneLoginActivity.this, DeviceList.getInstance().getLoginUserInfo());
                            }
                            else
                            {
                                 ret = -1;
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    return ret;
                }

                @Override
                protected void onPostExecute(Object result)
                {
                    // The wait dialog is closed before either outcome is handled.
                    mDialogWait.dismiss();

                    int ret = DataUtil.getInt(result);

                    if(ret == 0)
                    {
                        LoginSucess();
                    }
                    else
                    {
                        LoginFailure();
                    }

                    super.onPostExecute(result);
                }
            };

            mLoginTask.execute();
        }
    }

    @Override
    protected void onDestroy()
    {
        if(mLoginTask != null)
        {
            // cancel(true) interrupts doInBackground if it is running, and AsyncTask then skips
            // onPostExecute, so LoginSucess cannot start MainActivity after this screen is
            // destroyed.
            mLoginTask.cancel(true);
        }
        super.onDestroy();
    }

    public void onCancel(View view)
    {
        // 结束当前界面
        finish();
    }

}
