/*
 * Device tab of the main screen. onCreateView builds the banner and the list adapter. It attaches
 * the adapter at once on the first view after reset, or reloads the device list first on later
 * views. onResume redraws the list. The add button opens a picker dialog whose choice starts an
 * add screen, and the search button opens the LAN device list. showDeviceOptScreen opens the
 * control screen that suits a device's type.
 */
package com.rd.homempaj.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.activity.AddMCStep1Activity;
import com.rd.homempaj.activity.DeviceOptActivity;
import com.rd.homempaj.activity.LinkDeviceActivity;
import com.rd.homempaj.activity.MCOptActivity;
import com.rd.homempaj.activity.MainActivity;
import com.rd.homempaj.activity.NADDeviceListActivity;
import com.rd.homempaj.activity.RQOptActivity;
import com.rd.homempaj.adapter.AddDeviceOptAdapter;
import com.rd.homempaj.adapter.MainAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;

/**
 * Device tab: the DeviceList the login loaded, a banner, the add-device picker and the LAN search.
 */
public class DeviceFragment extends BaseFragment {

	private Context mContext;
	private ListView mListView;
	private MainAdapter mAdapter;
	private Gallery mGalryAdv;
	private LoadingDialog mDialogWait;
	/** Set by reset(): the first view shows the list the login just loaded, later views reload it. */
	private boolean mbFisrtRun = true;
	/**
	 * Banner images, four in all, in display order.
	 */
	private int[] imageIds = { R.drawable.adv_01, R.drawable.adv_02, R.drawable.adv_03, R.drawable.adv_04 };

	public void reset() {
		mbFisrtRun = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device, container, false);
		// Uses MainActivity's static context, which must be set before this view is made.
		mContext = MainActivity.mContext;
		mDialogWait = new LoadingDialog(mContext);
		ViewUtil.setViewListenerEx(view, R.id.btn_device_add, mBtnClickListener);
		ViewUtil.setViewListenerEx(view, R.id.btn_device_search, mBtnClickListener);
		initAdv(view);
		mListView = (ListView) view.findViewById(R.id.pull_refresh_list);
		mAdapter = new MainAdapter(mContext, this);
		// The flag is cleared here, so only the view made right after reset skips the reload.
		if (mbFisrtRun) {
			mbFisrtRun = false;
			mListView.setAdapter(mAdapter);
		} else {
			refreshDevList();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Device screens and the alarm service change DeviceList while this tab is not in front.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_device_add) {
				showAddDevice();
			} else if (v.getId() == R.id.btn_device_search) {
				startActivity(new Intent(mContext, NADDeviceListActivity.class));
			}
		}
	};

	/**
	 * Reloads DeviceList as the login did. The list is detached meanwhile, because the fetch
	 * inserts rows from the worker thread.
	 */
	private void refreshDevList() {
		// Closes any wait dialog left showing before a new one opens.
		mDialogWait.dismiss();
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText(mContext.getString(R.string.tips_get_dev_list_wait));
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int res = -1;
				try {
					UserInfo info = DeviceList.getInstance().getLoginUserInfo();
					// Phone login reads the phone-linked list; type 6 reads only the GPRS list and
					// type 5 only the regular list. Any other type fetches both, and Math.min
					// keeps the worse code, so 0 and -1 give -1.
					if (DeviceList.getInstance().mIsPhoneLogin) {
						res = MPNetUtil.getPhoneLinkDevList(mContext, info);
					} else if (info.getmType() == 6) {
						res = MPNetUtil.getGprsDevList(mContext, info);
					} else if (info.getmType() == 5) {
						res = MPNetUtil.getDevList(mContext, info);
					} else {
						res = Math.min(MPNetUtil.getDevList(mContext, info), MPNetUtil.getGprsDevList(mContext, info));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				mDialogWait.dismiss();
				// Reattached after the fetch so the list draws the reloaded rows.
				mListView.setAdapter(mAdapter);
				// Only -1 shows the failure toast; other codes pass silently.
				if (DataUtil.getInt(o) == -1) {
					ToastUtil.show(mContext, mContext.getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(o);
			}
		}.execute();
	}

	/**
	 * Gas detectors open RQOptActivity; cameras, recorders, other video types and GPRS panels
	 * DeviceOptActivity; door sensors and the other alarm devices MCOptActivity.
	 */
	public void showDeviceOptScreen(View view, DevRegInfo devRegInfo) {
		// Type 1 is checked first, then the four codes that open DeviceOptActivity; any other
		// value keeps the MCOptActivity default.
		int devType = RdDataUtil.getDevTypeByDevRegInfo(devRegInfo);
		Class<?> cls = MCOptActivity.class;
		if (devType == 1) {
			cls = RQOptActivity.class;
		} else if (devType == 3 || devType == 5 || devType == 6 || devType == 14) {
			cls = DeviceOptActivity.class;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("devRegInfo", devRegInfo);
		Intent intent = new Intent(mContext, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Picker over the IndexAddDevice list. Positions 0 (door sensor) and 1 (gas detector) are set
	 * up by smart link, the others by ID and password.
	 */
	private void showAddDevice() {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(R.string.tips_title_add_device);
		dialog.setContentView(R.layout.activity_add_device);
		ListView list = (ListView) dialog.findViewById(R.id.list_add_device);
		list.setAdapter(new AddDeviceOptAdapter(mContext));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				Bundle bundle = new Bundle();
				// The picker position itself becomes "adddevtype", so the picker's order defines
				// the type code the add screens receive.
				bundle.putSerializable("adddevtype", Integer.valueOf(position));
				Intent intent = new Intent(mContext, position <= 1 ? AddMCStep1Activity.class : LinkDeviceActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	private void initAdv(View view) {
		mGalryAdv = (Gallery) view.findViewById(R.id.gary_adv);
		final int width = ViewUtil.getScreenWidth(mContext);
		// Height keeps a 480:180 ratio with integer division: a 1080-pixel width gives 405.
		final int height = width * 180 / 480;
		mGalryAdv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imageIds.length;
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
				ImageView imageView = new ImageView(mContext);
				// The modulo maps any position onto the four images.
				imageView.setImageResource(imageIds[position % imageIds.length]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
				return imageView;
			}
		});
		mGalryAdv.setSelection(0);
	}
}
