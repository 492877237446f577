/*
 * Serves a fixed list of option rows to an Android list widget, each row showing an icon, a name
 * and a description taken from three parallel array resources. The constructor reads the resources
 * once and copies the icon resource ids out of the typed array, so getView only indexes plain
 * arrays. getView reuses recycled rows through a ViewHolder stored as the view's tag, so child
 * views are looked up once per inflated row.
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

public class DeviceOptAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mNameArray;
	private TypedArray mIconArray;
	private int[] mIconIds;
	private String[] mDescriptionArray;
	private DevRegInfo mDevRegInfo;
	
	public DeviceOptAdapter(Context context,DevRegInfo devRegInfo) {
		mContext=context;
		mDevRegInfo=devRegInfo;
				mNameArray =mContext.getResources().getStringArray(R.array.IndexCmsDvr);
				mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexCmsDvrDescription);
				mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexCmsDvrIcon);
				// The ids are copied into a plain int array because the TypedArray is recycled two
				// steps later and must not be read after that.
				mIconIds=new int[mIconArray.length()];
				for (int i = 0; i < mIconIds.length; i++) {
					// An entry that is not a resource reference falls back to the default 0.
					mIconIds[i]=mIconArray.getResourceId(i, 0);
				}
				mIconArray.recycle();
		
	}
	@Override
	public int getCount() {
		// The row count comes from the name array alone, but getView indexes the description and
		// icon arrays at the same position, so both resources need at least this many entries or
		// the last rows throw ArrayIndexOutOfBoundsException.
		return mNameArray.length;
	}
	@Override
	public Object getItem(int position) {
		// The position itself stands in for the item, since the rows have no model object beyond
		// the three arrays.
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
			// Inflating with a null parent means the list does not apply the layout root's
			// parameters at this point.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_opt_item, null);
			holder = new ViewHolder();
			ImageView imgIcon = ((ImageView) view.findViewById(R.id.iv_icon));
			holder.setmIcon(imgIcon);
			TextView tvName = ((TextView) view.findViewById(R.id.tv_name));
			holder.setmName(tvName);
			TextView tvDes = ((TextView) view.findViewById(R.id.tv_description));
			holder.setmDescription(tvDes);
			// This tag lets the else branch skip the findViewById lookups when the list hands back
			// a recycled row.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if (holder != null) {
			holder.getmIcon().setImageResource(mIconIds[position]);
			holder.getmName().setText(mNameArray[position]);
			holder.getmDescription().setText(mDescriptionArray[position]);
		}

		return view;
	}
	/**
	 * Caches one row's three child views so each lookup happens only when that row is first
	 * inflated.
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
