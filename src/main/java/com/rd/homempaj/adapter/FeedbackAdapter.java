/*
 * Shows the feedback entries held by the shared DeviceList singleton, filling six text fields per
 * row from one NH_FeedbackInfo_S. The row count and the row data are both read from the singleton
 * when the list asks for them, so the screen reflects the singleton's contents as of the last
 * redraw. Rows are recycled through a ViewHolder kept as the view's tag, and the content, both
 * times, both user ids and a status label are rewritten on every bind.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.NH_FeedbackInfo_S;

public class FeedbackAdapter extends BaseAdapter {
	private Context mContext;

	public FeedbackAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count is taken from the singleton's getSize on each call. After the singleton
		// changes, the list picks up the new count only when the adapter is told to refresh, for
		// example with notifyDataSetChanged.
		return DeviceList.getInstance().getSize();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the position-only adapters, this returns the feedback object itself. getView
		// below allows for a null result here, so callers should expect one too.
		return DeviceList.getInstance().getFeedbackInfo(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			try {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_feedback_item, null);
			} catch (Exception e) {
				view = null;
				e.printStackTrace();
			}

			// The holder is filled once per inflated row. The six lookups below must use the ids
			// present in list_feedback_item, or the getters return null and binding fails.
			holder = new ViewHolder();

			TextView txContent = ((TextView) view.findViewById(R.id.tx_content));
			holder.setTxContent(txContent);

			TextView txCreateTime = ((TextView) view.findViewById(R.id.tx_createTime));
			holder.setTxCreateTime(txCreateTime);

			TextView txDealWithTime = ((TextView) view.findViewById(R.id.tx_dealwithtime));
			holder.setTxDealWithTime(txDealWithTime);

			TextView txCreateUserID = ((TextView) view.findViewById(R.id.tx_createUserID));
			holder.setTxCreateUserID(txCreateUserID);

			TextView txDealWithUserID = ((TextView) view.findViewById(R.id.tx_dealwithUserID));
			holder.setTxDealWithUserID(txDealWithUserID);

			TextView txStatus = ((TextView) view.findViewById(R.id.tx_status));
			holder.setTxStatus(txStatus);

			// Storing the holder as the tag is what the else branch relies on when the list passes
			// back a recycled row.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The entry is fetched fresh by position on every bind rather than kept in the holder, so
		// a recycled row always shows the data for its new position.
		NH_FeedbackInfo_S fbInfo = DeviceList.getInstance().getFeedbackInfo(position);
		// For a null entry every field is cleared, so a recycled row shows no earlier text.
		if (fbInfo != null) {
			holder.getTxContent().setText(fbInfo.getSzContent());
			holder.getTxCreateTime().setText(fbInfo.getSzCreateTime());
			holder.getTxDealWithTime().setText(fbInfo.getSzDealWithTime());
			holder.getTxCreateUserID().setText(fbInfo.getSzCreateUserID());
			holder.getTxDealWithUserID().setText(fbInfo.getSzDealWithUserID());
			// Status 0 shows the in-progress label. Any other value, not one specific code, shows
			// the processed label; status 2, for example, also reads as processed.
			holder.getTxStatus().setText(fbInfo.getnStatus() == 0 ? "处理中" : "已处理");
		} else {
			holder.getTxContent().setText("");
			holder.getTxCreateTime().setText("");
			holder.getTxDealWithTime().setText("");
			holder.getTxCreateUserID().setText("");
			holder.getTxDealWithUserID().setText("");
			holder.getTxStatus().setText("");
		}
		return view;
	}

	/**
	 * Holds one row's six text views so each is looked up only when the row is first inflated.
	 */
	class ViewHolder {
		private TextView txContent;
		private TextView txCreateTime;
		private TextView txDealWithTime;
		private TextView txCreateUserID;
		private TextView txDealWithUserID;
		private TextView txStatus;

		public TextView getTxContent() {
			return txContent;
		}

		public void setTxContent(TextView txContent) {
			this.txContent = txContent;
		}

		public TextView getTxCreateTime() {
			return txCreateTime;
		}

		public void setTxCreateTime(TextView txCreateTime) {
			this.txCreateTime = txCreateTime;
		}

		public TextView getTxDealWithTime() {
			return txDealWithTime;
		}

		public void setTxDealWithTime(TextView txDealWithTime) {
			this.txDealWithTime = txDealWithTime;
		}

		public TextView getTxCreateUserID() {
			return txCreateUserID;
		}

		public void setTxCreateUserID(TextView txCreateUserID) {
			this.txCreateUserID = txCreateUserID;
		}

		public TextView getTxDealWithUserID() {
			return txDealWithUserID;
		}

		public void setTxDealWithUserID(TextView txDealWithUserID) {
			this.txDealWithUserID = txDealWithUserID;
		}

		public TextView getTxStatus() {
			return txStatus;
		}

		public void setTxStatus(TextView txStatus) {
			this.txStatus = txStatus;
		}

	}
}
