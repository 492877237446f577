/*
 * Shows the main device list, reading every row live from the shared DeviceList singleton and
 * building it from list_device_item with a ViewHolder kept as the row tag. Each row shows the
 * device ID, a name from RdDataUtil, an icon chosen by the device type index from RdDataUtil, and
 * a status line whose meaning depends on that type. For users whose name contains "rq:", drawing
 * the row also reads a saved report time from SharedPreferences, keyed by user ID, and writes it
 * back into DeviceList. Row clicks go to the owning DeviceFragment along with that row's
 * DevRegInfo.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.fragment.DeviceFragment;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.SharedPreferencesUtil;
import com.rd.homempaj.widget.HeaderView;

/**
 * 主界面ListView适配器
 */
public class MainAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * Used only inside the constructor to read the icon resource array.
	 */
	private TypedArray mIconArray;
	/**
	 * Icon drawable IDs indexed by device type index; an entry that is not a resource reads as 0.
	 */
	private int[] mIconIds;
	
	private DeviceFragment mDeviceFragment;
	
	public MainAdapter(Context context,DeviceFragment _deviceFragment){
		this.mContext = context;
		this.mDeviceFragment = _deviceFragment;
		this.mIconArray = mContext.getResources().obtainTypedArray(R.array.IndexAddDeviceIcon);
		mIconIds = new int[mIconArray.length()];
		for (int i = 0; i < mIconIds.length; i++) {
			mIconIds[i] = mIconArray.getResourceId(i, 0);
		}
		// Recycling releases the TypedArray, so from here on only mIconIds holds the icons and
		// mIconArray must not be read again.
		mIconArray.recycle();
	}
	
	@Override
	public int getCount() {
		// The count follows DeviceList directly, so the list only picks up changes to DeviceList
		// when it is told its data changed.
		return DeviceList.getInstance().getSize();
	}

	@Override
	public Object getItem(int position) {
		return DeviceList.getInstance().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the ID, so IDs are not stable when DeviceList reorders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once.
		if (view == null) {
			try {
				// With a null parent, the layout_ attributes on the layout's root are not applied
				// to the row.
				view = LayoutInflater.from(mContext).inflate(R.layout.list_device_item, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder = new ViewHolder();
			HeaderView head = (HeaderView) view.findViewById(R.id.user_icon);
			holder.setHead(head);

			TextView name = (TextView) view.findViewById(R.id.user_name);
			holder.setName(name);

			TextView fullname = (TextView) view.findViewById(R.id.user_fullname);
			holder.setFullName(fullname);

			ImageView play_back = (ImageView) view.findViewById(R.id.header_icon_play);
			holder.setHeader_icon_play(play_back);

			ImageView login_type = (ImageView) view.findViewById(R.id.login_type);
			holder.setLogin_type(login_type);

			TextView online_state = (TextView) view.findViewById(R.id.online_state);
			holder.setOnline_state(online_state);

			ImageView image_defence_state = (ImageView) view.findViewById(R.id.image_defence_state);
			holder.setImage_defence_state(image_defence_state);
			
			ProgressBar progress_defence = (ProgressBar) view.findViewById(R.id.progress_defence);
			holder.setProgress_defence(progress_defence);
			
			TextView msgCount = (TextView)view.findViewById(R.id.msgCount);
	    	holder.setMsgCount(msgCount);
			
			// Storing the holder as the tag lets recycled rows skip findViewById.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// If the entry is null, the row is returned as it was, so a recycled row keeps whatever it
		// showed before.
		final DevRegInfo deviceInfo = DeviceList.getInstance().get(position);
		if (deviceInfo != null) {
			holder.getHead().updateImage(deviceInfo.getSzUserID(), true);
			
			// Both branches set the same ID and name text; only the "rq:" branch also syncs the
			// report time.
			if(deviceInfo.getSzUserName().contains("rq:")){
				holder.getName().setText(deviceInfo.getSzUserID());
				holder.getFullName().setText(RdDataUtil.getDevNameByDevRegInfo(deviceInfo));
				
				//获取上报时间
				String strReportTime = SharedPreferencesUtil.getInstance(mContext).getPreferencesString(deviceInfo.getSzUserID());
				//判断是否为空
				if(strReportTime.equals("")){
					// A missing saved value falls back to a default that parses to hour 16, minute
					// 0, disabled.
					strReportTime = "16.0_0";//16:00 状态未开启
				}
				// Expected format is hour.minute_flag. For "16.0_0", the hour is the text before
				// the last '.' ("16"), the minute is the text between the first '.' and '_' ("0"),
				// and the flag is the text after '_' ("0"). A stored value without '.' or '_', or
				// with non-numeric parts, throws here.
				String strHour = strReportTime.substring(0, strReportTime.lastIndexOf("."));
				String strMin = strReportTime.substring(strReportTime.indexOf(".")+1,strReportTime.indexOf("_"));
				int hour = Integer.parseInt(strHour);
				int min = Integer.parseInt(strMin);
				//状态
				String strEnable = strReportTime.substring(strReportTime.indexOf("_")+1);
				int isEnable = Integer.parseInt(strEnable);
				
				// Any flag other than 0 counts as enabled.
				DeviceList.getInstance().updateRQReportTime(deviceInfo.getSzUserID(), hour, min, isEnable == 0?false:true);
			}else{
				holder.getName().setText(deviceInfo.getSzUserID());
				holder.getFullName().setText(RdDataUtil.getDevNameByDevRegInfo(deviceInfo));
			}
			
			// The type index selects both the icon slot in mIconIds and how the status line is
			// filled.
			int iType = RdDataUtil.getDevTypeByDevRegInfo(deviceInfo);
			// For type 0 the status comes from the door state in the channel name: 0 shows the
			// closed string, any other value shows the open string.
			if (iType == 0) {
				holder.getHead().setImageResource(mIconIds[iType]);
				holder.getOnline_state().setText(RdDataUtil						
						.getDoorStatusFromChannelName(deviceInfo
								.getSzChannelName()) == 0 ? mContext
						.getString(R.string.mc_doorclose_status) : mContext
						.getString(R.string.mc_dooropen_status));
			} else if (iType == 1) {
				// For type 1, nIsOnline equal to 1 shows online and any other value shows offline.
				holder.getHead().setImageResource(mIconIds[iType]);
				holder.getOnline_state()
						.setText(deviceInfo.getnIsOnline() == 1 ? mContext
								.getString(R.string.device_online_status)
								: mContext
										.getString(R.string.device_offline_status));
			} else if (iType == 6
					|| iType == 5
					|| iType == 3
					|| iType == 4
					|| iType == 2
					|| iType == 7
					|| iType == 8
					|| iType == 13
					|| iType == 12
					|| iType == 10
					|| iType == 11
					|| iType == 9) {
				// Types 2 through 13 share the same online/offline text, and their icon is the
				// mIconIds slot equal to the type.
				holder.getOnline_state()
						.setText(deviceInfo.getnIsOnline() == 1 ? mContext
								.getString(R.string.device_online_status)
								: mContext
										.getString(R.string.device_offline_status));
				holder.getHead().setImageResource(mIconIds[iType]);
			} else { // 其他产品
				// Any other type gets icon slot 3, and its status text is not set here, so a
				// recycled row keeps its earlier text.
				holder.getHead().setImageResource(mIconIds[3]);
			}
			// 防区布撤防状态置为不可见
			holder.getProgress_defence().setVisibility(View.INVISIBLE);
			// The message count, play icon and login type are also hidden on every row.
			holder.getImage_defence_state().setVisibility(View.INVISIBLE);
			holder.getMsgCount().setVisibility(View.INVISIBLE);
			holder.getHeader_icon_play().setVisibility(View.INVISIBLE);
			holder.getLogin_type().setVisibility(View.INVISIBLE);
			
			// The listener is replaced on every bind so that it captures this position's
			// deviceInfo rather than the one from the row's earlier use.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDeviceFragment.showDeviceOptScreen(v, deviceInfo);
				}
			});
		}

		return view;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Positions past the end of DeviceList report type 14.
		if(position >= DeviceList.getInstance().getSize()){
			return 14;
		}
		
		final DevRegInfo deviceInfo = DeviceList.getInstance().get(position);
		
		// Otherwise the type is the same index getView uses to choose the icon and status text.
		return RdDataUtil.getDevTypeByDevRegInfo(deviceInfo);
	}
	
	
	/**
	 * Caches the row's child views, filled once when the row is inflated.
	 */
	class ViewHolder {
		private TextView online_state;
		private HeaderView head;// 设备头像
		private TextView name;// 设备ID
		private TextView fullName;// 设备名称
		private ImageView header_icon_play;
		private ImageView login_type;
		private RelativeLayout layout_defence_btn;
		private ImageView image_defence_state;
		private ProgressBar progress_defence;
		private TextView  msgCount;
		public ImageView  ivWeakPassWord;

		public TextView getMsgCount() {
			return msgCount;
		}

		public void setMsgCount(TextView msgCount) {
			this.msgCount = msgCount;
		}
		
		public ImageView getLogin_type() {
			return login_type;
		}

		public void setLogin_type(ImageView login_type) {
			this.login_type = login_type;
		}
		
		public TextView getOnline_state() {
			return online_state;
		}

		public void setOnline_state(TextView online_state) {
			this.online_state = online_state;
		}

		public HeaderView getHead() {
			return head;
		}

		public void setHead(HeaderView head) {
			this.head = head;
		}

		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}

		public TextView getFullName() {
			return fullName;
		}

		public void setFullName(TextView fullName) {
			this.fullName = fullName;
		}

		public ImageView getHeader_icon_play() {
			return header_icon_play;
		}

		public void setHeader_icon_play(ImageView header_icon_play) {
			this.header_icon_play = header_icon_play;
		}

		public RelativeLayout getLayout_defence_btn() {
			return layout_defence_btn;
		}

		public void setLayout_defence_btn(RelativeLayout layout_defence_btn) {
			this.layout_defence_btn = layout_defence_btn;
		}

		public ImageView getImage_defence_state() {
			return image_defence_state;
		}

		public void setImage_defence_state(ImageView image_defence_state) {
			this.image_defence_state = image_defence_state;
		}

		public ProgressBar getProgress_defence() {
			return progress_defence;
		}

		public void setProgress_defence(ProgressBar progress_defence) {
			this.progress_defence = progress_defence;
		}

	}
	
}
