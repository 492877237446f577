/*
 * Lists the notices held by DeviceList, one row per entry, showing content, creation time, creator
 * ID and title. Count and rows are read from the singleton on each call, and row widgets are found
 * once per inflation and kept in a ViewHolder tag. A null entry at a position clears all four
 * fields, so a recycled row never shows text from the position it last displayed.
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
import com.rd.homempaj.network.NH_TongZhi_S;

public class TongZhiAdapter extends BaseAdapter {

	private Context mContext;
	
	public TongZhiAdapter(Context context){
		this.mContext = context;
	}
	

	@Override
	public int getCount() {
		return DeviceList.getInstance().getTongZhiListCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the notice; callers fetch the NH_TongZhi_S through
		// DeviceList.getTongZhiInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh;
		if (view == null) {
			try {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_tongzhi_item, null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// The holder is filled only for new rows; recycled rows reuse the holder stored as
			// their tag below.
			vh = new ViewHolder();
			TextView tx0 = (TextView) view.findViewById(R.id.tx_content);
			vh.setTxContent(tx0);
			TextView tx3 = (TextView) view.findViewById(R.id.tx_time);
			vh.setTxCreateTime(tx3); 
			TextView tx4 = (TextView) view.findViewById(R.id.tx_submituserid);
			vh.setTxCreateUserID(tx4);
			TextView tx5 = (TextView) view.findViewById(R.id.tx_title);
			vh.setTxTitle(tx5);
			view.setTag(vh);
		}else {
			vh = (ViewHolder) view.getTag();
		}
		NH_TongZhi_S Info  = DeviceList.getInstance().getTongZhiInfo(position);
		if (Info != null){
			vh.getTxContent().setText(Info.getSzContent()); 
			vh.getTxCreateTime().setText(Info.getSzCreateTime());
			// The creator ID gets a trailing ": " so it reads as a prefix to the content, e.g. an
			// ID of "u01" is shown as "u01: ".
			vh.getTxCreateUserID().setText(Info.getSzCreateUserID() + ": ");
			vh.getTxTitle().setText(Info.getSzTitle());
		}else{
			// All four fields are blanked explicitly because a recycled view would otherwise keep
			// the previous notice's text.
			vh.getTxContent().setText(""); 
			vh.getTxCreateTime().setText("");
			vh.getTxCreateUserID().setText("");
			vh.getTxTitle().setText("");
		}
		return view;
	}
	
	/**
	 * Package-private holder that caches the four text views of one row so findViewById runs only
	 * when a row is first inflated.
	 */
	class ViewHolder { 
		private TextView txContent;	
		private TextView txCreateTime;
		private TextView txCreateUserID;
		private TextView txTitle;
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
		public TextView getTxTitle() {
			return txTitle;
		}
		public void setTxTitle(TextView txTitle) {
			this.txTitle = txTitle;
		}
		public TextView getTxCreateUserID() {
			return txCreateUserID;
		}
		public void setTxCreateUserID(TextView txCreateUserID) {
			this.txCreateUserID = txCreateUserID;
		} 
	}

}
