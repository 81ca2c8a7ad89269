/*
 * Exercises LoanFragment, created with an empty argument and hosted by Ui.host, against Backend's
 * server, whose data() JSON a test may edit before open() or mid-test. Each test resets Host,
 * starts Backend, opens the fragment and then polls with waitFor until the adapter count reaches a
 * value. Counts follow the paging: the first page holds 15 products and page 2 adds 3 more, for
 * 18. loadMore drives paging by scrolling and watching the refresh footer, and pick drives a
 * filter popup, while bind rebinds one holder to check that row fields reset between products.
 */
package com.lanterel.lend.ui.loan;

import static com.lanterel.lend.testing.Ui.started;
import static com.lanterel.lend.testing.Ui.tagColor;
import static com.lanterel.lend.testing.Ui.text;
import static com.lanterel.lend.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.testing.Ui;
import com.lanterel.lend.ui.loan.fragment.LoanFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** LoanFragment in a plain activity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoanFragmentTest {
    /**
     * Set only in open(), but tearDown destroys it unconditionally, so every test in this class
     * has to call open().
     */
    private ActivityController<AppCompatActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Backend.start();
    }

    @After
    public void tearDown() {
        // The fragment's activity is torn down before Backend stops.
        controller.destroy();
        Backend.stop();
    }

    private void open() {
        LoanFragment fragment = LoanFragment.newInstance("");
        controller = Ui.host(fragment);
        // The helpers below read views under this root, so open() must run before any of them.
        root = fragment.getView();
    }

    private RecyclerView list() {
        return root.findViewById(R.id.loan_rv);
    }

    private int count() {
        return list().getAdapter().getItemCount();
    }

    private String firstName() {
        // This reads the first laid-out row, so callers first wait for getChildCount() > 0 as well
        // as for the adapter count.
        return ((TextView) list().getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Scrolls to the end (load more) and waits until the footer is gone again (load more ended). */
    private void loadMore() {
        // The large second scroll reaches the end of the list whatever its length.
        list().scrollBy(0, -10);
        list().scrollBy(0, 100000);
        SmartRefreshLayout refresh = root.findViewById(R.id.swipe_refresh_layout);
        // The footer is taken as the refresh layout's last child, and it must be visible at once,
        // so load more starts during the scroll; the wait then holds until that load has ended.
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        waitFor(() -> footer.getVisibility() == View.GONE);
    }

    private void pick(int checkBox, int position) {
        root.findViewById(checkBox).performClick();
        // The click shows the popup synchronously, so the application's latest popup window is the
        // one this checkbox opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView labels = popup.getContentView().findViewById(R.id.rv_pop_label);
        // Rows appear asynchronously, so for position 3 this waits until at least 4 label rows
        // exist before clicking one; the click must also close the popup.
        waitFor(() -> labels.getChildCount() > position);
        labels.getChildAt(position).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void showsTheFirst15ProductsAndAClickOpensItsPage() throws Exception {
        open();
        // Both conditions are needed, since firstName reads a laid-out child and not only the
        // adapter.
        waitFor(() -> count() == 15 && list().getChildCount() > 0);
        assertEquals("蓝灯借", firstName());
        assertEquals(View.GONE, root.findViewById(R.id.ll_no_wifi).getVisibility());

        list().getChildAt(0).performClick();
        Intent started = started();
        assertEquals("com.lanterel.lend.ui.webview.activity.WebViewActivity", started.getComponent().getClassName());
        assertEquals("http://h5.lendapp.example/product/1001", started.getStringExtra("url"));
        assertEquals("蓝灯借", started.getStringExtra("title"));
        // Every extra, needHeader included, is compared as a string.
        assertEquals("1", started.getStringExtra("needHeader"));
    }

    /** Binds the holder, as the list does when it recycles a row, to the product of that name. */
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, String name) {
        // Binds positions 0, 1, 2 and so on in turn and stops at the first product whose name
        // matches, so binding "月光贷" at position k binds 0 to k. If no product has that name, the
        // loop runs out and the assertion below fails.
        for (int i = 0; i < adapter.getItemCount() && !name.equals(text(holder.itemView, R.id.tv_name)); i++) {
            adapter.bindViewHolder(holder, i);
        }
        assertEquals(name, text(holder.itemView, R.id.tv_name));
    }

    @Test
    public void aRecycledRowShowsItsOwnProductAndOddFieldsBindToo() throws Exception {
        JSONObject data = Backend.server().data();
        // These edits come before open(), so the first page request already returns them.
        data.getJSONArray("products").getJSONObject(7).put("applyNum", ""); // 及时雨: a total, no count
        data.getJSONArray("productLabels").put(new JSONObject().put("productLabelId", "16").put("labelLcolor", "#9B9B9B"));
        data.getJSONArray("products").getJSONObject(5).getJSONArray("labels").put("16"); // 小蓝花: a label without a name
        open();
        waitFor(() -> count() == 15 && list().getChildCount() > 0);
        RecyclerView.Adapter adapter = list().getAdapter();
        // A spare holder outside the list is rebound from product to product, so any field a
        // previous bind set and this one doesn't reset would show up in the assertions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(0));
        View row = holder.itemView;

        bind(adapter, holder, "速借通");
        assertEquals("明天0:00放款", text(row, R.id.tv_apply));
        bind(adapter, holder, "月光贷"); // no quota
        // After "速借通" set its own apply text, a product without a quota must show the plain text
        // again.
        assertEquals("申请", text(row, R.id.tv_apply));
        assertEquals("120人已申请", text(row, R.id.tv_apply_num));
        assertEquals(View.GONE, row.findViewById(R.id.progress_view).getVisibility());
        bind(adapter, holder, "及时雨");
        // With applyNum empty, the count text falls back to 0%.
        assertEquals("已抢0%", text(row, R.id.tv_apply_num));
        bind(adapter, holder, "小蓝花");
        // A label that has a colour but no name still makes the second tag visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tag_two).getVisibility());
        bind(adapter, holder, "闪电钱包");
        // Bound right after "小蓝花", whose extra label was added above, both tags must carry this
        // product's own colours.
        assertEquals(0xFFEAF3FD, tagColor(row, R.id.tag_one));
        assertEquals(0xFFFCEBEA, tagColor(row, R.id.tag_two));
    }

    @Test
    public void aFailedReloadKeepsThePageSoLoadMoreAsksForPage2() throws Exception {
        open();
        waitFor(() -> count() == 15);
        JSONObject data = Backend.server().data();
        // With "products" removed, the reload triggered by the refresh icon gets no product list.
        JSONArray products = (JSONArray) data.remove("products");
        root.findViewById(R.id.iv_refresh).performClick();
        // Taken right after the click, so the latest dialog is the loading dialog of that reload.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        data.put("products", products);
        // The page index has to still be 1 after the failed reload, so this loads page 2 and gives
        // 15 + 3 = 18.
        loadMore();
        assertEquals(18, count());
    }

    @Test
    public void loadMoreAppendsPage2AndAnEmptyPageRollsBack() throws Exception {
        open();
        waitFor(() -> count() == 15);
        loadMore();
        assertEquals(18, count());
        // Page 3 is empty, so the count stays 18 and the index drops back to 2; the next load more
        // asks for page 3 again.
        loadMore(); // page 3 is empty: the page index goes back to 2
        assertEquals(18, count());
        JSONArray products = Backend.server().data().getJSONArray("products");
        // Appends 15 copies with productIds 3010 to 3024, which makes 33 products, so page 3 now
        // holds only items 31 to 33.
        for (int i = 0; i < 15; i++) {
            // Rebuilding each copy from its JSON text leaves the original product object untouched
            // when productId is overwritten.
            products.put(new JSONObject(products.getJSONObject(i).toString()).put("productId", "30" + (10 + i)));
        }
        loadMore(); // page 3 again, now holding products 31-33
        assertEquals(21, count());
    }

    @Test
    public void aLabelReloadsPage1WithItsCodeAndNamesTheCheckBox() throws Exception {
        open();
        waitFor(() -> count() == 15);
        loadMore();
        CheckBox amount = root.findViewById(R.id.cb_allproduct);
        // The filters stay disabled until their labels arrive, so a click before then would open
        // no popup.
        waitFor(amount::isEnabled);
        pick(R.id.cb_allproduct, 3); // 1万以上: code 23
        waitFor(() -> count() == 10);
        assertEquals("1万以上", amount.getText().toString());
        // Picking a label closes the popup and leaves the checkbox unchecked, while its text
        // becomes the label's name.
        assertFalse(amount.isChecked());

        pick(R.id.cb_allproduct, 0); // 不限
        // The first label drops the filter: page 1 has 15 products again and the checkbox shows
        // its default text.
        waitFor(() -> count() == 15);
        assertEquals("借款金额", amount.getText().toString());
    }

    @Test
    public void aFailedRequestEndsRefreshAndShowsTheNoNetworkView() throws Exception {
        // The server is stopped before open(), so the very first request fails.
        Backend.server().stop();
        open();
        View noWifi = root.findViewById(R.id.ll_no_wifi);
        waitFor(() -> noWifi.getVisibility() == View.VISIBLE);
        SmartRefreshLayout refresh = root.findViewById(R.id.swipe_refresh_layout);
        assertFalse(refresh.isRefreshing());
        // After the failure, pull-to-refresh and the sort filter are both disabled, not just the
        // refresh ended.
        assertFalse(refresh.isEnabled());
        assertFalse(root.findViewById(R.id.cb_default).isEnabled());
    }

    @Test
    public void filtersStayDisabledUntilTheirLabelsArrive() throws Exception {
        // An empty label list for the fourth filter keeps cb_four disabled even after the others
        // become enabled.
        Backend.server().data().getJSONObject("popLabels").put("queryList4", new JSONArray());
        open();
        View sort = root.findViewById(R.id.cb_default);
        // Checked right after open(), before any label answer has arrived.
        assertFalse(sort.isEnabled());
        assertFalse(root.findViewById(R.id.cb_allproduct).isEnabled());
        waitFor(sort::isEnabled);
        assertTrue(root.findViewById(R.id.cb_allproduct).isEnabled());
        assertFalse(root.findViewById(R.id.cb_four).isEnabled());
    }
}
