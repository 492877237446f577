/*
 * Picks one of several parallel sets of name, description and icon array resources for a device,
 * then serves them as list rows with an icon, name and description each. The constructor chooses
 * the set from two inputs: whether the shared DeviceList singleton reports a phone login, and a
 * device type number derived from the DevRegInfo. Under phone login, a rights value parsed from
 * the channel name further splits the admin and normal sets. Icon ids are copied out before the
 * typed array is recycled, and getView binds rows through a cached ViewHolder kept as the view's
 * tag.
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
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.RdDataUtil;

public class DeviceOptExAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mNameArray;
	private TypedArray mIconArray;
	private int[] mIconIds;
	private String[] mDescriptionArray;
	private DevRegInfo mDevRegInfo;
	public DeviceOptExAdapter(Context context,DevRegInfo devRegInfo) {
		mContext=context;
		mDevRegInfo=devRegInfo;
		// devType is computed once and drives every branch below. Types 0 and 1 each have their
		// own set, 5, 6 and 14 share a set, and any other value falls to the final else. For
		// example, a phone login with rights 1 and devType 5 gets IndexPhoneLoginVideoDeviceAdmin,
		// while the same device under device-list login gets IndexDevLoginVideoDevice.
		int devType=RdDataUtil.getDevTypeByDevRegInfo(mDevRegInfo);
		// 手机登陆
		if(DeviceList.getInstance().mIsPhoneLogin){
			// Only a rights value of exactly 1 selects the admin sets. Every other value selects
			// the normal sets.
			int optRight=RdDataUtil.getOptRightFromChannelName(mDevRegInfo.getSzChannelName());
			if(optRight==1){ //管理员
				if(devType==0){
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginMcOptAdmin);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginMcOptAdminDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginMcOptAdminIcon);
				}else if(devType==1){
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginRqOptAdmin);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginRqOptAdminDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginRqOptAdminIcon);
				}else if(devType==6||devType==5||devType==14){
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginVideoDeviceAdmin);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginVideoDeviceAdminDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginVideoDeviceAdminIcon);
				}else{
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginNVDeviceAdmin);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginNVDeviceAdminDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginNVDeviceAdminIcon);
				}
			}else{
				if(devType==0){
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginMcOptNormal);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginMcOptNormalDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginMcOptNormalIcon);
				}else if(devType==1){
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginRqOptNormal);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginRqOptNormalDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginRqOptNormalIcon);
				}else if(devType==6||devType==5||devType==14){
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginVideoDeviceNormal);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginVideoDeviceNormalDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginVideoDeviceNormalIcon);
				}else{
					mNameArray =mContext.getResources().getStringArray(R.array.IndexPhoneLoginNVNormal);
					mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexPhoneLoginNVNormalDescription);
					mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexPhoneLoginNVNormalIcon);
				}
			}
		}else{
			// 设备列表登陆
			if(devType==0){
				mNameArray =mContext.getResources().getStringArray(R.array.IndexDevLoginMcOpt);
				mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexDevLoginMcOptDescription);
				mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexDevLoginMcOptIcon);
			}else if(devType==1){
				mNameArray =mContext.getResources().getStringArray(R.array.IndexDevLoginRqOpt);
				mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexDevLoginRqOptDescription);
				mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexDevLoginRqOptIcon);
			}else if(devType==6||devType==5||devType==14){
				mNameArray =mContext.getResources().getStringArray(R.array.IndexDevLoginVideoDevice);
				mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexDevLoginVideoDeviceDescription);
				mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexDevLoginVideoDeviceIcon);
			}else{
				mNameArray =mContext.getResources().getStringArray(R.array.IndexDevLoginNVDevice);
				mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexDevLoginNVDeviceDescription);
				mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexDevLoginNVDeviceIcon);
			}
		}
		// Every path through the branches above assigns mIconArray, so it is set here. The ids
		// must be copied before recycle, because a recycled TypedArray must not be read again.
		mIconIds=new int[mIconArray.length()];
		for(int i=0;i<mIconIds.length;i++){
			// A non-reference entry falls back to 0.
			mIconIds[i]=mIconArray.getResourceId(i, 0);
		}
		mIconArray.recycle();
	}
	@Override
	public int getCount() {
		// The count follows whichever name array was chosen. The matching description and icon
		// arrays must be at least as long, or getView goes out of bounds on the last rows.
		return mNameArray.length;
	}
	@Override
	public Object getItem(int position) {
		// The position stands in for the item because the rows have no backing objects.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			// With a null parent the list does not apply the layout root's parameters here.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_opt_item, null);
			holder = new ViewHolder();
			ImageView imgIcon = ((ImageView) view.findViewById(R.id.iv_icon));
			holder.setmIcon(imgIcon);
			TextView tvName = ((TextView) view.findViewById(R.id.tv_name));
			holder.setmName(tvName);
			TextView tvDes = ((TextView) view.findViewById(R.id.tv_description));
			holder.setmDescription(tvDes);
			// The stored holder lets recycled rows skip the child-view lookups in the else branch.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// holder is null only when a recycled view comes back without a tag.
		if (holder != null) {
			holder.getmIcon().setImageResource(mIconIds[position]);
			holder.getmName().setText(mNameArray[position]);
			holder.getmDescription().setText(mDescriptionArray[position]);
		}
		return view;
	}
	/**
	 * Caches one row's icon, name and description views so each is found once per inflated row.
	 */
	public class ViewHolder{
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
