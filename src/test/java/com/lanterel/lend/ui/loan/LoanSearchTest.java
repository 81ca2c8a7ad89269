/*
 * Exercises LoanSearchActivity, which setUp builds through resume against Backend's server,
 * covering hot searches, typed results and the search history that SpUtils keeps under "tag".
 * search() sets the query and waits until both the adapter count and the laid-out rows match, so
 * names() can read every row. Each history entry is stored as "name,productId,iconUrl;", and a
 * pause/resume makes the activity show what is stored.
 */
package com.lanterel.lend.ui.loan;

import static com.lanterel.lend.testing.Ui.started;
import static com.lanterel.lend.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.ui.loan.activity.LoanSearchActivity;
import com.lanterel.lend.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** LoanSearchActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoanSearchTest {
    private ActivityController<LoanSearchActivity> controller;
    private LoanSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Backend.start();
        // setup() runs the activity through create, start and resume, so the first requests are
        // already on their way when a test begins.
        controller = Robolectric.buildActivity(LoanSearchActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        Backend.stop();
    }

    /**
     * Reads only children that exist; for a RecyclerView those are the laid-out rows, which is why
     * search() also waits on getChildCount().
     */
    private static List<String> names(ViewGroup labels, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            names.add(((TextView) labels.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    private RecyclerView search(String keyWords, int results) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(keyWords, false);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == results && list.getChildCount() == results);
        return list;
    }

    @Test
    public void showsTheHotSearchesAndOneWithDateType2ShowsTheNoticeAndOpensNothing() throws Exception {
        ViewGroup hot = activity.findViewById(R.id.labelContainer);
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals(Arrays.asList("蓝灯借", "月光贷", "闪电钱包", "鲸鱼分期"), names(hot, R.id.labelName));

        // A product with dateType "2" shows its notice in an alert and starts no activity.
        hot.getChildAt(1).performClick(); // 月光贷, dateType "2"
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("明天0:00放款", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void typingListsTheMatchingProductsAndAPickOpensIt() throws Exception {
        RecyclerView list = search("借", 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("蓝灯借", "速借通", "好享借", "信而借"), names(list, R.id.tv_identity));
        list.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals("com.lanterel.lend.ui.webview.activity.WebViewActivity", intent.getComponent().getClassName());
        assertEquals("http://h5.lendapp.example/product/1001", intent.getStringExtra("url"));
        // Opening a result stores one history entry in the format name,productId,iconUrl followed
        // by ";".
        assertEquals("蓝灯借,1001,http://img.api.example/img/product/1001.png;", SpUtils.getString("tag", ""));
    }

    @Test
    public void historyKeepsTheLastThreeNewestFirstOnceEachAndDeleteClearsIt() throws Exception {
        RecyclerView list = search("借", 4);
        // Clicks "蓝灯借", "速借通", "好享借", "信而借" and then "好享借" again. The repeat doesn't move that
        // entry, so the newest three unique entries are "信而借", "好享借" and "速借通", and "蓝灯借" falls
        // out.
        for (int position : new int[] {0, 1, 2, 3, 2}) {
            list.getChildAt(position).performClick();
            // Consumes the intent each click started, so the next click's intent is the one read
            // next.
            started();
        }
        // History is read back on resume, and the result list is hidden again.
        controller.pause().resume();
        ViewGroup history = activity.findViewById(R.id.historyLabelContainer);
        assertEquals(Arrays.asList("信而借", "好享借", "速借通"), names(history, R.id.labelName));
        assertEquals(View.GONE, list.getVisibility());

        activity.findViewById(R.id.textView_delete).performClick();
        // The delete action empties the stored string and hides both the history and the delete
        // action itself.
        assertEquals("", SpUtils.getString("tag", ""));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView_delete).getVisibility());

        // an entry saved for a product without an icon shows too
        search("借", 4).getChildAt(0).performClick(); // 蓝灯借
        started();
        // Prepends a hand-made entry with an empty icon field to what the click just stored, so
        // after resume "好享借" comes first.
        SpUtils.putString("tag", "好享借,1009,;" + SpUtils.getString("tag", ""));
        controller.pause().resume();
        assertEquals(Arrays.asList("好享借", "蓝灯借"), names(history, R.id.labelName));
    }
}
