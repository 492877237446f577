/*
 * Menu screen for one device: each list row opens another screen, and each of those screens gets
 * the same DevRegInfo under "devRegInfo". Which click handler is attached depends on how the user
 * logged in. A device login and a phone login as a normal user both map rows 0 to 3, while a phone
 * login at right level 1 also maps row 4 to device sharing. The device arrives as the "devRegInfo"
 * extra. A banner gallery is built the same way as on the status screen.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.adapter.DeviceOptExAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

public class RQOptActivity extends BaseActivity {
	private TextView mTvTitle;
	private Button mBtnBack;
	private ListView m_lvIndexList;

	private DeviceOptExAdapter mAdapter;
	private DevRegInfo mDevRegInfo;

	private Gallery mGalryAdv;
	/**
	 * Banner images cycled by the gallery adapter in initAdv.
	 */
	private int[] imageIds = { R.drawable.adv_01, R.drawable.adv_02, R.drawable.adv_03 };

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rqopt);

		// 展开传过来的参数
		Intent intent = getIntent();
		// The starting intent must carry a DevRegInfo under "devRegInfo", because initView reads
		// it right away.
		mDevRegInfo = (DevRegInfo) intent.getExtras().getSerializable("devRegInfo");
		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		RdDataUtil.getDevTypeByDevRegInfo(mDevRegInfo);
		String devName = "";

		// The title is the smart-fire label followed directly by the device ID, with no separator.
		devName = getString(R.string.tips_title_smart_fire) + mDevRegInfo.getSzUserID();

		mTvTitle.setText(devName);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		m_lvIndexList = (ListView) findViewById(R.id.lv_module);
		// The adapter is built from this device. Its row order has to match the position checks in
		// the click handlers below.
		mAdapter = new DeviceOptExAdapter(this, mDevRegInfo);
		m_lvIndexList.setAdapter(mAdapter);

		// A phone login gets the admin or the normal handler depending on the right level. Any
		// other login gets the device-login handler.
		if (DeviceList.getInstance().mIsPhoneLogin == true) {
			// The right level is parsed from the device's channel name. Only level 1 gets the
			// admin menu; every other value falls to the normal handler.
			int level = RdDataUtil.getOptRightFromChannelName(mDevRegInfo.getSzChannelName());
			if (level == 1) {
				// 管理员
				regRQDeviceListClickListenerByPhoneAdmin();
			} else {
				// 普通用户
				regRQDeviceListClickListenerByPhoneNormal();
			}
		} else {
			regRQDeviceListClickListenerByDevLogin();
		}

		initAdv();
	}

	/**
	 * Rows 0 to 3 open status, report time setting, account info and alarm log. Clicks at any
	 * other position do nothing.
	 */
	private void regRQDeviceListClickListenerByDevLogin() {
		// 增加点击过程
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position;

				if (index == 0) {
					showDeviceStatus();
				} else if (index == 1) {
					showReportTimeSet();
				} else if (index == 2) {
					showAccountInfo();
				} else if (index == 3) {
					showAlarmLog();
				}
			}
		});
	}

	/**
	 * Same mapping as for a device login, plus row 4, which opens the device sharing screen.
	 */
	private void regRQDeviceListClickListenerByPhoneAdmin() {
		// 增加点击过程
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position;

				if (index == 0) {
					showDeviceStatus();
				} else if (index == 1) {
					showReportTimeSet();
				} else if (index == 2) {
					showAccountInfo();
				} else if (index == 3) {
					showAlarmLog();
				} else if (index == 4) {
					shareDevice();
				}
			}
		});
	}

	/**
	 * The mapping matches the device-login handler, so a row at position 4 has no action for a
	 * normal phone user.
	 */
	private void regRQDeviceListClickListenerByPhoneNormal() {
		// 增加点击过程
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position;

				if (index == 0) {
					showDeviceStatus();
				} else if (index == 1) {
					showReportTimeSet();
				} else if (index == 2) {
					showAccountInfo();
				} else if (index == 3) {
					showAlarmLog();
				}
			}
		});
	}

	private void initAdv() {
		mGalryAdv = (Gallery) this.findViewById(R.id.gary_adv);
		// 计算图片实际显示大小
		final int width = ViewUtil.getScreenWidth(this);
		// Same 480:180 banner ratio as the status screen; for example, a 720-pixel width gives a
		// height of 270.
		final int height = width * 180 / 480;

		// 创建一个BaseAdapter对象
		BaseAdapter garyAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return imageIds.length;
			}

			// 获取图片在库中的位置
			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			// 重写的方法，该方法返回的View将作为左右滑动View
			@Override
			public View getView(int position, View view, ViewGroup viewGroup) {
				ImageView imageView = new ImageView(RQOptActivity.this);
				// 根据position来设置imageView显示的图片
				imageView.setImageResource(imageIds[position % imageIds.length]);
				// 设置缩放方式
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// 设置实际显示大小
				imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
				return imageView;
			}
		};
		// 为mGalryAdv设置Adapter
		mGalryAdv.setAdapter(garyAdapter);
		// 设置默认选中那个
		mGalryAdv.setSelection(1);
	}

	/**
	 * Reachable only through the admin handler; opens the sharing screen for this device.
	 */
	private void shareDevice() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQOptActivity.this, PhoneShareDeviceActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 显示时间设置
	private void showReportTimeSet() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQOptActivity.this, RQTimeSetActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 显示设备运行状态
	private void showDeviceStatus() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQOptActivity.this, RQActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 用户管理
	private void showAccountInfo() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQOptActivity.this, AccountInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 查询log
	private void showAlarmLog() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", mDevRegInfo);

		Intent intent = new Intent(RQOptActivity.this, AlarmLogActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Only calls super; this screen does not refresh anything when it resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

}
