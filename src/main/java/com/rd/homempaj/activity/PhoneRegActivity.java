/*
 * Registers a new phone-number account in two stages, with a looping advertisement banner at the
 * top. The get-code button asks the SMS service for a code and starts a once-a-second countdown on
 * the button until resending is allowed again. The register button validates the form, checks the
 * code with the SMS service, then runs the server registration on a background task. On success
 * the phone number and password are saved, the alarm listener service starts and the main screen
 * opens. The progress dialog shown during checking stays up until the whole chain ends or fails.
 */
package com.rd.homempaj.activity;

import android.app.ProgressDialog;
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
import com.rd.homempaj.alarm.AlarmListenerService;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.SharedPreferencesUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机用户注册
 */
public class PhoneRegActivity extends BaseActivity {

    private Button mBtnBack;
    private Button mBtnGetCode;
    private Button mBtnReg;
    private EditText mEditSmsCode;
    private EditText mEditPhoneNum;
    private EditText mEditPsw;
    private EditText mEditConfirmPsw;
    private TextView mTvTitle;
    private Gallery mGalryAdv;
    private ProgressDialog progressDialog;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Seconds left in the resend countdown, shown on the get-code button and decremented on the UI
     * thread.
     */
    private int timess;

    /**
     * Banner images for the gallery, also indexed modulo their count by the adapter.
     */
    private int[] imageIds = new int[]{
            R.drawable.adv_01,
            R.drawable.adv_02,
            R.drawable.adv_03
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        // Created once here and reused by each registration attempt, so later calls only retitle
        // and show it.
        progressDialog = new ProgressDialog(this);
        initView();
    }

    /**
     * 初始化文本控件
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
        mTvTitle.setText(getString(R.string.tips_title_reg_account));

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnListener);

        initAdv();

        mEditPhoneNum = (EditText) findViewById(R.id.ed_reg_phone);
        mEditSmsCode = (EditText) findViewById(R.id.ed_reg_code);
        mEditPsw = (EditText) findViewById(R.id.ed_reg_psw);
        mEditConfirmPsw = (EditText) findViewById(R.id.ed_reg_configpwd);

        mBtnGetCode = (Button) findViewById(R.id.btn_reg_getcode);
        mBtnGetCode.setOnClickListener(mBtnListener);

        mBtnReg = (Button) findViewById(R.id.btn_reg_reg);
        mBtnReg.setOnClickListener(mBtnListener);
    }

    private void initAdv() {
        mGalryAdv = (Gallery) findViewById(R.id.gary_adv);

        final int width = ViewUtil.getScreenWidth(this);
        // Keeps the banner at a 480:180 aspect ratio, e.g. a 1080-pixel-wide screen gives a height
        // of 1080 * 180 / 480 = 405.
        final int height = width * 180 / 480;

        BaseAdapter garyAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imageIds.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(PhoneRegActivity.this);
                // The modulo keeps the index inside the three images even if the gallery asks for
                // a larger position.
                imageView.setImageResource(imageIds[position % imageIds.length]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Gallery.LayoutParams p = new Gallery.LayoutParams(width, height);
                imageView.setLayoutParams(p);
                return imageView;
            }
        };
        mGalryAdv.setAdapter(garyAdapter);
        // Starts the banner on the middle image so there is one image on each side.
        mGalryAdv.setSelection(1);
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        String phoneNum = mEditPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, getString(R.string.tips_input_phonenum), Toast.LENGTH_SHORT).show();
        } else {
            // The button stays unclickable until the countdown ends or the request fails, both of
            // which go through stopTimer.
            mBtnGetCode.setClickable(false);
            startTimer();
            // 使用模板 1 发送验证码
            SMSSDK.getInstance().getSmsCodeAsyn(mEditPhoneNum.getText().toString(), "1", new SmscodeListener() {

                @Override
                public void getCodeSuccess(String uuid) {
                    Toast.makeText(PhoneRegActivity.this, getString(R.string.tips_check_code_already_send), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void getCodeFail(int errCode, String errmsg) {
                    // Ends the countdown early so the user can retry right away.
                    stopTimer();
                    Toast.makeText(PhoneRegActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 手机用户注册
     */
    private void phoneReg() {
        String phoneCode = mEditSmsCode.getText().toString();
        String phoneNum = mEditPhoneNum.getText().toString();
        String psw = mEditPsw.getText().toString();
        String confirmPsw = mEditConfirmPsw.getText().toString();

        // Checks run in order and only the first failing one is reported, e.g. an empty code hides
        // any password problem.
        if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(this, getString(R.string.tips_input_checkcode), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, getString(R.string.tips_input_phonenum), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this, getString(R.string.tips_input_psw), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPsw)) {
            Toast.makeText(this, getString(R.string.tips_input_psw_again), Toast.LENGTH_SHORT).show();
        } else if (psw.length() < 8 || confirmPsw.length() < 8) {
            Toast.makeText(this, getString(R.string.tips_psw_too_weak), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.equals(psw, confirmPsw)) {
            Toast.makeText(this, getString(R.string.toast_pwd_not_equal), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setTitle(getString(R.string.tips_please_wait));
            progressDialog.show();
            // The dialog stays visible on success; RegAnsyTask or its onPostExecute dismisses it.
            SMSSDK.getInstance().checkSmsCodeAsyn(phoneNum, phoneCode, new SmscheckListener() {

                @Override
                public void checkCodeSuccess(String code) {
                    Toast.makeText(PhoneRegActivity.this, code, Toast.LENGTH_SHORT).show();
                    // Server registration starts only after the SMS code has been confirmed by the
                    // SMS service.
                    RegAnsyTask();
                }

                @Override
                public void checkCodeFail(int errCode, String errmsg) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(PhoneRegActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startTimer() {
        // The countdown length comes from the SMS service's resend interval in milliseconds, e.g.
        // 60000 becomes 60 seconds.
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
        mBtnGetCode.setText(timess + "s");
        // The task and timer are reused if still present; stopTimer nulls both, so after a
        // finished countdown fresh ones are made.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only schedules ticks; the counter and button text change on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timess--;
                            if (timess <= 0) {
                                stopTimer();
                            } else {
                                mBtnGetCode.setText(timess + "s");
                            }
                        }
                    });
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Cancels both the timer and its task and resets the button, so it can be called on failure,
     * on countdown end and on destroy.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        mBtnGetCode.setText(getString(R.string.tips_reget_checkcode));
        mBtnGetCode.setClickable(true);
    }

    private View.OnClickListener mBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Going back returns explicitly to the phone login screen and closes this one.
                    Intent intent = new Intent(PhoneRegActivity.this, PhoneLoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_reg_getcode:
                    getSmsCode();
                    break;
                case R.id.btn_reg_reg:
                    phoneReg();
                    break;
            }
        }
    };

    private void RegSucess() {
        // Stores the registered phone number and password under fixed preference keys for later
        // use.
        SharedPreferencesUtil.getInstance(PhoneRegActivity.this).savePreferences("PhoneUserID", mEditPhoneNum.getText().toString());
        SharedPreferencesUtil.getInstance(PhoneRegActivity.this).savePreferences("PhoneUserPwd", mEditPsw.getText().toString());

        Intent intentService = new Intent(PhoneRegActivity.this, AlarmListenerService.class);
        startService(intentService);

        Intent intentMain = new Intent(PhoneRegActivity.this, MainActivity.class);
        startActivity(intentMain);
        // Marks the session as a phone login before this screen closes.
        DeviceList.getInstance().mIsPhoneLogin = true;
        finish();
    }

    /**
     * A result of -1 means a general failure, including an exception in the background task; any
     * other nonzero result is reported as an existing account.
     */
    private void RegFailure(int res) {
        if (res == -1) {
            ToastUtil.show(PhoneRegActivity.this, getString(R.string.tips_operation_reg_fail));
        } else {
            ToastUtil.show(PhoneRegActivity.this, getString(R.string.tips_operation_account_already_exist));
        }
    }

    private void RegAnsyTask() {
        // Without a network the dialog left open by phoneReg is dismissed here, since no task will
        // run.
        if (!NetworkUtil.checkNetwork(this)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.show(this, getString(R.string.tips_net_not_link));
        } else {
            AsyncTask regTask = new AsyncTask() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Object doInBackground(Object... params) {
                    int res = -1;
                    try {
                        // The SMS code is parsed as an integer; a non-numeric code throws, is
                        // caught, and leaves the result at -1.
                        res = MPNetUtil.phoneReg(PhoneRegActivity.this, mEditPhoneNum.getText().toString(),mEditPsw.getText().toString(), Build.MODEL, Integer.parseInt(mEditSmsCode.getText().toString()));
                        if (res == 0) {
                            // Only after a successful registration is the linked device list
                            // requested, using the login user held by DeviceList.
                            MPNetUtil.getPhoneLinkDevList(PhoneRegActivity.this, DeviceList.getInstance().getLoginUserInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return res;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Result 0 is success; anything else goes to RegFailure to pick the message.
                    int res = DataUtil.getInt(o);
                    if (res == 0) {
                        RegSucess();
                    } else {
                        RegFailure(res);
                    }
                    super.onPostExecute(o);
                }
            };
            regTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no more ticks update this screen after it is destroyed.
        stopTimer();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Closes the screen without opening the login screen, unlike the back button.
     */
    public void onCancel(View v) {
        finish();
    }
}
