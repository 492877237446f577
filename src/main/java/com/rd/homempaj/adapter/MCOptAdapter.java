/*
 * Supplies a fixed option list to an Android list widget, each row pairing an icon with a name and
 * a description from three parallel array resources. The constructor loads the resources once and
 * copies the icon ids into a plain int array, so getView works only on plain arrays. Rows are
 * recycled through a ViewHolder kept as the view's tag, and all three child views are rebound on
 * each call.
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

public class MCOptAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mNameArray;
	private TypedArray mIconArray;
	private int[] mIconIds;
	private String[] mDescriptionArray;
	private DevRegInfo mDevRegInfo;
	public MCOptAdapter(Context context,DevRegInfo devRegInfo) {
		mContext=context;
		mDevRegInfo=devRegInfo;
				mNameArray =mContext.getResources().getStringArray(R.array.IndexMCDevOpt);
				mDescriptionArray=mContext.getResources().getStringArray(R.array.IndexMCDevOptDescription);
				// This icon resource must list at least as many entries as IndexMCDevOpt, because
				// getView indexes mIconIds by the same positions.
				mIconArray=mContext.getResources().obtainTypedArray(R.array.IndexMCDeOptIcon);
				// The ids are copied out because the TypedArray is recycled a few steps later and
				// must not be read after that.
				mIconIds = new int[mIconArray.length()];
				for (int i = 0; i < mIconIds.length; i++) {
					// An entry that is not a resource reference falls back to 0.
					mIconIds[i] = mIconArray.getResourceId(i, 0);
				}
				mIconArray.recycle();
	}
	@Override
	public int getCount() {
		// The row count comes from the name array alone. The description and icon arrays are
		// indexed at the same positions, so if either is shorter, the last rows throw
		// ArrayIndexOutOfBoundsException.
		return mNameArray.length;
	}
	@Override
	public Object getItem(int position) {
		// The position stands in for the item, since the three arrays are the only data.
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
			// With a null parent the list does not apply the layout root's parameters at this
			// point.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_opt_item, null);
			holder = new ViewHolder();
			ImageView imgIcon = ((ImageView) view.findViewById(R.id.iv_icon));
			holder.setmIcon(imgIcon);
			TextView tvName = ((TextView) view.findViewById(R.id.tv_name));
			holder.setmName(tvName);
			TextView tvDes = ((TextView) view.findViewById(R.id.tv_description));
			holder.setmDescription(tvDes);
			// The stored holder lets the else branch skip findViewById when the list passes back a
			// recycled row.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// holder is null only if a recycled view comes back without a tag.
		if (holder != null) {
			holder.getmIcon().setImageResource(mIconIds[position]);
			holder.getmName().setText(mNameArray[position]);
			holder.getmDescription().setText(mDescriptionArray[position]);
		}
		return view;
	}
	/**
	 * Caches one row's icon, name and description views so they are looked up once per inflated
	 * row.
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
