/*
 * Lists the devices the shared DeviceList singleton exposes through getSearchDevSize and
 * getSearchDev, showing a fixed IPC icon and each device's IP text per row. It reuses the option
 * row layout but hides its description view. Rows are recycled through a ViewHolder kept as the
 * view's tag, and only the icon and IP text are rebound on each call.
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

public class IPCOptAdapter extends BaseAdapter {
	private Context mContext;

	public IPCOptAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// This is read on each call, so a new device count reaches the list only after it is
		// refreshed.
		return DeviceList.getInstance().getSearchDevSize();
	}

	@Override
	public Object getItem(int position) {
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
			// parameters here.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_opt_item, null);
			holder = new ViewHolder();
			ImageView devImage = ((ImageView) view.findViewById(R.id.iv_icon));
			holder.setmDevImage(devImage);
			TextView tvName = ((TextView) view.findViewById(R.id.tv_name));
			holder.setmDevIP(tvName);
			TextView tvDes = ((TextView) view.findViewById(R.id.tv_description));
			// INVISIBLE rather than GONE, so the description keeps its space in the row. The view
			// is hidden only at inflation, which is enough because every row this adapter creates
			// is hidden the same way.
			tvDes.setVisibility(View.INVISIBLE);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if (holder != null) {
			holder.getmDevImage().setImageResource(R.drawable.ic_device_type_ipc);
			// The entry is fetched by position at bind time and used without a null check, so
			// getSearchDev must return an entry for every position below getCount.
			holder.getmDevIP().setText(DeviceList.getInstance().getSearchDev(position).getmDevIP());
		}

		return view;
	}

	/**
	 * Keeps only the icon and IP views. The description view is not cached because nothing changes
	 * it after it is hidden.
	 */
	private class ViewHolder {
		private ImageView mDevImage;
		private TextView mDevIP;

		public TextView getmDevIP() {
			return mDevIP;
		}

		public void setmDevIP(TextView mDevIP) {
			this.mDevIP = mDevIP;
		}

		public ImageView getmDevImage() {
			return mDevImage;
		}

		public void setmDevImage(ImageView mDevImage) {
			this.mDevImage = mDevImage;
		}
	}
}
