/*
 * The search button resets paging and calls getAlarmPage(-1). That call stores the chosen day and
 * type in mSearch, asks the server for the record count, then fetches the first ten records into
 * the DeviceList singleton that the list adapter redraws from. The previous and next buttons call
 * getAlarmPage with a page index, reusing mSearch and countAlarm. Only one fetch task is kept:
 * starting another cancels the last. Picking a date only changes the label and the fields; it
 * takes effect on the next search.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.AlarmLogAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.EAVSAlarmSearchInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.UserInfo;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A device's alarm log on the central server (twin of NADLogActivity): a day, a type, pages of ten. */
public class AlarmLogActivity extends BaseActivity {

    private DevRegInfo devRegInfo;
    private TextView mTvDate, mTvPage;
    private Spinner mSpinn;
    private ListView m_lvIndexList;
    private AlarmLogAdapter mAlarmAdapter;
    private LoadingDialog mDialogWait;
    private List<String> list = new ArrayList<String>();
    private AsyncTask mGetAlarmInfoTask;
    /**
     * month is 1-based here and converted at the Calendar and DatePicker boundaries.
     */
    private int year, month, day;
    /**
     * Total record count of the last search whose first page loaded; 0 makes both paging buttons
     * answer "no record".
     */
    private int countAlarm = 0;
    /** The type and day of the last search, which its pages query again. */
    private EAVSAlarmSearchInfo mSearch;
    /**
     * pageCount is at least 1; currentPage is zero-based and shown as currentPage + 1.
     */
    private int pageCount = 0;
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_log);
        devRegInfo = (DevRegInfo) getIntent().getExtras().getSerializable("devRegInfo");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_head_navi)).setText(getString(R.string.tips_title_alarm_query) + devRegInfo.getSzUserID());
        ViewUtil.setViewListener(this, R.id.btn_back, mBtnClickListener);
        ViewUtil.setViewListener(this, R.id.tv_alarm_log_select_date, mBtnClickListener);
        ViewUtil.setViewListener(this, R.id.btn_alarm_log_search, mBtnClickListener);
        ViewUtil.setViewListener(this, R.id.btn_alarm_log_prepage, mBtnClickListener);
        ViewUtil.setViewListener(this, R.id.btn_alarm_log_netxpage, mBtnClickListener);
        mTvDate = (TextView) ViewUtil.setViewListener(this, R.id.tv_alarm_log_date, mBtnClickListener);
        mTvPage = (TextView) findViewById(R.id.tv_alarm_log_page_count);

        // the position in this list is the alarm type sent to the server, 0 = all
        list.add(getString(R.string.tips_all_alarm));
        mSpinn = (Spinner) findViewById(R.id.spinner_alarm_log);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinn.setAdapter(adapter);

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        updateDate();

        // Alarm records are kept in the DeviceList singleton; clearing them here makes the screen
        // start empty.
        DeviceList.getInstance().resetAlarmInfo();
        m_lvIndexList = (ListView) findViewById(R.id.list_alarm_log_alarm);
        mAlarmAdapter = new AlarmLogAdapter(this);
        m_lvIndexList.setAdapter(mAlarmAdapter);
        mDialogWait = new LoadingDialog(this);
        pageCount = 1;
        updatePageInfo();
    }

    private void dateTimerDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).show();
        Window window = dialog.getWindow();
        window.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_datepicker, null));
        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.datePicker_select_date);
        // DatePicker months are zero-based, so the stored 1-based month is lowered by one here and
        // raised again on OK.
        datePicker.init(year, month - 1, day, null);
        window.findViewById(R.id.btn_select_time_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // clearFocus commits a value still being typed into the picker before it is read.
                datePicker.clearFocus();
                year = datePicker.getYear();
                month = datePicker.getMonth() + 1;
                day = datePicker.getDayOfMonth();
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

    private void updatePageInfo() {
        // For example, currentPage 0 and pageCount 3 show tips_di + "1/3" + tips_page.
        mTvPage.setText(getString(R.string.tips_di) + (currentPage + 1) + "/" + pageCount + getString(R.string.tips_page));
    }

    private EAVSAlarmSearchInfo searchInfo() {
        EAVSAlarmSearchInfo info = new EAVSAlarmSearchInfo();
        // Zero-padded day string; the begin and end times below cover that whole day, 00:00:00 to
        // 23:59:59.
        String date = String.format("%04d-%02d-%02d", year, month, day);
        info.setnAlarmType(mSpinn.getSelectedItemPosition());
        info.setSzBegTime(date + " 00:00:00");
        info.setSzEndTime(date + " 23:59:59");
        return info;
    }

    /** The server keeps the log under the device's own id and password. */
    private UserInfo devUser() {
        UserInfo info = new UserInfo();
        info.setmUserID(devRegInfo.getSzUserID());
        info.setmPwd(devRegInfo.getSzPsw());
        return info;
    }

    /** page < 0: count first, then fetch page 0. */
    private void getAlarmPage(final int page) {
        // cancel(true) means a superseded task's onPostExecute does not run, so an old reply
        // cannot overwrite the paging state.
        if (mGetAlarmInfoTask != null) {
            mGetAlarmInfoTask.cancel(true);
        }
        // A negative page snapshots a new search into mSearch. Paging reuses that snapshot, so
        // changing the date or spinner between pages does not mix two searches.
        final EAVSAlarmSearchInfo search = page < 0 ? (mSearch = searchInfo()) : mSearch;
        mGetAlarmInfoTask = new AsyncTask<Object, Integer, Object>() {
            protected void onPreExecute() {
                mDialogWait.setText(getString(R.string.tips_please_wait));
                mDialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                int res = -1;
                try {
                    // Page requests rely on the count stored by the last successful search.
                    int count = countAlarm;
                    if (page < 0) {
                        count = MPNetUtil.getAllAlarmCount(AlarmLogActivity.this, search, devUser());
                        // A count of 0 is returned as is and reaches onPostExecute as success with
                        // countAlarm still 0 (the search button reset it), giving one empty page
                        // and the "no record" toast. A negative count shows the failure toast.
                        if (count <= 0) {
                            return count;
                        }
                    }
                    // Worked example with 23 records: page 2 starts at 20 and asks for min(10, 23
                    // - 20) = 3 records.
                    int start = Math.max(page, 0) * 10;
                    // The shared list is cleared right before the fetch, so it only ever holds the
                    // page being requested.
                    DeviceList.getInstance().resetAlarmInfo();
                    res = MPNetUtil.getAllAlarmInfo(AlarmLogActivity.this, search, devUser(), start, Math.min(10, count - start));
                    // countAlarm is committed only once the first page has loaded, so a failed
                    // search leaves it 0 and paging stays blocked.
                    if (res == 0 && page < 0) {
                        countAlarm = count;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // res stays -1 if anything above throws, which onPostExecute treats as failure.
                return res;
            }

            protected void onPostExecute(Object result) {
                mDialogWait.dismiss();
                // On failure currentPage and pageCount keep their old values.
                if (DataUtil.getInt(result) != 0) {
                    ToastUtil.show(AlarmLogActivity.this, getString(R.string.tips_operation_fail));
                    return;
                }
                currentPage = Math.max(page, 0);
                // Ceiling division: 23 records give 2 + 1 = 3 pages, 20 give 2, and 0 gives max(1,
                // 0) = 1.
                pageCount = Math.max(1, countAlarm / 10 + (countAlarm % 10 != 0 ? 1 : 0));
                mAlarmAdapter.notifyDataSetChanged();
                updatePageInfo();
                if (countAlarm == 0) {
                    ToastUtil.show(AlarmLogActivity.this, getString(R.string.tips_no_record));
                }
            }
        }.execute();
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_alarm_log_select_date:
                case R.id.tv_alarm_log_date:
                    dateTimerDialog();
                    break;
                case R.id.btn_alarm_log_search:
                    // Paging state and the visible list are reset before the count request, so a
                    // failed search leaves an empty first page.
                    countAlarm = 0;
                    currentPage = 0;
                    pageCount = 1;
                    DeviceList.getInstance().resetAlarmInfo();
                    mAlarmAdapter.notifyDataSetChanged();
                    updatePageInfo();
                    getAlarmPage(-1);
                    break;
                case R.id.btn_alarm_log_netxpage:
                    if (countAlarm == 0) {
                        ToastUtil.show(AlarmLogActivity.this, getString(R.string.tips_no_record));
                    } else if (currentPage + 1 >= pageCount) {
                        ToastUtil.show(AlarmLogActivity.this, getString(R.string.tips_already_last_page));
                    } else {
                        getAlarmPage(currentPage + 1);
                    }
                    break;
                case R.id.btn_alarm_log_prepage:
                    if (countAlarm == 0) {
                        ToastUtil.show(AlarmLogActivity.this, getString(R.string.tips_no_record));
                    } else if (currentPage == 0) {
                        ToastUtil.show(AlarmLogActivity.this, getString(R.string.tips_already_first_page));
                    } else {
                        getAlarmPage(currentPage - 1);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the running task cancelled so neither outlives the activity.
        mDialogWait.dismiss();
        if (mGetAlarmInfoTask != null) {
            mGetAlarmInfoTask.cancel(true);
        }
        super.onDestroy();
    }
}
