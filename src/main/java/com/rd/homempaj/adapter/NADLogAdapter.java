/*
 * Lists alarm log entries from the alarm log held by the NADSysParaUtil singleton, one row per
 * item counted by its item-number field. Rows come from list_alarm_item with a ViewHolder tag and
 * show the entry's time stamp, its zone and alarm text from DeviceUtils.getAlarm.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_AlarmLogItem_S;
import com.rd.homempaj.util.DeviceUtils;

/**
 * 报警日志列表适配器
 */
public class NADLogAdapter extends BaseAdapter {

	private Context mContext;
	
	public NADLogAdapter(Context context){
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// The count comes from the log's item-number field, not from the item array length, and
		// getView indexes that array by position, so the field must not exceed the array size.
		return NADSysParaUtil.getInstance().getmAlarmLogList().getM_u8ItemNum();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the log item.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.list_alarm_item, null);
			holder = new ViewHolder();
			TextView date_time = (TextView)view.findViewById(R.id.tv_alarm_date);
			holder.setTvDate(date_time);
			TextView alarm_zone = (TextView)view.findViewById(R.id.tv_alarm_zone);
			holder.setTvZone(alarm_zone);
			TextView tv_content = (TextView)view.findViewById(R.id.tv_alarm_content);
			holder.setTvAlarmType(tv_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		if(holder != null){
			// A null entry leaves the row's previous text in place.
			NAD_AlarmLogItem_S alarmLogItem = NADSysParaUtil.getInstance().getmAlarmLogList().getM_stItem()[position];
			
			if(alarmLogItem != null){
				// Fields are joined without zero padding, so minute 5 shows as "5", not "05".
				String date = (int) alarmLogItem.getM_u16Year() + "-"
						      +(int) alarmLogItem.getM_u8Month() + "-"
						      +(int) alarmLogItem.getM_u8Day() + " "
						      +(int) alarmLogItem.getM_u8Hour() + ":"
						      +(int) alarmLogItem.getM_u8Minute() + ":"
						      +(int) alarmLogItem.getM_u8Sec();
				holder.getTvDate().setText(date);
				
				// Zones below 40 are shown as their raw number.
				if(alarmLogItem.getM_u8AlarmZone() < 40){
					holder.getTvZone().setText(""+(int) alarmLogItem.getM_u8AlarmZone());
				}else{
					// 扩展防区从9开始编号
					String zoneNum = mContext.getString(R.string.tips_ext_zone) + (alarmLogItem.getM_u8AlarmZone() - 40 + 9);
					// For zone 42 the text is the extended-zone label followed by 42 - 40 + 9 =
					// 11.
					holder.getTvZone().setText(zoneNum);
				}
				
				// The alarm code is turned into display text by DeviceUtils.getAlarm.
				holder.getTvAlarmType().setText(DeviceUtils.getAlarm(alarmLogItem.getM_u8AlarmCode()));
			}
		}
		
		return view;
	}
	
	
	private class ViewHolder {
		private TextView tvDate;
		private TextView tvZone;
		private TextView tvAlarmType;
		public TextView getTvDate() {
			return tvDate;
		}
		public void setTvDate(TextView tvDate) {
			this.tvDate = tvDate;
		}
		public TextView getTvZone() {
			return tvZone;
		}
		public void setTvZone(TextView tvZone) {
			this.tvZone = tvZone;
		}
		public TextView getTvAlarmType() {
			return tvAlarmType;
		}
		public void setTvAlarmType(TextView tvAlarmType) {
			this.tvAlarmType = tvAlarmType;
		}
	}
	
}
