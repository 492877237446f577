/*
 * Tests the message screens, namely complaint submission, the feedback log and notices, against
 * the CMS server, reusing login and UI helpers from AccountJobsTest. setUp logs in as ME and
 * clears toasts, and each test starts its activity with an empty intent. The screens' labels, rows
 * and toasts are compared with what the server holds, read through mSrv.getFeedback, and paging is
 * checked through the page label and adapter count. afterQueuedTasks waits out AsyncTask work so a
 * destroyed screen's late results can be checked.
 */
package com.rd.homempaj.message;

import static com.rd.homempaj.TestSupport.waitFor;
import static com.rd.homempaj.account.AccountJobsTest.ME;
import static com.rd.homempaj.account.AccountJobsTest.click;
import static com.rd.homempaj.account.AccountJobsTest.str;
import static com.rd.homempaj.account.AccountJobsTest.toast;
import static com.rd.homempaj.account.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.account.AccountJobsTest;
import com.rd.homempaj.activity.FeedbackLogActivity;
import com.rd.homempaj.activity.MsgTsjyActivity;
import com.rd.homempaj.activity.TongzhiActivity;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NH_FeedbackInfo_S;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.cms.CmsServer;

/** The message tab's screens (complaint, feedback log, notices), started as MessageFragment starts them. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Handle on the running server, used to read the feedback it stored.
     */
    private CmsServer mSrv;
    private Context mCtx;

    @Before
    public void setUp() {
        mSrv = CmsServer.ensureStarted();
        mCtx = RuntimeEnvironment.getApplication();
        AccountJobsTest.phoneLogin(mCtx, ME, "123456");
        ShadowToast.reset();
    }

    private int mine() {
        int n = 0;
        // Counts only ME's entries, since the server list may also hold other users' and earlier
        // runs' feedback.
        for (NH_FeedbackInfo_S f : mSrv.getFeedback()) if (f.getSzCreateUserID().equals(ME)) n++;
        return n;
    }

    /** Waits for the page label "第p/n页" and a list of rows rows. */
    private static void page(Activity a, int p, int n, int rows) {
        TextView tv = a.findViewById(R.id.tv_alarm_log_page_count);
        ListView l = a.findViewById(R.id.list_log);
        // The label is tips_di, p, "/", n and tips_page joined; both it and the row count must
        // match within 10 s, e.g. p 2, n 2, rows 1.
        waitFor(() -> tv.getText().toString().equals(str(R.string.tips_di) + p + "/" + n + str(R.string.tips_page))
                && l.getAdapter().getCount() == rows, 10000);
    }

    @Test
    public void submitComplaintShowsItsId() throws Exception {
        MsgTsjyActivity a = Robolectric.buildActivity(MsgTsjyActivity.class, new Intent()).setup().get();
        type(a, R.id.ed_feedback, "门磁报警声音太小");
        click(a, R.id.btn_submit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        List<NH_FeedbackInfo_S> all = mSrv.getFeedback();
        // The new complaint is expected at the end of the server's list.
        NH_FeedbackInfo_S last = all.get(all.size() - 1);
        assertEquals("门磁报警声音太小", last.getSzContent());
        assertEquals(ME, last.getSzCreateUserID());
        // The toast is the success text followed by the new feedback id.
        assertEquals(str(R.string.tips_operation_send_feedback_success) + last.getDwFeedbackInfoID(), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) a.findViewById(R.id.ed_feedback)).getText().toString());

        // The first line of the keyword.txt asset must be refused as invalid text, and the
        // server's count must not grow.
        String kw = new BufferedReader(new InputStreamReader(mCtx.getAssets().open("keyword.txt"), StandardCharsets.UTF_8)).readLine();
        type(a, R.id.ed_feedback, kw);
        click(a, R.id.btn_submit);
        assertEquals(str(R.string.title_char_invalidate), ShadowToast.getTextOfLatestToast());
        assertEquals(all.size(), mSrv.getFeedback().size());
    }

    /** Sets the start date through its picker dialog, as a user does. */
    private static void startDate(Activity a, int id, int year) {
        click(a, id);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker_select_date)).updateDate(year, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_time_ok).performClick();
    }

    /** Waits until the tasks queued so far have ended and their results are handled. */
    private static void afterQueuedTasks() {
        boolean[] done = {false};
        // On the default serial executor this empty task runs only after tasks already queued, and
        // its onPostExecute is posted to the main thread after theirs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0], 10000);
    }

    @Test
    public void feedbackLogPagesWithStatusAndReply() {
        // Fifteen more entries give ME at least 16, so there are at least two pages.
        for (int i = 0; i < 15; i++) MPNetUtil.submitFeedback(mCtx, DeviceList.getInstance().getLoginUserInfo(), "建议" + i);
        int n = mine();
        ActivityController<FeedbackLogActivity> ctl = Robolectric.buildActivity(FeedbackLogActivity.class, new Intent()).setup();
        FeedbackLogActivity a = ctl.get();
        click(a, R.id.btn_cx);
        // (n + 14) / 15 is the page count rounded up: n 22 gives 2 pages, and page 2 then holds
        // min(15, 22 - 15) = 7 rows.
        page(a, 1, (n + 14) / 15, 15);
        ListView l = a.findViewById(R.id.list_log);
        TextView reply = l.getAdapter().getView(0, null, l).findViewById(R.id.tx_remark);
        // The first row shows a reply and the second shows the unhandled status, as the server
        // supplies them.
        assertEquals("已远程重启设备", reply.getText().toString());
        TextView open = l.getAdapter().getView(1, null, l).findViewById(R.id.tx_dealwithuserid);
        assertEquals("未处理", open.getText().toString());
        startDate(a, R.id.tx_feedback_qssj, 2099); // pages keep the search's range
        click(a, R.id.btn_alarm_log_netxpage);
        page(a, 2, (n + 14) / 15, Math.min(15, n - 15));
        click(a, R.id.btn_alarm_log_prepage);
        page(a, 1, (n + 14) / 15, 15);

        startDate(a, R.id.tx_feedback_qssj, 2018);
        // The search starts, then the screen is finished and destroyed before its results come
        // back.
        a.findViewById(R.id.btn_cx).performClick(); // left while the count runs: no page is loaded
        a.finish();
        ctl.pause().stop().destroy();
        // Called twice, so a task started from a handled result of the first round is waited out
        // too.
        afterQueuedTasks();
        afterQueuedTasks();
        // After the destroyed screen's tasks end, DeviceList must hold no feedback rows.
        assertEquals(0, DeviceList.getInstance().getFeedbackListCount());
    }

    @Test
    public void noticePagesOf15() {
        TongzhiActivity a = Robolectric.buildActivity(TongzhiActivity.class, new Intent()).setup().get();
        click(a, R.id.btn_cx);
        // Two pages with 15 rows on the first means 16 notices.
        page(a, 1, 2, 15);
        startDate(a, R.id.tx_feedback_qssj, 2099);
        click(a, R.id.btn_alarm_log_netxpage);
        page(a, 2, 2, 1);
        click(a, R.id.btn_alarm_log_netxpage);
        // Next on the last page is refused with a toast.
        assertEquals(str(R.string.tips_already_last_page), ShadowToast.getTextOfLatestToast());
        ListView l = a.findViewById(R.id.list_log);
        assertEquals(1, l.getAdapter().getCount()); // the refused move keeps the page shown
        click(a, R.id.btn_alarm_log_prepage);
        page(a, 1, 2, 15);
        TextView title = l.getAdapter().getView(0, null, l).findViewById(R.id.tx_title);
        // The first two rows carry the notice titles in the server's order.
        assertEquals("系统维护通知", title.getText().toString());
        title = l.getAdapter().getView(1, null, l).findViewById(R.id.tx_title);
        assertEquals("设备续费提醒", title.getText().toString());
    }
}
