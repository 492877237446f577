/*
 * Shows one row per alarm zone of a panel: the zone number, its configured type and a status text.
 * Main-panel zones come from the parameter block in NADSysParaUtil, and when RdDataUtil reports
 * device type 4 the list grows by eight extended zones read from separate extended-zone arrays.
 * Status for the first eight main zones and for every extended zone comes from ADC readings passed
 * to DeviceUtils.getZoneStatus, while the other main zones show a fixed normal text. Rows come
 * from list_zonestatus_item and are reused through a ViewHolder tag.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_PlaneZonePara_S;
import com.rd.homempaj.network.NAD_WireZoneStatus_S;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.homempaj.util.RdDataUtil;

/**
 * 防区状态列表适配器
 */
public class NADZoneStatusAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * Only consulted to decide whether extended zones are counted.
	 */
	private DevRegInfo devRegInfo;
	
	public NADZoneStatusAdapter(Context context,DevRegInfo devRegInfo){
		this.mContext = context;
		this.devRegInfo = devRegInfo;
	}
	
	@Override
	public int getCount() {
		
		// Positions 0 to 38 are main zones, and 39 to 46 are extended zones that exist only when
		// this is true, which gives 47 rows instead of 39.
		boolean hasExtZone = RdDataUtil.getDevTypeByDevRegInfo(devRegInfo) == 4;
		
		return hasExtZone?(1+30+8+8):(1+30+8); // 39个主机防区，类型4另有8个扩展防区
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
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_zonestatus_item, null);
			holder = new ViewHolder();
			// The view IDs share names with the alarm log row, but here they hold the zone number,
			// zone type and zone status.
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
			
			if(position < 39){
				// The array is read at position + 1, so slot 0 is never shown: position 0 reads
				// slot 1 and is labeled 1.
				NAD_PlaneZonePara_S nad_planeZonePara_s = NADSysParaUtil.getInstance().getmFDBJPara().getM_mainPanel().getmPlaneZone()[position + 1];
				// A null zone entry leaves the recycled row's text unchanged.
				if(nad_planeZonePara_s != null){
					
					holder.getTvDate().setText(""+(position+1));
					
					holder.getTvZone().setText(DeviceUtils.getAlarmTypeByParaIndex(mContext,nad_planeZonePara_s.getmType()));
					
					// Only positions 0 to 7 have ADC readings, indexed directly by position.
					if(position < 8){
						NAD_WireZoneStatus_S nad_wireZoneStatus_s = NADSysParaUtil.getInstance().getmBaseZoneStatus();
						holder.getTvAlarmType().setText(DeviceUtils.getZoneStatus(mContext, nad_wireZoneStatus_s.getAdcValue()[position].intValue()));
					}else{
						// Main zones 9 to 39 always show the normal text.
						holder.getTvAlarmType().setText(mContext.getString(R.string.tips_zone_normal));
					}
					
				}
			}else{
				// Extended arrays start at 0, so position 39 reads slot 0 and position 46 reads
				// slot 7.
				NAD_PlaneZonePara_S nad_planeZonePara_s = NADSysParaUtil.getInstance().getmExtZone().getmZoneArray()[position - 39];
				
				if(nad_planeZonePara_s != null){
					
					// Position 41 gives the extended-zone label followed by 41 - 39 + 9 = 11,
					// matching the numbering used in the alarm log.
					holder.getTvDate().setText(mContext.getString(R.string.tips_ext_zone)+(position - 39+9));
					
					holder.getTvZone().setText(DeviceUtils.getAlarmTypeByParaIndex(mContext,nad_planeZonePara_s.getmType()));
					
					NAD_WireZoneStatus_S nad_wireZoneStatus_s = NADSysParaUtil.getInstance().getmExtZoneStatus();
					
					// The status array uses the same offset as the parameter array above.
					holder.getTvAlarmType().setText(DeviceUtils.getZoneStatus(mContext, nad_wireZoneStatus_s.getAdcValue()[position - 39].intValue()));
					
				}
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
