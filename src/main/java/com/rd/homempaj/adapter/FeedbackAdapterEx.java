/*
 * Renders the shared DeviceList singleton's feedback entries as conversation-style rows: the
 * submitter's id, text and time, followed by either the handler's reply or a grey placeholder.
 * getCount asks the singleton for its feedback count, and getView fetches each NH_FeedbackInfo_S
 * by position at bind time. Each inflated row's ViewHolder also keeps the reply-name view's
 * original text colors. The unhandled case paints that view grey, so a recycled row needs a way to
 * get its layout colors back.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.NH_FeedbackInfo_S;

public class FeedbackAdapterEx extends BaseAdapter {
	private Context mContext;

	public FeedbackAdapterEx(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count is read from the singleton on each call, so a change there shows only after
		// the list is refreshed.
		return DeviceList.getInstance().getFeedbackListCount();
	}

	@Override
	public Object getItem(int position) {
		// Only the position is returned. The feedback object is fetched separately inside getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			try {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_feedback_item_ex, null);
			} catch (Exception e) {
				view = null;
				e.printStackTrace();
			}

			holder = new ViewHolder();

			// These lookups use list_feedback_item_ex ids, which differ from list_feedback_item's
			// ids for the same roles (tx_time and tx_submituserid, for example). Changing either
			// layout means updating the matching adapter.
			TextView txContent = ((TextView) view.findViewById(R.id.tx_content));
			holder.setTxContent(txContent);

			TextView txCreateTime = ((TextView) view.findViewById(R.id.tx_time));
			holder.setTxCreateTime(txCreateTime);

			TextView txDealWithTime = ((TextView) view.findViewById(R.id.tx_dealwithTime));
			holder.setTxDealWithTime(txDealWithTime);

			TextView txCreateUserID = ((TextView) view.findViewById(R.id.tx_submituserid));
			holder.setTxCreateUserID(txCreateUserID);

			TextView txDealWithUserID = ((TextView) view.findViewById(R.id.tx_dealwithuserid));
			holder.setTxDealWithUserID(txDealWithUserID);
			// The colors are captured right after inflation, before anything recolors the view, so
			// they are the layout's own colors. Restoring them later undoes the grey set for
			// unhandled entries.
			holder.dealWithUserIDColors = txDealWithUserID.getTextColors();

			TextView txRemark = ((TextView) view.findViewById(R.id.tx_remark));
			holder.setTxRemark(txRemark);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		NH_FeedbackInfo_S fbInfo = DeviceList.getInstance().getFeedbackInfo(position);
		if (fbInfo != null) {
			holder.getTxContent().setText(fbInfo.getSzContent());
			holder.getTxCreateTime().setText(fbInfo.getSzCreateTime());
			// The submitter id gets a trailing colon and space, so an id "u1" shows as "u1: ".
			holder.getTxCreateUserID().setText(fbInfo.getSzCreateUserID() + ": ");
			// Only status 2 counts as replied. Every other status, including 0 and 1, takes the
			// unhandled branch.
			if (fbInfo.getnStatus() == 2) {
				holder.getTxDealWithTime().setText(fbInfo.getSzDealWithTime());
				holder.getTxDealWithUserID().setText(fbInfo.getSzDealWithUserID() + " 回复: ");
				// The color has to be reset on every replied bind, because this row may have been
				// recycled from an unhandled entry that was painted grey.
				holder.getTxDealWithUserID().setTextColor(holder.dealWithUserIDColors);
                holder.getTxRemark().setText(fbInfo.getSzRemark());
			} else {
                // This branch sets every field the replied branch sets, so no reply time, name or
                // remark from a recycled row survives.
                holder.getTxDealWithTime().setText("");
                holder.getTxDealWithUserID().setText("未处理");
                holder.getTxDealWithUserID().setTextColor(Color.GRAY);
                holder.getTxRemark().setText("");
			}
		}

		else {
			// A null entry blanks all six fields but leaves the reply-name color as it was. With
			// empty text, that color is not visible.
			holder.getTxContent().setText("");
			holder.getTxCreateTime().setText("");
			holder.getTxCreateUserID().setText("");
			holder.getTxDealWithTime().setText("");
			holder.getTxDealWithUserID().setText("");
            holder.getTxRemark().setText("");
		}
		return view;
	}

	/**
	 * Holds one row's six text views plus the reply-name view's original colors, all captured once
	 * when the row is inflated.
	 */
	class ViewHolder {
		private TextView txContent;
		private TextView txCreateTime;
		private TextView txDealWithTime;
		private TextView txCreateUserID;
		private TextView txDealWithUserID;
		private TextView txRemark;
		private ColorStateList dealWithUserIDColors;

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

		public TextView getTxRemark() {
            return txRemark;
        }

        public void setTxRemark(TextView txRemark) {
            this.txRemark = txRemark;
        }

    }
}
