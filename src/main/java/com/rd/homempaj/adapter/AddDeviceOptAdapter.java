/*
 * Supplies the rows for the add-device option list from three parallel resource arrays: names,
 * descriptions and icons. The constructor copies the icon resource IDs into an int array and then
 * recycles the TypedArray. getView inflates each row once and caches its three views in a
 * ViewHolder stored in the row's tag.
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

public class AddDeviceOptAdapter extends BaseAdapter {


    private String[] mNameArray;
    private String[] mDescriptionArray;
    private TypedArray mIconArray;
    private int[] mIconIds;

    private Context mContext;

    public AddDeviceOptAdapter(Context context){
        mContext = context;
        mNameArray = mContext.getResources().getStringArray(R.array.IndexAddDevice);
        mDescriptionArray = mContext.getResources().getStringArray(R.array.IndexAddDeviceDescription);
        mIconArray = mContext.getResources().obtainTypedArray(R.array.IndexAddDeviceIcon);
        // The IDs are copied out because the TypedArray is recycled right after; entries with no
        // resource read as 0.
        mIconIds = new int[mIconArray.length()];
        for (int i = 0; i < mIconIds.length; i++) {
            mIconIds[i] = mIconArray.getResourceId(i, 0);
        }
        mIconArray.recycle();
    }

    @Override
    public int getCount() {
        // The row count comes from the name array alone; the description and icon arrays are
        // indexed by the same position, so each must be at least as long.
        return mNameArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only new rows are inflated; recycled rows reuse the holder from their tag, so the view
        // lookups happen once per row view.
        if(null==view){
        	
            view = LayoutInflater.from(mContext).inflate(R.layout.list_opt_item,null);
            holder = new ViewHolder();
            ImageView imgIcon = (ImageView)view.findViewById(R.id.iv_icon);
            holder.setmIcon(imgIcon);
            TextView tvName = (TextView)view.findViewById(R.id.tv_name);
            holder.setmName(tvName);
            TextView tvDes = (TextView)view.findViewById(R.id.tv_description);
            holder.setmDescription(tvDes);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder)view.getTag();
        }

        if(null!=holder){
            holder.getmIcon().setImageResource(mIconIds[position]);
            holder.getmName().setText(mNameArray[position]);
            holder.getmDescription().setText(mDescriptionArray[position]);
        }

        return view;
    }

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
