/*
 * Tests the discover tab of MainActivity. setUp logs in as ME, opens the tab and waits for the
 * default category's single advert page. The tests check that an advert row opens its link, that
 * paging moves forward and back with toasts at both ends, and that two category buttons start
 * catalogue screens. In those catalogues, wheel views are dragged with synthetic touches and
 * checked by their drawable resource ids.
 */
package com.rd.homempaj.find;

import static com.rd.homempaj.TestSupport.waitFor;
import static com.rd.homempaj.account.AccountJobsTest.ME;
import static com.rd.homempaj.account.AccountJobsTest.click;
import static com.rd.homempaj.account.AccountJobsTest.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.account.AccountJobsTest;
import com.rd.homempaj.activity.DiangYuanAdvActivity;
import com.rd.homempaj.activity.GuangShanAdvActivity;
import com.rd.homempaj.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.cms.CmsServer;

/** The discover tab: adverts of a category, their links, and the two product catalogues. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {
    private MainActivity mMain;
    private ListView mList;

    @Before
    public void setUp() {
        CmsServer.ensureStarted();
        AccountJobsTest.phoneLogin(RuntimeEnvironment.getApplication(), ME, "123456");
        mMain = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(mMain, R.id.icon_discover);
        mList = mMain.findViewById(R.id.list_advertise);
        // The default category has one page with a single shop; toasts raised while loading are
        // cleared so tests see only their own.
        page(1, 1, 1, "安防器材店");
        ShadowToast.reset();
    }

    /** Waits for the label "第p/n页" and rows rows, the first of that shop. */
    private void page(int p, int n, int rows, String name) {
        TextView tv = mMain.findViewById(R.id.tv_alarm_log_page_count);
        // Row 0 is inflated through the adapter to read its shop name, so a stale list whose count
        // and label happen to match is not accepted.
        waitFor(() -> mList.getAdapter().getCount() == rows && tv.getText().toString().equals(str(R.string.tips_di) + p + "/" + n + str(R.string.tips_page))
                && name.equals(((TextView) mList.getAdapter().getView(0, null, mList).findViewById(R.id.tx_shop_name)).getText().toString()), 10000);
    }

    /**
     * Drawable resource id of the wheel's i-th child image.
     */
    private static int res(ViewGroup wheel, int i) {
        return shadowOf(((ImageView) wheel.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /** A finger dragged over the wheel by dy pixels (negative: up). */
    private static void drag(ViewGroup wheel, float dy) {
        // Presses at the wheel's vertical middle with x fixed at 10, then moves and releases dy
        // pixels away, so the whole distance is a single move.
        float y = wheel.getHeight() / 2f;
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 10, a == MotionEvent.ACTION_DOWN ? y : y + dy, 0));
        }
    }

    @Test
    public void advertPagesAndLink() {
        // The first advert's link opens as an ACTION_VIEW intent.
        mList.performItemClick(null, 0, 0);
        Intent it = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://127.0.0.1/shop1", it.getDataString());
        click(mMain, R.id.btn_find_jz);
        // This category holds 16 shops: 15 on the first page and the 16th alone on page 2.
        page(1, 2, 15, "家政服务1");
        click(mMain, R.id.btn_alarm_log_netxpage);
        page(2, 2, 1, "家政服务16");
        click(mMain, R.id.btn_alarm_log_netxpage);
        assertEquals(str(R.string.tips_already_last_page), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mList.getAdapter().getCount()); // the refused move keeps the page shown
        click(mMain, R.id.btn_alarm_log_prepage);
        page(1, 2, 15, "家政服务1");
        // Going back from the first page is refused with its own toast.
        click(mMain, R.id.btn_alarm_log_prepage);
        assertEquals(str(R.string.tips_already_first_page), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryButtonsOpenCatalogues() {
        click(mMain, R.id.btn_find_dy);
        Intent dy = shadowOf(mMain).getNextStartedActivity();
        assertEquals(DiangYuanAdvActivity.class.getName(), dy.getComponent().getClassName());
        page(1, 1, 1, "家电维修");
        ViewGroup w = Robolectric.buildActivity(DiangYuanAdvActivity.class, dy).setup().get().findViewById(R.id.wheel_dy);
        // The dy catalogue wheel starts with two children, the first showing dy_00.
        assertEquals(2, w.getChildCount());
        assertEquals(R.drawable.dy_00, res(w, 0));
        drag(w, -w.getHeight() * 2.2f / 5); // up two items
        assertEquals(R.drawable.dy_02, res(w, 1));
        // Dragging far down stops at the first item, so the starting view returns.
        drag(w, w.getHeight() * 3); // down past the first
        assertEquals(2, w.getChildCount());
        assertEquals(R.drawable.dy_00, res(w, 0));

        click(mMain, R.id.btn_find_gw);
        Intent gs = shadowOf(mMain).getNextStartedActivity();
        assertEquals(GuangShanAdvActivity.class.getName(), gs.getComponent().getClassName());
        w = Robolectric.buildActivity(GuangShanAdvActivity.class, gs).setup().get().findViewById(R.id.wheel_gs);
        // The gs catalogue wheel starts with three children, the middle one showing gs_02.
        assertEquals(3, w.getChildCount());
        assertEquals(R.drawable.gs_02, res(w, 1));
        // Dragging far up stops at the last item: two children remain and the second shows gs_27.
        drag(w, -w.getHeight() * 8); // up past the last
        assertEquals(2, w.getChildCount());
        assertEquals(R.drawable.gs_27, res(w, 1));
    }
}
