/*
 * Shows one device's details and lets an admin with a phone login rename it. onCreate takes the
 * DevRegInfo from the "devRegInfo" extra, which must be present, and initView fills the ID, name,
 * area and type fields. Renaming is enabled only for a phone login whose channel name yields a
 * nonzero operation right. A rename tap with fewer than 60 characters runs renameDev, an AsyncTask
 * that shows the wait dialog, prefixes the typed name with a tag chosen by device type and sends
 * it through MPNetUtil.phoneModifyDevName. On success the new name is written to both DeviceList
 * and the local DevRegInfo.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

public class AccountInfoActivity extends BaseActivity {

	private TextView mTvTitle;
	private Button mBtnBack;

	DevRegInfo mDevRegInfo;
	private String mDevName = "";
	
	private EditText mEdDevName;
	private Button mBtnRename;
	
	private LoadingDialog mDialogWait = null;

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				AccountInfoActivity.this.finish();
				break;
			
			case R.id.btn_devinfo_rename:
				// The limit is checked before the type tag is added, so 59 typed characters become
				// 62 once "mc:" is prefixed.
				if(mEdDevName.getText().toString().length()>=60){
					ToastUtil.show(AccountInfoActivity.this, getString(R.string.tips_user_name_too_long));
				}else{
					renameDev();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);

		Intent intent = getIntent();
		mDevRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		
		mEdDevName = (EditText) findViewById(R.id.tv_account_info_name);
		mBtnRename = (Button) findViewById(R.id.btn_devinfo_rename);
		mBtnRename.setOnClickListener(mBtnClickListener);
		
		mDialogWait = new LoadingDialog(AccountInfoActivity.this);
		
		int devType = RdDataUtil.getDevTypeByDevRegInfo(mDevRegInfo);

		String tips = RdDataUtil.getDevNameByListPosition(AccountInfoActivity.this, devType);
		if (DeviceList.getInstance().mIsPhoneLogin) {
			// A right of 0 marks an operator, who sees the name read-only; any other value is
			// treated as admin.
			int iOptRight = RdDataUtil.getOptRightFromChannelName(mDevRegInfo.getSzChannelName());
			if (iOptRight == 0) {
				tips = tips + getString(R.string.tips_user_type_operator);
				mEdDevName.setEnabled(false);			
				mBtnRename.setVisibility(View.INVISIBLE);
			} else {
				tips = tips + getString(R.string.tips_user_type_admin);
				mEdDevName.setEnabled(true);			
				mBtnRename.setVisibility(View.VISIBLE);
			}
		} else {
			// Non-phone logins can never rename, and the type text gets no role suffix.
			mEdDevName.setEnabled(false);		
			mBtnRename.setVisibility(View.INVISIBLE);
		}

		mTvTitle.setText(getString(R.string.tips_title_account_info));

		TextView tvDevID = (TextView) findViewById(R.id.tv_account_info_id);		
		tvDevID.setText(mDevRegInfo.getSzUserID());

		mEdDevName.setText(RdDataUtil.getDevNameByDevRegInfo(mDevRegInfo));

		TextView tvArea = (TextView) findViewById(R.id.tv_account_info_area);			
		tvArea.setText(mDevRegInfo.getSzAreaName());

		TextView tvType = (TextView) findViewById(R.id.tv_account_info_type);		
		tvType.setText(tips);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving its window when the activity is
		// destroyed mid-request.
		if (mDialogWait != null && mDialogWait.isShowing()) {
			mDialogWait.dismiss();
		}
	
		super.onDestroy();
	}
	
	private void renameDev() {
		
		// Clears any dialog left showing before onPreExecute shows it again with the wait text.
		mDialogWait.dismiss();
		
		AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Stays -1 if anything below throws, and onPostExecute reports that as failure.
				int res = -1;
				
				try {
					UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
					// mDevName is shared state: written here with the prefixed name and read in
					// onPostExecute to update both copies.
					mDevName = mEdDevName.getText().toString();
					// prefix the name with the device type tag
					int devType=RdDataUtil.getDevTypeByDevRegInfo(mDevRegInfo);
					if(devType==0){
						mDevName = "mc:"+mDevName;
					}else if(devType==2){
						mDevName = "jt:"+mDevName;
					}else if(devType==1){
						mDevName = "rq:"+mDevName;
					}else if(devType==4){
						mDevName="16:"+mDevName;
					}else if(devType==7){
						mDevName="hw:"+mDevName;
					}else if(devType==8){
						mDevName="zd:"+mDevName;
					}else if(devType>=9&&devType<=15){
						// Types 9 to 15 index this array from 0; for example, devType 13 gives
						// index 4, "gs:". Types 3, 5, 6 and any value outside 0 to 15 fall through
						// every branch and keep the name as typed.
						mDevName=new String[]{"mt:","wl:","zl:","zx:","gs:","","jp:"}[devType-9]+mDevName;
					}
					res = MPNetUtil.phoneModifyDevName(AccountInfoActivity.this, userInfo, mDevRegInfo.getSzUserID(), mDevName);						
				} catch (Exception e) {
					e.printStackTrace();
				} 

				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				int res = DataUtil.getInt(result);
				// Every result other than -1 counts as success.
				if (res != -1) {
					DeviceList.getInstance().updateDevName(mDevRegInfo.getSzUserID(), mDevName);
					mDevRegInfo.setSzUserName(mDevName);
					ToastUtil.show(AccountInfoActivity.this, getString(R.string.tips_operation_success), 1000);
				} else {
					ToastUtil.show(AccountInfoActivity.this, getString(R.string.tips_operation_fail), 1000);
				}
				mDialogWait.dismiss();
				
				super.onPostExecute(result);
			}									
		};
		task.execute();		
	}	
}
