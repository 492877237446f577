/*
 * Device-account login screen. initView restores the saved user ID, password and P2P flag from
 * SharedPreferences. A settings dialog edits the stored server IP. The login button checks
 * connectivity and then runs a background task that logs in through MPNetUtil and, on success,
 * loads device lists according to the user type in the DeviceList singleton. A success saves the
 * credentials, starts AlarmListenerService and MainActivity, and finishes this screen. Back opens
 * PhoneLoginActivity, and the direct-link button opens DeviceSelectActivity.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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

public class LoginActivity extends BaseActivity {
	private Button mBtnCodeDevice;
	private Button mBtnLogin;
	private Button mBtnIPSet;
	private Button mBtnBack;
	private EditText mEditUserID;
	private EditText mEditPwd;
	private TextView mTvTitle;
	/**
	 * Snapshots of the fields taken when login starts; LoginSucess saves these, not whatever the
	 * fields hold later.
	 */
	private String mUserID;
	private String mPwd;
	/**
	 * Kept so that onDestroy can cancel a login still in progress.
	 */
	private AsyncTask mLoginTask	= null;
	private LoadingDialog m_dialogWait	= null;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }
	
	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_dev_login));
		
		mBtnBack	= (Button) this.findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnListener);
		mBtnCodeDevice = (Button) findViewById(R.id.btn_login_directlink);
		mBtnCodeDevice.setOnClickListener(mBtnListener);
		mBtnLogin = (Button) findViewById(R.id.btn_login_login);
		mBtnLogin.setOnClickListener(mBtnListener);
		mBtnIPSet = (Button) findViewById(R.id.btn_login_set);
		mBtnIPSet.setOnClickListener(mBtnListener);
		mEditUserID = (EditText) findViewById(R.id.ed_login_usr);
		mEditPwd = (EditText) findViewById(R.id.ed_login_pwd);
		
		m_dialogWait	= new LoadingDialog(this);
        
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				Log.d("MPHome LoginActivity", "Stop");
			}
		});
		MPNetUtil.initPreData(this);
		mEditUserID.setText(SharedPreferencesUtil.getInstance(this).getPreferencesString("UserID"));
		mEditPwd.setText(SharedPreferencesUtil.getInstance(this).getPreferencesString("UserPwd"));
		// Copies the stored P2P flag into the singleton each time the screen is built.
		DeviceList.getInstance().setmIsP2pMode(SharedPreferencesUtil.getInstance(this).getPreferencesBoolean("P2pMode"));
	}
	
	private View.OnClickListener	mBtnListener	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch(viewid){
				case R.id.btn_back:
					LoginActivity.this.startActivity(new Intent(LoginActivity.this,PhoneLoginActivity.class));
					finish();
					break;
				case R.id.btn_login_login:
					loginAnsyTask();
					break;
				case R.id.btn_login_directlink:
				    startActivity(new Intent(LoginActivity.this, DeviceSelectActivity.class));
					break;
				case R.id.btn_login_set:
					syscfgDialog(LoginActivity.this);
					break;
			}
		}
	};

	/**
	 * builder.show() creates and shows an empty dialog, whose window content is then replaced by
	 * the custom layout. Clearing the two focus flags lets the EditText in that custom view take
	 * focus and bring up the keyboard, and the soft-input mode opens the keyboard right away.
	 */
	public void syscfgDialog(Context mycontext) {
        final Context mycontex = mycontext;
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
        final AlertDialog dialog = builder.show();
        View view = LayoutInflater.from(mycontext).inflate(R.layout.dialog_syscfg, null);

        Window window = dialog.getWindow();
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView txtHeader = (TextView) window.findViewById(R.id.txt_head_navi);
        txtHeader.setText(getString(R.string.tips_title_sys_set));

        final EditText edSrvip = (EditText) window.findViewById(R.id.ed_syscfg_srvip);
        edSrvip.setText(SharedPreferencesUtil.getInstance(mycontext).getPreferencesString("srvip"));
        // The Editable is live, so reading it on save gets what the user typed, not the value
        // loaded from preferences.
        final CharSequence seqSrvip = edSrvip.getText();

        window.findViewById(R.id.btn_syscfg_save)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferencesUtil.getInstance(mycontex).savePreferences("srvip", StringUtil.getString(seqSrvip));
                        Toast.makeText(mycontex, getString(R.string.tips_operation_success), 2000).show();
                        dialog.dismiss();
                    }
                });

        window.findViewById(R.id.btn_syscfg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
	
	/**
	 * Saves the credentials before starting the service and MainActivity, then clears
	 * mIsPhoneLogin and closes the login screen.
	 */
	private void LoginSucess(){

		SharedPreferencesUtil.getInstance(this).savePreferences("UserID", StringUtil.getString(mUserID));
		SharedPreferencesUtil.getInstance(this).savePreferences("UserPwd", StringUtil.getString(mPwd));
		startService(new Intent(this, AlarmListenerService.class));
		startActivity(new Intent(this, MainActivity.class));
		DeviceList.getInstance().mIsPhoneLogin	= false;
	    finish();
	}
	
	private void LoginFailure() {
		ToastUtil.show(this, getString(R.string.tips_login_failure));
	}
	
    private void loginAnsyTask() {
        if(!NetworkUtil.checkNetwork(this)) {
        	ToastUtil.show(this, getString(R.string.tips_net_not_link));
            return;
        }
		
        mUserID = StringUtil.getString(mEditUserID.getText());
    	mPwd 	= StringUtil.getString(mEditPwd.getText());
    	
        mLoginTask = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_login_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... arg0) {
                // Stays -1 when login throws, so onPostExecute shows the failure toast.
                int rs = -1;
                try {
                    rs = MPNetUtil.login(LoginActivity.this, mUserID, mPwd);

                    // Device lists are loaded only after the server login returns 0. The list
                    // calls' return values are ignored, so a failed list load still counts as a
                    // successful login.
                    if (rs == 0) {
                        m_dialogWait.setText(getString(R.string.tips_get_dev_list_wait));

                        // the device lists to load depend on the user type
                        if (DeviceList.getInstance().getLoginUserInfo().getmType() == 6) {
                            // Type 6 loads only the GPRS list, type 5 only the plain list, and any
                            // type not handled above loads both.
                            MPNetUtil.getGprsDevList(LoginActivity.this,
                                    DeviceList.getInstance().getLoginUserInfo());
                        } else if (DeviceList.getInstance().getLoginUserInfo().getmType() == 5) {
                            MPNetUtil.getDevList(LoginActivity.this, DeviceList
                                    .getInstance().getLoginUserInfo());
                        } else if(DeviceList.getInstance().getLoginUserInfo().getmType() == 15){
                        	// Type 15 forces a failure even though the server login returned 0.
                        	rs = -1;
                        }else {
                            MPNetUtil.getDevList(LoginActivity.this, DeviceList
                                    .getInstance().getLoginUserInfo());
                            MPNetUtil.getGprsDevList(LoginActivity.this,
                                    DeviceList.getInstance().getLoginUserInfo());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return rs;
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.i("test", "llLoading invisible");
                m_dialogWait.dismiss();
                // DataUtil.getInt turns the task's Object result back into the int status.
                int rs = DataUtil.getInt(result);
                if (rs == 0) {
                    LoginSucess();
                } else {
                    LoginFailure();
                }
                super.onPostExecute(result);
            }
        };
        mLoginTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling with interruption means onPostExecute is not called for a cancelled task, so
		// LoginSucess cannot run after this screen is gone.
		m_dialogWait.dismiss();
		if(mLoginTask != null)
			mLoginTask.cancel(true);
		super.onDestroy();
	}
	
	/**
	 * Public and takes a View, the signature Android needs for a click handler named in a layout.
	 */
	public void onCancel(View view) {
		finish();
	}
	
}
