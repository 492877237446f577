/*
 * Menu for a door-sensor device. Each of its three entries opens a settings screen, passing the
 * same DevRegInfo under the key this screen reads at start.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

/**
 * 门磁参数设置菜单：工作模式、报警参数、位置
 */
public class MCSetIndexActivity extends BaseActivity {
	private TextView txtHeader;
	private Button btnReturn;

	private DevRegInfo devRegInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mc_set_index);
		// The intent must carry a DevRegInfo under "devRegInfo"; the header and every screen
		// opened from here use it.
		devRegInfo = (DevRegInfo) getIntent().getExtras().getSerializable("devRegInfo");

		txtHeader = (TextView) findViewById(R.id.txt_head_navi);
		txtHeader.setText(devRegInfo.getSzUserID() + getString(R.string.tips_title_param_set));
		btnReturn = (Button) findViewById(R.id.btn_back);
		btnReturn.setOnClickListener(m_clickListener);
		ViewUtil.setViewListener(this, R.id.mc_set_index_mode, m_clickListener);// 工作模式
		ViewUtil.setViewListener(this, R.id.mc_set_index_alarm, m_clickListener);// 报警参数
		ViewUtil.setViewListener(this, R.id.mc_set_index_pos, m_clickListener);// 位置
	}

	/**
	 * As a field initializer this is set when the object is built, before onCreate registers it.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.mc_set_index_mode:
				showSet(MCModeSetActivity.class);
				break;
			case R.id.mc_set_index_alarm:
				showSet(MCAlarmSetActivity.class);
				break;
			case R.id.mc_set_index_pos:
				showSet(MCPosSetActivity.class);
				break;
			}
		}
	};

	/**
	 * Each opened screen gets the same DevRegInfo object under "devRegInfo".
	 */
	private void showSet(Class<?> cls) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", devRegInfo);
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
