/*
 * Feeds a list view with the shared users held by the DeviceList singleton, one row per entry.
 * getCount and getView both read that singleton on every call, so the list shows whatever it holds
 * when the view asks. Each newly inflated row has its text views looked up once and cached in a
 * ViewHolder stored as the view's tag.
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
import com.rd.homempaj.network.UserInfo;

public class ShareInfoAdapter extends BaseAdapter {

	private Context mContext;
	
	public ShareInfoAdapter(Context context){
		this.mContext = context;
	}
	

	@Override
	public int getCount() {
		return DeviceList.getInstance().getShareCount();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return the position itself, so callers get an index rather than a
		// UserInfo and must look the entry up in DeviceList.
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
			// The alarm row layout is reused here: the date field carries the user ID, the content
			// field carries the role label, and the zone field is hidden.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_alarm_item, null);
			vh = new ViewHolder();
			TextView tx0 = (TextView) view.findViewById(R.id.tv_alarm_date);
			vh.setTvUserID(tx0);
			TextView tx3 = (TextView) view.findViewById(R.id.tv_alarm_zone);
			vh.setTvType(tx3);
			TextView tx4 = (TextView) view.findViewById(R.id.tv_alarm_content);
			vh.setTvTime(tx4);
			// INVISIBLE rather than GONE keeps the zone field's space, so the other fields stay
			// where the alarm layout puts them.
			vh.getTvType().setVisibility(View.INVISIBLE);
			view.setTag(vh);
		}else {
			vh = (ViewHolder) view.getTag();
		}
		if (vh != null){ 
			 UserInfo shareInfo  = DeviceList.getInstance().getShareUserInfo(position);
			 if (shareInfo != null){
				vh.getTvUserID().setText(shareInfo.getmUserID());
				// Type 0 shows the operator label and any other value shows the administrator
				// label; when shareInfo is null the row keeps whatever text it last displayed.
				vh.getTvTime().setText(shareInfo.getmOperaType() == 0 ? "操作员" : "管理员"); 
			 }
		} 
		return view;
	}
	
	private class ViewHolder { 
		private TextView tvUserID; 
		private TextView tvType;
		private TextView tvTime;
		public TextView getTvUserID() {
			return tvUserID;
		}
		public void setTvUserID(TextView tvUserID) {
			this.tvUserID = tvUserID;
		}
		public TextView getTvType() {
			return tvType;
		}
		public void setTvType(TextView tvType) {
			this.tvType = tvType;
		}
		public TextView getTvTime() {
			return tvTime;
		}
		public void setTvTime(TextView tvTime) {
			this.tvTime = tvTime;
		}
	}

}
