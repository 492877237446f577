/*
 * Lists devices found by a search, reading the count and each item from DeviceList's search
 * results. Each row reuses list_opt_item: the icon and the name are both picked by the slot
 * RdDataUtil.getDeviceIconPositionWithCapcity derives from the capability record, and the device
 * IP is shown as the description. The icons come from the same IndexAddDeviceIcon array
 * MainAdapter loads.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.RL_DevCapacityAttr_S;
import com.rd.homempaj.util.RdDataUtil;

public class SearchNADListAdapter extends BaseAdapter{

	private Context mContext;
	
	private TypedArray mIconArray;
	/**
	 * Icon IDs indexed by the slot RdDataUtil derives from each capability record.
	 */
	private int[] mIconIds;
	
	public SearchNADListAdapter(Context context){
		this.mContext = context;
		this.mIconArray = context.getResources().obtainTypedArray(R.array.IndexAddDeviceIcon);
		mIconIds = new int[mIconArray.length()];
		for (int i = 0; i < mIconIds.length; i++) {
			mIconIds[i] = mIconArray.getResourceId(i, 0);
		}
		// Releases the TypedArray once its IDs are copied into mIconIds.
		mIconArray.recycle();
	}
	
	@Override
	public int getCount() {
		// The count is read live from DeviceList, so changes there show only after the list is
		// told to refresh.
		return DeviceList.getInstance().getSearchNADListCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the search result record itself, unlike the option adapter, which returns the
		// position.
		return DeviceList.getInstance().getSearchNadItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_opt_item, null);
			holder = new ViewHolder();
			ImageView iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
			holder.setmIcon(iv_icon);
			TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
			holder.setmName(tv_name);
			TextView tv_des = (TextView)view.findViewById(R.id.tv_description);
			holder.setmDescription(tv_des);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		if(holder != null){
			RL_DevCapacityAttr_S nadItem = DeviceList.getInstance().getSearchNadItem(position);
			
			// A null search entry leaves the recycled row's old content in place.
			if(nadItem != null){
				// The same derived slot indexes mIconIds here and picks the name on the next line,
				// so icon and name stay paired.
				holder.getmIcon().setImageResource(mIconIds[RdDataUtil.getDeviceIconPositionWithCapcity(nadItem)]);
				holder.getmName().setText(RdDataUtil.getDevNameByListPosition(mContext, RdDataUtil.getDeviceIconPositionWithCapcity(nadItem)));
				// The description line shows the IP address stored in the capability record.
				holder.getmDescription().setText(nadItem.getS8DevIP());
			}
		}
		
		return view;
	}
	
	public class ViewHolder {
		
		private ImageView mIcon;
		private TextView mName;
		private TextView mDescription;
		
		public ImageView getmIcon() {
			return mIcon;
		}
		public void setmIcon(ImageView mIcon) {
			this.mIcon = mIcon;
		}
		public TextView getmName() {
			return mName;
		}
		public void setmName(TextView mName) {
			this.mName = mName;
		}
		public TextView getmDescription() {
			return mDescription;
		}
		public void setmDescription(TextView mDescription) {
			this.mDescription = mDescription;
		}
		
	}
}
