/*
 * Provides the alarm log rows, reading the count and each EavsAlarmInfo from the DeviceList
 * singleton by position. getView inflates a row once, caches its date, zone and content views in a
 * ViewHolder tag, and fills them on every call. Defence areas from 40 up are shown as extension
 * zones, and the alarm code is turned into text by DeviceUtils.getAlarm.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.EavsAlarmInfo;
import com.rd.homempaj.util.DeviceUtils;

public class AlarmLogAdapter extends BaseAdapter {

    private Context mContext;

    public AlarmLogAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        // Taken from the singleton on every call, so the list follows the shared alarm store's
        // current size.
        return DeviceList.getInstance().getAlarmCount();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(null==view){
            view = LayoutInflater.from(mContext).inflate(R.layout.list_alarm_item,null);
            holder = new ViewHolder();

            TextView tvDate = (TextView)view.findViewById(R.id.tv_alarm_date);
            holder.setTvDate(tvDate);

            TextView tvZone = (TextView)view.findViewById(R.id.tv_alarm_zone);
            holder.setTvZone(tvZone);

            TextView tvType = (TextView)view.findViewById(R.id.tv_alarm_content);
            holder.setTvAlarmType(tvType);

            view.setTag(holder);
        }
        else{
            holder = (ViewHolder)view.getTag();
        }

        if(null!=holder){
            EavsAlarmInfo alarmInfo = DeviceList.getInstance().getAlarmInfo(position);
            // A null entry leaves the recycled row's previous text in place.
            if(null!=alarmInfo){
                holder.getTvDate().setText(alarmInfo.getAlarmDateTime());
                // Areas below 40 are shown as plain numbers. From 40 up, the area is shown with
                // the extension-zone label and renumbered as area-40+9, so 40 shows as 9 and 45 as
                // 14.
                if(alarmInfo.getDefenceArea()<40){
                	holder.getTvZone().setText(alarmInfo.getDefenceArea()+"");
                }else{
                	holder.getTvZone().setText(mContext.getString(R.string.tips_ext_zone)+(alarmInfo.getDefenceArea()-40+9));
                }
                holder.getTvAlarmType().setText(DeviceUtils.getAlarm(alarmInfo.getAlarmCode()));
            }
        }

        return view;
    }


    private class ViewHolder{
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
