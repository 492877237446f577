/*
 * Shows feedback records filtered by submitter and date range, fetched fifteen at a time. The
 * search button clears the paging state, asks the server for the matching count and stores the
 * search parameters. It then fetches the first page through the main-thread handler. The previous
 * and next buttons fetch neighbouring pages with the same stored parameters. Each network call
 * runs in an AsyncTask that shows a wait dialog, and results appear by re-attaching the list
 * adapter and refreshing the page label.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.FeedbackAdapterEx;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NH_SearchFeedbackInfo_S;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedbackLogActivity extends BaseActivity {
	/**
	 * Handler message codes: refresh list and page label, refresh the label only, and start
	 * loading the first page once the count is known.
	 */
	private static int MSG_UPDATE_LIST = 0x1234;
	private static int MSG_UPDATE_PAGE_INFO = 0x1235;
	private static int MSG_GET_FIRST_PAGE = 0x1236;

	private Spinner mSpinn;
	private ArrayAdapter<String> mAdapter;
	private TextView mTvTitle;
	/**
	 * Submitter filter used by the next search; it starts as the logged-in user's ID to match the
	 * spinner's first entry.
	 */
	private String mSubmitUser = DeviceList.getInstance().getLoginUserInfo().getmUserID();
	private TextView mStartTime;
	private TextView mEndTime;
	private Handler mHandle;
	private ListView mListView;
	private FeedbackAdapterEx mFeedbackAdapter;
	private Button mBtnSearch;
	/**
	 * Chosen start date with a one-based month, as written by updateDate.
	 */
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;

	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	/** The user and time range of the last search, which its pages query again. */
	private String mSearchUser, mSearchBegTime, mSearchEndTime;
	private LoadingDialog mDialogWait = null;

	/**
	 * Spinner entries; their order matters because the selection listener decides by position.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Number of matching records from the last count query; while it is zero the page buttons only
	 * show a toast.
	 */
	private int countLog = 0;
	private int pageCount = 0;// 总页数
	private int currentPage = 0;// 当前页数
	private int pageIndex = 1;
	/**
	 * Offset and size of the page request, set by getNextPage or getPrePage just before their task
	 * runs.
	 */
	private int searchStart = 0;
	private int searchCount = 15;

	private Button mBtnBack, mBtnPrePage, mBtnNextPage;
	private TextView mTvPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_log);
		initView();
		// Clears any cached records and paging counters in the shared list before the first
		// search.
		resetAlarmInfo();
		mFeedbackAdapter.notifyDataSetChanged();

	}

	/**
	 * Looks up the views, wires the listeners and sets the default date range. It also creates the
	 * wait dialog, the handler and the list adapter.
	 */
	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
		mTvTitle.setText(getString(R.string.tips_title_feedback_query));
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mStartTime = (TextView) findViewById(R.id.tx_feedback_qssj);
		ViewUtil.setViewListener(this, R.id.tx_feedback_qssj, mBtnClickListener);

		mEndTime = (TextView) findViewById(R.id.tx_feedback_zzsj);
		ViewUtil.setViewListener(this, R.id.tx_feedback_zzsj, mBtnClickListener);

		list.add(getString(R.string.tips_us_only));
		list.add(getString(R.string.tips_all_info));

		Spinner spinDevType = (Spinner) findViewById(R.id.spinner_type);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDevType.setAdapter(mAdapter);

		spinDevType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 filters by the logged-in user's ID; the other entry sets the
				// submitter ID to an empty string.
				if (position == 0) {
					mSubmitUser = DeviceList.getInstance().getLoginUserInfo().getmUserID();
				} else {
					mSubmitUser = "";
				}
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		// Returning false leaves touch handling to the spinner itself, so it still opens its
		// drop-down.
		spinDevType.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		spinDevType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		// Calendar months are zero-based, so one is added to keep updateDate's one-based
		// convention. The start date defaults to 2018/1/1 and the end date to today.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		updateDate(true, 2018, 1, 1);
		updateDate(false, year, month, day);
		mDialogWait = new LoadingDialog(this);

		mBtnSearch = (Button) findViewById(R.id.btn_cx);
		mBtnPrePage = (Button) findViewById(R.id.btn_alarm_log_prepage);
		mBtnNextPage = (Button) findViewById(R.id.btn_alarm_log_netxpage);
		mTvPage = (TextView) findViewById(R.id.tv_alarm_log_page_count);

		mBtnNextPage.setOnClickListener(mBtnClickListener);
		mBtnPrePage.setOnClickListener(mBtnClickListener);
		mBtnSearch.setOnClickListener(mBtnClickListener);

		// Tasks post here so the list and label change on the main thread; re-setting the adapter
		// makes the list rebuild its rows from the adapter's current data.
		mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE_LIST) {
					mListView.setAdapter(mFeedbackAdapter);
					updatePageInfo();
				} else if (msg.what == MSG_UPDATE_PAGE_INFO) {
					updatePageInfo();
				} else if (msg.what == MSG_GET_FIRST_PAGE && !isFinishing()) {
					// A count that ends after the screen is left loads no page.
					getLogInfo();
				}
			}
		};

		mListView = (ListView) findViewById(R.id.list_log);

		mFeedbackAdapter = new FeedbackAdapterEx(this);
		mListView.setAdapter(mFeedbackAdapter);

		// Shows page 1/1 before any search has run.
		pageCount = 1;
		updatePageInfo();

	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				finish();
			} else if (viewId == R.id.tx_feedback_qssj) {
				dateTimerDialog(FeedbackLogActivity.this, true);
			} else if (viewId == R.id.tx_feedback_zzsj) {
				dateTimerDialog(FeedbackLogActivity.this, false);
			} else if (viewId == R.id.btn_alarm_log_netxpage) {
				// The fetch task clears the cached list, so the adapter never mixes records from
				// two pages, and a refused page keeps the shown one.
				getNextPage();
			} else if (viewId == R.id.btn_alarm_log_prepage) {
				getPrePage();
			} else if (viewId == R.id.btn_cx) {
				// Search starts from a clean state: the cached list and counters are cleared
				// before counting, and the first page loads only after the count arrives.
				resetAlarmInfo();
				getLogCount();
			}

		}
	};

	/**
	 * Opens a date picker dialog for the start or end date. The picker always starts at today,
	 * whatever date was chosen before.
	 */
	public void dateTimerDialog(Context mycontext, final boolean bStartTime) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
		// The dialog is shown first so its window exists, and then the window's content is
		// replaced with the custom layout.
		final AlertDialog dialog = builder.show();

		LayoutInflater layoutInflater = LayoutInflater.from(mycontext);
		final View view = layoutInflater.inflate(R.layout.dialog_datepicker, null);

		Window window = dialog.getWindow();
		window.setContentView(view);
		// Clearing these flags lets the custom layout take focus and use the soft keyboard inside
		// the dialog window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final DatePicker datePicker = (DatePicker) window.findViewById(R.id.datePicker_select_date);

		Calendar c = Calendar.getInstance();
		int tmpYear = c.get(Calendar.YEAR);
		int tmpMonth = c.get(Calendar.MONTH);
		int tmpDay = c.get(Calendar.DAY_OF_MONTH);

		// Each change is written to the date fields at once, so Cancel only closes the dialog and
		// keeps any date already scrolled to.
		datePicker.init(tmpYear, tmpMonth, tmpDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based
				updateDate(bStartTime, year, monthOfYear + 1, dayOfMonth);
			}
		});

		View btnOK = window.findViewById(R.id.btn_select_time_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				datePicker.clearFocus();
				// clearFocus commits a value still being typed into a picker field before the date
				// is read back.
				updateDate(bStartTime, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				dialog.dismiss();
			}
		});

		View btnCancel = window.findViewById(R.id.btn_select_time_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Stores one end of the range and shows it as year/month/day without padding, for example
	 * 2018/1/1; getLogCount pads the values when it builds the query times.
	 */
	private void updateDate(boolean bStartTime, int year, int month, int day) {
		if (bStartTime) {
			mStartYear = year;
			mStartMonth = month;
			mStartDay = day;
			mStartTime.setText(year + "/" + month + "/" + day);
		} else {
			mEndYear = year;
			mEndMonth = month;
			mEndDay = day;
			mEndTime.setText(year + "/" + month + "/" + day);
		}
	}

	/**
	 * Counts the records matching the chosen submitter and dates. On success it stores the count
	 * and posts MSG_GET_FIRST_PAGE; on failure it shows a toast and countLog stays at the zero set
	 * by resetAlarmInfo.
	 */
	private void getLogCount() {
		// Closes any dialog left from an earlier task before this task shows it again.
		mDialogWait.dismiss();
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... objects) {
				// -1 stays as the result when the request throws, and onPostExecute treats it as
				// failure.
				int res = -1;
				try {
					// Month and day are zero-padded to two digits, so month 1 becomes 01; the end
					// time of 23:59:59 includes the whole end day.
					String startTime = String.format("%04d-%02d-%02d 00:00:00", mStartYear, mStartMonth, mStartDay);
					String endTime = String.format("%04d-%02d-%02d 23:59:59", mEndYear, mEndMonth, mEndDay);
					mSearchBegTime = startTime;
					mSearchEndTime = endTime;
					mSearchUser = mSubmitUser;
					UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
					NH_SearchFeedbackInfo_S searchFeedbackInfo = new NH_SearchFeedbackInfo_S();
					// The search keeps its user and time range, and every page query sends them
					// with the same status, even after the spinner or a date changes. The count
					// and the offsets then describe the same record set.
					searchFeedbackInfo.setmStatus(3);
					searchFeedbackInfo.setSzSubmitUserID(mSearchUser);
					searchFeedbackInfo.setSzBegTime(startTime);
					searchFeedbackInfo.setSzEndTime(endTime);

					res = MPNetUtil.getFeedbackCount(FeedbackLogActivity.this, userInfo, searchFeedbackInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				// DataUtil.getInt unboxes the result, and any value other than -1 is taken as the
				// record count.
				int res = DataUtil.getInt(o);
				if (res != -1) {
					countLog = res;
					Message msg = new Message();
					msg.what = MSG_GET_FIRST_PAGE;
					mHandle.sendMessage(msg);
				} else {
					mDialogWait.setText(getString(R.string.tips_operation_fail));
					ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_operation_fail));
				}
				mDialogWait.dismiss();
				super.onPostExecute(o);
			}
		}.execute();

	}

	/**
	 * Loads the first page of the stored search and resets paging. With countLog 32, pageCount is
	 * 2 + 1 = 3 and 15 records are requested from offset 0. With countLog 9 it is one page of 9
	 * records, and with countLog 0 zero records are requested and pageCount is 0.
	 */
	private void getLogInfo() {
		mDialogWait.dismiss();
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialogWait.setText(getString(R.string.tips_please_wait));
				mDialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... objects) {
				int res = -1;
				try {
					String startTime = mSearchBegTime;
					String endTime = mSearchEndTime;
					UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
					NH_SearchFeedbackInfo_S searchFeedbackInfo = new NH_SearchFeedbackInfo_S();
					searchFeedbackInfo.setmStatus(3);
					searchFeedbackInfo.setSzSubmitUserID(mSearchUser);
					searchFeedbackInfo.setSzBegTime(startTime);
					searchFeedbackInfo.setSzEndTime(endTime);

					pageCount = (countLog / 15) + ((countLog % 15 != 0) ? 1 : 0);
					pageIndex = 0;
					currentPage = 0;

					int first_page_count = countLog > 15 ? 15 : countLog;

					res = MPNetUtil.getFeedbackListInfo(FeedbackLogActivity.this, userInfo, searchFeedbackInfo, 0, first_page_count);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Object o) {
				int res = DataUtil.getInt(o);
				// Unlike the page buttons, which require 0, any result but -1 counts as success
				// here.
				if (res != -1) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_LIST;
					mHandle.sendMessage(msg);
				} else {
					mDialogWait.setText(getString(R.string.tips_operation_fail));
					ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_operation_fail));
				}
				mDialogWait.dismiss();
				super.onPostExecute(o);
			}
		}.execute();

	}

	/**
	 * Fetches the page after currentPage. The page number advances only when the server returns 0,
	 * so a failed request leaves the current page number in place.
	 */
	private void getNextPage() {
		if (countLog == 0) {
			ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_no_record));
			return;
		} else if (currentPage + 1 == pageCount) {
			ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_already_last_page));
			return;
		} else {
			// With countLog 32 (3 pages) on page index 1, start is 30, and since 1 + 2 equals
			// pageCount, the count is 32 % 15 = 2. A total that is an exact multiple of 15 keeps a
			// count of 15 for the last page.
			searchStart = (currentPage + 1) * 15;
			searchCount = 15;

			if (currentPage + 2 == pageCount) {
				searchCount = countLog % 15 != 0 ? countLog % 15 : 15;
			}

			mDialogWait.dismiss();
			new AsyncTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mDialogWait.setText(getString(R.string.tips_please_wait));
					mDialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... objects) {
					int res = -1;
					try {
						String startTime = mSearchBegTime;
						String endTime = mSearchEndTime;
						UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
						NH_SearchFeedbackInfo_S eavsAlarmSearchInfo = new NH_SearchFeedbackInfo_S();

						eavsAlarmSearchInfo.setSzSubmitUserID(mSearchUser);
						eavsAlarmSearchInfo.setSzBegTime(startTime);
						eavsAlarmSearchInfo.setSzEndTime(endTime);
						eavsAlarmSearchInfo.setmStatus(3);
						DeviceList.getInstance().resetFeedbackList();
						res = MPNetUtil.getFeedbackListInfo(FeedbackLogActivity.this, userInfo, eavsAlarmSearchInfo, searchStart, searchCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				@Override
				protected void onPostExecute(Object o) {
					Log.i("test", "llLoading invisible");

					int res = DataUtil.getInt(o);
					if (res == 0) {
						currentPage = currentPage + 1;
						Message msg = new Message();
						msg.what = MSG_UPDATE_LIST;
						mHandle.sendMessage(msg);
					} else {
						mDialogWait.setText(getString(R.string.tips_operation_fail));
						ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_operation_fail));
					}
					mDialogWait.dismiss();
					super.onPostExecute(o);
				}
			}.execute();
		}
	}

	/**
	 * Fetches the page before currentPage, and moves the page number back by one only on a result
	 * of 0.
	 */
	private void getPrePage() {
		if (countLog == 0) {
			ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_no_record));
			return;
		} else if (currentPage == 0) {
			ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_already_first_page));
			return;
		} else {
			searchStart = (currentPage - 1) * 15;
			searchCount = 15;

			// Going back to the first page always starts at offset 0. countLog below 15 means a
			// single page, where currentPage is 0 and the earlier check returns, so in practice
			// this branch requests 15.
			if (currentPage - 1 == 0) {
				searchStart = 0;
				searchCount = countLog < 15 ? countLog % 15 : 15;
			}

			mDialogWait.dismiss();
			new AsyncTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mDialogWait.setText(getString(R.string.tips_please_wait));
					mDialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... objects) {
					int res = -1;
					try {
						String startTime = mSearchBegTime;
						String endTime = mSearchEndTime;
						UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
						NH_SearchFeedbackInfo_S eavsAlarmSearchInfo = new NH_SearchFeedbackInfo_S();

						eavsAlarmSearchInfo.setSzSubmitUserID(mSearchUser);
						eavsAlarmSearchInfo.setSzBegTime(startTime);
						eavsAlarmSearchInfo.setSzEndTime(endTime);
						eavsAlarmSearchInfo.setmStatus(3);
						DeviceList.getInstance().resetFeedbackList();
						res = MPNetUtil.getFeedbackListInfo(FeedbackLogActivity.this, userInfo, eavsAlarmSearchInfo, searchStart, searchCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;

				}

				@Override
				protected void onPostExecute(Object o) {
					int res = DataUtil.getInt(o);
					if (res == 0) {
						currentPage = currentPage - 1;
						Message msg = new Message();
						msg.what = MSG_UPDATE_LIST;
						mHandle.sendMessage(msg);
					} else {
						mDialogWait.setText(getString(R.string.tips_operation_fail));
						ToastUtil.show(FeedbackLogActivity.this, getString(R.string.tips_operation_fail));
					}
					mDialogWait.dismiss();
					super.onPostExecute(o);
				}
			}.execute();
		}

	}

	/**
	 * Shows the one-based page number over the page count between the two label strings;
	 * currentPage 0 with pageCount 3 gives page 1/3.
	 */
	private void updatePageInfo() {
		mTvPage.setText(getString(R.string.tips_di) + (currentPage + 1) + "/" + pageCount + getString(R.string.tips_page));
	}

	/**
	 * Clears the cached records and the paging counters. The page label keeps its text until the
	 * next updatePageInfo call.
	 */
	private void resetAlarmInfo() {
		DeviceList.getInstance().resetFeedbackList();
		currentPage = 0;
		pageCount = 0;
		countLog = 0;
	}

	@Override
	protected void onResume() {
		// Re-attaching the adapter rebuilds the list from the data it holds when the screen
		// returns to the foreground.
		mListView.setAdapter(mFeedbackAdapter);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the wait dialog so its window is not left attached to a destroyed activity.
		mDialogWait.dismiss();
		super.onDestroy();

	}
}
