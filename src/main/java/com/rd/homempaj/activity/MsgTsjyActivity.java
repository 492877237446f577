/*
 * Lets the user type a feedback message, checks it and sends it to the server in the background.
 * onCreate inflates the layout, and initView wires the back and submit buttons to one shared
 * listener, creates the wait dialog and fills a gallery with a banner image. Pressing submit
 * checks the text length, then submitFeedbackInfo checks the logged-in user's type and the message
 * content before an AsyncTask calls MPNetUtil.submitFeedback off the UI thread. The reply is
 * stored in nhFeedbackInfoS, which onPostExecute reads to pick the toast shown.
 */
package com.rd.homempaj.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NH_FeedbackInfo_S;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

public class MsgTsjyActivity extends BaseActivity {
	// 标题控件
	private TextView mTvTitle;
	// 返回按钮
	private Button mBtnBack;
	// 提交按钮
	private Button mBtnAdd;

	// 多媒体展示
	private Gallery mGalryAdv;
	// 广告条
	private int[] imageIds = { R.drawable.adv_04 };

	// 建议内容编辑区域
	private EditText mEdFeedback;
	// 用户建议
	private NH_FeedbackInfo_S nhFeedbackInfoS = new NH_FeedbackInfo_S();

	private LoadingDialog mDialogWait;

	// 按钮事件监听器
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.btn_back:
				finish();
				break;
			// 提交按钮
			case R.id.btn_submit:
				// Empty text only prompts for input, and text of 256 or more characters is
				// rejected, so 255 characters is the longest message that reaches
				// submitFeedbackInfo.
				if (mEdFeedback.getText().toString().isEmpty()) {
					ToastUtil.show(MsgTsjyActivity.this,
							getString(R.string.tips_input_feedback));
				} else if (mEdFeedback.getText().toString().length() >= 256) {
					ToastUtil.show(MsgTsjyActivity.this,
							getString(R.string.tips_feedback_info_too_long));
				} else {
					submitFeedbackInfo();
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_tsjy);

		initView();
	}

	/***
	 * 控件初始化
	 */
	private void initView() {
		// 标题控件
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.title_msg_tsjy));

		// 返回按钮
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		// 提交按钮
		mBtnAdd = (Button) findViewById(R.id.btn_submit);

		mBtnAdd.setOnClickListener(mBtnClickListener);
		// 内容编辑区域
		mEdFeedback = (EditText) findViewById(R.id.ed_feedback);

		// 对话框创建
		mDialogWait = new LoadingDialog(this);

		// 初始化广告
		initAdv();
	}

	/***
	 * 广告展示控件
	 */
	private void initAdv() {
		// --- 广告展示控件
		mGalryAdv = (Gallery) findViewById(R.id.gary_adv);
		final int width = ViewUtil.getScreenWidth(this);
		// The banner keeps a 480:180 width-to-height ratio; for example, a 1080-pixel-wide screen
		// gives 1080 * 180 / 480 = 405 pixels high.
		final int height = width * 180 / 480;
		BaseAdapter mImageAdapter = new BaseAdapter() {

			public int getCount() {
				return imageIds.length;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			// Each call builds a new ImageView and ignores convertView; the modulo wraps any
			// position back into the bounds of imageIds.
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(MsgTsjyActivity.this);
				imageView.setImageResource(imageIds[position % imageIds.length]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(width,
						height));
				return imageView;
			}

		};
		mGalryAdv.setAdapter(mImageAdapter);
		mGalryAdv.setSelection(1);
	}

	/***
	 * 提交用户建议信息
	 */
	private void submitFeedbackInfo() {
		// Only user types 5, 6, 9 and 15 may submit; any other type gets the
		// tips_only_common_user_can toast and nothing is sent.
		int nUserType = DeviceList.getInstance().getLoginUserInfo().getmType();
		if (nUserType == 5 || nUserType == 6 || nUserType == 9
				|| nUserType == 15) {
			final String content = mEdFeedback.getText().toString();
			// The content is checked by RdDataUtil.isMsgRightful before any network work; if the
			// check fails, the title_char_invalidate message is shown and nothing is sent.
			if (!RdDataUtil.isMsgRightful(this, content)) {
				ToastUtil.show(this, getString(R.string.title_char_invalidate));
				return;
			}
			mDialogWait.dismiss();
			// 异步线程提交用户建议
			AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() { // 用户建议提交

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mDialogWait.setText(getString(R.string.tips_please_wait));
					mDialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... params) {
					// 用户信息
					UserInfo usrInfo = DeviceList.getInstance()
							.getLoginUserInfo();
					// The reply replaces the shared field, which onPostExecute reads; the returned
					// 0 is not used there.
					nhFeedbackInfoS = MPNetUtil.submitFeedback(
							MsgTsjyActivity.this, usrInfo,
							content);
					return 0;
				}

				@Override
				protected void onPostExecute(Object result) {
					// A result code of 0 means success: the toast appends the feedback ID, uses a
					// 3000 duration and the editor is cleared. Codes 2 and 3 have their own
					// messages, and any other code shows the generic failure text.
					if (nhFeedbackInfoS.getnRes() == 0) {
						ToastUtil
								.show(MsgTsjyActivity.this,
										getString(R.string.tips_operation_send_feedback_success)
												+ nhFeedbackInfoS
														.getDwFeedbackInfoID(),
										3000);
						// 成功之后将内存中的编辑内容清空
						mEdFeedback.setText("");
					} else if (nhFeedbackInfoS.getnRes() == 2) {
						ToastUtil.show(MsgTsjyActivity.this,
								getString(R.string.tips_operation_same_opt_arrived));
					} else if (nhFeedbackInfoS.getnRes() == 3) {
						ToastUtil.show(MsgTsjyActivity.this, getString(
								R.string.tips_operation_max_opt_arrived));
					} else {
						ToastUtil.show(MsgTsjyActivity.this,
								getString(R.string.tips_operation_fail));
					}
					// The dialog is dismissed after every outcome, so it never stays on screen
					// once the reply has been handled.
					mDialogWait.dismiss();
					super.onPostExecute(result);
				}
			};
			task.execute();
		} else {
			// 仅限指定类型的用户提交
			ToastUtil.show(this,
					getString(R.string.tips_only_common_user_can));
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
