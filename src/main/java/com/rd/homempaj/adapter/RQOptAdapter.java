/*
 * Builds an option menu from three parallel resource arrays, names, descriptions and icons, with
 * one row per name. Rows come from list_opt_item and keep their child views in a ViewHolder tag.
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
import com.rd.homempaj.network.DevRegInfo;

public class RQOptAdapter extends BaseAdapter{

	private Context mContext;
	
	/**
	 * Sets the row count; the description and icon arrays are indexed by the same position.
	 */
	private String[] mNameArray;
	
	/**
	 * Must have at least as many entries as mNameArray, or getView throws on the last rows.
	 */
	private String[] mDescriptionArray;
	
	private TypedArray mIconArray;
	/**
	 * Drawable IDs copied out of the TypedArray in name order.
	 */
	private int[] mIconIds;
	
	private DevRegInfo mDevRegInfo;
	
	public RQOptAdapter(Context context,DevRegInfo _devRegInfo){
		this.mContext = context;
		this.mDevRegInfo = _devRegInfo;
		this.mNameArray = context.getResources().getStringArray(R.array.IndexRqDevOpt);
		this.mDescriptionArray = context.getResources().getStringArray(R.array.IndexRqDevOptDescription);
		this.mIconArray = context.getResources().obtainTypedArray(R.array.IndexRqDeOptIcon);
		mIconIds = new int[mIconArray.length()];
		for (int i = 0; i < mIconIds.length; i++) {
			mIconIds[i] = mIconArray.getResourceId(i, 0);
		}
		// Recycles the TypedArray after its IDs are copied, so only mIconIds is used afterwards.
		mIconArray.recycle();
	}
	
	@Override
	public int getCount() {
		// The row count is the number of names, whatever the lengths of the other two arrays.
		return this.mNameArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position; callers map it to an option themselves.
		return position;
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
			
			// Icon, name and description for a row all come from the same array index.
			holder.getmIcon().setImageResource(mIconIds[position]);
			holder.getmName().setText(this.mNameArray[position]);
			holder.getmDescription().setText(this.mDescriptionArray[position]);
			
		}
		
		return view;
	}

	/**
	 * Holds the three child views found once when a row is inflated.
	 */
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
