/*
 * Shows a banner gallery of four bundled images above a paged list of advertisements fetched from
 * the network, with page buttons and eight category buttons. Each search first asks for the number
 * of matching entries (getLogCount), and on success posts MSG_GET_FIRST_PAGE to mHandle, which
 * calls getLogInfo to fetch up to 15 entries from offset 0. getNextPage and getPrePage then fetch
 * later 15-entry windows, moving currentPage only when the request returns 0. The fetched entries
 * live in the shared DeviceList singleton, which is emptied before each fetch and read by index
 * when a row is tapped; countLog, pageCount and currentPage drive the "n/m" page label.
 */
package com.rd.homempaj.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.activity.DiangYuanAdvActivity;
import com.rd.homempaj.activity.GuangShanAdvActivity;
import com.rd.homempaj.activity.MainActivity;
import com.rd.homempaj.adapter.AdvertiseAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NH_AdvertiseInfo_S;
import com.rd.homempaj.network.NH_SearchAdvertise_S;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.ViewUtil;

import java.util.Calendar;

public class FindFragment extends BaseFragment {
    /**
     * Distinct message codes handled by mHandle; only their inequality matters, since
     * handleMessage compares msg.what against each one.
     */
    private static int MSG_UPDATE_LIST = 0x1234;
    private static int MSG_UPDATE_PAGE_INFO = 0x1235;
    private static int MSG_GET_FIRST_PAGE = 0x1236;

    private Context mContext;
    private Gallery mGalryAdv;
    private AdvertiseAdapter mAdvertiseAdapter;
    private ListView mListView;
    private Handler mHandle;
    /**
     * Read once when the fragment object is constructed, so it holds whatever user was logged in
     * at that moment.
     */
    private String mSubmitUser = DeviceList.getInstance().getLoginUserInfo().getmUserID();
    private LoadingDialog mDialogWait = null;
    /**
     * Total number of matching advertisements reported by the last successful count query; 0 makes
     * both page buttons show the "no record" toast.
     */
    private int countLog = 0;
    /**
     * Number of 15-entry pages, derived from countLog in getLogInfo; currentPage is zero-based and
     * runs from 0 to pageCount - 1.
     */
    private int pageCount = 0;
    private int currentPage = 0;
    private int pageIndex = 1;
    /**
     * Offset and size of the window requested by getNextPage or getPrePage, set on the main thread
     * just before the task that reads them starts.
     */
    private int searchStart = 0;
    private int searchCount = 15;
    /**
     * Lets a rebuilt view (onCreateView running again on the same fragment) keep the loaded list
     * and counters instead of searching again.
     */
    private boolean mbFisrtRun = true;
    /**
     * Category sent as nType in every query; the category buttons set it to 1 through 8, and it
     * starts at 1.
     */
    private byte mAdvertiseType = 1;

    private Button mBtnNextPage;
    private Button mBtnPrePage;
    private TextView mTvPage;

    private Spinner mSpinn;
    private Button mBtnSearch;

    private ImageView mImgDy;
    private ImageView mImgGs;

    /**
     * Banner images shown by the gallery adapter in initAdv; its length is the gallery's item
     * count.
     */
    private int[] imageIds = {R.drawable.adv_01, R.drawable.adv_02,
            R.drawable.adv_03, R.drawable.adv_04,
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // The context comes from a static field of MainActivity rather than from this fragment,
        // and is used for the dialog, toasts, adapters and network calls.
        mContext = MainActivity.mContext;
        initAdv(view);
        initCompent(view);
        return view;
    }

    private Button mBtnMS;
    private Button mBtnDY;
    private Button mBtnGW;
    private Button mBtnJZ;
    private Button mBtnDH;
    private Button mBtnZX;
    private Button mBtnWX;
    private Button mBtnSS;
    /**
     * Binds buttons, the list and mHandle, then starts the first search; it must run after initAdv
     * has set mContext, because LoadingDialog and AdvertiseAdapter are built with it.
     */
    private void initCompent(View view) {
        mDialogWait = new LoadingDialog(mContext);
        mBtnPrePage = (Button) view.findViewById(R.id.btn_alarm_log_prepage);
        mBtnNextPage = (Button) view.findViewById(R.id.btn_alarm_log_netxpage);
        mTvPage = (TextView) view.findViewById(R.id.tv_alarm_log_page_count);
        mBtnNextPage.setOnClickListener(mViewClickListener);
        mBtnPrePage.setOnClickListener(mViewClickListener);

        mBtnMS = (Button)view.findViewById(R.id.btn_find_ms);
        mBtnDY = (Button)view.findViewById(R.id.btn_find_dy);
        mBtnGW = (Button)view.findViewById(R.id.btn_find_gw);
        mBtnJZ = (Button)view.findViewById(R.id.btn_find_jz);
        mBtnDH = (Button)view.findViewById(R.id.btn_find_dh);
        mBtnZX = (Button)view.findViewById(R.id.btn_find_zx);
        mBtnWX = (Button)view.findViewById(R.id.btn_find_wx);
        mBtnSS = (Button)view.findViewById(R.id.btn_find_ss);

        mBtnMS.setOnClickListener(mViewClickListener);
        mBtnDY.setOnClickListener(mViewClickListener);
        mBtnGW.setOnClickListener(mViewClickListener);
        mBtnJZ.setOnClickListener(mViewClickListener);
        mBtnDH.setOnClickListener(mViewClickListener);
        mBtnZX.setOnClickListener(mViewClickListener);
        mBtnWX.setOnClickListener(mViewClickListener);
        mBtnSS.setOnClickListener(mViewClickListener);

        // Created on the UI thread inside onCreateView, so messages posted from onPostExecute are
        // handled on the UI thread and may touch views.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_LIST) {
                    // Setting the adapter again makes the list rebuild its rows from the refreshed
                    // shared data, then the page label is redrawn.
                    mListView.setAdapter(mAdvertiseAdapter);
                    updatePageInfo();
                } else if (msg.what == MSG_UPDATE_PAGE_INFO) {
                    updatePageInfo();
                } else if (msg.what == MSG_GET_FIRST_PAGE && isAdded()) {
                    // A count that ends after the screen is left loads no page.
                    getLogInfo();
                }
            }
        };
        mListView = (ListView) view.findViewById(R.id.list_advertise);
        mAdvertiseAdapter = new AdvertiseAdapter(mContext);
        mListView.setAdapter(mAdvertiseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the shared advertise list in DeviceList; a tap opens
                // the entry's shop URI with ACTION_VIEW, and is ignored when there is no entry or
                // the URI string is empty.
                NH_AdvertiseInfo_S info = DeviceList.getInstance().getAdvertiseInfo(position);
                if (info != null && !info.getSzShopUri().isEmpty() ) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(info.getSzShopUri());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
        // With pageCount 1 the label reads currentPage + 1 over 1 until getLogInfo sets the real
        // page count.
        pageCount = 1;
        updatePageInfo();
        // On the first view the list and counters are cleared and the count query starts; on later
        // views only notifyDataSetChanged is called on the new adapter.
        if (mbFisrtRun) {
            resetAlarmInfo();
            getLogCount();
            mbFisrtRun = false;
        } else {
            mAdvertiseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes all ten buttons: the two page buttons move through pages, and each category button
     * sets mAdvertiseType and restarts from the count query, which clears the page state first.
     */
    private View.OnClickListener mViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_alarm_log_netxpage) {
                getNextPage();
            } else if (v.getId() == R.id.btn_alarm_log_prepage) {
                getPrePage();
            } else if(v.getId() == R.id.btn_find_ms) {
                mAdvertiseType = 1;
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_dy) {
                mAdvertiseType = 2;
                // This category and the next also open a separate activity, yet still run the same
                // reset and count, so the list behind it shows that category when the user
                // returns.
                startActivity(new Intent(mContext, DiangYuanAdvActivity.class));
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_gw) {
                mAdvertiseType = 3;
                startActivity(new Intent(mContext, GuangShanAdvActivity.class));
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_jz) {
                mAdvertiseType = 4;
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_dh) {
                mAdvertiseType = 5;
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_zx) {
                mAdvertiseType = 6;
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_wx) {
                mAdvertiseType = 7;
                resetAlarmInfo();
                getLogCount();
            } else if(v.getId() == R.id.btn_find_ss) {
                mAdvertiseType = 8;
                resetAlarmInfo();
                getLogCount();
            }
        }
    };


    private void initAdv(View view){
        mGalryAdv = (Gallery) view.findViewById(R.id.gary_adv);
        final int width = ViewUtil.getScreenWidth(mContext);
        // Keeps the banner at a 480:180 ratio of the screen width with integer math; a width of
        // 1080 gives 1080 * 180 / 480 = 405.
        final int height = width * 180 / 480;
        BaseAdapter adapter = new BaseAdapter() {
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
                // position is always below getCount(), so the modulo leaves it unchanged and picks
                // images 0 to 3 in order.
                imageView.setImageResource(imageIds[position % imageIds.length]);
                // 设置缩放效果
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // 设置布局的尺寸
                imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
                return imageView;
            }
        };
        mGalryAdv.setAdapter(adapter);
        // 设置Gallery 默认选择第一项
        mGalryAdv.setSelection(0);
    }

    /**
     * 获取广告记录总条数
     */
    private void getLogCount() {
        // Dismissing any dialog still open from an earlier task keeps a single wait dialog on
        // screen before this task shows it again.
        mDialogWait.dismiss();
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }
            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    // The search covers a fixed start time up to the end of the current day; the
                    // same window is built by all four network tasks, so counts and pages describe
                    // the same set.
                    String startTime = "2018-01-01 00:00:00";
                    Calendar c = Calendar.getInstance();
                    int tmpYear = c.get(Calendar.YEAR);
                    int tmpMonth = c.get(Calendar.MONTH);
                    int tmpDay = c.get(Calendar.DATE);
                    // Calendar.MONTH is zero-based, hence the + 1: a tmpMonth of 2 is written as
                    // "03", and %02d pads day and month to two digits.
                    String endTime = String.format("%04d-%02d-%02d 23:59:59",
                            tmpYear, tmpMonth + 1, tmpDay);
                    UserInfo info = DeviceList.getInstance().getLoginUserInfo();
                    NH_SearchAdvertise_S eavsAlarmSearchInfo = new NH_SearchAdvertise_S();
                    eavsAlarmSearchInfo.setSzBegTime(startTime);
                    eavsAlarmSearchInfo.setSzEndTime(endTime);
                    // Same flag and type as the list queries use, so the count matches the entries
                    // the pages later fetch.
                    eavsAlarmSearchInfo.setnNullity((byte) 1);
                    eavsAlarmSearchInfo.setnType(mAdvertiseType);
                    // Empties the shared list before counting, so no rows from the previous
                    // category remain indexed by the item click handler.
                    DeviceList.getInstance().resetAdvertiseList();
                    res = MPNetUtil.getAdvertiseCount(mContext, info, eavsAlarmSearchInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays -1 when the call throws, which onPostExecute treats as failure; any other
                // value is taken as the entry count.
                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                int res = DataUtil.getInt(o);
                if (res != -1) {
                    // The count is stored before the first-page message is posted, because
                    // getLogInfo derives pageCount and the first window size from it.
                    countLog = res;
                    Message msg = new Message();
                    msg.what = MSG_GET_FIRST_PAGE;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(mContext, getString(R.string.tips_operation_fail));
                }
                // Runs on both paths, so after a failure the "operation failed" text is replaced
                // at once by the dismissal, leaving the toast as the visible notice.
                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        };
        task.execute();




    }

    /**
     * Fetches the first page for the current countLog and resets paging to page 0; it is only
     * reached through MSG_GET_FIRST_PAGE after a successful count.
     */
    private void getLogInfo() {
        mDialogWait.dismiss();
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }
            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    String startTime = "2018-01-01 00:00:00";
                    Calendar c = Calendar.getInstance();
                    int tmpYear = c.get(Calendar.YEAR);
                    int tmpMonth = c.get(Calendar.MONTH);
                    int tmpDay = c.get(Calendar.DATE);
                    String endTime = String.format("%04d-%02d-%02d 23:59:59",
                            tmpYear, tmpMonth + 1, tmpDay);
                    UserInfo info = DeviceList.getInstance().getLoginUserInfo();
                    NH_SearchAdvertise_S eavsAlarmSearchInfo = new NH_SearchAdvertise_S();
                    eavsAlarmSearchInfo.setSzBegTime(startTime);
                    eavsAlarmSearchInfo.setSzEndTime(endTime);
                    eavsAlarmSearchInfo.setnNullity((byte) 1);
                    eavsAlarmSearchInfo.setnType(mAdvertiseType);
                    // Ceiling division by 15: countLog 37 gives 2 + 1 = 3 pages, 45 gives exactly
                    // 3, and 0 gives 0 pages.
                    pageCount = (countLog / 15) + ((countLog % 15 == 0) ? 0
                            : 1);
                    pageIndex = 0;
                    currentPage = 0;
                    // First window is at most 15 entries: countLog 37 requests 15, countLog 10
                    // requests 10, countLog 0 requests 0.
                    int count = countLog > 15 ? 15
                            : countLog;
                    res = MPNetUtil.getAdvertiseListInfo(mContext, info, eavsAlarmSearchInfo, 0, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                int res = DataUtil.getInt(o);
                // Any result other than -1 counts as success here, while the paging tasks accept
                // only 0.
                if (res != -1) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(mContext, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        };
        task.execute();

    }

    /**
     * Fetches the window after the current page; the toasts stop it when nothing was counted or
     * the current page is already the last one.
     */
    private void getNextPage() {
        if (countLog == 0) {
            ToastUtil.show(mContext,
                    getString(R.string.tips_no_record));
            return;
        }
        // With pageCount 3, currentPage 2 is the last page, so currentPage + 1 == 3 stops here.
        if ((currentPage + 1) == pageCount) {
            ToastUtil.show(mContext,
                    getString(R.string.tips_already_last_page));
            return;
        }
        // For countLog 37 and currentPage 0 the window starts at 15 and spans 15 entries.
        searchStart = (currentPage + 1) * 15;
        searchCount = 15;
        // When the target page is the last, only the remainder is requested: countLog 37 at
        // currentPage 1 fetches from 30 with 37 % 15 = 7 entries, while countLog 45 keeps 15.
        if ((currentPage + 2) == pageCount) {
            searchCount = countLog % 15 != 0 ? countLog % 15
                    : 15;
        }
        // The list is emptied and redrawn before the request, so it stays blank while the dialog
        // waits, and stays blank if the request fails.
        DeviceList.getInstance().resetAdvertiseList();
        mAdvertiseAdapter.notifyDataSetChanged();
        mDialogWait.dismiss();
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }
            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    String startTime = "2018-01-01 00:00:00";
                    Calendar c = Calendar.getInstance();
                    int tmpYear = c.get(Calendar.YEAR);
                    int tmpMonth = c.get(Calendar.MONTH);
                    int tmpDay = c.get(Calendar.DATE);
                    String endTime = String.format("%04d-%02d-%02d 23:59:59",
                            tmpYear, tmpMonth + 1, tmpDay);
                    UserInfo info = DeviceList.getInstance().getLoginUserInfo();
                    NH_SearchAdvertise_S eavsAlarmSearchInfo = new NH_SearchAdvertise_S();
                    eavsAlarmSearchInfo.setSzBegTime(startTime);
                    eavsAlarmSearchInfo.setSzEndTime(endTime);
                    eavsAlarmSearchInfo.setnNullity((byte) 1);
                    eavsAlarmSearchInfo.setnType(mAdvertiseType);
                    DeviceList.getInstance().resetAdvertiseList(); // 重置列表
                    res = MPNetUtil.getAdvertiseListInfo(mContext, info, eavsAlarmSearchInfo,
                            searchStart, searchCount);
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
                    // currentPage moves only after a result of 0, so a failed fetch leaves the
                    // page number where it was.
                    currentPage = currentPage + 1; // 页码+1
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(mContext, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        };
        task.execute();



    }

    /**
     * Fetches the window before the current page; the toasts stop it when nothing was counted or
     * the current page is already page 0.
     */
    private void getPrePage() {
        if (countLog == 0) {
            ToastUtil.show(mContext,
                    getString(R.string.tips_no_record));
            return;
        }
        if (currentPage == 0) {
            ToastUtil.show(mContext,
                    getString(R.string.tips_already_first_page));
            return;
        }
        // With currentPage 2 the window starts at (2 - 1) * 15 = 15 and spans 15 entries.
        searchStart = (currentPage - 1) * 15;
        searchCount = 15;
        // Returning to page 0 requests from offset 0; countLog 37 keeps 15 entries, and only a
        // count below 15 would request countLog % 15, which equals countLog.
        if ((currentPage - 1) == 0) {
            searchStart = 0;
            searchCount = countLog < 15 ? countLog % 15 : 15;
        }
        DeviceList.getInstance().resetAdvertiseList();
        mAdvertiseAdapter.notifyDataSetChanged();
        mDialogWait.dismiss();
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    String startTime = "2018-01-01 00:00:00";
                    Calendar c = Calendar.getInstance();
                    int tmpYear = c.get(Calendar.YEAR);
                    int tmpMonth = c.get(Calendar.MONTH);
                    int tmpDay = c.get(Calendar.DATE);
                    String endTime = String.format("%04d-%02d-%02d 23:59:59",
                            tmpYear, tmpMonth + 1, tmpDay);
                    UserInfo info = DeviceList.getInstance().getLoginUserInfo();
                    NH_SearchAdvertise_S eavsAlarmSearchInfo = new NH_SearchAdvertise_S();
                    eavsAlarmSearchInfo.setSzBegTime(startTime);
                    eavsAlarmSearchInfo.setSzEndTime(endTime);
                    eavsAlarmSearchInfo.setnNullity((byte) 1);
                    eavsAlarmSearchInfo.setnType(mAdvertiseType);
                    DeviceList.getInstance().resetAdvertiseList(); // 重置列表
                    res = MPNetUtil.getAdvertiseListInfo(mContext, info, eavsAlarmSearchInfo,
                            searchStart, searchCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object o) {
                int res = DataUtil.getInt(o);
                if (res == 0) {
                    // As in getNextPage, the page only moves back after a result of 0.
                    currentPage = currentPage - 1;
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);
                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(mContext, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(o);
            }
        };

        task.execute();
    }

    /**
     * Builds the label from two localized strings around "currentPage + 1/pageCount", e.g.
     * currentPage 1 and pageCount 3 show 2/3 between them.
     */
    private void updatePageInfo() {
        mTvPage.setText(getString(R.string.tips_di) + (currentPage + 1)
                + "/" + pageCount + getString(R.string.tips_page));
    }

    /**
     * Clears the shared list and all page counters; the label is not redrawn here and keeps its
     * old text until the next list or page update.
     */
    private void resetAlarmInfo() {
        DeviceList.getInstance().resetAdvertiseList();
        mAdvertiseAdapter.notifyDataSetChanged();
        currentPage = 0;
        pageCount = 0;
        countLog = 0;
    }


}
