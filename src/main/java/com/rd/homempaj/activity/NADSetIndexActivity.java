/*
 * Menu screen for one device that passes the device record, UDP flag and device address from its
 * own extras on to one of six settings or status screens. The screen a row opens depends on the
 * view id clicked, and one of the rows is hidden unless the device type derived from the user name
 * is 4.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

public class NADSetIndexActivity extends BaseActivity
{
	/**
	 * The three fields below are read once from the extras and forwarded unchanged to every screen
	 * opened from here.
	 */
	private Button btnReturn;
	private TextView txtHeader;
	private TextView tvDevDesc;
	private DevRegInfo devRegInfo;
	private boolean mbUdp;
	private String mDevIP;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nad_set_index);
      //得到跳转到该Activity的Intent对象
        Intent intent = getIntent();
        //得到该Intent中携带的Bundle数据
        Bundle bundle = intent.getExtras();
        // Expects the same three keys its target screens read, so it can pass them through as they
        // arrived.
        devRegInfo = (DevRegInfo)bundle.getSerializable("devRegInfo");
        mbUdp = (Boolean)bundle.getSerializable("isUdp");
        mDevIP = (String)bundle.getSerializable("devip");
        
        txtHeader = (TextView) findViewById(R.id.tv_title);
  		btnReturn = (Button) findViewById(R.id.btn_back);
  		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
  		tvDevDesc.setText(getString(R.string.tips_device) +  devRegInfo.getSzUserID());
  		
  		// The back button and all six rows share one listener that switches on view id.
  		btnReturn.setOnClickListener(this.m_clickListener);
  		ViewUtil.setViewListener(this, R.id.nad_net_set, m_clickListener);
  		ViewUtil.setViewListener(this,R.id.nad_alarmsys_set,m_clickListener);
  		ViewUtil.setViewListener(this,R.id.nad_zone_set,m_clickListener);
  		ViewUtil.setViewListener(this,R.id.nad_log,m_clickListener);
  		ViewUtil.setViewListener(this,R.id.nad_dev_status,m_clickListener);
  		ViewUtil.setViewListener(this, R.id.nad_jdq_set, m_clickListener);
  		
  		LinearLayout layout = (LinearLayout)findViewById(R.id.nad_jdq_set);
  		// The row stays registered for clicks at 566 but is made INVISIBLE, which keeps its layout
  		// space, whenever the type is not 4.
  		if(4 != RdDataUtil.getDevTypeByName(devRegInfo.getSzUserName(), 6))
  		{
  			layout.setVisibility(View.INVISIBLE);
  		}
	}
	
	/**
	 * Each row case builds a fresh Bundle with the keys devRegInfo, isUdp and devip, so the target
	 * screens all receive the same set of extras.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.btn_back:
					// Closes this menu and returns to the screen that opened it.
					finish();
				break;
				case R.id.nad_net_set:
					Bundle bundle = new Bundle();
					bundle.putSerializable("devRegInfo", devRegInfo);
					bundle.putSerializable("isUdp", mbUdp);
					bundle.putSerializable("devip", mDevIP);
					Intent intent = new Intent(NADSetIndexActivity.this,NADNetSetActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.nad_alarmsys_set:
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("devRegInfo", devRegInfo);
					bundle1.putSerializable("isUdp", mbUdp);
					bundle1.putSerializable("devip", mDevIP);
					Intent intent1 = new Intent(NADSetIndexActivity.this,NADAlarmSysSetActivity.class);
					intent1.putExtras(bundle1);
					startActivity(intent1);
					break;
				case R.id.nad_zone_set:
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("devRegInfo", devRegInfo);
					bundle2.putSerializable("isUdp", mbUdp);
					bundle2.putSerializable("devip", mDevIP);
					Intent intent2 = new Intent(NADSetIndexActivity.this,NADZoneSetActivity.class);
					intent2.putExtras(bundle2);
					startActivity(intent2);
					break;
				case R.id.nad_log:
					Bundle bundle3 = new Bundle();
					bundle3.putSerializable("devRegInfo", devRegInfo);
					bundle3.putSerializable("isUdp", mbUdp);
					bundle3.putSerializable("devip", mDevIP);
					Intent intent3 = new Intent(NADSetIndexActivity.this,NADLogActivity.class);
					intent3.putExtras(bundle3);
					startActivity(intent3);
					break;
				case R.id.nad_dev_status:
					Bundle bundle4 = new Bundle();
					bundle4.putSerializable("devRegInfo", devRegInfo);
					bundle4.putSerializable("isUdp", mbUdp);
					bundle4.putSerializable("devip", mDevIP);
					Intent intent4 = new Intent(NADSetIndexActivity.this,NADZoneStatusActivity.class);
					intent4.putExtras(bundle4);
					startActivity(intent4);
					break;
				case R.id.nad_jdq_set:
					Bundle bundle5 = new Bundle();
					bundle5.putSerializable("devRegInfo", devRegInfo);
					bundle5.putSerializable("isUdp", mbUdp);
					bundle5.putSerializable("devip", mDevIP);
					Intent intent5 = new Intent(NADSetIndexActivity.this,NADJdqSetActivity.class);
					intent5.putExtras(bundle5);
					startActivity(intent5);
					break;
			}
		}
	};
}
