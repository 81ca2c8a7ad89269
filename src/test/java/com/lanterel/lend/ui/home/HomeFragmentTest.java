/*
 * Tests the home feed fragment, hosted by Ui.host, against the local backend; the tests edit the
 * backend's data through backend.data() before or between loads. setUp resets library statics and
 * starts a fresh backend for each test, and tearDown stops it and clears the proxy settings.
 * loadFeed waits until all 18 rows are bound. describe turns each row into a short string chosen
 * by which child views it contains, so whole-feed order can be compared as a list. tap waits just
 * over a second of real time before clicking, so that each click passes the app's repeat guard.
 */
package com.lanterel.lend.ui.home;

import static org.junit.Assert.assertEquals;
import static com.lanterel.lend.testing.Ui.started;
import static com.lanterel.lend.testing.Ui.tagColor;
import static com.lanterel.lend.testing.Ui.text;
import static com.lanterel.lend.testing.Ui.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;
import com.lanterel.lend.backend.BackendServer;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.testing.Ui;
import com.lanterel.lend.ui.home.fragment.HomeFragment;
import com.lanterel.lend.ui.webview.activity.WebViewActivity;
import com.lanterel.lend.widget.RecyclerView;
import com.scwang.smartrefresh.layout.a.a_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * HomeFragment in a plain AppCompatActivity against the backend stand-in; the screen is tall
 * enough for the whole feed to be laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeFragmentTest {
    /**
     * These fields are set by open; each test calls open, directly or through loadFeed, before it
     * uses activity, fragment or list.
     */
    private BackendServer backend;
    private AppCompatActivity activity;
    private HomeFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void open() {
        fragment = new HomeFragment();
        // Ui.host adds the fragment with commitNow, so the fragment's view and the list exist when
        // findViewById runs on the next line.
        activity = Ui.host(fragment).get();
        list = activity.findViewById(R.id.home_rv);
    }

    private int rowCount() {
        return list.getAdapter().getItemCount();
    }

    /**
     * Only valid for positions that have a bound holder; the 4000dp-tall configuration is there so
     * that every row of the feed gets one.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks after the app's one-second guard against repeated clicks has passed. */
    private static void tap(View view) throws InterruptedException {
        // Sleeps 1001 ms of real time, just past one second. performClick is not followed by
        // idling, so callers run the looper afterwards through waitFor or started.
        Thread.sleep(1001);
        view.performClick();
    }

    private void loadFeed() {
        open();
        // 18 rows is the whole feed for the checked-in data. Waiting for the holder at position 17
        // as well makes sure the footer is laid out, not just counted.
        waitFor(() -> rowCount() == 18 && list.findViewHolderForAdapterPosition(17) != null);
    }

    private String describe(View row) {
        // The tests run in a fixed order and the first match wins: banner page count, zone name,
        // current news line, loan card, hot header, then a product row with name, range, apply
        // count and term. Anything else is cast to TextView as the footer, so an unknown row type
        // fails here with a ClassCastException.
        if (row.findViewById(R.id.home_banner) != null) {
            ViewPager pager = (ViewPager) ((ViewGroup) row.findViewById(R.id.home_banner)).getChildAt(0);
            return "banner " + pager.getAdapter().getCount();
        } else if (row.findViewById(R.id.tv_jg_name) != null) {
            return "zone " + text(row, R.id.tv_jg_name);
        } else if (row.findViewById(R.id.view_switcher) != null) {
            return "news " + ((TextView) ((ViewSwitcher) row.findViewById(R.id.view_switcher)).getCurrentView()).getText();
        } else if (row.findViewById(R.id.tv_loan_money) != null) {
            return "loan " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_loan_money) + " " + text(row, R.id.tv_content);
        } else if (row.findViewById(R.id.tv_more) != null) {
            return "hot";
        } else if (row.findViewById(R.id.tv_edu) != null) {
            return text(row, R.id.tv_name) + " " + text(row, R.id.tv_edu) + " " + text(row, R.id.tv_apply_num)
                    + " " + text(row, R.id.tv_qixian);
        }
        return "footer " + ((TextView) row).getText();
    }

    @Test
    public void feedShowsEverySectionInOrder() throws Exception {
        loadFeed();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rowCount(); i++) {
            rows.add(describe(row(i)));
        }
        assertEquals(Arrays.asList(
                "banner 2", "zone 秒批专区", "zone 大额专区", "zone 新口子",
                "news 用户138****0001在蓝灯借成功借款8000元",
                "loan 蓝灯借 50000 最高可借12个月，日利息低至0.03%",
                "hot",
                "蓝灯借 1000-50000 已抢72% 贷款期限：3月-12月",
                "闪电钱包 500-5000 已抢23% 贷款期限：7天-14天",
                "好享借 2000-30000 130人已申请 贷款期限：3月-12月",
                "速借通 500-3000 已抢完 贷款期限：7天-30天",
                "金橙贷 5000-100000 已抢88% 贷款期限：12月-36月",
                "星辰信用 3000-40000 已抢25% 贷款期限：3月-24月",
                "小蓝花 500-2000 已抢70% 贷款期限：7天-21天",
                "青松快贷 500-6000 已抢54% 贷款期限：7天-30天",
                "信而借 2000-25000 已抢58% 贷款期限：3月-12月",
                "月光贷 2000-20000 120人已申请 贷款期限：1月-6月",
                "footer 查看更多产品"), rows);
        // Row 10 is the sold-out product; its apply button carries the product's own text instead
        // of the usual label.
        assertEquals("明天0:00放款", text(row(10), R.id.tv_apply));
        // the brand tag goes first; every tag keeps its own label's colour
        assertEquals("", text(row(7), R.id.tag_one));
        assertEquals(0xFFFFF6E9, tagColor(row(7), R.id.tag_two));
        assertEquals(0xFFEAF3FD, tagColor(row(8), R.id.tag_one));
    }

    @Test
    public void recycledProductRowShowsTheNewProductsStateAndAnEmptyCountIsNone() throws Exception {
        // The product at index 3 gets an empty applyNum. Its row, row 8, must then show 已抢0%
        // instead of failing to bind.
        backend.data().getJSONArray("products").getJSONObject(3).put("applyNum", ""); // 闪电钱包
        loadFeed();
        assertEquals("已抢0%", text(row(8), R.id.tv_apply_num));
        // The holder at position 10 belongs to the sold-out product. Rebinding it to position 16
        // checks that nothing carries over: the name changes, the apply text goes back to 申请, and
        // the progress view is hidden because that product has no total.
        RecyclerView.ViewHolder soldOut = list.findViewHolderForAdapterPosition(10);
        list.getAdapter().bindViewHolder(soldOut, 16); // 月光贷, no total
        assertEquals("月光贷", text(soldOut.itemView, R.id.tv_name));
        assertEquals("申请", text(soldOut.itemView, R.id.tv_apply));
        assertEquals(View.GONE, soldOut.itemView.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void failedSectionStopsTheChainAndShowsTheNoNetworkView() throws Exception {
        // Without banners the first request fails. The chain stops there, the list is hidden with
        // zero rows, and the no-network view appears.
        JSONArray banners = (JSONArray) backend.data().remove("banners");
        open();
        View noWifi = activity.findViewById(R.id.ll_no_wifi);
        waitFor(() -> noWifi.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, rowCount());

        // banners back, roll messages failing: banner and zones come, nothing after them
        backend.data().put("banners", banners);
        backend.data().remove("rollMessages");
        // The refresh icon reloads from the start. The banner row plus the three zone rows make 4
        // rows, and the missing roll messages stop the chain after them.
        tap(activity.findViewById(R.id.iv_refresh));
        waitFor(() -> rowCount() == 4);
        // Another 30 rounds of 10 ms give any later section time to arrive. The count must still
        // be 4 and the offline view hidden.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(4, rowCount());
        assertEquals(View.GONE, noWifi.getVisibility());
    }

    @Test
    public void offlineStartShowsNoWifiAndPullRefreshReloadsOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later. With it cleared, open shows the
        // offline view at once, before any answer comes back.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_wifi).getVisibility());
        // the feed is still asked for; once it comes the list replaces the offline view
        waitFor(() -> rowCount() == 18);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_wifi).getVisibility());

        // The network is restored and the first zone renamed, so the reload can be seen in row 1.
        shadowOf(manager).setActiveNetworkInfo(online);
        backend.data().getJSONArray("zones").getJSONObject(0).put("zoneName", "极速专区");
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        // Ends up as the last ImageView among the layout's direct children.
        ImageView spinner = null; // SwipeRefreshLayout's spinner
        for (int i = 0; i < layout.getChildCount(); i++) {
            spinner = layout.getChildAt(i) instanceof ImageView ? (ImageView) layout.getChildAt(i) : spinner;
        }
        long t = SystemClock.uptimeMillis();
        // The gesture presses at y 20, moves in 20-pixel steps from 40 to 420, and lifts at 420;
        // event times follow y, so the whole pull spans 440 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            if (y == 100) { // mid-pull: the frame for the spinner's offset against the refresh distance
                // At y 100 the spinner's top, minus its start offset, must lie strictly between 0
                // and the end offset. Its bitmap must equal the one a_2.a returns for the
                // activity, the end offset and this offset.
                int offset = spinner.getTop() - layout.getProgressViewStartOffset();
                assertTrue(offset > 0 && offset < layout.getProgressViewEndOffset());
                assertTrue(((BitmapDrawable) spinner.getDrawable()).getBitmap().sameAs(
                        a_2.a(activity, layout.getProgressViewEndOffset(), offset)));
            }
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, 420, 0));
        // Once released, the spinner's drawable must come from the resource id that a_2.a()
        // returns.
        assertEquals(a_2.a(), shadowOf(spinner.getDrawable()).getCreatedFromResId());
        // The reload is confirmed by row 1 showing the renamed zone. One more second of looper
        // time must leave the count at 18, so the pull does not append a second copy of the feed.
        waitFor(() -> rowCount() == 18 && list.findViewHolderForAdapterPosition(1) != null
                && "zone 极速专区".equals(describe(row(1))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(18, rowCount());
    }

    @Test
    public void productClicksOpenThePageOrShowTheDialog() throws Exception {
        loadFeed();
        // Row 10 is full, so the tap shows a dialog whose message is that product's apply text,
        // and no activity is started.
        tap(row(10)); // 速借通 is full
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("明天0:00放款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Row 7 opens WebViewActivity with the product's url and title, and needHeader set to "1".
        tap(row(7));
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h5.lendapp.example/product/1001", intent.getStringExtra("url"));
        assertEquals("蓝灯借", intent.getStringExtra("title"));
        assertEquals("1", intent.getStringExtra("needHeader"));

        // the news line (type 3) passes the page address: the product's page, or for dateType "2" the dialog
        tap(((ViewSwitcher) row(4).findViewById(R.id.view_switcher)).getCurrentView());
        assertEquals("http://h5.lendapp.example/product/1001", started().getStringExtra("url"));
        // Clears the remembered dialog, so the wait below can only be satisfied by a new one.
        ShadowAlertDialog.reset();
        // Called directly with product 1003 and type 3. It shows the same dialog instead of
        // starting the page, and no activity is queued.
        fragment.onProductClick("http://h5.lendapp.example/product/1003", "月光贷", 3);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("明天0:00放款", shadowOf(dialog).getMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void zoneClicksCycleThroughItsProductsAndWrap() throws Exception {
        loadFeed();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three taps on the same zone give 1008, 1015 and then 1008 again. The fragment keeps
            // a position for each zone across clicks and wraps past the last product.
            tap(row(3)); // 新口子: 1008, 1015
            urls.add(started().getStringExtra("url"));
        }
        assertEquals(Arrays.asList("http://h5.lendapp.example/product/1008",
                "http://h5.lendapp.example/product/1015", "http://h5.lendapp.example/product/1008"), urls);
    }

    @Test
    public void moreAndFooterSwitchMainToTheLoanTab() throws Exception {
        loadFeed();
        // Both the hot section's more link and the footer row start MainActivity with select set
        // to 1.
        for (View view : new View[] {row(6).findViewById(R.id.tv_more), row(17)}) {
            tap(view);
            Intent intent = started();
            assertEquals("com.lanterel.lend.ui.main.activity.MainActivity", intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("select", -1));
        }
    }

    @Test
    public void bannerClickOpensLoginWhenLoggedOutElseThePage() throws Exception {
        loadFeed();
        // The banner's ViewPager is the first child of home_banner. Its first page is tapped
        // twice: once logged out, and again after signIn saves a user.
        ViewPager pager = (ViewPager) ((ViewGroup) row(0).findViewById(R.id.home_banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        assertEquals("com.lanterel.lend.ui.main.activity.LoginActivity", started().getComponent().getClassName());

        // Stores the user that the backend's login returns for this phone, so the same banner tap
        // now opens the page instead of the login screen.
        Backend.signIn("13812345678");
        tap(pager.getChildAt(0));
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h5.lendapp.example/activity/large", intent.getStringExtra("url"));
        assertEquals("大额低息专场", intent.getStringExtra("title"));
    }
}
