/*
 * Shows the Wi-Fi networks held by DeviceList, one row per entry, with the network name, a lock
 * icon, a check mark for the network in use and one of five signal icons. Rows are recycled
 * through a ViewHolder stored as the view tag, and every visual element is reset on each bind so
 * recycled rows carry nothing over. Signal strength is bucketed by fixed thresholds into the five
 * icons.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.WiFiItemInfo;

public class  WifiAdapter extends BaseAdapter{

	Context mContext;
	
	public WifiAdapter(Context context){
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		//扫描到的wifi结果列表大小
		return DeviceList.getInstance().getWiFiListSize();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself; the WiFiItemInfo is fetched from DeviceList by position in
		// getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh ;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_wifi_item, null);
			// The four widgets are looked up only when the row is first inflated and then reached
			// through the holder.
			vh = new ViewHolder();
			//wifi名称
			TextView name = (TextView)view.findViewById(R.id.name);
			//wifi信号强度
			ImageView wifi_strength = (ImageView)view.findViewById(R.id.wifi_strength);
			//wifi是否被选中
			ImageView choose_img = (ImageView)view.findViewById(R.id.choose_img);
			//wifi是否加密
			ImageView wifi_type =  (ImageView)view.findViewById(R.id.wifi_type);
			vh.setChoose_img(choose_img);
			vh.setName(name);
			vh.setWifi_strength(wifi_strength);
			vh.setWifi_type(wifi_type);
			view.setTag(vh);
		}else {
			// convertView is the same object as view in this branch, so its tag is the holder set
			// when it was inflated.
			vh = (ViewHolder)convertView.getTag();
		}
		WiFiItemInfo wiFiItemInfo = DeviceList.getInstance().getWiFiItem(position);//一个wifi信息的实体
		// Only type 1 hides the lock icon; every other type value, not just one specific code,
		// shows it.
		if (wiFiItemInfo.getType() == 1) {
			//无加密
			vh.getWifi_type().setVisibility(View.GONE);
		}else {
			//加密，显示加密图标
			vh.getWifi_type().setVisibility(View.VISIBLE);
		}
		// If setting the name throws, the label is set to empty text instead of letting the
		// exception leave getView.
		try{
			vh.getName().setText(wiFiItemInfo.getName());
		}catch(Exception e){
			vh.getName().setText("");
		}
		// Both branches set visibility explicitly so a recycled row that showed the check mark
		// loses it for an unused network.
		if (wiFiItemInfo.getUsed() == 1) {
			//wifi已使用（选中）
			vh.getChoose_img().setVisibility(View.VISIBLE);
		}else {
			vh.getChoose_img().setVisibility(View.GONE);
		}
		// 信号强度 
		int level =wiFiItemInfo.getSignalStrength(); //获取wifi信号强度
		//根据wifi信号强度，显示相应的图片
		if (level < 10) {
			vh.getWifi_strength().setImageResource(R.drawable.ic_strength1);
		} else if (level < 30) {
			vh.getWifi_strength().setImageResource(R.drawable.ic_strength2);
		} else if (level < 60) {
			vh.getWifi_strength().setImageResource(R.drawable.ic_strength3);
		} else if (level < 80) {
			vh.getWifi_strength().setImageResource(R.drawable.ic_strength4);
		} else {
			vh.getWifi_strength().setImageResource(R.drawable.ic_strength5);
		}
 	
		return view;
	}
	
	/**
	 * Holds one row's widgets so getView can rebind them without searching the view tree again.
	 */
	private class ViewHolder {
		private TextView  name;				
		private ImageView wifi_strength;	//wifi信号强度
		private ImageView wifi_type;		//wifi是否加密
		private ImageView choose_img;		//wifi是否被选中
		public TextView getName() {
			return name;
		}
		public void setName(TextView name) {
			this.name = name;
		}
		public ImageView getWifi_strength() {
			return wifi_strength;
		}
		public void setWifi_strength(ImageView wifi_strength) {
			this.wifi_strength = wifi_strength;
		}
		public ImageView getWifi_type() {
			return wifi_type;
		}
		public void setWifi_type(ImageView wifi_type) {
			this.wifi_type = wifi_type;
		}
		public ImageView getChoose_img() {
			return choose_img;
		}
		public void setChoose_img(ImageView choose_img) {
			this.choose_img = choose_img;
		}
	}

}
