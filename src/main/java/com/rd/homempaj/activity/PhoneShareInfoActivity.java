/*
 * Shows the phone users a device is shared with and lets the user remove one of them. The device
 * comes in as the serialized "devRegInfo" extra. getShareInfo empties the share-user list in the
 * DeviceList singleton, then fetches it on an AsyncTask; on success it posts MSG_UPDATE_LIST so
 * the list rebinds its adapter. Tapping a row looks that position up in the same singleton list
 * and asks for confirmation, then posts MSG_DEL_SHARED_USER. delSharedUser runs the delete in the
 * background and, on success, posts MSG_RELOAD_LIST, which runs getShareInfo again.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.ShareInfoAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.UserInfo;
import com.rd.lib.BaseActivity;

public class PhoneShareInfoActivity extends BaseActivity {

	private TextView mTvTitle;
	private Button mBtnBack;
	private ListView m_lvIndexList;

	private LoadingDialog mDialogWait = null;

	/**
	 * Handler message codes for this screen; they only need to differ from one another, because
	 * handleMessage tests each of them against msg.what.
	 */
	private static int MSG_UPDATE_LIST = 74566;
	private static int MSG_RELOAD_LIST = 74567;
	private static int MSG_DEL_SHARED_USER = 74568;

	/**
	 * The device whose sharing list is shown. onCreate sets it from the intent, and both the fetch
	 * and the delete requests use it.
	 */
	private DevRegInfo mDevRegInfo = new DevRegInfo();

	private ShareInfoAdapter mAlarmAdapter;

	private Handler mHandle;

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_share_info);

		// 展开传过来的参数
		Intent intent = getIntent();
		// The starting intent must carry extras with a DevRegInfo under "devRegInfo"; if
		// getExtras() returns null, this line throws before the view is built.
		mDevRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");

		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_share_user_list) + mDevRegInfo.getSzUserID());

		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		// 展开列表页面
		m_lvIndexList = (ListView) findViewById(R.id.list_share_info);
		mAlarmAdapter = new ShareInfoAdapter(this);

		m_lvIndexList.setAdapter(mAlarmAdapter);

		mDialogWait = new LoadingDialog(PhoneShareInfoActivity.this);

		// Created on the main thread inside onCreate, so handleMessage runs on the UI thread. The
		// confirm dialog and both task callbacks route their follow-up work through it.
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE_LIST) {
					// Setting the same adapter again makes the ListView drop and rebuild its rows,
					// so it picks up the share list just fetched.
					m_lvIndexList.setAdapter(mAlarmAdapter);
				}

				if (msg.what == MSG_DEL_SHARED_USER) {
					String needDelUserID = (String) msg.obj;
					delSharedUser(needDelUserID);
				}

				if (msg.what == MSG_RELOAD_LIST) {
					getShareInfo();
				}
			}
		};

		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the singleton's share-user list, so the adapter rows
				// must be in the same order. A null entry means no dialog is shown.
				final UserInfo userInfo = DeviceList.getInstance().getShareUserInfo(position);
				if (userInfo != null) {
					// 弹出对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(PhoneShareInfoActivity.this);
					builder.setMessage(getString(R.string.tips_confirm_delete_user) + userInfo.getmUserID() + "?");
					builder.setTitle(getString(R.string.prompt));
					builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Message msg = new Message();
							msg.what = MSG_DEL_SHARED_USER;
							// The user ID comes from the final userInfo captured for the clicked
							// row, so the handler deletes that row's user even though it runs
							// later.
							msg.obj = userInfo.getmUserID();
							mHandle.sendMessage(msg);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();

				}
			}
		});

		getShareInfo();
	}

	private void delSharedUser(final String needDelUserID) {
		// Hides any wait dialog still showing before this method decides whether to start a new
		// task.
		mDialogWait.dismiss();

		// A user cannot remove their own share: when the ID matches the logged-in user, only a
		// toast is shown and no request is sent. needDelUserID must not be null, because equals is
		// called on it.
		if (needDelUserID.equals(DeviceList.getInstance().getLoginUserInfo().getmUserID()) == true) {
			ToastUtil.show(this, getString(R.string.tips_can_not_del_yourself), 1000);

		} else {

			new AsyncTask() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					mDialogWait.setText(getString(R.string.tips_please_wait));
					mDialogWait.show();
				};

				@Override
				protected Object doInBackground(Object... params) {
					// -1 marks failure. It stays -1 when the request throws, so an exception
					// counts as a failed delete.
					int res = -1;
					try {
						UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
						res = MPNetUtil.phoneDelSharedUser(PhoneShareInfoActivity.this, userInfo, needDelUserID, mDevRegInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				@Override
				protected void onPostExecute(Object result) {
					Log.i("test", "llLoading invisible");
					// Any result other than -1 counts as success and triggers a reload of the list
					// through the handler. A result of -1 shows only the failure toast.
					if (DataUtil.getInt(result) != -1) {
						Message msg = new Message();
						msg.what = MSG_RELOAD_LIST;
						mHandle.sendMessage(msg);
						ToastUtil.show(PhoneShareInfoActivity.this, getString(R.string.tips_operation_success), 1000);
					} else {
						ToastUtil.show(PhoneShareInfoActivity.this, getString(R.string.tips_operation_fail), 1000);
					}

					// The dialog is dismissed on both the success path and the failure path.
					mDialogWait.dismiss();
					super.onPostExecute(result);
				}
			}.execute();
		}

	}

	private void getShareInfo() {
		mDialogWait.dismiss();
		// Empties the singleton's share-user list before the fetch starts; the row click handler
		// reads users from that same list.
		DeviceList.getInstance().resetShareUserInfo();

		new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();
			};

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				try {
					UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();

					// Asks for the share list of this device's ID, sending the logged-in user's
					// info with the request; -1 is the failure result.
					res = MPNetUtil.phoneGetShareInfo(PhoneShareInfoActivity.this, userInfo, mDevRegInfo.getSzUserID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.i("test", "llLoading invisible");
				// On success, MSG_UPDATE_LIST rebinds the list. On failure, only a toast is shown
				// and the ListView is not rebound.
				if (DataUtil.getInt(result) != -1) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_LIST;
					mHandle.sendMessage(msg);
				} else {
					ToastUtil.show(PhoneShareInfoActivity.this, getString(R.string.tips_operation_fail), 1000);
				}

				mDialogWait.dismiss();
				super.onPostExecute(result);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity is torn down, so no dialog window stays
		// attached to a finished activity.
		mDialogWait.dismiss();
		super.onDestroy();
	}

}
