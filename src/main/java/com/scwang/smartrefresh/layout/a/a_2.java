/*
 * Maps how far the view has been pulled to one of ten loading frames and decodes that frame into a
 * new Bitmap on every call. It also exposes the drawable id of the release-step image.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.scwang.smartrefresh.layout.R;

public class a_2 {

    @DrawableRes
    public static int a() {
        return R.drawable.refresh_release_step1;
    }

    //根据下拉的高度，切换对应的动画图标
    public static Bitmap a(Context context, int totalHeight, int offset) {
        // Integer division sets each frame's range width. With totalHeight 200, step is 20, so
        // offset 45 falls in (40, 60] and picks frame 00003. With totalHeight below 10, step is 0:
        // an offset of zero or less picks frame 00001, and any positive offset fails every range
        // and ends at frame 00010.
        int step = totalHeight / 10;
        if(offset <= step) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00001);
        }

        if(offset > step && offset <= 2 * step) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00002);
        }

        if(offset > step * 2 && offset <= 3 * step) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00003);
        }

        if(offset > step * 3 && offset <= step * 4) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00004);
        }

        if(offset > step * 4 && offset <= step * 5) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00005);
        }

        if(offset > step * 5 && offset <= step * 6) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00006);
        }

        if(offset > step * 6 && offset <= step * 7) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00007);
        }

        if(offset > step * 7 && offset <= step * 8) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00008);
        }

        if(offset > step * 8 && offset <= step * 9) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00009);
        }
        // Catches every offset above 9 * step, including offsets past totalHeight, so the final
        // frame is shown once the pull nears or exceeds the full height.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_new_00010);
    }
}
