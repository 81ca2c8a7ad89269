package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.GjCustomFooter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {
    private SmartRefreshLayout layout;
    private RecyclerView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        layout.addView(list);
        activity.setContentView(layout);
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, 420, 0));
        idle(1000);
    }

    @Test
    public void pullCallsRefreshListener_aFalseStopsIt_lEndsIt() {
        layout.a(new com.scwang.smartrefresh.layout.b.c() {
            @Override
            public void a_(RefreshLayout refreshLayout) {
                assertTrue(refreshLayout == layout);
                refreshes++;
            }
        });
        pullDown();
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        layout.a(false);
        assertFalse(layout.isRefreshing());
        pullDown();
        assertEquals(1, refreshes);

        layout.a(true);
        pullDown();
        assertEquals(2, refreshes);
        layout.l();
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void scrollToEndLoadsMoreWithFooter_mEndsIt() {
        layout.a(new com.scwang.smartrefresh.layout.b.a_2() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                loads++;
            }
        });
        list.scrollBy(0, 500);
        assertEquals(0, loads);

        list.scrollBy(0, 100000);
        idle(1000);
        assertEquals(1, loads);
        View footer = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(footer instanceof GjCustomFooter);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) footer).getChildAt(0).getVisibility());
        // the kernel painted the footer; the content moved up by the footer's height
        assertEquals(Color.parseColor("#f5f5f5"), ((ColorDrawable) footer.getBackground()).getColor());
        assertTrue(footer.getHeight() > 0);
        assertEquals(-footer.getHeight(), list.getTranslationY(), 0.5f);
        assertEquals(layout.getHeight(), footer.getBottom());

        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(1, loads);

        layout.m();
        idle(1000);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0f, list.getTranslationY(), 0.5f);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(2, loads);
    }
}
