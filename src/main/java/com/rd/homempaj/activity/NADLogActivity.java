/*
 * Shows one device's log records for a chosen day, ten records to a page. The launching intent
 * supplies the device registration, a UDP flag and the device IP. The user picks a date in a
 * dialog, then Search clears the counters and runs an AsyncTask that asks MPNetUtil for the day's
 * record count and the first ten records. The Previous and Next buttons run tasks that fetch other
 * ten-record windows by offset. Every task reads the shared date and paging fields, and on success
 * posts to mHandle, which rebinds the list and refreshes the page label.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.rd.homempaj.adapter.NADLogAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_FindUserLogItem_S;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NADLogActivity extends BaseActivity {


    private Button mBtnBack;
    private TextView mTvTitle;

    private DevRegInfo devRegInfo;

    private Button mBtnSearch, mBtnPrePage, mBtnNextPage;

    private TextView mTvDate, mSelectTime, mTvPage;

    private LoadingDialog mDialogWait = null;

    private ArrayAdapter<String> mAdapter;
    /**
     * Message codes for mHandle: the first rebuilds the list and the label, the second refreshes
     * only the label.
     */
    private static int MSG_UPDATE_LIST = 0x1234;
    private static int MSG_UPDATE_PAGE_INFO = 0x1235;
    /**
     * Backing data for the filter spinner; initView puts a single entry in it.
     */
    private List<String> list = new ArrayList<String>();
    private Spinner mSpinn;
    private boolean mbUdp;
    private String mDevIP;
    private ListView m_lvIndexList;
    private NADLogAdapter mAlarmAdapter;
    private AsyncTask mGetAlarmInfoTask, mGetAlarmCountTask;
    /**
     * The date sent in every query, with month kept 1-based (1 to 12). It is written on the UI
     * thread and read by the tasks' background threads.
     */
    private int year, month, day;

    private Handler mHandle;

    /**
     * Total records reported for the chosen day; zero makes both paging buttons show "no record"
     * and return.
     */
    private int countAlarm = 0;
    /**
     * Number of ten-record pages, rounded up from countAlarm.
     */
    private int pageCount = 0;
    /**
     * Zero-based index of the page shown; the label displays it plus one.
     */
    private int currentPage = 0;
    private int pageIndex = 1;
    /**
     * Offset and size of the next fetch, set by the paging methods before their task starts; the
     * initial 15 is always overwritten before it is read.
     */
    private int searchStart = 0;
    private int searchCount = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nad_log);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // All three extras must be present; the cast to boolean unboxes, so a missing "isUdp"
        // throws here.
        devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
        mbUdp = (boolean) bundle.getSerializable("isUdp");
        mDevIP = (String) bundle.getSerializable("devip");

        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
        mTvTitle.setText(getString(R.string.tips_title_log) + devRegInfo.getSzUserID());
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnClickListener);

        mSelectTime = (TextView) findViewById(R.id.tv_alarm_log_select_date);
        ViewUtil.setViewListener(this, R.id.tv_alarm_log_select_date, mBtnClickListener);

        list.add(getString(R.string.tips_all_alarm));

        Spinner spinDevType = (Spinner) findViewById(R.id.spinner_alarm_log);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinDevType.setAdapter(mAdapter);
        // Both callbacks only keep the spinner visible; a selection does not change any query.
        spinDevType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                parent.setVisibility(View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);

            }
        });

        spinDevType.setOnTouchListener(new View.OnTouchListener() {

            // Returning false leaves the touch to the spinner's own handling, so it still opens.
            public boolean onTouch(View v, MotionEvent s) {
                return false;
            }
        });

        spinDevType
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });

        mTvDate = (TextView) findViewById(R.id.tv_alarm_log_date);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, while the stored month is 1-based.
        month = c.get(Calendar.MONTH) + 1;

        day = c.get(Calendar.DAY_OF_MONTH);

        updateDate();

        m_lvIndexList = (ListView) findViewById(R.id.list_alarm_log_alarm);
        mAlarmAdapter = new NADLogAdapter(this);
        m_lvIndexList.setAdapter(mAlarmAdapter);


        mDialogWait = new LoadingDialog(this);


        mBtnSearch = (Button) findViewById(R.id.btn_alarm_log_search);
        mBtnPrePage = (Button) findViewById(R.id.btn_alarm_log_prepage);
        mBtnNextPage = (Button) findViewById(R.id.btn_alarm_log_netxpage);
        mTvPage = (TextView) findViewById(R.id.tv_alarm_log_page_count);
        mBtnNextPage.setOnClickListener(mBtnClickListener);
        mBtnPrePage.setOnClickListener(mBtnClickListener);
        mBtnSearch.setOnClickListener(mBtnClickListener);
        mTvDate.setOnClickListener(mBtnClickListener);

        // Created on the UI thread in initView, so handleMessage runs there and may touch views.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_LIST) {
                    // Setting the adapter again makes the ListView rebuild every row from the data
                    // the fetch just loaded.
                    m_lvIndexList.setAdapter(mAlarmAdapter);
                    updatePageInfo();
                } else if (msg.what == MSG_UPDATE_PAGE_INFO) {
                    updatePageInfo();
                }
            }
        };


        resetAlarmInfo();
        // Set after the reset so the label reads "1/1" instead of "1/0" before any search.
        pageCount = 1;
        updatePageInfo();
    }

    /**
     * Builds a date picker dialog whose OK button stores the picked date and refreshes the date
     * label.
     */
    public void dateTimerDialog(Context mycontext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
        // The dialog is shown first and its window content replaced afterward with the picker
        // layout.
        final AlertDialog dialog = builder.show();

        View view = LayoutInflater.from(mycontext).inflate(R.layout.dialog_datepicker, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // Clearing these flags lets the dialog's window take focus and bring up the soft keyboard
        // for typed dates.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.datePicker_select_date);

        Calendar c = Calendar.getInstance();
        int tmpYear = c.get(Calendar.YEAR);
        int tmpMonth = c.get(Calendar.MONTH);
        int tmpDay = c.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date, not on the date stored before.
        datePicker.init(tmpYear, tmpMonth, tmpDay, new DatePicker.OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                // The fields change on every scroll of the picker, so Cancel leaves the new values
                // stored while the label still shows the old date.
                NADLogActivity.this.year = year;
                // monthOfYear is 0-based, the stored month is 1-based
                NADLogActivity.this.month = monthOfYear + 1;
                NADLogActivity.this.day = dayOfMonth;
            }
        });


        window.findViewById(R.id.btn_select_time_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing focus commits a value still being typed in the picker before it is read
                // back.
                datePicker.clearFocus();

                NADLogActivity.this.year = datePicker.getYear();
                NADLogActivity.this.month = datePicker.getMonth() + 1;
                NADLogActivity.this.day = datePicker.getDayOfMonth();

                updateDate();

                dialog.dismiss();

            }
        });

        window.findViewById(R.id.btn_select_time_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void updateDate() {
        mTvDate.setText(year + "/" + month + "/" + day);
    }


    /**
     * Starts a task that gets the day's record count, sets the paging counters from it and, when
     * records exist, loads the first ten.
     */
    private void getAlarmCount() {
        // Closes any wait dialog still showing before the new task shows it again.
        mDialogWait.dismiss();
        mGetAlarmCountTask = new AsyncTask<Object, Integer, Object>() {
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    NAD_FindUserLogItem_S tmpItem = new NAD_FindUserLogItem_S();
                    // The year goes over the wire as an offset from 2000, so year 2000+n is sent
                    // as n.
                    tmpItem.setM_u8Year((byte) (year - 2000));
                    tmpItem.setM_u8Month((byte) month);
                    tmpItem.setM_u8Day((byte) day);

                    res = MPNetUtil.getNadLogCount(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, tmpItem);

                    if (res == 0) {
                        if (NADSysParaUtil.getInstance().getmLogCount() != 0) {


                            countAlarm = NADSysParaUtil.getInstance().getmLogCount();
                            // Pages of ten rounded up: 23 records give 2 + 1 = 3 pages, and 20
                            // records give exactly 2.
                            pageCount = countAlarm / 10 + (countAlarm % 10 != 0 ? 1 : 0);

                            pageIndex = 0;
                            currentPage = 0;

                            int tmpCount = 0;
                            if (countAlarm > 10) {
                                tmpCount = 10;
                            } else {
                                tmpCount = countAlarm;
                            }
                            // Fetches offset 0 with a count of 10, the first page, whatever the
                            // total.
                            res = MPNetUtil.getNadLogInfo(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, tmpItem, 0, 10);
                        }
                    }
                } catch (Exception e) {
                    // Any exception leaves res at -1, which onPostExecute reports as a failure.
                    e.printStackTrace();
                }
                return res;
            }

            protected void onPostExecute(Object result) {
                Log.i("test", "llLoading invisible");

                int res = DataUtil.getInt(result);

                // Here only a result of exactly 0 counts as success, as in the paging tasks. If no
                // record exists for the day, no page is fetched, and the counters
                // keep the values resetAlarmInfo gave them.
                if (res == 0) {

                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);

                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(NADLogActivity.this, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(result);

            }
        }.execute();
    }


    /**
     * Loads the ten-record window after the current page; currentPage advances only when the fetch
     * succeeds.
     */
    private void getNextPage() {
        if (countAlarm == 0) {
            ToastUtil.show(this, getString(R.string.tips_no_record));
            return;
        }
        // currentPage is zero-based, so currentPage + 1 equal to pageCount means the last page is
        // already shown.
        if (currentPage + 1 == pageCount) {
            ToastUtil.show(this, getString(R.string.tips_already_last_page));
            return;
        }

        searchStart = (currentPage + 1) * 10;
        searchCount = 10;
        // When the next page is the last one, only the remainder is requested: with 23 records and
        // currentPage 1, searchStart is 20 and searchCount is 3.
        if (currentPage + 2 == pageCount) {
            searchCount = countAlarm % 10 != 0 ? countAlarm % 10 : 10;
        }

        // Closes any wait dialog still showing before the new task shows it again.
        mDialogWait.dismiss();
        mGetAlarmInfoTask = new AsyncTask<Object, Integer, Object>() {
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    NAD_FindUserLogItem_S tmpItem = new NAD_FindUserLogItem_S();
                    tmpItem.setM_u8Year((byte) (year - 2000));
                    tmpItem.setM_u8Month((byte) month);
                    tmpItem.setM_u8Day((byte) day);

                    res = MPNetUtil.getNadLogInfo(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, tmpItem, searchStart, searchCount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            protected void onPostExecute(Object result) {
                Log.i("test", "llLoading invisible");

                int res = DataUtil.getInt(result);

                if (res == 0) {
                    // Incremented only on success, so a failed fetch leaves the page index and
                    // label unchanged.
                    currentPage++;

                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);

                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(NADLogActivity.this, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(result);
            }
        }.execute();
    }


    /**
     * Loads the ten-record window before the current page; currentPage moves back only when the
     * fetch succeeds.
     */
    private void getPrePage() {
        if (countAlarm == 0) {
            ToastUtil.show(this, getString(R.string.tips_no_record));
            return;
        }

        if (currentPage == 0) {
            ToastUtil.show(this, getString(R.string.tips_already_first_page));
            return;


        }

        searchStart = (currentPage - 1) * 10;
        searchCount = 10;
        // Going back to the first page asks for offset 0 with 10 records when countAlarm is 10 or
        // more; with 23 records and currentPage 1, that is offset 0, count 10.
        if (currentPage - 1 == 0) {
            searchStart = 0;
            searchCount = countAlarm < 10 ? countAlarm % 10 : 10;
        }

        // Closes any wait dialog still showing before the new task shows it again.
        mDialogWait.dismiss();
        mGetAlarmInfoTask = new AsyncTask<Object, Integer, Object>() {
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    NAD_FindUserLogItem_S tmpItem = new NAD_FindUserLogItem_S();
                    tmpItem.setM_u8Year((byte) (year - 2000));
                    tmpItem.setM_u8Month((byte) month);
                    tmpItem.setM_u8Day((byte) day);

                    res = MPNetUtil.getNadLogInfo(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, tmpItem, searchStart, searchCount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            protected void onPostExecute(Object result) {
                Log.i("test", "llLoading invisible");

                int res = DataUtil.getInt(result);

                if (res == 0) {
                    // Decremented only on success, mirroring getNextPage.
                    currentPage--;

                    Message msg = new Message();
                    msg.what = MSG_UPDATE_LIST;
                    mHandle.sendMessage(msg);

                } else {
                    mDialogWait.setText(getString(R.string.tips_operation_fail));
                    ToastUtil.show(NADLogActivity.this, getString(R.string.tips_operation_fail));
                }
                mDialogWait.dismiss();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Shows the page as currentPage + 1 over pageCount, between two localized strings.
     */
    private void updatePageInfo() {
        mTvPage.setText(getString(R.string.tips_di) + (currentPage + 1) + "/" + pageCount + getString(R.string.tips_page));
    }

    private void resetAlarmInfo() {
        // Clears the item count in the log list held by the NADSysParaUtil singleton along with
        // the local counters.
        NADSysParaUtil.getInstance().getmAlarmLogList().setM_u8ItemNum((byte) 0);
        currentPage = 0;
        pageCount = 0;
        countAlarm = 0;
    }


    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.tv_alarm_log_select_date:
                case R.id.tv_alarm_log_date:
                    dateTimerDialog(NADLogActivity.this);

                    break;
                case R.id.btn_alarm_log_netxpage:
                    // The paging buttons call the DeviceList singleton's reset, not this class's
                    // resetAlarmInfo, so the counters survive.
                    DeviceList.getInstance().resetAlarmInfo();
                    getNextPage();
                    break;
                case R.id.btn_alarm_log_prepage:
                    DeviceList.getInstance().resetAlarmInfo();
                    getPrePage();
                    break;
                case R.id.btn_alarm_log_search:
                    // Search clears this screen's counters and shared log list before asking for a
                    // new count.
                    resetAlarmInfo();
                    getAlarmCount();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing the wait dialog before the activity goes away keeps its window from outliving
        // the activity.
        mDialogWait.dismiss();
        if (mGetAlarmInfoTask != null) {
            // cancel(true) interrupts a running task, and AsyncTask then skips onPostExecute, so
            // no callback touches the views of a destroyed activity.
            mGetAlarmInfoTask.cancel(true);
        }
        if (mGetAlarmCountTask != null) {
            mGetAlarmCountTask.cancel(true);
        }
        super.onDestroy();
    }

}
