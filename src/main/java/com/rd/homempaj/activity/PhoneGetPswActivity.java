/*
 * Lets a user recover a password by phone: the SMS SDK sends a code to the entered number and then
 * checks the typed code. Only when that check succeeds does an AsyncTask ask the server through
 * MPNetUtil.phoneGetPsw. A shared Timer and TimerTask count down on the get-code button between
 * sends; startTimer begins the countdown and stopTimer tears it down and re-enables the button.
 * The result appears in one ProgressDialog whose positive button stays disabled until success,
 * when it shows the password and leads back to PhoneLoginActivity.
 */
package com.rd.homempaj.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import com.qianzhi.android.util.NetworkUtil;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneGetPswActivity extends BaseActivity
{
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the resend countdown; it is set in startTimer from a click and decremented
     * only inside runOnUiThread, so every change happens on the UI thread.
     */
    private int timess;
    /**
     * Replaced by a new dialog on each getPsw call; the SMS callbacks, the AsyncTask and onDestroy
     * all act on whichever instance this field holds when they run.
     */
    private ProgressDialog progressDialog;
    private Gallery mGalryAdv;
    /**
     * Banner images for the gallery; getView maps each position onto this array by index modulo
     * its length.
     */
    private int[] imageIds = new int[]{R.drawable.adv_01, R.drawable.adv_02, R.drawable.adv_03};
    private Button mBtnBack;
    private Button mBtnGetCode;
    private Button mBtnGetPsw;
    private TextView mTvTitle;
    private EditText mEditSmsCode;
    private EditText mEditPhoneNum;

    /**
     * One listener shared by the three buttons, dispatching on view id; back opens the phone login
     * screen and finishes this one.
     */
    private View.OnClickListener mBtnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            switch (id)
            {
                case R.id.btn_phone_getpsw_getcode:
                    getSmsCode();

                    break;
                case R.id.btn_phone_getpsw_getpsw:
                    getPsw();
                    break;
                case R.id.btn_back:
                    Intent intent = new Intent(PhoneGetPswActivity.this, PhoneLoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_getpsw);
        progressDialog = new ProgressDialog(this);
        initView();
    }

    private void initView()
    {
        mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
        mTvTitle.setText(getString(R.string.tips_title_phone_find_psw));

        mBtnBack = (Button)findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnListener);

        initAdv();

        mEditPhoneNum = (EditText)findViewById(R.id.ed_phone_getpsw_phone);
        mEditSmsCode = (EditText)findViewById(R.id.ed_phone_getpsw_code);

        mBtnGetCode = (Button)findViewById(R.id.btn_phone_getpsw_getcode);
        mBtnGetCode.setOnClickListener(mBtnListener);

        mBtnGetPsw = (Button)findViewById(R.id.btn_phone_getpsw_getpsw);
        mBtnGetPsw.setOnClickListener(mBtnListener);
    }
    private void initAdv()
    {
        mGalryAdv = (Gallery)findViewById(R.id.gary_adv);

        final int width = ViewUtil.getScreenWidth(this);
        // The banner keeps a 180:480 height-to-width ratio, e.g. a 1080-pixel-wide screen gives
        // 1080*180/480 = 405 pixels tall; multiplying before dividing matters because 180/480
        // alone is 0 in integer arithmetic.
        final int height = width * 180/480;

        BaseAdapter garyAdapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return imageIds.length;
            }

            @Override
            public Object getItem(int i)
            {
                return i;
            }

            @Override
            public long getItemId(int i)
            {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup)
            {
                // A fresh ImageView is built on each call and the recycled view argument is not
                // reused.
                ImageView img = new ImageView(PhoneGetPswActivity.this);
                img.setImageResource(imageIds[i % imageIds.length]);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setLayoutParams(new Gallery.LayoutParams(width, height));
                return img;
            }
        };

        mGalryAdv.setAdapter(garyAdapter);
        // Starts on the second of the three banners.
        mGalryAdv.setSelection(1);
    }
    /**
     * 获取验证码
     *
     */
    private void getSmsCode()
    {
        String PhoneNum = mEditPhoneNum.getText().toString();
        if(TextUtils.isEmpty(PhoneNum))
        {
            Toast.makeText(this,getString(R.string.tips_input_phonenum),Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The button is made unclickable before the request so repeated taps cannot start a
            // second countdown; stopTimer is the only place that makes it clickable again.
            mBtnGetCode.setClickable(false);
            startTimer();
            // The code is sent asynchronously; on failure the countdown is stopped at once so the
            // user can retry, while on success it keeps running until it expires.
            SMSSDK.getInstance().getSmsCodeAsyn(mEditPhoneNum.getText().toString(), "1", new SmscodeListener() {
                @Override
                public void getCodeSuccess(String uuid) {
                    String msg = getString(R.string.tips_check_code_already_send);
                    Toast.makeText(PhoneGetPswActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void getCodeFail(int errCode, String errmsg) {
                    stopTimer();
                    Toast.makeText(PhoneGetPswActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * 发送找回密码请求。
     *
     */
    private void getPsw()
    {
        String checkCode = mEditSmsCode.getText().toString();
        String PhoneNum = mEditPhoneNum.getText().toString();

        // The code is checked before the phone number, so with both fields empty only the code
        // prompt appears.
        if(TextUtils.isEmpty(checkCode))
        {
            Toast.makeText(this,getString(R.string.tips_input_checkcode),Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(PhoneNum))
        {
            Toast.makeText(this,getString(R.string.tips_input_phonenum),Toast.LENGTH_SHORT).show();
        }
        else
        {
            // A new dialog replaces the one made in onCreate, so its button and listeners are
            // fresh for each attempt.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("找回密码中，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling, e.g. with the back key, only closes the dialog; the SMS check and any
            // server request already started carry on.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                }
            });
            // The positive button returns to the phone login screen once it is enabled after a
            // successful recovery.
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Waiting...", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(PhoneGetPswActivity.this, PhoneLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            progressDialog.show();
            // getButton only returns the button after show has built the dialog, so it is disabled
            // here rather than before show; it stays disabled until the server reports success.
            progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            // The server request runs only after the SDK accepts the code; the uuid the SDK
            // returns is shown as a toast.
            SMSSDK.getInstance().checkSmsCodeAsyn(PhoneNum, checkCode, new SmscheckListener() {
                @Override
                public void checkCodeSuccess(String uuid) {
                    Toast.makeText(PhoneGetPswActivity.this, uuid, Toast.LENGTH_SHORT).show();
                    getPswAnsyTask();
                }

                @Override
                public void checkCodeFail(int i, String s) {
                    // On a rejected code the wait dialog is closed and the SDK's message is shown;
                    // no server request is made.
                    if(progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(PhoneGetPswActivity.this, s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startTimer()
    {
        // getIntervalTime is in milliseconds; with the 60000 set by PhoneLoginActivity this gives
        // 60, first shown as "60s".
        timess = (int)(SMSSDK.getInstance().getIntervalTime() / 1000);
        mBtnGetCode.setText(timess+"s");

        // The task and timer are only created when null; stopTimer nulls both, so each countdown
        // after a finished one gets new objects, as a cancelled Timer or TimerTask cannot be
        // scheduled again.
        if(timerTask == null)
        {
            timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Timer ticks run on a background thread, so the count and button text are
                    // changed on the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // With 60 seconds, the first tick after one second shows "59s", and
                            // the tick that reaches 0 calls stopTimer instead of showing "0s".
                            timess--;
                            if(timess <= 0)
                            {
                                stopTimer();
                            }
                            else
                            {
                                mBtnGetCode.setText(timess+"s");
                            }
                        }
                    });
                }
            };
        }
        if(timer == null)
        {
            timer = new Timer();
        }

        // First tick after one second, then one per second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Can be called more than once, e.g. from getCodeFail and later from onDestroy, because each
     * field is null-checked; the button text and clickability are restored on every call.
     */
    private void stopTimer(){

        if(timer!=null){

            timer.cancel();
            timer = null;
        }

        if(timerTask!=null){

            timerTask.cancel();
            timerTask = null;
        }
        mBtnGetCode.setText(getString(R.string.tips_reget_checkcode));
        mBtnGetCode.setClickable(true);
    }


    private void getPswAnsyTask()
    {
        // Without a network the dialog opened in getPsw is closed here, since no task will close
        // it.
        if(!NetworkUtil.checkNetwork(this))
        {
            progressDialog.dismiss();
            ToastUtil.show(this,getString(R.string.tips_net_not_link));
        }
        else
        {
            AsyncTask task = new AsyncTask()
            {

                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                }
                @Override
                protected Object doInBackground(Object[] objects) {

                    int ret = -1;

                    try
                    {
                        // Integer.parseInt throws for a non-numeric code; the catch leaves ret at
                        // -1, which onPostExecute treats as failure.
                        ret = MPNetUtil.phoneGetPsw(PhoneGetPswActivity.this,mEditPhoneNum.getText().toString(),android.os.Build.MODEL,Integer.parseInt(mEditSmsCode.getText().toString()));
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
                    // DataUtil.getInt turns the boxed result back into an int; only 0 counts as
                    // success.
                    int ret = DataUtil.getInt(result);

                    if(ret == 0)
                    {
                        progressDialog.setTitle(getString(R.string.tips_operation_success));
                        // The recovered password is read from DeviceList's logged-in user info and
                        // shown in the same dialog, replacing the wait message.
                        progressDialog.setMessage(getString(R.string.tips_password) + DeviceList.getInstance().getLoginUserInfo().getmPwd());
                        // Enabling the button here is what lets the user leave the dialog and
                        // return to login.
                        progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.tips_return));
                    }
                    else
                    {
                        progressDialog.dismiss();
                        ToastUtil.show(PhoneGetPswActivity.this,getString(R.string.tips_operation_fail));
                    }

                    super.onPostExecute(result);
                }
            };

            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so no tick touches the button after the activity is gone.
        stopTimer();

        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onCancel(View view)
    {
        finish();
    }

}
