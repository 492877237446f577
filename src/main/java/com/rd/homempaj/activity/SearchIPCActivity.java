/*
 * Searches the local network for cameras and lists them. Tapping a row or pressing Next opens
 * IPCDevDirectLink. A search first clears the device list, then runs an AsyncTask that keeps the
 * UDP search open for 3 seconds and turns each reply in DeviceList into a SearchDev of type 5. The
 * results are posted to mHandle, which inserts them into DeviceList on the UI thread and refreshes
 * the list view. Destroying the activity cancels any search still running.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.IPCOptAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.data.SearchDev;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPUDPClient;
import com.rd.lib.BaseActivity;

public class SearchIPCActivity extends BaseActivity {

	private TextView mTxtTitle;// 标题textView
	private Button mBtnNext;// 下一步
	private Button mBtnPre;// 上一步
	private Button mBtnSearch;// 搜索
	private ListView m_lvIndexList;
	private IPCOptAdapter mAdapter;
	private AsyncTask mSearchTask;
	private LoadingDialog mDialogWait;
	/**
	 * The only message code mHandle handles; its obj is a List<SearchDev> or null.
	 */
	private static final int MSG_UPDATE_LIST = 291;  //刷新列表
	private Handler mHandle; // 处理消息

		
    private int tmp=10;

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_ipc);
		initView();	
	}

	/**
	 * 初始化视图
	 * 
	 * @Title: initView
	 * @return void
	 */
	private void initView() {
		mTxtTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTxtTitle.setText(getString(R.string.tips_title_search_ipc));
		// 下一步
		mBtnNext = (Button) findViewById(R.id.btn_search_dev_next);
		mBtnNext.setOnClickListener(mBtnClickListenter);
	    // 上一步
		mBtnPre = (Button) findViewById(R.id.btn_back);
		mBtnPre.setOnClickListener(mBtnClickListenter);
		// 搜索
		mBtnSearch = (Button) findViewById(R.id.btn_search_dev_search);
		mBtnSearch.setOnClickListener(mBtnClickListenter);

		mDialogWait = new LoadingDialog(this);
		m_lvIndexList = (ListView) findViewById(R.id.list_search_dev);	
		mAdapter = new IPCOptAdapter(this);
		
		m_lvIndexList.setAdapter(mAdapter);
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				SearchDev pSearchDev;
				// The row position is used as the index into DeviceList's search list. When no
				// device is there, nothing happens; otherwise the next screen opens without
				// extras.
				pSearchDev = DeviceList.getInstance().getSearchDev(arg2);
				if (pSearchDev != null) {															
						Intent intent = new Intent(SearchIPCActivity.this,
								IPCDevDirectLink.class);						
						startActivity(intent);
				}		
			}
		});
		
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE_LIST) {
	                //刷新列表
					if (msg.obj != null) {
						// The unchecked cast holds because only onPostExecute sends this message,
						// and it always puts the task's List<SearchDev> in obj.
						for (SearchDev dev : (List<SearchDev>) msg.obj) {
							DeviceList.getInstance().insertSearchDev(dev);
						}
					}
					// The list is refreshed even when obj is null, so it always shows the current
					// DeviceList contents.
					updateList();
				}
			}
		};
	}	
	

	
	/**
	 * 控制台点击
	 */
	private View.OnClickListener mBtnClickListenter = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			// 下一步
			if (mBtnNext.getId() == id) {
				Intent intent = new Intent(SearchIPCActivity.this,IPCDevDirectLink.class);						
				startActivity(intent);
				
			} else if (mBtnPre.getId() == id) { // 返回
				finish();
			} else if (mBtnSearch.getId() == id) { // 搜索
				searchDev();
			}
		}
	};
	
	/**
	 * 搜索设备
	 */
	private void searchDev() {

		// Clearing and refreshing before the task starts leaves the list empty while the search
		// runs.
		DeviceList.getInstance().resetSearchDevList();
		updateList();
	
		mSearchTask = new AsyncTask() {

			// Each task has its own list. It is filled in doInBackground and read in onPostExecute
			// only after doInBackground has returned.
			private final List<SearchDev> mFound = new ArrayList<SearchDev>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... arg0) {
				int result = -1;
	            tmp+=10;
	            // The LAN search of NADDeviceListActivity (multicast 224.0.0.1:7845); each answer's IP is listed.
	            MPUDPClient searchClient = new MPUDPClient();
	            searchClient.startSearchNADList();
	            // The 3-second sleep is the window for replies; stopSearchNad ends the search once
	            // the window closes.
	            try { Thread.sleep(3000); } catch (InterruptedException e) { e.printStackTrace(); }
	            searchClient.stopSearchNad();
				// The count is read from DeviceList, which the UDP search fills; every entry
				// becomes a SearchDev with only its IP and type 5 set.
				for (int i = 0; i < DeviceList.getInstance().getSearchNADListCount(); i++) {
					
                    SearchDev search=new SearchDev();
                    search.setmDevIP(DeviceList.getInstance().getSearchNadItem(i).getS8DevIP());
                    search.setmDevType(5);
                    
                    // Collected here; inserted and the list view refreshed on the UI thread
                    // through mHandle.
                    mFound.add(search);
					
					
				}
				
				// Adds another second of waiting before the dialog is dismissed.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.i("test", "llLoading invisible");
				mDialogWait.dismiss();
				DataUtil.getInt(result);
	            
				Message msg = new Message();
				msg.what = MSG_UPDATE_LIST;
				msg.obj = mFound;
				// onPostExecute runs on the UI thread, so this queues the insert and refresh to
				// run after it. If the task was cancelled, onPostExecute is skipped and nothing is
				// inserted.
				mHandle.sendMessage(msg);
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * 释放
	 */
	@Override
	protected void onDestroy() {
		mDialogWait.dismiss();
		if (mSearchTask != null) {
			// Cancelling with true interrupts the background thread; a sleep in progress then
			// throws InterruptedException, which is caught and printed.
			mSearchTask.cancel(true);
		}
		super.onDestroy();
	}
	/**
	 * 取消按钮点击
	 * 
	 * @Title: onCancel
	 * @param view
	 * @return void
	 */
	public void onCancel(View view) {
		finish();
	}
	private void updateList(){		
		// Setting the same adapter again makes the ListView rebuild its rows from the current
		// DeviceList data.
		m_lvIndexList.setAdapter(mAdapter);
		m_lvIndexList.postInvalidate();
	}
	
	
}
