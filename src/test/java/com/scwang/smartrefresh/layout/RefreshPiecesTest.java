/*
 * Pins helpers from the refresh-layout package to fixed expectations through their outputs only:
 * which loading_new frame a_2.a returns for a height and an offset, the end points and the seam at
 * 1/8 of e's curve, and where the two d.a checks put a touch point. Each test builds its views or
 * bitmaps straight from the application context, and no activity is started.
 */
package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.a_2;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.c.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefreshPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Which loading_new frame a_2 picks, told by the frame's colour. */
    private int frame(int totalHeight, int offset) {
        // The frame is identified by the colour of its top-left pixel, compared against
        // loading_new_00001 to loading_new_00010 in order; -1 means no frame matched. This relies
        // on the ten frames differing at pixel 0,0.
        int color = a_2.a(context, totalHeight, offset).getPixel(0, 0);
        for (int n = 1; n <= 10; n++) {
            int id = context.getResources().getIdentifier(String.format("loading_new_%05d", n), "drawable", context.getPackageName());
            if (BitmapFactory.decodeResource(context.getResources(), id).getPixel(0, 0) == color) {
                return n;
            }
        }
        return -1;
    }

    @Test
    public void a2PicksFrameByBandWithUpperEdgeInclusive() {
        // 250 high: bands of 25
        assertEquals(1, frame(250, 0));
        // 25 still gives frame 1 and 26 gives frame 2, so each band includes its upper edge.
        assertEquals(1, frame(250, 25));
        assertEquals(2, frame(250, 26));
        assertEquals(2, frame(250, 50));
        assertEquals(3, frame(250, 51));
        assertEquals(9, frame(250, 225));
        assertEquals(10, frame(250, 226));
        // Offsets from 226 upward, including ones past the height, stay at frame 10.
        assertEquals(10, frame(250, 400));
        // under 10 high the band is 0 wide
        assertEquals(1, frame(9, 0));
        // With a band width of 0, only offset 0 gives frame 1 and any positive offset gives frame
        // 10.
        assertEquals(10, frame(9, 1));
    }

    @Test
    public void interpolatorRunsFromZeroToOneWithoutJump() {
        e interpolator = new e();
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        // The end point is compared with a 1e-6 tolerance; the start must be exactly 0.
        assertEquals(1f, interpolator.getInterpolation(1f), 1e-6f);
        // the two pieces of the curve meet at 1/8
        assertEquals(interpolator.getInterpolation(0.1249f), interpolator.getInterpolation(0.125f), 1e-3f);
    }

    @Test
    public void pointInViewWidensBySlopWithRightAndBottomExclusive() {
        View view = new View(context);
        view.layout(0, 0, 100, 50);
        // A slop of 5 widens the 100 by 50 view by 5 on every side: -5 is inside and -5.1 is
        // outside.
        assertTrue(d.a(view, -5f, -5f, 5f));
        assertFalse(d.a(view, -5.1f, 0f, 5f));
        assertFalse(d.a(view, 0f, -5.1f, 5f));
        // The right and bottom edges are exclusive: 104.9 and 54.9 are inside, while 105 and 55
        // are outside.
        assertTrue(d.a(view, 104.9f, 54.9f, 5f));
        assertFalse(d.a(view, 105f, 0f, 5f));
        assertFalse(d.a(view, 0f, 55f, 5f));

        // group scrolled by 100, child 100 high at top 40: touch y 30 is y 90 in the child
        FrameLayout group = new FrameLayout(context);
        View child = new View(context);
        group.addView(child);
        child.layout(0, 40, 100, 140);
        group.scrollTo(0, 100);
        PointF offset = new PointF();
        // The offset comes out as scroll minus child top, 100 - 40 = 60, so touch y 39.5 becomes
        // 99.5, inside a child 100 high, while touch y 40 becomes 100 and falls outside.
        assertTrue(d.a(group, child, 10f, 39.5f, offset));
        assertEquals(60f, offset.y, 0f);
        assertFalse(d.a(group, child, 10f, 40f, null));
    }
}
