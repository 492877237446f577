/*
 * Shows the message screen: three rows that each open another activity, and a horizontal gallery
 * of four fixed images sized from the screen width. onCreateView inflates the layout, takes the
 * shared context from MainActivity, wires the row listeners and the gallery, then builds the wait
 * dialog. submitFeedbackInfo checks the logged-in user's type, then sends the text of mEdFeedback
 * on a background task while the wait dialog shows. It reports the returned feedback ID in a
 * toast, with the reply passing between threads through the nhFeedbackInfoS field.
 */
package com.rd.homempaj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.qianzhi.android.util.ToastUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.activity.FeedbackLogActivity;
import com.rd.homempaj.activity.MainActivity;
import com.rd.homempaj.activity.MsgTsjyActivity;
import com.rd.homempaj.activity.TongzhiActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NH_FeedbackInfo_S;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.ViewUtil;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
	

	private Gallery	mGalryAdv;
	/**
	 * Drawables shown in the gallery, in this order; getCount returns this array's length, so
	 * adding an entry adds a gallery item.
	 */
	private int[] imageIds = { R.drawable.adv_01,
			 R.drawable.adv_02, R.drawable.adv_03,R.drawable.adv_04};
	private Context mContext;
	private LoadingDialog mDialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		// The context comes from MainActivity's static field, not from the fragment, and must be
		// set before initComponent, since initAdv measures the screen and creates the gallery's
		// ImageViews with it.
		mContext=MainActivity.mContext;
		initComponent(view);
		mDialogWait=new LoadingDialog(mContext);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Opens one activity per row id, and any other id does nothing; initComponent attaches this
	 * listener to the three rows.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.line_btn_tsjy:
				intent = new Intent(mContext, MsgTsjyActivity.class);
				startActivity(intent);
				break;
			case R.id.line_btn_jgfk:
				intent = new Intent(mContext, FeedbackLogActivity.class);
				startActivity(intent);
				break;
			case R.id.line_btn_tzgg:
				intent = new Intent(mContext, TongzhiActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			
		}
	};
	private Button mBtnAdd;
	private Button mBtnSearch;
	private EditText mEdFeedback;
	private View.OnClickListener mBtnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	private void initComponent(View view) {

		ViewUtil.setViewListenerEx(view, R.id.line_btn_tsjy, m_clickListener);
		ViewUtil.setViewListenerEx(view, R.id.line_btn_jgfk, m_clickListener);
		ViewUtil.setViewListenerEx(view, R.id.line_btn_tzgg, m_clickListener);

		initAdv(view);
	}
	private void initAdv(View view) {
		mGalryAdv = (Gallery) view.findViewById(R.id.gary_adv);
		final int width = ViewUtil.getScreenWidth(mContext);
		// Keeps a 480:180 aspect ratio using integer division: a 1080-pixel-wide screen gives
		// 1080*180/480 = 405, a 720-pixel one gives 270.
		final int height = width * 180 / 480;
		BaseAdapter adapter = new BaseAdapter() {
			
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
				ImageView imageView = new ImageView(mContext);
				imageView.setImageResource(imageIds[position%imageIds.length]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				Gallery.LayoutParams lp=new Gallery.LayoutParams(width, height);
				imageView.setLayoutParams(lp);
				return imageView;
			}
		};
		mGalryAdv.setAdapter(adapter);
		mGalryAdv.setSelection(0);
	}
	private void submitFeedbackInfo() {

		int type=DeviceList.getInstance().getLoginUserInfo().getmType();
		// Only login types 5, 6, 9 and 15 may send; any other type gets a toast and nothing is
		// sent.
		if(type!=5 && type!=6 && type!=9 && type!=15){
			ToastUtil.show(mContext,getString(R.string.tips_only_common_user_can));
		}else{
			mDialogWait.dismiss();
			new AsyncTask() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					mDialogWait.setText(getString(R.string.tips_please_wait));
					mDialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... params) {
					UserInfo userInfo = DeviceList.getInstance()
							.getLoginUserInfo();
					nhFeedbackInfoS = MPNetUtil.submitFeedback(mContext,
							userInfo, mEdFeedback.getText().toString());
					return 0;
				}

				@Override
				protected void onPostExecute(Object result) {

					// A nonzero feedback ID counts as success: the ID is appended to the success
					// text, shown for 3000 ms, and the input is cleared. Zero shows the failure
					// text, and the dialog is dismissed in both cases.
					if (nhFeedbackInfoS.getDwFeedbackInfoID() != 0) {
						ToastUtil.show(
								mContext,
								getString(R.string.tips_operation_send_feedback_success)
										+ nhFeedbackInfoS.getDwFeedbackInfoID(),
								3000);
						mEdFeedback.setText("");
					} else {
						ToastUtil.show(mContext,
								getString(R.string.tips_operation_fail));
					}
					mDialogWait.dismiss();

					super.onPostExecute(result);
				}

			}.execute();
		}
	}
	/**
	 * Starts as an empty instance and is replaced by each background submission before
	 * onPostExecute reads it.
	 */
	private NH_FeedbackInfo_S nhFeedbackInfoS = new NH_FeedbackInfo_S();

}
