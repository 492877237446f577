/*
 * A settings menu for a GPRS panel. Its three entries each start a settings activity and pass on
 * the same "devRegInfo" extra this screen received. Before the remote-control screen opens, the
 * panel data cached by GprsSysParaUtil is copied into DeviceList. The back button just finishes.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.GprsSysParaUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

/**
 * GPRS panel settings menu, opened after GprsSysParaUtil was filled. Wireless pairing stays inert:
 * the only pairing-code read (MPNetUtil.getIPCWxdm) is an IPC command.
 */
public class GPRSSetIndexActivity extends BaseActivity {
	private DevRegInfo devRegInfo;
	private TextView txtHeader, tvDevDesc;
	private Button btnReturn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gprs_set_index);
		// Requires a "devRegInfo" serializable extra; without extras this line throws.
		devRegInfo = (DevRegInfo) getIntent().getExtras().getSerializable("devRegInfo");
		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		txtHeader.setText(getString(R.string.title_gprs_set));
		tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
		// The header line shows the device's user ID with its user name in brackets.
		tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID() + "(" + devRegInfo.getSzUserName() + ")");
		btnReturn = (Button) findViewById(R.id.btn_back);
		btnReturn.setOnClickListener(m_clickListener);
		ViewUtil.setViewListener(this, R.id.gprs_net_set, m_clickListener);// 网络设置
		ViewUtil.setViewListener(this, R.id.gprs_zone_set, m_clickListener);// 防区设置
		ViewUtil.setViewListener(this, R.id.gprs_remote_set, m_clickListener);// 遥控设置
	}

	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.gprs_net_set:
				showSet(GPRSNetSetActivity.class);
				break;
			case R.id.gprs_zone_set:
				showSet(GPRSZoneSetActivity.class);
				break;
			case R.id.gprs_remote_set:
				// RemoteSetActivity reads and updates DeviceList's panel cache: point it at the GPRS one
				DeviceList.getInstance().setMainpanelPara(GprsSysParaUtil.getInstance().getmMainPlane());
				showSet(RemoteSetActivity.class);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each child screen receives the device under the same "devRegInfo" key this activity reads in
	 * onCreate.
	 */
	private void showSet(Class<?> cls) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", devRegInfo);
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
