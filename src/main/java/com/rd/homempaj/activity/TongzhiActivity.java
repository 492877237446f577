/*
 * Shows the notices received by the logged-in user within a chosen date range, fifteen per page.
 * The search button clears the shared list and the counters. getLogCount then asks the server for
 * the total in the background; on success it posts a message whose handler calls getLogInfo, which
 * derives the page count and fetches the first page. getNextPage and getPrePage work out an offset
 * and a size from currentPage, countLog and pageCount, then fetch that page, and they move
 * currentPage only when the server call returns 0. Each fetch ends by posting a message that
 * rebinds the adapter and rewrites the page label, and every request reuses the range stored by
 * the last count.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.TongZhiAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NH_SearchTongZhi_S;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

import java.util.Calendar;

/**
 * 描述：通知公告
 */
public class TongzhiActivity extends BaseActivity {

    /**
     * Message codes for mHandle: rebind the list and relabel, relabel only, and load the first
     * page after a count. They only need to be distinct from one another.
     */
    private static int MSG_UPDATE_LIST = 0x1234;

    private static int MSG_UPDATE_PAGE_INFO = 0x1235;
    private static int MSG_GET_FIRST_PAGE = 0x1236;
    private LoadingDialog mDialogWait = null;

    /**
     * Start date parts as set by updateDate, with a 1-based month.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;

    /**
     * End date parts; the search runs through 23:59:59 of the end day, so the whole day is
     * included.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /** The time range of the last search, which its pages query again. */
    private String mSearchBegTime, mSearchEndTime;

    private TextView mTvTitle;
    private Button mBtnBack;

    private TextView mStartTime;
    private TextView mEndTime;
    private Button mBtnSearch;
    private Button mBtnNextPage, mBtnPrePage;
    private TextView mTvPage;
    private ListView mListView;

    private TongZhiAdapter mInfoAdapter;

    /**
     * countLog is the total from the last successful count. pageCount and the 0-based currentPage
     * drive the paging checks and the label.
     */
    private int countLog = 0;
    private int pageCount = 0;
    private int currentPage = 0;
    private int pageIndex = 1;

    private Handler mHandle;
    /**
     * Offset and size of the page that a next or previous request fetches. They are set on the
     * main thread before the task starts and read in its background step.
     */
    private int searchStart = 0;
    private int searchCount = 15;

    private View.OnClickListener mBtnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; the two date labels open the picker for the start date (true)
            // or the end date (false).
            switch (v.getId())
            {
                case R.id.btn_back:
                    finish();
                    break;
            case R.id.tx_feedback_qssj:
                dateTimerDialog(TongzhiActivity.this, true);
                break;

            case R.id.tx_feedback_zzsj:
                dateTimerDialog(TongzhiActivity.this, false);
                break;

            case R.id.btn_alarm_log_netxpage:
                getNextPage();
                break;

            case R.id.btn_alarm_log_prepage:
                getPrePage();
                break;

            // A new search empties the list and the counters and redraws first, so old rows vanish
            // before the count request starts.
            case R.id.btn_cx:
                resetAlarmInfo();
                mInfoAdapter.notifyDataSetChanged();
                getLogCount();;
                break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tongzhi);

        initView();

        // Starts with an empty list and zeroed counters, so the paging buttons report no record
        // until a search has run.
        resetAlarmInfo();
        mInfoAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
        mTvTitle.setText(getString(R.string.tips_tongzhi));

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnClickListener);

        mStartTime = (TextView) findViewById(R.id.tx_feedback_qssj);
        ViewUtil.setViewListener(this, R.id.tx_feedback_qssj, mBtnClickListener);

        mEndTime = (TextView) findViewById(R.id.tx_feedback_zzsj);
        ViewUtil.setViewListener(this, R.id.tx_feedback_zzsj, mBtnClickListener);

        // Calendar months are 0-based, hence the +1 before the value reaches updateDate.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); //获取年
        int month = c.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        int day = c.get(Calendar.DAY_OF_MONTH);//获取当前天数

        // The default range starts on a fixed first day and ends today.
        updateDate(true, 2019, 1, 1);
        updateDate(false, year, month, day);

        mDialogWait = new LoadingDialog(this);

        mBtnSearch = (Button) findViewById(R.id.btn_cx);
        mBtnPrePage = (Button) findViewById(R.id.btn_alarm_log_prepage);
        mBtnNextPage = (Button) findViewById(R.id.btn_alarm_log_netxpage);
        mTvPage = (TextView) findViewById(R.id.tv_alarm_log_page_count);

        mBtnNextPage.setOnClickListener(mBtnClickListener);
        mBtnPrePage.setOnClickListener(mBtnClickListener);
        mBtnSearch.setOnClickListener(mBtnClickListener);

        // Created in onCreate, this handler is bound to the main thread's looper. The tasks'
        // results post codes to it, so list and label updates run as a later step of the main
        // queue.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_LIST) {
                    // Setting the adapter again makes the ListView rebuild its rows from the
                    // adapter after a page has been fetched.
                    mListView.setAdapter(mInfoAdapter);
                    updatePageInfo();
                }
                else if (msg.what == MSG_UPDATE_PAGE_INFO)	{
                    updatePageInfo();
                }
                else if (msg.what == MSG_GET_FIRST_PAGE && !isFinishing()) {
                    // A count that ends after the screen is left loads no page.
                    getLogInfo();
                }
            }
        };

        mListView = (ListView) findViewById(R.id.list_log);

        // 创建并连接adapter
        mInfoAdapter = new TongZhiAdapter(this);
        mListView.setAdapter(mInfoAdapter);

        // A pageCount of 1 makes the first label read page 1 of 1 before any search.
        pageCount = 1;
        updatePageInfo();
    }

    public void dateTimerDialog(Context mycontext, final boolean bStartTime) {

        final AlertDialog.Builder dateTimeDlgBuilder = new AlertDialog.Builder(mycontext);
        // The builder's dialog is shown empty, then its window content is replaced by the picker
        // layout.
        final AlertDialog dialog = dateTimeDlgBuilder.show();

        View view = LayoutInflater.from(mycontext).inflate(
                R.layout.dialog_datepicker, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // Clearing these flags lets the dialog window take focus and show the soft keyboard, which
        // the picker's text fields need.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.datePicker_select_date);

        // The picker always opens on today, not on the date already chosen.
        Calendar c = Calendar.getInstance();
        int tmpYear = c.get(Calendar.YEAR); //获取年
        int tmpMonth = c.get(Calendar.MONTH);//获取月份，0表示1月份
        int tmpDay = c.get(Calendar.DAY_OF_MONTH);//获取当前天数

        // 初始化日期对话框
        datePicker.init(tmpYear, tmpMonth, tmpDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // Each change is written to the fields and the label at once, so Cancel only
                // closes the dialog and keeps the last picked date.
                updateDate(bStartTime, year, monthOfYear + 1, dayOfMonth);

            }
        });

        window.findViewById(R.id.btn_select_time_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing focus commits any value typed into the picker's fields before
                        // it is read.
                        datePicker.clearFocus();
                        // 将获取的年月日显示在控件上
                        updateDate(bStartTime,datePicker.getYear(),
                                datePicker.getMonth() + 1,datePicker.getDayOfMonth());
                        dialog.dismiss();
                    }
                });

        window.findViewById(R.id.btn_select_time_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * Stores one end of the range and shows it as year/month/day without zero padding, e.g.
     * 2024/3/5. getLogCount pads the same fields when it builds the query strings.
     */
    private void updateDate(boolean bStartTime,int year, int month, int day) {
        if (bStartTime) {
            mStartYear = year;
            mStartMonth = month;
            mStartDay = day;
            mStartTime.setText(year +"/"+ month + "/" + day);
        } else {
            mEndYear = year;
            mEndMonth = month;
            mEndDay = day;
            mEndTime.setText(year +"/"+ month + "/" + day);
        }
    }

    //获取日志条数信息
    private void getLogCount() {
        // Any dialog still showing from an earlier request is closed before this task shows it
        // again.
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
                // -1 marks failure. An exception leaves it unchanged, so the post step shows the
                // failure toast.
                int res = -1;
                try {
                    // Example: start 2019/1/1 and end 2019/1/31 give 2019-01-01 00:00:00 and
                    // 2019-01-31 23:59:59, which covers both end days in full.
                    String startTime = String.format("%04d-%02d-%02d 00:00:00",
                            mStartYear, mStartMonth, mStartDay);
                    String endTime = String.format("%04d-%02d-%02d 23:59:59",
                            mEndYear, mEndMonth, mEndDay);
                    // The search keeps its range, which its pages query again after a date
                    // changes.
                    mSearchBegTime = startTime;
                    mSearchEndTime = endTime;
                    UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
                    NH_SearchTongZhi_S searchFeedbackInfo = new NH_SearchTongZhi_S();
                    // Status 0 and an empty submitter are sent, with the receiver set to the
                    // logged-in user; the page requests build the same criteria.
                    searchFeedbackInfo.setmStatus(0);
                    searchFeedbackInfo.setSzSubmitUserID("");
                    searchFeedbackInfo.setSzBegTime(startTime);
                    searchFeedbackInfo.setSzEndTime(endTime);
                    searchFeedbackInfo.setSzRecvUserID(DeviceList.getInstance().getLoginUserInfo().getmUserID());
                    res = MPNetUtil.getTongZhiCount(TongzhiActivity.this, userInfo, searchFeedbackInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Any value other than -1 is taken as the total, and the first page is then
                // requested through the handler rather than directly.
                int res = DataUtil.getInt(o);
                if (res != -1) {
                    countLog = res;
                    Message msg = new Message();
                    msg.what = MSG_GET_FIRST_PAGE;
                    mHandle.sendMessage(msg);
                } else {
                    // The failure text is set but the dialog is dismissed right after, so the
                    // toast is what the user sees.
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(TongzhiActivity.this, getString(R.string.tips_operation_fail));
                }

                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        }.execute();
    }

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
                // The page size is fixed at 15 here and in both paging methods; all three must
                // agree for the offsets to line up.
                int pageSize = 15;
                int res = -1;
                try {
                    String startTime = mSearchBegTime;
                    String endTime = mSearchEndTime;
                    UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
                    NH_SearchTongZhi_S searchFeedbackInfo = new NH_SearchTongZhi_S();
                    searchFeedbackInfo.setmStatus(0);
                    searchFeedbackInfo.setSzSubmitUserID("");
                    searchFeedbackInfo.setSzBegTime(startTime);
                    searchFeedbackInfo.setSzEndTime(endTime);
                    searchFeedbackInfo.setSzRecvUserID(DeviceList.getInstance().getLoginUserInfo().getmUserID());
                    // Ceiling division: 37 records give 37/15 = 2, plus 1 for the remainder of 7,
                    // so 3 pages; 30 records give exactly 2. Paging restarts at page 0 with each
                    // new count.
                    pageCount = countLog / 15 + ((countLog % 15 == 0) ?
                            0 : 1);
                    pageIndex = 0;
                    currentPage = 0;
                    // 第一页的记录条数
                    int count = (countLog <= pageSize) ? countLog
                            : pageSize;
                    res = MPNetUtil.getTongZhiListInfo(TongzhiActivity.this, userInfo, searchFeedbackInfo, 0, count);
                } catch (Exception e) {
                    e.printStackTrace();

                }

                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                int res = DataUtil.getInt(o);
                // Unlike the paging calls, any result except -1 counts as success here.
                if (res != -1) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(TongzhiActivity.this, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        }.execute();
    }

    // 获取下一页信息
    private void getNextPage() {
        int pageSize = 15;
        // No count yet, or an empty result, stops here. This test comes first so that the
        // last-page test below sees a computed pageCount.
        if (countLog == 0) {
            ToastUtil.show(this, getString(R.string.tips_no_record));
            return;
        }

        // currentPage is 0-based, so index pageCount-1 is the last page.
        if (currentPage + 1 == pageCount) {
            ToastUtil.show(this, getString(R.string.tips_already_last_page));
            return;
        }
        // Offset of the next page. With 37 records, from page 0 this fetches 15 from offset 15.
        // From page 1 the next page is the last, so it fetches 37 % 15 = 7 from offset 30. With 30
        // records the last page keeps the full 15.
        searchStart = (currentPage + 1) * 15;
        searchCount = 15;

        if (currentPage + 2 == pageCount) {
            searchCount = (countLog % 15 == 0) ? pageSize : (countLog % 15);
        }

        // The shown list is cleared and redrawn before the request, so it stays empty if the
        // request fails.
        DeviceList.getInstance().resetTongZhiList();
        mInfoAdapter.notifyDataSetChanged();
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
                    NH_SearchTongZhi_S  eavsAlarmSearchInfo = new NH_SearchTongZhi_S();
                    eavsAlarmSearchInfo.setSzSubmitUserID("");
                    eavsAlarmSearchInfo.setSzBegTime(startTime);
                    eavsAlarmSearchInfo.setSzEndTime(endTime);
                    eavsAlarmSearchInfo.setSzRecvUserID(DeviceList.getInstance().getLoginUserInfo().getmUserID());
                    eavsAlarmSearchInfo.setmStatus(0);

                    // The feedback list is cleared as well before the page request.
                    DeviceList.getInstance().resetFeedbackList();
                    res = MPNetUtil.getTongZhiListInfo(TongzhiActivity.this, userInfo, eavsAlarmSearchInfo, searchStart,
                            searchCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                Log.i("test", "llLoading invisible");
                int res = DataUtil.getInt(o);
                // Only a result of 0 advances currentPage, so a failed request leaves the page
                // number unchanged.
                if (res == 0) {
                    currentPage++;
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(TongzhiActivity.this, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        }.execute();
    }

    // 获取上一页信息
    private void getPrePage() {
        int pageSize = 15;
        if (countLog == 0) {
            ToastUtil.show(this, getString(R.string.tips_no_record));
            return;
        }

        // Going back from page 0 is refused.
        if (currentPage == 0) {
            ToastUtil.show(this, getString(R.string.tips_already_first_page));
            return;
        }
        // Offset of the previous page; e.g. from page 2 it fetches 15 records from offset 15.
        searchStart = (currentPage - 1) * 15;
        searchCount = 15;
        // Going back to the first page starts at offset 0. Below 15 records, countLog % 15 equals
        // countLog; otherwise a full page of 15 is fetched.
        if (currentPage - 1 == 0) {
            searchStart = 0;
            searchCount = (countLog < 15) ? countLog % 15
                    : pageSize;
        }
        DeviceList.getInstance().resetTongZhiList();
        mInfoAdapter.notifyDataSetChanged();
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
                    NH_SearchTongZhi_S eavsAlarmSearchInfo = new NH_SearchTongZhi_S();
                    eavsAlarmSearchInfo.setSzRecvUserID(DeviceList.getInstance().getLoginUserInfo().getmUserID());
                    eavsAlarmSearchInfo.setSzSubmitUserID("");
                    eavsAlarmSearchInfo.setSzBegTime(startTime);
                    eavsAlarmSearchInfo.setSzEndTime(endTime);
                    eavsAlarmSearchInfo.setmStatus(0);

                    DeviceList.getInstance().resetFeedbackList();
                    res = MPNetUtil.getTongZhiListInfo(TongzhiActivity.this, userInfo, eavsAlarmSearchInfo,
                            searchStart, searchCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                int res = DataUtil.getInt(o);
                // currentPage moves back only when the request returns 0.
                if (res == 0) {
                    currentPage--;
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(TongzhiActivity.this, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();

                super.onPostExecute(o);
            }
        }.execute();
    }

    /**
     * The label joins the prefix text, the 1-based current page, a slash, the page total and the
     * suffix text; currentPage 0 of 3 pages shows 1/3.
     */
    private void updatePageInfo() {
        mTvPage.setText(getString(R.string.tips_di) + (currentPage + 1) + "/"
                + pageCount + getString(R.string.tips_page));
    }

    /**
     * Clears the shared notice list and zeroes the counters, and leaves the stored search range
     * untouched.
     */
    private void resetAlarmInfo() {
        DeviceList.getInstance().resetTongZhiList();
        currentPage = 0;
        pageCount = 0;
        countLog = 0;
    }

    @Override
    protected void onResume() {
        // Rebinding on every resume makes the list rebuild from the adapter when the screen comes
        // back.
        mListView.setAdapter(mInfoAdapter);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed here so it is not left attached to a window that is
        // going away.
        mDialogWait.dismiss();
        super.onDestroy();
    }
}
